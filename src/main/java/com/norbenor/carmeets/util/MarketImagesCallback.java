package com.norbenor.carmeets.util;

import java.util.List;

/**
 * Result of a marketplace image lookup: the image URLs on success, or the error.
 */
public interface MarketImagesCallback {
    void onSuccess(List<String> images);
    void onFailure(Exception e);
}

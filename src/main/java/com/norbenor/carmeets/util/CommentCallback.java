package com.norbenor.carmeets.util;

import java.util.List;

/**
 * Callback for asynchronous comment loads. A failure arrives with its cause through onFailure.
 */
public interface CommentCallback {
    void onSuccess(List<Comment> comments);
    void onFailure(Exception e);
}

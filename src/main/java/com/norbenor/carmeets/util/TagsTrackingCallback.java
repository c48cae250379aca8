/*
 * Callback with two outcomes: a list of TagsTracking objects, or an exception.
 */
package com.norbenor.carmeets.util;

import java.util.ArrayList;

public interface TagsTrackingCallback {
    void onSuccess(ArrayList<TagsTracking> tagTrackingList);

    void onFailure(Exception exception);

}

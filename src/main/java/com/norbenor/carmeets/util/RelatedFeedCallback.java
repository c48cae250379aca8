/*
 * Async result interface that delivers a list of Action items or the failure exception.
 */
package com.norbenor.carmeets.util;

import java.util.List;

public interface RelatedFeedCallback {

    void onSuccess(List<Action> actions);
    void onFailure(Exception e);
}

/*
 * Callback returning a list of Action objects, or the failure's exception.
 */
package com.norbenor.carmeets.util;

import java.util.List;

public interface ActionCallback {
    void onSuccess(List<Action> actions);
    void onFailure(Exception e);
}

/*
 * Callback that delivers either a list of Action results or the exception that prevented them.
 */
package com.norbenor.carmeets.util;

import java.util.List;

public interface TagCallback {
    void onSuccess(List<Action> actions);
    void onFailure(Exception e);
}

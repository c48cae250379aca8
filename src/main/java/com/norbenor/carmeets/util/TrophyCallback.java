/*
 * Callback with two outcomes: a list of Trophy objects, or an exception.
 */
package com.norbenor.carmeets.util;

import java.util.List;

public interface TrophyCallback {
    void onSuccess(List<Trophy> trophies);

    void onFailure(Exception exception);

}

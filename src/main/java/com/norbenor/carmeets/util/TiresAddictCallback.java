/*
 * Callback with two outcomes: a list of TiresAddict objects, or an exception.
 */
package com.norbenor.carmeets.util;

import java.util.List;

public interface TiresAddictCallback {
    void onSuccess(List<TiresAddict> tiresAddicts);

    void onFailure(Exception exception);

}

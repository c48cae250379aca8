/*
 * Receives either a list of Car2DbModel wrappers on success or the exception on failure.
 */
package com.norbenor.carmeets.util;

import java.util.List;

public interface Car2DbModelCallback {
    void onSuccess(List<Car2DbModel> response);

    void onFailure(Exception error);
}

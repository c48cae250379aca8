/*
 * Receives either a list of Car2DbMake wrappers on success or the exception on failure.
 */
package com.norbenor.carmeets.util;

import java.util.List;

public interface Car2DbMakeCallback {
    void onSuccess(List<Car2DbMake> response);

    void onFailure(Exception error);
}

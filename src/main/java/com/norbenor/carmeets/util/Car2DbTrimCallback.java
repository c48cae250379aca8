package com.norbenor.carmeets.util;

import java.util.List;

/**
 * Receives either a list of Car2DbTrim wrappers on success or the exception on failure.
 */
public interface Car2DbTrimCallback {
    void onSuccess(List<Car2DbTrim> response);

    void onFailure(Exception error);
}

/*
 * Receives either a list of Car2DbGeneration wrappers on success or the exception on failure.
 */
package com.norbenor.carmeets.util;

import java.util.List;

public interface Car2DbGenerationCallback {
    void onSuccess(List<Car2DbGeneration> response);

    void onFailure(Exception error);
}

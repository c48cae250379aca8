/*
 * Receives either a list of Car2DbSerie wrappers on success or the exception on failure.
 */
package com.norbenor.carmeets.util;

import java.util.List;

public interface Car2DbSerieCallback {
    void onSuccess(List<Car2DbSerie> response);

    void onFailure(Exception error);
}

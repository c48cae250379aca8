/*
 * Reports an asynchronous result: a vehicle list on success, or the exception on failure.
 */
package com.norbenor.carmeets.util;

import java.util.List;

public interface SearchVehiclesForSaleCallback {
    void onSuccess(List<Vehicle> vehicles);
    void onFailure(Exception e);
}

/*
 * Receives either a list of vehicles on success, or an exception.
 */
package com.norbenor.carmeets.util;

import java.util.List;

public interface VehicleCallback {
    void onSuccess(List<Vehicle> vehicles);
    void onFailure(Exception e);
}

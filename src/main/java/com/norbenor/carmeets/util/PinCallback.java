/*
 * Async result interface that delivers a list of pins or the failure exception.
 */
package com.norbenor.carmeets.util;

import java.util.List;

public interface PinCallback {

    void onSuccess(List<Pin> pins);
    void onFailure(Exception e);
}

/*
 * Callback for a business query: it receives the loaded businesses or the error.
 */
package com.norbenor.carmeets.util;

import java.util.List;

public interface BusinessCallback {
    void onSuccess(List<Business> businesses);
    void onFailure(Exception e);
}

/*
 * Async result interface that delivers a list of promotions or the failure exception.
 */
package com.norbenor.carmeets.util;

import java.util.List;

public interface PromotionCallback {

    void onSuccess(List<Promotion> promotions);
    void onFailure(Exception e);

}

// Stand-in for the Shopify Buy SDK's GraphError (not served): a call that got no answer.
package com.shopify.buy3;

/**
 * Reported through GraphCall.Callback.onFailure when the store refuses or cannot answer a call.
 */
public class GraphError extends Exception {
    public GraphError(String message, Throwable cause) {
        super(message, cause);
    }
}

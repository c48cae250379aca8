// Stand-in for the Shopify Buy SDK's GraphCall (not served): runs a call against the local Store.
package com.shopify.buy3;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One prepared call. enqueue answers it on a background thread, as the network client did, so
 * callers move to the UI thread themselves.
 */
public final class GraphCall<T> {
    private static final ExecutorService DISPATCHER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "storefront-call");
        thread.setDaemon(true);
        return thread;
    });

    public interface Callback<T> {
        void onResponse(GraphResponse<T> response);

        void onFailure(GraphError error);
    }

    private final Callable<GraphResponse<T>> call;

    GraphCall(Callable<GraphResponse<T>> call) {
        this.call = call;
    }

    public GraphCall<T> enqueue(Callback<T> callback) {
        DISPATCHER.execute(() -> {
            GraphResponse<T> response;
            try {
                response = call.call();
            } catch (Exception e) {
                callback.onFailure(e instanceof GraphError ? (GraphError) e : new GraphError(String.valueOf(e.getMessage()), e));
                return;
            }
            callback.onResponse(response);
        });
        return this;
    }
}

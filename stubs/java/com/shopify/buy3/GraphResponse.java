// Stand-in for the Shopify Buy SDK's GraphResponse (not served): the data a call answered.
package com.shopify.buy3;

import java.util.List;

/**
 * The answer to one query or mutation; errors() lists the user errors its mutations returned.
 */
public final class GraphResponse<T> {
    private final T data;
    private final List<Storefront.UserError> errors;

    GraphResponse(T data, List<Storefront.UserError> errors) {
        this.data = data;
        this.errors = errors;
    }

    public T data() {
        return data;
    }

    public List<Storefront.UserError> errors() {
        return errors;
    }
}

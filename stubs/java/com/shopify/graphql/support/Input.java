// Stand-in for the Shopify GraphQL support library's Input (not served): an argument value that is set.
package com.shopify.graphql.support;

/**
 * Wraps a value passed as a query argument.
 */
public final class Input<T> {
    private final T value;

    private Input(T value) {
        this.value = value;
    }

    public static <T> Input<T> value(T value) {
        return new Input<>(value);
    }

    public T getValue() {
        return value;
    }
}

// Stand-in for the Shopify GraphQL support library's ID (not served): an opaque global node id.
package com.shopify.graphql.support;

/**
 * A node id such as gid://shopify/Product/1011, compared by its text.
 */
public final class ID {
    private final String id;

    public ID(String id) {
        if (id == null) {
            throw new IllegalArgumentException("id cannot be null");
        }
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ID && ((ID) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}

/*
 * Builds order connection selections by asking for each edge's cursor and filling each order node
 * from BasicOrderQuery, with either its summary or its detail field set. The object passed in is
 * filled and returned.
 */
package com.norbenor.carmeets.util.shop;

import com.shopify.buy3.Storefront;

public class BasicOrderConnectionQuery {
    protected static Storefront.OrderConnectionQuery basicOrderQuery(Storefront.OrderConnectionQuery query) {
        query.edges(edgesQuery -> {
            // A cursor can later be passed as an after argument to fetch the orders that follow
            // this edge.
            edgesQuery.cursor();
            edgesQuery.node(nodeQuery -> {
                BasicOrderQuery.basicOrderQuery(nodeQuery);
            });
        });
        return query;
    }

    protected static Storefront.OrderConnectionQuery orderDetailQuery(Storefront.OrderConnectionQuery query) {
        query.edges(edgesQuery -> {
            edgesQuery.cursor();
            edgesQuery.node(nodeQuery -> {
                BasicOrderQuery.orderDetailQuery(nodeQuery);
            });
        });
        return query;
    }
}

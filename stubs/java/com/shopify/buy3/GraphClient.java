// Stand-in for the Shopify Buy SDK's GraphClient (not served): sends queries to the in-process Store.
package com.shopify.buy3;

import android.content.Context;

/**
 * Client for one shop. Its calls are answered by Store; a client without a storefront access
 * token is refused, as the shop refuses an unauthorized request.
 */
public final class GraphClient {
    private final String shopDomain;
    private final String accessToken;

    private GraphClient(String shopDomain, String accessToken) {
        this.shopDomain = shopDomain;
        this.accessToken = accessToken;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public GraphCall<Storefront.QueryRoot> queryGraph(Storefront.QueryRootQuery query) {
        return new GraphCall<>(() -> Store.get().query(authorized(), query));
    }

    public GraphCall<Storefront.Mutation> mutateGraph(Storefront.MutationQuery query) {
        return new GraphCall<>(() -> Store.get().mutate(authorized(), query));
    }

    private String authorized() throws GraphError {
        if (accessToken == null || accessToken.isEmpty()) {
            throw new GraphError("401 Unauthorized: no storefront access token", null);
        }
        return shopDomain;
    }

    public static final class Builder {
        private String shopDomain;
        private String accessToken;

        public Builder shopDomain(String shopDomain) {
            this.shopDomain = shopDomain;
            return this;
        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public GraphClient build() {
            return new GraphClient(shopDomain, accessToken);
        }
    }
}

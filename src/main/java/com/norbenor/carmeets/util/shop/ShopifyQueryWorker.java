/*
 * Builds Storefront GraphQL query and mutation objects without sending them. They cover customer
 * login, logout and signup, customer profile and orders, collections, product and variant lookups,
 * and checkout creation and updates. Each method names only the fields it wants and reuses the
 * BasicCheckoutQuery, BasicOrderQuery, BasicOrderConnectionQuery, BasicProductQuery and
 * BasicProductVariantQuery helpers for shared field sets. Paged queries take first and after and
 * select edge cursors, so a caller can request the next page. Mutations also select userErrors,
 * whose field and message describe input the shop rejected.
 */
package com.norbenor.carmeets.util.shop;

import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;

import java.util.ArrayList;
import java.util.List;

public class ShopifyQueryWorker {
    /**
     * username is the first argument of the token input, paired with password. The payload asks
     * for the access token and its expiry, and for user errors when the credentials are refused.
     */
    protected static Storefront.MutationQuery mutationForLogin(String username, String password) {
        Storefront.MutationQuery mutationQuery = Storefront.mutation((mutation) -> {
            mutation.customerAccessTokenCreate(
                    new Storefront.CustomerAccessTokenCreateInput(username, password),
                    (customerAccessCreationPayloadQuery) -> {
                        customerAccessCreationPayloadQuery.customerAccessToken((customerAccessTokenQuery -> {
                            customerAccessTokenQuery.accessToken();
                            customerAccessTokenQuery.expiresAt();
                        }));
                        // When creation fails, the customerAccessToken part of the payload is
                        // empty and these errors explain why.
                        customerAccessCreationPayloadQuery.userErrors((userErrorQuery) -> {
                            userErrorQuery.field();
                            userErrorQuery.message();
                        });
                    });
        });
        return mutationQuery;
    }

    /**
     * Asks the shop to delete the given customer access token. The payload returns the deleted
     * token value along with any user errors.
     */
    protected static Storefront.MutationQuery mutationForLogout(String token) {
        Storefront.MutationQuery mutationQuery = Storefront.mutation((mutation) ->
                mutation.customerAccessTokenDelete(token, new Storefront.CustomerAccessTokenDeletePayloadQueryDefinition() {
            @Override
            public void define(Storefront.CustomerAccessTokenDeletePayloadQuery eq) {
                eq.deletedAccessToken();
                eq.userErrors(error -> {
                    error.field();
                    error.message();
                });
            }
        }));
        return mutationQuery;
    }

    /**
     * Email and password are passed to the input's constructor, and first and last name are set
     * afterwards. On success the new customer's id, email and names come back in the payload.
     */
    protected static Storefront.MutationQuery mutationForRegister(String email, String password, String firstName, String lastName) {
        Storefront.CustomerCreateInput customerCreateInput = new Storefront.CustomerCreateInput(email, password);
        customerCreateInput.setFirstName(firstName);
        customerCreateInput.setLastName(lastName);
        Storefront.MutationQuery mutationQuery = Storefront.mutation((mutation) ->
                mutation.customerCreate(customerCreateInput, new Storefront.CustomerCreatePayloadQueryDefinition() {
                    @Override
                    public void define(Storefront.CustomerCreatePayloadQuery eq) {
                        eq.customer(customer -> {
                            customer.id();
                            customer.email();
                            customer.firstName();
                            customer.lastName();
                        });
                        eq.userErrors(error -> {
                            error.message();
                            error.field();
                        });
                    }
                }));
        return mutationQuery;
    }

    /**
     * Fetches the profile of the customer who owns the token, including the first saved address's
     * two street lines, zip, city and country.
     */
    protected static Storefront.QueryRootQuery queryForCustomerData(String token) {
        Storefront.QueryRootQuery queryRootQuery = Storefront.query((rootQuery) -> {
            rootQuery.customer(token, (queryDefinition) -> {
                queryDefinition.id();
                queryDefinition.displayName();
                queryDefinition.email();
                queryDefinition.firstName();
                queryDefinition.lastName();
                queryDefinition.phone();
                queryDefinition.updatedAt();
                queryDefinition.addresses(addressQuery -> {
                    // Only one address is requested, so any further addresses are not returned.
                    addressQuery.first(1);
                }, addressColumn -> {
                    addressColumn.edges((edge) -> {
                        edge.node(node -> {
                            node.address1();
                            node.address2();
                            node.zip();
                            node.city();
                            node.country();
                        });
                    });
                });
            });
        });
        return queryRootQuery;
    }

    /**
     * Looks up several orders by node ID in one request. Each node that is an order gets the
     * detail fields; other node types return no fields.
     */
    protected static Storefront.QueryRootQuery queryForOrders(ArrayList<ID> orderIds) {
        Storefront.QueryRootQuery queryRootQuery = Storefront.query(rootQuery -> {
            rootQuery.nodes(orderIds, query -> {
                query.onOrder(order -> {
                    BasicOrderQuery.orderDetailQuery(order);
                });
            });
        });
        return queryRootQuery;
    }

    /**
     * Pages through the token owner's orders. first is the page size and after is the cursor of
     * the last edge already seen, or null for the first page. For example, first=10 with
     * after=null returns orders 1 to 10, and passing the tenth edge's cursor returns 11 to 20.
     */
    protected static Storefront.QueryRootQuery queryForCustomerOrders(int first, String after, String token) {
        Storefront.QueryRootQuery queryRootQuery = Storefront.query(rootQuery -> {
            rootQuery.customer(token, customerQuery -> {
                customerQuery.id();
                customerQuery.displayName();
                customerQuery.email();
                customerQuery.firstName();
                customerQuery.lastName();
                customerQuery.phone();
                customerQuery.updatedAt();
                // The order fields come from BasicOrderConnectionQuery's detail set, which also
                // selects each edge's cursor for the next call.
                customerQuery.orders(args -> {
                    args.after(after);
                    args.first(first);
                }, orderQuery -> {
                    BasicOrderConnectionQuery.orderDetailQuery(orderQuery);
                });
            });
        });
        return queryRootQuery;
    }

    /**
     * Lists the shop's collections one page at a time. It returns hasNextPage, each edge's cursor,
     * and each collection's title with its first products.
     */
    protected static Storefront.QueryRootQuery queryForCollections(int first, String after) {
        Storefront.QueryRootQuery queryRootQuery = Storefront.query(rootQuery -> {
            rootQuery.shop((queryDefinition) -> {
                queryDefinition.collections((collectionsQueryDefinition) -> {
                    collectionsQueryDefinition.first(first);
                    collectionsQueryDefinition.after(after);
                }, (collectionConnectionQueryDefinition) -> {
                    // hasNextPage tells the caller whether another call with the last cursor would
                    // return more collections.
                    collectionConnectionQueryDefinition.pageInfo(pageQueryDefinition -> pageQueryDefinition.hasNextPage());
                    collectionConnectionQueryDefinition.edges((edgesQueryDefinition) -> {
                        edgesQueryDefinition.cursor();
                        edgesQueryDefinition.node((collectionQueryDefinition) -> {
                            collectionQueryDefinition.title();
                            collectionQueryDefinition.products((productsArgsQueryDefinition) -> {
                                // Caps each collection at two products, each with the basic
                                // product fields.
                                productsArgsQueryDefinition.first(2);
                            }, (productConnectionQueryDefinition) -> productConnectionQueryDefinition.edges((productEdgesQueryDefinition) -> productEdgesQueryDefinition.node((productQueryDefinition) -> {
                                BasicProductQuery.basicOrderQuery(productQueryDefinition);
                            })));
                        });
                    });
                });
            });
        });
        return queryRootQuery;
    }

    /**
     * This overload takes a list of node IDs and returns each collection's title and image source,
     * with no products and no paging.
     */
    protected static Storefront.QueryRootQuery queryForCollections(ArrayList<ID> collectionIds) {
        Storefront.QueryRootQuery queryRootQuery = Storefront.query((rootQuery) -> {
            rootQuery.nodes(collectionIds, (idsQueryDefinition) -> {
                // Nodes that are not collections return no fields.
                idsQueryDefinition.onCollection(collection -> {
                    collection.title();
                    collection.image(imageQuery -> {
                        imageQuery.originalSrc();
                    });
                });
            });
        });
        return queryRootQuery;
    }

    /**
     * Pages through shop products, passing collectionId as the products search query text. Each
     * product carries its basic fields, first variant, price range and first image.
     */
    protected static Storefront.QueryRootQuery queryForTires(String collectionId, String after, final int first) {
        Storefront.QueryRootQuery queryRootQuery = Storefront.query((rootQuery) -> {
            rootQuery.shop(shopQuery -> {
                shopQuery.products(productsArgs -> {
                    productsArgs.after(after);
                    productsArgs.first(first);
                    productsArgs.query(collectionId);
                }, productColumn -> {
                    productColumn.pageInfo(pageInfoQuery -> pageInfoQuery.hasNextPage());
                    // Each edge gives its cursor, so the last cursor of a page can be passed back
                    // as after.
                    productColumn.edges(edgeQueryDef -> edgeQueryDef.cursor().node(productQueryDef -> {
                        BasicProductQuery.basicOrderQuery(productQueryDef)
                                .variants(variantsArgs -> variantsArgs.first(1), variantColumn -> variantColumn.edges(variantEdge -> variantEdge.node(variantQuery -> {
                                    BasicProductVariantQuery.basicProductVariant(variantQuery).compareAtPrice();
                                })));

                        productQueryDef.priceRange(priceRangeQueryDef -> {
                            priceRangeQueryDef.maxVariantPrice(moneyV2Query -> {
                                moneyV2Query.amount();
                                moneyV2Query.currencyCode();
                            });
                            priceRangeQueryDef.minVariantPrice(moneyV2Query -> {
                                moneyV2Query.amount();
                                moneyV2Query.currencyCode();
                            });
                        });
                        // Only one image per product is requested, with its id and source.
                        productQueryDef.images(imageArgs -> imageArgs.first(1), imageColumn -> imageColumn.edges(imageEdge -> imageEdge.node(imageQuery -> {
                            imageQuery.id();
                            imageQuery.originalSrc();
                        })));
                    }));
                });
            });
        });
        return queryRootQuery;
    }

    /**
     * Fetches one product node by ID with its basic fields, tags, minimum and maximum variant
     * prices, up to ten images, and the first variant.
     */
    protected static Storefront.QueryRootQuery queryForTireProductDetails(ID id) {
        Storefront.QueryRootQuery queryRootQuery = Storefront.query((rootQuery) -> {
            rootQuery.node(id, nodeQuery -> {
                nodeQuery.onProduct(product -> {
                    // Returns the same ProductQuery, so the calls after it keep adding fields to
                    // this product.
                    BasicProductQuery.basicOrderQuery(product)
                            .tags()
                            .priceRange(priceRangeQueryDef -> {
                                priceRangeQueryDef.maxVariantPrice(moneyV2Query -> {
                                    moneyV2Query.amount();
                                    moneyV2Query.currencyCode();
                                });
                                priceRangeQueryDef.minVariantPrice(moneyV2Query -> {
                                    moneyV2Query.amount();
                                    moneyV2Query.currencyCode();
                                });
                            }).images(imageArgs -> imageArgs.first(10), imageColumn -> imageColumn.edges(imageEdge -> imageEdge.node(imageQuery -> {
                        imageQuery.id();
                        imageQuery.originalSrc();
                    }))).variants(variantsArgs -> variantsArgs.first(1), (variantArgs) -> variantArgs.edges((variantEdge) -> {
                        variantEdge.node(variantQuery -> {
                            BasicProductVariantQuery.basicProductVariant(variantQuery);
                        });
                    }));
                });
            });
        });
        return queryRootQuery;
    }

    /**
     * Fetches variant nodes by ID with the shared variant fields. IDs that are not variants return
     * no fields.
     */
    protected static Storefront.QueryRootQuery queryForProductVariants(ArrayList<ID> ids) {
        Storefront.QueryRootQuery queryRootQuery = Storefront.query((rootQuery) -> {
            rootQuery.nodes(ids, (nodesQueryDef) -> {
                nodesQueryDef.onProductVariant(productVariantQueryDef -> {
                    BasicProductVariantQuery.basicProductVariant(productVariantQueryDef);
                });
            });
        });
        return queryRootQuery;
    }

    /**
     * Fetches product nodes by ID with their basic fields, first image source, first variant and
     * minimum and maximum variant prices.
     */
    protected static Storefront.QueryRootQuery queryForProducts(ArrayList<ID> ids) {
        Storefront.QueryRootQuery queryRootQuery = Storefront.query((rootQuery) -> {
            rootQuery.nodes(ids, (nodesQueryDef) -> {
                nodesQueryDef.onProduct((queryDef) -> {
                    BasicProductQuery.basicOrderQuery(queryDef)
                            .images(imageArgsQueryDef -> imageArgsQueryDef.first(1), imagesQueryDef -> imagesQueryDef.edges(imagesEdgeQueryDef -> imagesEdgeQueryDef.node(imagesNodeQueryDef -> imagesNodeQueryDef.originalSrc())))
                            .variants(variantsArgsQueryDef -> variantsArgsQueryDef.first(1), variantsQueryDef -> variantsQueryDef.edges(variantsEdgeQueryDef ->
                                    variantsEdgeQueryDef.node(variantsNodeQueryDef -> {
                                        BasicProductVariantQuery.basicProductVariant(variantsNodeQueryDef);
                                    })))
                            .priceRange(priceRangeQueryDef -> {
                                priceRangeQueryDef.maxVariantPrice(moneyV2Query -> {
                                    moneyV2Query.amount();
                                    moneyV2Query.currencyCode();
                                });
                                priceRangeQueryDef.minVariantPrice(moneyV2Query -> {
                                    moneyV2Query.amount();
                                    moneyV2Query.currencyCode();
                                });
                            });
                });
            });
        });
        return queryRootQuery;
    }

    /**
     * Applies a discount code to an existing checkout. The payload returns the checkout's basic
     * fields after the change, or user errors if the code is rejected.
     */
    protected static Storefront.MutationQuery mutationCheckoutDiscountCodeApply(String discountCode, ID checkoutID) {
        Storefront.MutationQuery mutationQuery = Storefront.mutation((mutation) -> {
            mutation.checkoutDiscountCodeApply(discountCode, checkoutID, payloadQueryDef -> {
                payloadQueryDef.checkout(checkoutQueryDef -> {
                    BasicCheckoutQuery.basicOrderQuery(checkoutQueryDef);
                });
                payloadQueryDef.userErrors(errorsQueryDef -> {
                    errorsQueryDef.field();
                    errorsQueryDef.message();
                });
            });
        });
        return mutationQuery;

    }

    /**
     * Creates a checkout from line items and adds email and shipping address only when they are
     * given. The line items arrive already wrapped in Input, for example a list such as
     * ShopifyCart.getCheckoutInputList returns.
     */
    protected static Storefront.MutationQuery mutationForCheckout(String email, Storefront.MailingAddressInput address, Input<List<Storefront.CheckoutLineItemInput>> checkoutInput) {
        Storefront.CheckoutCreateInput checkoutCreateInputInput = new Storefront.CheckoutCreateInput();
        // A null or empty email leaves the field unset instead of sending an empty string.
        if (email != null && !email.isEmpty()) {
            checkoutCreateInputInput.setEmail(email);
        }
        if (address != null) {
            checkoutCreateInputInput.setShippingAddress(address);
        }
        checkoutCreateInputInput.setLineItemsInput(checkoutInput);
        Storefront.MutationQuery mutationQuery = Storefront.mutation(mutation ->
                mutation.checkoutCreate(checkoutCreateInputInput, (query) -> {
                    // The new checkout's web URL, requiresShipping and ready fields come back
                    // through BasicCheckoutQuery.
                    query.checkout(checkoutQueryDef -> {
                        BasicCheckoutQuery.basicOrderQuery(checkoutQueryDef);
                    });
                    query.userErrors(userErrorDef -> {
                        userErrorDef.field();
                        userErrorDef.message();
                    });
                }));
        return mutationQuery;
    }

    /**
     * Reads a checkout node's available shipping rates. ready shows whether the rate list has been
     * computed yet, and each rate returns its handle, price and title.
     */
    protected static Storefront.QueryRootQuery queryForCheckoutShippingRates(ID id) {
        Storefront.QueryRootQuery queryRootQuery = Storefront.query((rootQuery) -> {
            rootQuery.node(id, nodeQueryDef -> {
                nodeQueryDef.onCheckout(checkoutQueryDef -> {
                    BasicCheckoutQuery.basicOrderQuery(checkoutQueryDef);
                    checkoutQueryDef.availableShippingRates(rateQueryDef -> {
                        rateQueryDef.ready();
                        rateQueryDef.shippingRates(shippingRateQueryDef -> {
                            shippingRateQueryDef.handle();
                            shippingRateQueryDef.price();
                            shippingRateQueryDef.title();
                        });
                    });
                });

            });
        });
        return queryRootQuery;
    }

    /**
     * Sets the shipping address on checkout id through checkoutShippingAddressUpdate. The returned
     * checkout fields and user errors show whether the address was accepted.
     */
    protected static Storefront.MutationQuery mutationForUpdateCheckoutShippingRate(Storefront.MailingAddressInput backEndAddr, ID id) {
        Storefront.MutationQuery mutationQuery = Storefront.mutation(mutation ->
                mutation.checkoutShippingAddressUpdate(backEndAddr, id, updateAddressQueryDef ->
                {
                    updateAddressQueryDef.checkout(checkoutQueryDef -> {
                        BasicCheckoutQuery.basicOrderQuery(checkoutQueryDef);
                    });
                    updateAddressQueryDef.userErrors(userErrorDef -> {
                        userErrorDef.message();
                        userErrorDef.field();
                    });
                }));
        return mutationQuery;
    }

    /**
     * Re-reads a checkout's basic fields together with its total tax and total price, so readiness
     * and totals arrive in one response.
     */
    protected static Storefront.QueryRootQuery queryForCheckoutReadines(ID id) {
        Storefront.QueryRootQuery queryRootQuery = Storefront.query((rootQuery) -> {
            rootQuery.node(id, nodeQueryDef -> {
                nodeQueryDef.onCheckout(checkoutQueryDef -> {
                    BasicCheckoutQuery.basicOrderQuery(checkoutQueryDef).totalTax().totalPrice();
                });

            });
        });
        return queryRootQuery;
    }

    /**
     * Reads the order that a checkout produced, with the basic order fields. The order stays null
     * until the checkout has been completed.
     */
    protected static Storefront.QueryRootQuery queryForCheckoutCompleted(ID id) {
        Storefront.QueryRootQuery queryRootQuery = Storefront.query((rootQuery) -> {
            rootQuery.node(id, nodeQueryDef -> {
                nodeQueryDef.onCheckout(checkoutQueryDef -> {
                    checkoutQueryDef.order(orderQueryDef -> {
                        BasicOrderQuery.basicOrderQuery(orderQueryDef);
                    });
                });

            });
        });
        return queryRootQuery;
    }
}

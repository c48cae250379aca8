// Stand-in for the Shopify Buy SDK's generated Storefront API (not served): only the types and members this app calls.
package com.shopify.buy3;

import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;

import org.joda.time.DateTime;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Query builders record what a query asks for: each selection under its field, with the
 * arguments that change the answer (ids, inputs, search text, page sizes and cursors). Store
 * answers with the response types below, whose fields are all filled.
 */
public final class Storefront {

    private Storefront() {
    }

    public static QueryRootQuery query(Def<QueryRootQuery> definition) {
        QueryRootQuery query = new QueryRootQuery();
        definition.define(query);
        return query;
    }

    public static MutationQuery mutation(Def<MutationQuery> definition) {
        MutationQuery query = new MutationQuery();
        definition.define(query);
        return query;
    }

    /** Fills in one selection. */
    public interface Def<Q> {
        void define(Q query);
    }

    public interface CustomerCreatePayloadQueryDefinition extends Def<CustomerCreatePayloadQuery> {
    }

    public interface CustomerAccessTokenDeletePayloadQueryDefinition extends Def<CustomerAccessTokenDeletePayloadQuery> {
    }

    /** Connection arguments: page size, the cursor to continue after, and search text. */
    public static final class Args {
        private final Map<String, Object> args;

        Args(Map<String, Object> args) {
            this.args = args;
        }

        public Args first(Integer first) {
            args.put("first", first);
            return this;
        }

        public Args after(String after) {
            args.put("after", after);
            return this;
        }

        public Args query(String query) {
            args.put("query", query);
            return this;
        }
    }

    /** One selection: its arguments and the selections under it, by field name. */
    static class Sel {
        /**
         * Each builder keeps its selections as a tree of these maps, keyed by field name, instead
         * of writing GraphQL query text the way the SDK's query builders do. Nothing here renders
         * that text.
         */
        final Map<String, Object> args = new HashMap<>();
        final Map<String, Sel> kids = new LinkedHashMap<>();

        <Q extends Sel> Q sub(String field, Def<Args> arguments, Q query, Def<Q> definition) {
            kids.put(field, query);
            if (arguments != null) {
                arguments.define(new Args(query.args));
            }
            definition.define(query);
            return query;
        }
    }

    // ---- Query builders

    public static final class QueryRootQuery extends Sel {
        public QueryRootQuery shop(Def<ShopQuery> definition) {
            sub("shop", null, new ShopQuery(), definition);
            return this;
        }

        public QueryRootQuery node(ID id, Def<NodeQuery> definition) {
            sub("node", null, new NodeQuery(), definition).args.put("id", id);
            return this;
        }

        public QueryRootQuery nodes(List<ID> ids, Def<NodeQuery> definition) {
            sub("nodes", null, new NodeQuery(), definition).args.put("ids", ids);
            return this;
        }

        public QueryRootQuery customer(String customerAccessToken, Def<CustomerQuery> definition) {
            sub("customer", null, new CustomerQuery(), definition).args.put("customerAccessToken", customerAccessToken);
            return this;
        }
    }

    public static final class MutationQuery extends Sel {
        public MutationQuery customerAccessTokenCreate(CustomerAccessTokenCreateInput input, Def<CustomerAccessTokenCreatePayloadQuery> definition) {
            sub("customerAccessTokenCreate", null, new CustomerAccessTokenCreatePayloadQuery(), definition).args.put("input", input);
            return this;
        }

        public MutationQuery customerAccessTokenDelete(String customerAccessToken, CustomerAccessTokenDeletePayloadQueryDefinition definition) {
            sub("customerAccessTokenDelete", null, new CustomerAccessTokenDeletePayloadQuery(), definition).args.put("customerAccessToken", customerAccessToken);
            return this;
        }

        public MutationQuery customerCreate(CustomerCreateInput input, CustomerCreatePayloadQueryDefinition definition) {
            sub("customerCreate", null, new CustomerCreatePayloadQuery(), definition).args.put("input", input);
            return this;
        }

        public MutationQuery checkoutCreate(CheckoutCreateInput input, Def<CheckoutPayloadQuery> definition) {
            sub("checkoutCreate", null, new CheckoutPayloadQuery(), definition).args.put("input", input);
            return this;
        }

        public MutationQuery checkoutDiscountCodeApply(String discountCode, ID checkoutId, Def<CheckoutPayloadQuery> definition) {
            CheckoutPayloadQuery query = sub("checkoutDiscountCodeApply", null, new CheckoutPayloadQuery(), definition);
            query.args.put("discountCode", discountCode);
            query.args.put("checkoutId", checkoutId);
            return this;
        }

        public MutationQuery checkoutShippingAddressUpdate(MailingAddressInput shippingAddress, ID checkoutId, Def<CheckoutPayloadQuery> definition) {
            CheckoutPayloadQuery query = sub("checkoutShippingAddressUpdate", null, new CheckoutPayloadQuery(), definition);
            query.args.put("shippingAddress", shippingAddress);
            query.args.put("checkoutId", checkoutId);
            return this;
        }
    }

    public static final class ShopQuery extends Sel {
        public ShopQuery products(Def<Args> arguments, Def<ConnectionQuery<ProductQuery>> definition) {
            sub("products", arguments, new ConnectionQuery<>(ProductQuery::new), definition);
            return this;
        }

        public ShopQuery collections(Def<Args> arguments, Def<ConnectionQuery<CollectionQuery>> definition) {
            sub("collections", arguments, new ConnectionQuery<>(CollectionQuery::new), definition);
            return this;
        }
    }

    /** Inline fragments on a node, recorded under the type's name. */
    public static final class NodeQuery extends Sel {
        public NodeQuery onProduct(Def<ProductQuery> definition) {
            sub("Product", null, new ProductQuery(), definition);
            return this;
        }

        public NodeQuery onProductVariant(Def<ProductVariantQuery> definition) {
            sub("ProductVariant", null, new ProductVariantQuery(), definition);
            return this;
        }

        public NodeQuery onCollection(Def<CollectionQuery> definition) {
            sub("Collection", null, new CollectionQuery(), definition);
            return this;
        }

        public NodeQuery onCheckout(Def<CheckoutQuery> definition) {
            sub("Checkout", null, new CheckoutQuery(), definition);
            return this;
        }

        public NodeQuery onOrder(Def<OrderQuery> definition) {
            sub("Order", null, new OrderQuery(), definition);
            return this;
        }
    }

    public static class ConnectionQuery<N extends Sel> extends Sel {
        private final Supplier<N> nodes;

        ConnectionQuery(Supplier<N> nodes) {
            this.nodes = nodes;
        }

        public ConnectionQuery<N> edges(Def<EdgeQuery<N>> definition) {
            sub("edges", null, new EdgeQuery<>(nodes), definition);
            return this;
        }

        public ConnectionQuery<N> pageInfo(Def<PageInfoQuery> definition) {
            sub("pageInfo", null, new PageInfoQuery(), definition);
            return this;
        }
    }

    public static final class EdgeQuery<N extends Sel> extends Sel {
        private final Supplier<N> nodes;

        EdgeQuery(Supplier<N> nodes) {
            this.nodes = nodes;
        }

        /**
         * Returns this without recording a "cursor" selection, unlike the SDK builder, which
         * appends the field to the query.
         */
        public EdgeQuery<N> cursor() { return this; }

        public EdgeQuery<N> node(Def<N> definition) {
            sub("node", null, nodes.get(), definition);
            return this;
        }
    }

    public static final class OrderConnectionQuery extends ConnectionQuery<OrderQuery> {
        OrderConnectionQuery() {
            super(OrderQuery::new);
        }
    }

    public static final class PageInfoQuery extends Sel {
        public PageInfoQuery hasNextPage() { return this; }
    }

    public static final class ProductQuery extends Sel {
        /**
         * This scalar selector and the others like it in these builders only return this. The
         * field is never recorded, so a recorded query shows only nested selections and their
         * arguments. In the SDK, each such call appends its field to the query.
         */
        public ProductQuery title() { return this; }
        public ProductQuery productType() { return this; }
        public ProductQuery description() { return this; }
        public ProductQuery availableForSale() { return this; }
        public ProductQuery tags() { return this; }

        public ProductQuery priceRange(Def<ProductPriceRangeQuery> definition) {
            sub("priceRange", null, new ProductPriceRangeQuery(), definition);
            return this;
        }

        public ProductQuery images(Def<Args> arguments, Def<ConnectionQuery<ImageQuery>> definition) {
            sub("images", arguments, new ConnectionQuery<>(ImageQuery::new), definition);
            return this;
        }

        public ProductQuery variants(Def<Args> arguments, Def<ConnectionQuery<ProductVariantQuery>> definition) {
            sub("variants", arguments, new ConnectionQuery<>(ProductVariantQuery::new), definition);
            return this;
        }
    }

    public static final class ProductPriceRangeQuery extends Sel {
        public ProductPriceRangeQuery maxVariantPrice(Def<MoneyV2Query> definition) {
            sub("maxVariantPrice", null, new MoneyV2Query(), definition);
            return this;
        }

        public ProductPriceRangeQuery minVariantPrice(Def<MoneyV2Query> definition) {
            sub("minVariantPrice", null, new MoneyV2Query(), definition);
            return this;
        }
    }

    public static final class MoneyV2Query extends Sel {
        public MoneyV2Query amount() { return this; }
        public MoneyV2Query currencyCode() { return this; }
    }

    public static final class ImageQuery extends Sel {
        public ImageQuery id() { return this; }
        public ImageQuery originalSrc() { return this; }
    }

    public static final class ProductVariantQuery extends Sel {
        public ProductVariantQuery title() { return this; }
        public ProductVariantQuery availableForSale() { return this; }
        public ProductVariantQuery price() { return this; }
        public ProductVariantQuery compareAtPrice() { return this; }

        public ProductVariantQuery product(Def<ProductQuery> definition) {
            sub("product", null, new ProductQuery(), definition);
            return this;
        }

        public ProductVariantQuery image(Def<ImageQuery> definition) {
            sub("image", null, new ImageQuery(), definition);
            return this;
        }
    }

    public static final class CollectionQuery extends Sel {
        public CollectionQuery title() { return this; }

        public CollectionQuery image(Def<ImageQuery> definition) {
            sub("image", null, new ImageQuery(), definition);
            return this;
        }

        public CollectionQuery products(Def<Args> arguments, Def<ConnectionQuery<ProductQuery>> definition) {
            sub("products", arguments, new ConnectionQuery<>(ProductQuery::new), definition);
            return this;
        }
    }

    public static final class CheckoutQuery extends Sel {
        public CheckoutQuery webUrl() { return this; }
        public CheckoutQuery requiresShipping() { return this; }
        public CheckoutQuery ready() { return this; }
        public CheckoutQuery totalTax() { return this; }
        public CheckoutQuery totalPrice() { return this; }

        public CheckoutQuery availableShippingRates(Def<AvailableShippingRatesQuery> definition) {
            sub("availableShippingRates", null, new AvailableShippingRatesQuery(), definition);
            return this;
        }

        public CheckoutQuery order(Def<OrderQuery> definition) {
            sub("order", null, new OrderQuery(), definition);
            return this;
        }
    }

    public static final class AvailableShippingRatesQuery extends Sel {
        public AvailableShippingRatesQuery ready() { return this; }

        public AvailableShippingRatesQuery shippingRates(Def<ShippingRateQuery> definition) {
            sub("shippingRates", null, new ShippingRateQuery(), definition);
            return this;
        }
    }

    public static final class ShippingRateQuery extends Sel {
        public ShippingRateQuery handle() { return this; }
        public ShippingRateQuery price() { return this; }
        public ShippingRateQuery title() { return this; }
    }

    public static final class OrderQuery extends Sel {
        public OrderQuery orderNumber() { return this; }
        public OrderQuery email() { return this; }
        public OrderQuery processedAt() { return this; }
        public OrderQuery totalPrice() { return this; }
        public OrderQuery currencyCode() { return this; }
        public OrderQuery totalTax() { return this; }
        public OrderQuery statusUrl() { return this; }
    }

    public static final class CustomerQuery extends Sel {
        public CustomerQuery id() { return this; }
        public CustomerQuery displayName() { return this; }
        public CustomerQuery email() { return this; }
        public CustomerQuery firstName() { return this; }
        public CustomerQuery lastName() { return this; }
        public CustomerQuery phone() { return this; }
        public CustomerQuery updatedAt() { return this; }

        public CustomerQuery addresses(Def<Args> arguments, Def<ConnectionQuery<MailingAddressQuery>> definition) {
            sub("addresses", arguments, new ConnectionQuery<>(MailingAddressQuery::new), definition);
            return this;
        }

        public CustomerQuery orders(Def<Args> arguments, Def<OrderConnectionQuery> definition) {
            sub("orders", arguments, new OrderConnectionQuery(), definition);
            return this;
        }
    }

    public static final class MailingAddressQuery extends Sel {
        public MailingAddressQuery address1() { return this; }
        public MailingAddressQuery address2() { return this; }
        public MailingAddressQuery zip() { return this; }
        public MailingAddressQuery city() { return this; }
        public MailingAddressQuery country() { return this; }
    }

    public static final class UserErrorQuery extends Sel {
        public UserErrorQuery field() { return this; }
        public UserErrorQuery message() { return this; }
    }

    public static final class CustomerAccessTokenQuery extends Sel {
        public CustomerAccessTokenQuery accessToken() { return this; }
        public CustomerAccessTokenQuery expiresAt() { return this; }
    }

    public static final class CustomerAccessTokenCreatePayloadQuery extends Sel {
        public CustomerAccessTokenCreatePayloadQuery customerAccessToken(Def<CustomerAccessTokenQuery> definition) {
            sub("customerAccessToken", null, new CustomerAccessTokenQuery(), definition);
            return this;
        }

        public CustomerAccessTokenCreatePayloadQuery userErrors(Def<UserErrorQuery> definition) {
            sub("userErrors", null, new UserErrorQuery(), definition);
            return this;
        }
    }

    public static final class CustomerAccessTokenDeletePayloadQuery extends Sel {
        public CustomerAccessTokenDeletePayloadQuery deletedAccessToken() { return this; }

        public CustomerAccessTokenDeletePayloadQuery userErrors(Def<UserErrorQuery> definition) {
            sub("userErrors", null, new UserErrorQuery(), definition);
            return this;
        }
    }

    public static final class CustomerCreatePayloadQuery extends Sel {
        public CustomerCreatePayloadQuery customer(Def<CustomerQuery> definition) {
            sub("customer", null, new CustomerQuery(), definition);
            return this;
        }

        public CustomerCreatePayloadQuery userErrors(Def<UserErrorQuery> definition) {
            sub("userErrors", null, new UserErrorQuery(), definition);
            return this;
        }
    }

    /** Payload of the checkout mutations: the checkout and the user errors. */
    public static final class CheckoutPayloadQuery extends Sel {
        public CheckoutPayloadQuery checkout(Def<CheckoutQuery> definition) {
            sub("checkout", null, new CheckoutQuery(), definition);
            return this;
        }

        public CheckoutPayloadQuery userErrors(Def<UserErrorQuery> definition) {
            sub("userErrors", null, new UserErrorQuery(), definition);
            return this;
        }
    }

    // ---- Inputs

    public static final class CustomerAccessTokenCreateInput {
        final String email;
        final String password;

        public CustomerAccessTokenCreateInput(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    public static final class CustomerCreateInput {
        final String email;
        final String password;
        String firstName;
        String lastName;

        public CustomerCreateInput(String email, String password) {
            this.email = email;
            this.password = password;
        }

        public CustomerCreateInput setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public CustomerCreateInput setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }
    }

    /**
     * Has no address fields or setters here, unlike the SDK input, which carries address values
     * for the mutation.
     */
    public static final class MailingAddressInput {
    }

    public static final class CheckoutLineItemInput {
        final int quantity;
        final ID variantId;

        public CheckoutLineItemInput(int quantity, ID variantId) {
            this.quantity = quantity;
            this.variantId = variantId;
        }

        public ID getVariantId() { return variantId; }
    }

    public static final class CheckoutCreateInput {
        String email;
        MailingAddressInput shippingAddress;
        Input<List<CheckoutLineItemInput>> lineItems;

        public CheckoutCreateInput setEmail(String email) {
            this.email = email;
            return this;
        }

        public CheckoutCreateInput setShippingAddress(MailingAddressInput shippingAddress) {
            this.shippingAddress = shippingAddress;
            return this;
        }

        public CheckoutCreateInput setLineItemsInput(Input<List<CheckoutLineItemInput>> lineItems) {
            this.lineItems = lineItems;
            return this;
        }
    }

    // ---- Responses

    /** An answered object: its fields by name. */
    public static class Response {
        public final Map<String, Object> responseData = new HashMap<>();

        public Object get(String field) {
            return responseData.get(field);
        }
    }

    public interface Node {
        ID getId();
    }

    public enum CurrencyCode {
        /**
         * Lists only three codes, unlike the SDK enum, which covers many more currencies and an
         * unknown value.
         */
        USD, CAD, EUR
    }

    public static final class QueryRoot extends Response {
        public Shop getShop() { return (Shop) get("shop"); }
        public Node getNode() { return (Node) get("node"); }
        @SuppressWarnings("unchecked") public List<Node> getNodes() { return (List<Node>) get("nodes"); }
        public Customer getCustomer() { return (Customer) get("customer"); }
    }

    public static final class Mutation extends Response {
        public CustomerAccessTokenCreatePayload getCustomerAccessTokenCreate() { return (CustomerAccessTokenCreatePayload) get("customerAccessTokenCreate"); }
    }

    public static final class Shop extends Response {
        public String getName() { return (String) get("name"); }
        @SuppressWarnings("unchecked") public Connection<ProductEdge> getProducts() { return (Connection<ProductEdge>) get("products"); }
    }

    public static class Connection<E> extends Response {
        @SuppressWarnings("unchecked") public List<E> getEdges() { return (List<E>) get("edges"); }
    }

    public static class Edge<N> extends Response {
        @SuppressWarnings("unchecked") public N getNode() { return (N) get("node"); }
        public String getCursor() { return (String) get("cursor"); }
    }

    public static final class ProductEdge extends Edge<Product> {
    }

    public static final class ImageEdge extends Edge<Image> {
    }

    public static final class OrderEdge extends Edge<Order> {
    }

    public static final class Product extends Response implements Node {
        public ID getId() { return (ID) get("id"); }
        public String getTitle() { return (String) get("title"); }
        public String getDescription() { return (String) get("description"); }
        public ProductPriceRange getPriceRange() { return (ProductPriceRange) get("priceRange"); }
        @SuppressWarnings("unchecked") public Connection<ImageEdge> getImages() { return (Connection<ImageEdge>) get("images"); }
        @SuppressWarnings("unchecked") public Connection<Edge<ProductVariant>> getVariants() { return (Connection<Edge<ProductVariant>>) get("variants"); }
    }

    public static final class ProductPriceRange extends Response {
        public MoneyV2 getMinVariantPrice() { return (MoneyV2) get("minVariantPrice"); }
    }

    public static final class MoneyV2 extends Response {
        public String getAmount() { return (String) get("amount"); }
        public CurrencyCode getCurrencyCode() { return (CurrencyCode) get("currencyCode"); }
    }

    public static final class Image extends Response {
        public String getOriginalSrc() { return (String) get("originalSrc"); }
    }

    public static final class ProductVariant extends Response implements Node {
        public ID getId() { return (ID) get("id"); }
        public BigDecimal getPrice() { return (BigDecimal) get("price"); }
        public BigDecimal getCompareAtPrice() { return (BigDecimal) get("compareAtPrice"); }
        public Image getImage() { return (Image) get("image"); }
        public Product getProduct() { return (Product) get("product"); }
    }

    public static final class Collection extends Response implements Node {
        public ID getId() { return (ID) get("id"); }
        public String getTitle() { return (String) get("title"); }
        public Image getImage() { return (Image) get("image"); }
    }

    public static final class Checkout extends Response implements Node {
        public ID getId() { return (ID) get("id"); }
        public String getWebUrl() { return (String) get("webUrl"); }
        public Order getOrder() { return (Order) get("order"); }
    }

    public static final class CheckoutCreatePayload extends Response {
        public Checkout getCheckout() { return (Checkout) get("checkout"); }
    }

    public static final class Order extends Response implements Node {
        public ID getId() { return (ID) get("id"); }
        public Integer getOrderNumber() { return (Integer) get("orderNumber"); }
        public CurrencyCode getCurrencyCode() { return (CurrencyCode) get("currencyCode"); }
        public BigDecimal getTotalPrice() { return (BigDecimal) get("totalPrice"); }
        public DateTime getProcessedAt() { return (DateTime) get("processedAt"); }
        public String getStatusUrl() { return (String) get("statusUrl"); }
    }

    public static final class Customer extends Response {
        public ID getId() { return (ID) get("id"); }
        public String getEmail() { return (String) get("email"); }
        public String getFirstName() { return (String) get("firstName"); }
        public String getLastName() { return (String) get("lastName"); }
        @SuppressWarnings("unchecked") public Connection<OrderEdge> getOrders() { return (Connection<OrderEdge>) get("orders"); }
    }

    public static final class CustomerAccessTokenCreatePayload extends Response {
        public CustomerAccessToken getCustomerAccessToken() { return (CustomerAccessToken) get("customerAccessToken"); }
    }

    public static final class CustomerAccessToken extends Response {
        public String getAccessToken() { return (String) get("accessToken"); }
    }

    public static final class UserError extends Response {
        public String getMessage() { return (String) get("message"); }
    }
}

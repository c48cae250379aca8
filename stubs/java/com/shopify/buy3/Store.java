// Stand-in for the Shopify store server behind the Storefront API (can't be had): it answers GraphClient's calls in process.
package com.shopify.buy3;

import com.shopify.graphql.support.ID;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The shop: products, collections, tax rate and discount codes come from the class-path resource
 * com/shopify/buy3/catalog.json; customers, access tokens, checkouts and orders are kept in memory
 * for the life of the process. Every answer is computed from that state and the query's arguments.
 */
public final class Store {
    private static final long TOKEN_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;
    private static final Pattern SIZE = Pattern.compile("(\\d+)/(\\d+)R(\\d+)");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    // Customer and order ids start with this run's key: the app keeps them on the backend, and a later
    // run's customers and orders must not take ids the shop gave out before.
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36) + "-";
    private static Store instance;

    private final JSONObject shop;
    private final JSONObject discounts;
    private final List<JSONObject> collections = new ArrayList<>();
    private final List<P> products = new ArrayList<>();
    private final Map<String, P> productsById = new HashMap<>();
    private final Map<String, V> variantsById = new HashMap<>();
    private final List<Customer> customers = new ArrayList<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Checkout> checkouts = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();

    /** A product: one tire model in one size (or an accessory), with its variants. */
    private static final class P {
        String id;
        String title;
        String vendor;
        String type;
        String description;
        final List<String> tags = new ArrayList<>();
        final List<String> images = new ArrayList<>();
        final List<V> variants = new ArrayList<>();

        boolean available() {
            for (V v : variants) {
                if (v.stock > 0) {
                    return true;
                }
            }
            return false;
        }
    }

    private static final class V {
        String id;
        String title;
        BigDecimal price;
        BigDecimal compareAt;
        int stock;
        P product;
    }

    private static final class Customer {
        int number;
        String email;
        String password;
        String firstName;
        String lastName;
    }

    private static final class Token {
        Customer customer;
        long expiresAt;
    }

    private static final class Checkout {
        String token;
        String email;
        String discountCode;
        Storefront.MailingAddressInput shippingAddress;
        final Map<V, Integer> lines = new LinkedHashMap<>();
        Order order;
    }

    private static final class Order {
        int number;
        String token;
        String email;
        BigDecimal[] totals;
        long processedAt;
    }

    private Store(JSONObject catalog) throws JSONException {
        shop = catalog.getJSONObject("shop");
        discounts = shop.getJSONObject("discounts");
        JSONArray list = catalog.getJSONArray("collections");
        for (int i = 0; i < list.length(); i++) {
            collections.add(list.getJSONObject(i));
        }
        // Each size row of a model is a product of its own with one variant; both take the id
        // model id * 10 + row number, and the size gives the tags the tire search looks for.
        list = catalog.getJSONArray("products");
        for (int i = 0; i < list.length(); i++) {
            JSONObject model = list.getJSONObject(i);
            JSONArray rows = model.getJSONArray("sizes");
            for (int r = 0; r < rows.length(); r++) {
                JSONArray row = rows.getJSONArray(r);
                String number = String.valueOf(model.getInt("id") * 10 + r + 1);
                String size = row.isNull(0) ? null : row.getString(0);
                P p = new P();
                p.id = number;
                p.vendor = model.getString("vendor");
                p.type = model.optString("type", "Tires");
                p.title = p.vendor + " " + model.getString("model") + (size == null ? "" : " " + size);
                p.description = model.getString("description");
                p.tags.add(p.vendor);
                JSONArray tags = model.getJSONArray("tags");
                for (int t = 0; t < tags.length(); t++) {
                    p.tags.add(tags.getString(t));
                }
                Matcher m = size == null ? null : SIZE.matcher(size);
                if (m != null && m.matches()) {
                    Collections.addAll(p.tags, m.group(1) + "/" + m.group(2) + "/" + m.group(3), m.group(1), m.group(2), m.group(3));
                }
                for (int k = 1; k <= model.optInt("images", 1); k++) {
                    p.images.add(model.getString("image") + "-" + k + ".png");
                }
                V v = new V();
                v.id = number;
                v.title = size == null ? row.getString(1) : size + " " + row.getString(1);
                v.price = new BigDecimal(row.getString(2));
                v.compareAt = row.isNull(3) ? null : new BigDecimal(row.getString(3));
                v.stock = row.getInt(4);
                v.product = p;
                p.variants.add(v);
                products.add(p);
                productsById.put(p.id, p);
                variantsById.put(v.id, v);
            }
        }
    }

    static synchronized Store get() throws IOException, JSONException {
        if (instance == null) {
            try (InputStream in = Store.class.getResourceAsStream("catalog.json")) {
                if (in == null) {
                    throw new IOException("com/shopify/buy3/catalog.json is not on the class path");
                }
                instance = new Store(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
        }
        return instance;
    }

    /**
     * Stands in for the buyer paying on the checkout's web page (webUrl), which can't be had here;
     * only tests call it. The email is the buyer's when the checkout has none. Places the order,
     * taking the items from stock, and returns its id; returns null where the page would refuse:
     * an unknown or already completed checkout, no items, no valid email, or too little stock.
     */
    public static ID pay(String webUrl, String email) throws IOException, JSONException {
        return get().place(webUrl, email);
    }

    private synchronized ID place(String webUrl, String email) {
        Checkout c = webUrl == null ? null : checkouts.get(webUrl.substring(webUrl.lastIndexOf('/') + 1));
        if (c == null || c.order != null || c.lines.isEmpty()) {
            return null;
        }
        String buyer = c.email != null ? c.email : email;
        if (buyer == null || !EMAIL.matcher(buyer.trim()).matches()) {
            return null;
        }
        for (Map.Entry<V, Integer> line : c.lines.entrySet()) {
            if (line.getValue() > line.getKey().stock) {
                return null;
            }
        }
        for (Map.Entry<V, Integer> line : c.lines.entrySet()) {
            line.getKey().stock -= line.getValue();
        }
        Order o = new Order();
        o.number = orders.size() + 1;
        o.token = newToken();
        o.email = buyer.trim();
        o.totals = totals(c);
        o.processedAt = System.currentTimeMillis();
        orders.add(o);
        c.email = o.email;
        c.order = o;
        return new ID("gid://shopify/Order/" + RUN + o.number);
    }

    // ---- Queries

    synchronized GraphResponse<Storefront.QueryRoot> query(String domain, Storefront.QueryRootQuery query) {
        // Every field this code knows is filled whether or not the query selected it, and the shop
        // part is built on every query; a GraphQL server answers only the fields a query asks for.
        Storefront.QueryRoot root = fill(new Storefront.QueryRoot(), "shop", shop(domain, query.kids.get("shop")));
        Storefront.Sel sel = query.kids.get("node");
        if (sel != null) {
            root.responseData.put("node", node(domain, (ID) sel.args.get("id"), sel));
        }
        if ((sel = query.kids.get("nodes")) != null) {
            List<Storefront.Node> nodes = new ArrayList<>();
            for (Object id : (List<?>) sel.args.get("ids")) {
                nodes.add(node(domain, (ID) id, sel));
            }
            root.responseData.put("nodes", nodes);
        }
        if ((sel = query.kids.get("customer")) != null) {
            Token token = tokens.get((String) sel.args.get("customerAccessToken"));
            Customer owner = token != null && token.expiresAt > System.currentTimeMillis() ? token.customer : null;
            root.responseData.put("customer", customer(domain, owner, sel));
        }
        return new GraphResponse<>(root, new ArrayList<>());
    }

    /** A node by global id (plain or base64 "gid://shopify/Type/key"); null for an unknown id. */
    private Storefront.Node node(String domain, ID id, Storefront.Sel sel) {
        String[] gid = gid(id);
        if (gid == null) {
            return null;
        }
        P p = gid[0].equals("Product") ? productsById.get(gid[1]) : null;
        V v = gid[0].equals("ProductVariant") ? variantsById.get(gid[1]) : null;
        switch (gid[0]) {
            case "Product":
                return p == null ? null : product(domain, p, kid(sel, "Product"));
            case "ProductVariant":
                if (v != null) {
                    for (Storefront.Edge<Storefront.ProductVariant> edge : product(domain, v.product, null).getVariants().getEdges()) {
                        if (edge.getNode().getId().toString().equals("gid://shopify/ProductVariant/" + v.id)) {
                            return edge.getNode();
                        }
                    }
                }
                return null;
            case "Collection":
                for (JSONObject c : collections) {
                    if (c.optString("id").equals(gid[1])) {
                        return collection(domain, c, kid(sel, "Collection"));
                    }
                }
                return null;
            case "Checkout":
                return checkouts.containsKey(gid[1]) ? checkout(domain, checkouts.get(gid[1])) : null;
            case "Order":
                for (Order o : orders) {
                    if ((RUN + o.number).equals(gid[1])) {
                        return order(domain, o);
                    }
                }
                return null;
            default:
                return null;
        }
    }

    private Storefront.Shop shop(String domain, Storefront.Sel sel) {
        Storefront.Sel products = kid(sel, "products");
        return fill(new Storefront.Shop(), "name", shop.optString("name"),
                "products", connection(search(domain, (String) arg(products, "query"), nodeSel(products)), products, Storefront.ProductEdge::new));
    }

    private List<Storefront.Product> search(String domain, String query, Storefront.Sel productSel) {
        Predicate<P> match = new Search(query).parse();
        List<Storefront.Product> found = new ArrayList<>();
        for (P p : products) {
            if (match.test(p)) {
                found.add(product(domain, p, productSel));
            }
        }
        return found;
    }

    private Storefront.Product product(String domain, P p, Storefront.Sel sel) {
        Storefront.Product product = new Storefront.Product();
        List<Storefront.Image> images = new ArrayList<>();
        for (int i = 0; i < p.images.size(); i++) {
            images.add(fill(new Storefront.Image(), "id", new ID("gid://shopify/ProductImage/" + p.id + (i + 1)),
                    "originalSrc", "http://" + domain + "/cdn/shop/products/" + p.images.get(i)));
        }
        List<Storefront.ProductVariant> variants = new ArrayList<>();
        BigDecimal min = null;
        BigDecimal max = null;
        for (V v : p.variants) {
            variants.add(fill(new Storefront.ProductVariant(), "id", new ID("gid://shopify/ProductVariant/" + v.id),
                    "title", v.title, "price", v.price, "compareAtPrice", v.compareAt, "availableForSale", v.stock > 0,
                    "image", images.get(0), "product", product));
            min = min == null || v.price.compareTo(min) < 0 ? v.price : min;
            max = max == null || v.price.compareTo(max) > 0 ? v.price : max;
        }
        return fill(product, "id", new ID("gid://shopify/Product/" + p.id), "title", p.title, "vendor", p.vendor,
                "productType", p.type, "description", p.description, "tags", p.tags, "availableForSale", p.available(),
                "priceRange", fill(new Storefront.ProductPriceRange(), "minVariantPrice", money(min), "maxVariantPrice", money(max)),
                "images", connection(images, kid(sel, "images"), Storefront.ImageEdge::new),
                "variants", connection(variants, kid(sel, "variants"), () -> new Storefront.Edge<Storefront.ProductVariant>()));
    }

    private Storefront.Collection collection(String domain, JSONObject c, Storefront.Sel sel) {
        Storefront.Sel products = kid(sel, "products");
        return fill(new Storefront.Collection(), "id", new ID("gid://shopify/Collection/" + c.optString("id")),
                "title", c.optString("title"),
                "image", fill(new Storefront.Image(), "originalSrc", "http://" + domain + "/cdn/shop/collections/" + c.optString("image")),
                "products", connection(search(domain, c.optString("query"), nodeSel(products)), products, Storefront.ProductEdge::new));
    }

    private Storefront.Checkout checkout(String domain, Checkout c) {
        BigDecimal[] totals = totals(c);
        // ready is always true and requiresShipping holds for any non-empty cart, because totals
        // are computed at once and every item counts as shipped; the shop can report ready as
        // false while it is still calculating, and it asks for shipping only when an item needs
        // it.
        return fill(new Storefront.Checkout(), "id", new ID("gid://shopify/Checkout/" + c.token),
                "webUrl", "http://" + domain + "/checkouts/" + c.token, "ready", true, "requiresShipping", !c.lines.isEmpty(),
                "email", c.email, "subtotalPrice", totals[0], "totalTax", totals[2], "totalPrice", totals[3],
                "order", c.order == null ? null : order(domain, c.order));
    }

    private Storefront.Order order(String domain, Order o) {
        return fill(new Storefront.Order(), "id", new ID("gid://shopify/Order/" + RUN + o.number), "orderNumber", 1000 + o.number,
                "email", o.email, "processedAt", new DateTime(o.processedAt), "subtotalPrice", o.totals[0],
                "totalTax", o.totals[2], "totalPrice", o.totals[3], "currencyCode", currency(),
                "statusUrl", "http://" + domain + "/orders/" + o.token);
    }

    private Storefront.Customer customer(String domain, Customer c, Storefront.Sel sel) {
        if (c == null) {
            return null;
        }
        // Orders belong to the customer whose email the checkout carried.
        List<Storefront.Order> own = new ArrayList<>();
        for (Order o : orders) {
            if (o.email.equalsIgnoreCase(c.email)) {
                own.add(order(domain, o));
            }
        }
        String name = ((c.firstName == null ? "" : c.firstName) + " " + (c.lastName == null ? "" : c.lastName)).trim();
        return fill(new Storefront.Customer(), "id", new ID("gid://shopify/Customer/" + RUN + c.number), "email", c.email,
                "firstName", c.firstName, "lastName", c.lastName, "displayName", name.isEmpty() ? c.email : name,
                "orders", connection(own, kid(sel, "orders"), Storefront.OrderEdge::new));
    }

    /** A page of the list: the "first" items after the item whose cursor is "after". */
    private static <N extends Storefront.Response, E extends Storefront.Edge<N>> Storefront.Connection<E> connection(
            List<N> all, Storefront.Sel sel, Supplier<E> edge) {
        Object after = arg(sel, "after");
        // Only first and after are read here; last and before, which the shop also accepts for
        // paging backwards, are ignored, and each cursor is just the node's id string rather than
        // an opaque shop cursor.
        Object first = arg(sel, "first");
        int from = 0;
        if (after != null) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).get("id").toString().equals(after)) {
                    from = i + 1;
                }
            }
        }
        // With no first, the whole rest of the list comes back, where the shop refuses a
        // connection that gives neither first nor last; e.g. with five nodes, after the second id
        // and first 2 give nodes three and four, and an after id that is not found gives an empty
        // page.
        int to = first == null ? all.size() : Math.max(from, Math.min(all.size(), from + (Integer) first));
        List<E> edges = new ArrayList<>();
        for (N node : all.subList(from, to)) {
            edges.add(fill(edge.get(), "cursor", node.get("id").toString(), "node", node));
        }
        return fill(new Storefront.Connection<E>(), "edges", edges);
    }

    // ---- Mutations

    synchronized GraphResponse<Storefront.Mutation> mutate(String domain, Storefront.MutationQuery query) {
        Storefront.Mutation mutation = new Storefront.Mutation();
        List<Storefront.UserError> allErrors = new ArrayList<>();
        for (Map.Entry<String, Storefront.Sel> field : query.kids.entrySet()) {
            Map<String, Object> args = field.getValue().args;
            List<Storefront.UserError> errors = new ArrayList<>();
            Storefront.Response payload;
            switch (field.getKey()) {
                case "customerCreate":
                    payload = customerCreate(domain, (Storefront.CustomerCreateInput) args.get("input"), errors);
                    break;
                case "customerAccessTokenCreate":
                    payload = tokenCreate((Storefront.CustomerAccessTokenCreateInput) args.get("input"), errors);
                    break;
                case "customerAccessTokenDelete":
                    String token = (String) args.get("customerAccessToken");
                    if (tokens.remove(token) == null) {
                        errors.add(error("Access token does not exist", "customerAccessToken"));
                    }
                    payload = fill(new Storefront.Response(), "deletedAccessToken", errors.isEmpty() ? token : null);
                    break;
                case "checkoutCreate":
                    payload = checkoutCreate(domain, (Storefront.CheckoutCreateInput) args.get("input"), errors);
                    break;
                default:
                    payload = checkoutUpdate(domain, field.getKey(), args, errors);
            }
            payload.responseData.put("userErrors", errors);
            mutation.responseData.put(field.getKey(), payload);
            allErrors.addAll(errors);
        }
        // The user errors are also copied into the response's error list here; in the real client
        // that list holds only GraphQL-level errors, and user errors appear only as userErrors
        // inside each payload.
        return new GraphResponse<>(mutation, allErrors);
    }

    private Storefront.Response customerCreate(String domain, Storefront.CustomerCreateInput input, List<Storefront.UserError> errors) {
        String email = input.email == null ? "" : input.email.trim();
        if (!EMAIL.matcher(email).matches()) {
            errors.add(error("Email is invalid", "input", "email"));
        } else if (customer(email) != null) {
            errors.add(error("Email has already been taken", "input", "email"));
        }
        if (input.password == null || input.password.length() < 5) {
            errors.add(error("Password is too short (minimum is 5 characters)", "input", "password"));
        }
        Customer c = null;
        if (errors.isEmpty()) {
            c = new Customer();
            c.number = customers.size() + 1;
            c.email = email;
            c.password = input.password;
            c.firstName = input.firstName;
            c.lastName = input.lastName;
            customers.add(c);
        }
        return fill(new Storefront.Response(), "customer", customer(domain, c, null));
    }

    private Storefront.Response tokenCreate(Storefront.CustomerAccessTokenCreateInput input, List<Storefront.UserError> errors) {
        Customer c = customer(input.email);
        if (c == null || !c.password.equals(input.password)) {
            errors.add(error("Unidentified customer"));
            return fill(new Storefront.CustomerAccessTokenCreatePayload(), "customerAccessToken", null);
        }
        Token token = new Token();
        token.customer = c;
        token.expiresAt = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        String accessToken = newToken();
        tokens.put(accessToken, token);
        return fill(new Storefront.CustomerAccessTokenCreatePayload(), "customerAccessToken",
                fill(new Storefront.CustomerAccessToken(), "accessToken", accessToken, "expiresAt", new DateTime(token.expiresAt)));
    }

    private Storefront.Response checkoutCreate(String domain, Storefront.CheckoutCreateInput input, List<Storefront.UserError> errors) {
        Checkout c = new Checkout();
        if (input.email != null && !EMAIL.matcher(input.email.trim()).matches()) {
            errors.add(error("Email is invalid", "input", "email"));
        }
        List<Storefront.CheckoutLineItemInput> items = input.lineItems == null || input.lineItems.getValue() == null
                ? new ArrayList<>() : input.lineItems.getValue();
        for (int i = 0; i < items.size(); i++) {
            String[] gid = gid(items.get(i).variantId);
            V v = gid != null && gid[0].equals("ProductVariant") ? variantsById.get(gid[1]) : null;
            if (v == null) {
                errors.add(error("Variant is invalid", "input", "lineItems", String.valueOf(i), "variantId"));
            } else if (items.get(i).quantity < 1) {
                errors.add(error("Quantity must be greater than or equal to 1", "input", "lineItems", String.valueOf(i), "quantity"));
            } else if (c.lines.merge(v, items.get(i).quantity, Integer::sum) > v.stock) {
                errors.add(error(v.stock == 0 ? "This product is currently unavailable."
                        : "Not enough items available. Only " + v.stock + " left.", "input", "lineItems", String.valueOf(i), "quantity"));
            }
        }
        if (!errors.isEmpty()) {
            return fill(new Storefront.CheckoutCreatePayload(), "checkout", null);
        }
        c.token = newToken();
        c.email = input.email == null ? null : input.email.trim();
        c.shippingAddress = input.shippingAddress;
        checkouts.put(c.token, c);
        return fill(new Storefront.CheckoutCreatePayload(), "checkout", checkout(domain, c));
    }

    /** checkoutDiscountCodeApply and checkoutShippingAddressUpdate on an open checkout. */
    private Storefront.Response checkoutUpdate(String domain, String field, Map<String, Object> args, List<Storefront.UserError> errors) {
        String[] gid = gid((ID) args.get("checkoutId"));
        Checkout c = gid != null && gid[0].equals("Checkout") ? checkouts.get(gid[1]) : null;
        String code = String.valueOf(args.get("discountCode")).toUpperCase(Locale.US);
        if (c == null) {
            errors.add(error("Checkout does not exist", "checkoutId"));
        } else if (c.order != null) {
            errors.add(error("Checkout is already completed.", "checkoutId"));
        } else if (field.equals("checkoutShippingAddressUpdate")) {
            // The address is stored here without any check, whereas the shop validates it and
            // reports bad fields as user errors.
            c.shippingAddress = (Storefront.MailingAddressInput) args.get("shippingAddress");
        } else if (field.equals("checkoutDiscountCodeApply") && discounts.has(code)) {
            c.discountCode = code;
        } else {
            errors.add(error("Discount code Unable to find a valid discount matching the code entered", "discountCode"));
        }
        return fill(new Storefront.Response(), "checkout", c == null ? null : checkout(domain, c));
    }

    // ---- Helpers

    /** Subtotal, discount, tax and total of a checkout's lines. */
    private BigDecimal[] totals(Checkout c) {
        BigDecimal subtotal = BigDecimal.ZERO;
        for (Map.Entry<V, Integer> line : c.lines.entrySet()) {
            subtotal = subtotal.add(line.getKey().price.multiply(BigDecimal.valueOf(line.getValue())));
        }
        // A code can only be a whole percentage off the subtotal, taken from the catalog's
        // discounts; the fixed-amount and free-shipping codes that the shop also offers can't be
        // expressed here.
        int percent = c.discountCode == null ? 0 : discounts.optInt(c.discountCode);
        BigDecimal discount = subtotal.multiply(BigDecimal.valueOf(percent)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        BigDecimal tax = subtotal.subtract(discount).multiply(new BigDecimal(shop.optString("taxRate", "0"))).setScale(2, RoundingMode.HALF_UP);
        // No shipping charge is ever added to the total here. E.g. a 50.00 price times 4 gives a
        // subtotal of 200.00; a 10 percent code takes off 20.00; a taxRate of 0.08 on the
        // remaining 180.00 gives 14.40, so the total is 194.40.
        return new BigDecimal[] {subtotal, discount, tax, subtotal.subtract(discount).add(tax)};
    }

    private Customer customer(String email) {
        for (Customer c : customers) {
            if (email != null && c.email.equalsIgnoreCase(email.trim())) {
                return c;
            }
        }
        return null;
    }

    private Storefront.MoneyV2 money(BigDecimal amount) {
        return fill(new Storefront.MoneyV2(), "amount", amount.toPlainString(), "currencyCode", currency());
    }

    private Storefront.CurrencyCode currency() {
        return Storefront.CurrencyCode.valueOf(shop.optString("currency", "USD"));
    }

    private static Storefront.UserError error(String message, String... field) {
        return fill(new Storefront.UserError(), "message", message, "field", field.length == 0 ? null : Arrays.asList(field));
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** {type, key} of a global id, given plain or base64-encoded; null if it is not one. */
    private static String[] gid(ID id) {
        String text = id == null ? "" : id.toString();
        if (!text.startsWith("gid://")) {
            try {
                text = new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        String[] parts = text.split("[/?]");
        return text.startsWith("gid://shopify/") && parts.length >= 5 ? new String[] {parts[3], parts[4]} : null;
    }

    private static Storefront.Sel kid(Storefront.Sel sel, String field) {
        return sel == null ? null : sel.kids.get(field);
    }

    private static Storefront.Sel nodeSel(Storefront.Sel connection) {
        return kid(kid(connection, "edges"), "node");
    }

    private static Object arg(Storefront.Sel sel, String name) {
        return sel == null ? null : sel.args.get(name);
    }

    private static <R extends Storefront.Response> R fill(R response, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            response.responseData.put((String) fields[i], fields[i + 1]);
        }
        return response;
    }

    /**
     * Product search text as the shop reads it: field:value terms (tag, product_type, vendor,
     * title, available_for_sale), bare words matched as word prefixes of the title, vendor, type,
     * tags and variant titles, quotes, parentheses, OR, AND, NOT or '-'. Words side by side mean AND.
     */
    private static final class Search {
        private final List<String> tokens = new ArrayList<>();
        private int next;

        Search(String text) {
            Matcher m = Pattern.compile("\\(|\\)|[^\\s()\"]*\"[^\"]*\"|[^\\s()]+").matcher(text == null ? "" : text);
            while (m.find()) {
                tokens.add(m.group());
            }
        }

        Predicate<P> parse() {
            Predicate<P> all = or();
            while (next < tokens.size()) {
                next++; // an unmatched ')'
                all = all.and(or());
            }
            return all;
        }

        private Predicate<P> or() {
            Predicate<P> any = and();
            while (next < tokens.size() && tokens.get(next).equals("OR")) {
                next++;
                any = any.or(and());
            }
            return any;
        }

        private Predicate<P> and() {
            Predicate<P> all = p -> true;
            while (next < tokens.size() && !tokens.get(next).equals(")") && !tokens.get(next).equals("OR")) {
                if (tokens.get(next).equals("AND")) {
                    next++;
                } else {
                    all = all.and(unary());
                }
            }
            return all;
        }

        private Predicate<P> unary() {
            String token = tokens.get(next++);
            if (token.equals("NOT")) {
                return next < tokens.size() ? unary().negate() : p -> true;
            }
            if (token.equals("(")) {
                Predicate<P> group = or();
                if (next < tokens.size()) {
                    next++; // ')'
                }
                return group;
            }
            return token.length() > 1 && token.startsWith("-") ? term(token.substring(1)).negate() : term(token);
        }

        private static Predicate<P> term(String token) {
            int colon = token.indexOf(':');
            String field = colon > 0 ? token.substring(0, colon).toLowerCase(Locale.US) : "";
            String value = token.substring(colon + 1).replace("\"", "").replaceAll("\\*$", "").toLowerCase(Locale.US);
            switch (field) {
                case "":
                    return p -> words(p).stream().anyMatch(w -> w.startsWith(value));
                case "tag":
                    return p -> p.tags.stream().anyMatch(t -> t.equalsIgnoreCase(value));
                case "product_type":
                    return p -> p.type.equalsIgnoreCase(value);
                case "vendor":
                    return p -> p.vendor.equalsIgnoreCase(value);
                case "title":
                    return p -> p.title.toLowerCase(Locale.US).contains(value);
                case "available_for_sale":
                    return p -> p.available() == Boolean.parseBoolean(value);
                // Any other field, including ones the shop's own product search accepts, matches
                // no product in this stub.
                default:
                    return p -> false;
            }
        }

        private static List<String> words(P p) {
            StringBuilder text = new StringBuilder(p.title).append(' ').append(p.vendor).append(' ').append(p.type);
            for (String tag : p.tags) {
                text.append(' ').append(tag);
            }
            for (V v : p.variants) {
                text.append(' ').append(v.title);
            }
            return Arrays.asList(text.toString().toLowerCase(Locale.US).split("\\s+"));
        }
    }
}

/*
 * Lists the shopper's store orders in a scrolling list, or shows a no-order view when none come
 * back. Each load picks a path from the customer access token. With a token, it pages through the
 * customer's orders twenty at a time and keeps the last edge's cursor in a field for the next
 * page. Without one, it reads every ShopOrder row from Parse once and asks Shopify for those
 * orders by ID. Both paths end in addOrders, which appends on the UI thread and switches between
 * the list and the empty view, while two flags stop repeated or overlapping requests when
 * scrolling calls load again.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.adapter.ShopifyOrderAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityShopifyOrderBinding;
import com.norbenor.carmeets.util.ShopOrder;
import com.norbenor.carmeets.util.shop.ShopifyWorker;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class ShopifyOrderActivity extends BaseActivity {
    private ActivityShopifyOrderBinding binding;
    /**
     * Holds the cursor of the last order edge received. It starts null, so the first paged request
     * carries none, and each non-empty page moves it forward.
     */
    private String cursor = null;
    private ShopifyOrderAdapter mAdapter;
    /** True while a page request is in flight. */
    private volatile boolean loading = false;
    /** True once the stored ShopOrder objects have been requested. */
    private boolean storedOrdersRequested = false;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityShopifyOrderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.back.setOnClickListener(view -> onBackPressed());
        setupOrderList();
    }

    private void setupOrderList() {
        // Runs before the first load, so the login or user-info block is set from account state
        // before any result arrives; the no-token branch of load then forces the not-logged-in
        // view.
        setName();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mAdapter = new ShopifyOrderAdapter(this);
        binding.orderList.setLayoutManager(linearLayoutManager);
        binding.orderList.setAdapter(mAdapter);
        binding.orderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // reached the bottom while scrolling: load the next page
                if (!recyclerView.canScrollVertically(1) && dy != 0) {
                    // The dy check stops a layout pass that reports no movement from starting a
                    // load; overlapping calls are stopped inside load itself.
                    load();
                }
            }
        });
        // The first page is requested at once, without waiting for a scroll.
        load();
    }


    private void setName() {
        binding.notLogin.setVisibility(CarMeetsApp.shopAccount != null ? View.GONE : View.VISIBLE);
        binding.userInfo.setVisibility(CarMeetsApp.shopAccount != null ? View.VISIBLE : View.GONE);
        // Name and email come from app-level getters, not from the order data.
        binding.name.setText(CarMeetsApp.getInstance().getShopifyCustomerName());
        binding.email.setText(CarMeetsApp.getInstance().getShopifyCustomerEmail());
    }

    private void load() {
        // This branch ignores the cursor and queries every ShopOrder object once.
        if (CarMeetsApp.getInstance().getShopifyCustomerAccessToken() == null) {
            if (storedOrdersRequested) {
                return;
            }
            storedOrdersRequested = true;
            // no Shopify login: look up the order ids stored in Parse
            binding.userInfo.setVisibility(View.GONE);
            binding.notLogin.setVisibility(View.VISIBLE);
            final ParseQuery<ParseObject> parseObjectParseQuery = ParseQuery.getQuery("ShopOrder");
            parseObjectParseQuery.findInBackground((objects, e) -> {
                // An empty result is handled like an error here: the list is hidden and the empty
                // view shown.
                if (e == null && objects.size() > 0) {
                    final ArrayList<ID> orderIds = new ArrayList<>();
                    for (final ParseObject object : objects) {
                        final ShopOrder shopOrder = new ShopOrder(object);
                        // Each stored row contributes its orderId wrapped as a Shopify ID, so
                        // three rows produce a request for three IDs.
                        orderIds.add(new ID(shopOrder.orderId));
                    }
                    fetchShopifyOrderDetails(orderIds);
                    binding.noOrder.setVisibility(View.GONE);
                    binding.orderList.setVisibility(View.VISIBLE);
                } else {
                    // After an error the flag goes back to false, so a later load retries the
                    // query. An empty result without error keeps it true, so no further requests
                    // follow.
                    storedOrdersRequested = e == null;
                    binding.noOrder.setVisibility(View.VISIBLE);
                    binding.orderList.setVisibility(View.GONE);
                }
            });
        } else {
            // Blocks a second page request while one is pending; that request would reuse the same
            // cursor and append the same orders twice.
            if (loading) {
                return;
            }
            loading = true;
            ShopifyWorker.getPagedOrders(20, cursor, CarMeetsApp.getInstance().getShopifyCustomerAccessToken(), new GraphCall.Callback<Storefront.QueryRoot>() {
                @Override
                public void onResponse(@NonNull GraphResponse<Storefront.QueryRoot> response) {
                    try {
                        final ArrayList<Storefront.Order> orderArrayList = new ArrayList<>();
                        // A missing customer or orders object in the response throws
                        // NullPointerException here. The catch below absorbs it, and loading is
                        // still cleared afterwards.
                        final List<Storefront.OrderEdge> edges = response.data().getCustomer().getOrders().getEdges();
                        for (final Storefront.OrderEdge orderEdge : edges) {
                            orderArrayList.add(orderEdge.getNode());
                        }
                        if (edges.size() > 0) {
                            // Only a non-empty page moves the cursor, so after an empty page the
                            // next scroll asks again from the same point.
                            cursor = edges.get(edges.size() - 1).getCursor();
                        }
                        addOrders(orderArrayList);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Cleared after addOrders is posted, so the next scroll to the bottom can
                    // request the following page.
                    loading = false;
                }

                @Override
                public void onFailure(@NonNull GraphError error) {
                    // Clearing the flag on failure lets the next scroll retry with the unchanged
                    // cursor.
                    loading = false;
                }
            });
        }
    }

    private void fetchShopifyOrderDetails(ArrayList<ID> orderIds) {
        ShopifyWorker.getOrders(orderIds, new GraphCall.Callback<Storefront.QueryRoot>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.QueryRoot> response) {
                final ArrayList<Storefront.Order> orderArrayList = new ArrayList<>();
                // Every returned node is cast to Storefront.Order, so each ID passed in must name
                // an order.
                for (final Storefront.Node node : response.data().getNodes()) {
                    orderArrayList.add((Storefront.Order) node);
                }
                addOrders(orderArrayList);
            }

            @Override
            public void onFailure(@NonNull GraphError error) {

            }
        });
    }

    private void addOrders(ArrayList<Storefront.Order> orderList) {
        // Posting to the UI thread keeps adapter and view changes there, whatever thread the
        // response callback runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mAdapter.addProducts(orderList);
                    // Visibility is decided from the adapter's total after appending, so an empty
                    // later page does not hide orders already shown.
                    if (mAdapter.getItemCount() == 0) {
                        binding.noOrder.setVisibility(View.VISIBLE);
                        binding.orderList.setVisibility(View.GONE);
                    } else {
                        binding.noOrder.setVisibility(View.GONE);
                        binding.orderList.setVisibility(View.VISIBLE);
                    }
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Shows the shopping cart and runs checkout. On create it fetches the product variants for the IDs
 * in ShopifyCart, fills the adapter and shows either the list or an empty view. Checkout hands the
 * cart's line items to the app's checkout flow, then a Timer polls every 3 seconds for an order on
 * the latest checkout id. When an order appears, it is saved as a ShopOrder, the cart is cleared,
 * and the captured WebActivity and this activity close. The poll timer and task are shared between
 * these steps and cancelled on completion or destroy.
 */
package com.norbenor.carmeets.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norbenor.carmeets.adapter.CartAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityShopifyCartBinding;
import com.norbenor.carmeets.event.ContextEvent;
import com.norbenor.carmeets.event.UpdateShopCartEvent;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.ShopOrder;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.shop.ShopifyCart;
import com.norbenor.carmeets.util.shop.ShopifyWorker;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShopifyCartActivity extends BaseActivity {

    private ActivityShopifyCartBinding binding;
    private CartAdapter mAdapter;
    /**
     * Polling timer; null whenever no checkout is being watched.
     */
    private Timer t = null;
    /**
     * WebActivity instance received through ContextEvent; closed together with this screen after a
     * saved order.
     */
    private Context shopifyWebContextInst = null;
    private TimerTask getCheckoutCompletedTask;


    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityShopifyCartBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.back.setOnClickListener(v -> {
            onBackPressed();
        });

        // Public callback that refreshes the price label and posts UpdateShopCartEvent. It is
        // assigned before the list is set up, so it exists before any cart row is shown.
        totalPriceListener = new totalPriceListener() {
            @Override
            public void onPriceUpdate() {
                // The total is appended directly after "USD" with no separator.
                binding.price.setText("USD" + ShopifyCart.getInstance().getTotalPrice());
                EventBus.getDefault().post(new UpdateShopCartEvent());
            }
        };
        binding.price.setText("USD" + ShopifyCart.getInstance().getTotalPrice());
        setupCartList();
        binding.checkout.setOnClickListener(v -> checkout());
    }

    private void setupCartList()
    {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        mAdapter = new CartAdapter(this);

        binding.cartList.setLayoutManager(mLayoutManager);
        binding.cartList.setAdapter(mAdapter);

        load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with stop() in onPause, so the cart's start/stop only spans the time this screen
        // is in the foreground.
        ShopifyCart.getInstance().start();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ShopifyCart.getInstance().stop();
    }

    private void load() {
        // Every returned node is cast to ProductVariant, so the query must return only variant
        // nodes. Each variant's product is also stored in the cart's product map, keyed by the
        // node id.
        ShopifyWorker.getProductVariants(ShopifyCart.getInstance().getIdsInCart(), new GraphCall.Callback() {
            @Override
            public void onResponse(GraphResponse graphResponse) {
                List productVariantList = new ArrayList<>();
                for(Storefront.Node node : ((Storefront.QueryRoot) graphResponse.data()).getNodes()){
                    Storefront.Node finalNode = node;
                    Storefront.ProductVariant variantNode = (Storefront.ProductVariant) finalNode;
                    productVariantList.add(variantNode);
                    ShopifyCart.getInstance().updateProductMap(finalNode.getId(), variantNode.getProduct());
                }

                // Adapter and visibility changes run on the main thread. An empty adapter shows
                // the no-result view and hides the cart scroll area.
                ShopifyCartActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mAdapter.addProductVariants(productVariantList);
                            if (mAdapter.getItemCount() == 0) {
                                binding.noResult.setVisibility(View.VISIBLE);
                                binding.cartScroll.setVisibility(View.GONE);
                            } else {
                                binding.noResult.setVisibility(View.GONE);
                                binding.cartScroll.setVisibility(View.VISIBLE);
                            }
                        }catch(ConcurrentModificationException e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(GraphError graphError) {
                ShopifyCartActivity.this.runOnUiThread(() ->
                        Toast.makeText(ShopifyCartActivity.this, graphError.getMessage(), Toast.LENGTH_LONG).show());
            }
        });
    }

    public interface totalPriceListener {
        void onPriceUpdate();
    }

    public totalPriceListener totalPriceListener;

    @Override
    public void onStart()
    {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        // Stops any running checkout poll so it doesn't keep querying after the screen is gone.
        if(t != null){
            t.cancel();
            t = null;
        }

        super.onDestroy();
    }

    private void checkout(){
        // Collects item JSON for the "checkout" tracking event, skipping line items with no stored
        // JSON.
        JSONArray jsonList = new JSONArray();
        for(Storefront.CheckoutLineItemInput checkoutLineItemInputs : ShopifyCart.getInstance().getCheckoutInputList()){
            JSONObject productItem = ShopifyCart.getInstance().getItemJson(checkoutLineItemInputs.getVariantId());
            if (productItem != null){
                jsonList.put(productItem);
            }
        }
        CarMeetsApp.getInstance().orderActionTracking("checkout", null, jsonList);
        CarMeetsApp.getInstance().proceedCheckout(this, Input.value(ShopifyCart.getInstance().getCheckoutInputList()));

        // A previous poll is cancelled before a new one starts, so at most one timer polls at a
        // time.
        if (t != null){
            t.cancel();
        }
        t = new Timer();
        // A fresh TimerTask is built on every checkout because a TimerTask can be scheduled only
        // once.
        setCheckoutCompletedTask();
        // Runs immediately, then every 3000 ms, until an order is found or the activity is
        // destroyed.
        t.schedule(getCheckoutCompletedTask, new Date(), 3000);
    }

    private void setCheckoutCompletedTask(){
        getCheckoutCompletedTask = new TimerTask() {
            @Override
            public void run() {
                Logger.i("getCheckoutCompletedTask executed");

                final TimerTask task = this;
                ID id = ShopifyCart.getInstance().getLatestCheckoutId();
                // With no checkout id yet, this tick does nothing and the next one tries again.
                if (id != null){
                    ShopifyWorker.getCheckoutCompleted(id, new GraphCall.Callback() {
                        @Override
                        public void onResponse(GraphResponse response) {
                            Logger.i("order is saving..");
                            Storefront.Order order = ((Storefront.Checkout) ((Storefront.QueryRoot) response.data()).getNode()).getOrder();
                            // For a repeating task, cancel() returns true only on its first call.
                            // So if several poll responses report the order, only the first saves
                            // it and clears the cart.
                            if (order != null && task.cancel()){
                                saveOrder(order);
                                // t is read once into a local so the null check and the cancel act
                                // on the same timer while t may be reset.
                                Timer timer = t;
                                if (timer != null){
                                    timer.cancel();
                                }
                                t = null;
                                getCheckoutCompletedTask = null;
                                ShopifyCart.getInstance().clearCart();
                            }
                        }

                        private void saveOrder(Storefront.Order order){

                            CarMeetsApp.getInstance().orderActionTracking("complete", order.getId().toString(), null);

                            ShopOrder shopOrder = new ShopOrder();
                            // The shop account is attached only when the app holds one.
                            if (CarMeetsApp.shopAccount != null){
                                shopOrder.shopAccount = CarMeetsApp.shopAccount;
                            }
                            shopOrder.orderId = order.getId().toString();
                            shopOrder.user = new User(User.me());
                            // The order is saved against a new User built from the current user.
                            shopOrder.save((e)-> {
                                if (e != null){
                                    ShopifyCartActivity.this.runOnUiThread(() ->
                                            Toast.makeText(ShopifyCartActivity.this, e.getMessage(), Toast.LENGTH_LONG).show());
                                }
                                // Whether the save failed or not, both the web checkout page and
                                // this cart close, but only if a WebActivity was captured.
                                try{
                                    if (shopifyWebContextInst != null){
                                        ((WebActivity)shopifyWebContextInst).finish();
                                        ShopifyCartActivity.this.finish();
                                    }
                                }catch (Exception e2){
                                    e2.printStackTrace();
                                }
                            });
                        }

                        @Override
                        public void onFailure(GraphError graphError) {

                        }
                    });
                }
            }
        };
    }

    @Subscribe
    public void onMessageEvent(ContextEvent event)
    {
        // Keeps only WebActivity contexts; any other context in the event is ignored.
        if (event.context != null && event.context instanceof WebActivity){
            shopifyWebContextInst = event.context;
        }
    }
}

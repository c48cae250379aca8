/*
 * Shows one tire product fetched from the Shopify Storefront by the static productId, and lets the
 * user pick a quantity to add to the shared ShopifyCart or to check out at once. onBaseCreate
 * wires the cart controls through linkCart first and then requests the product. The response
 * callback collects the image URLs, then on the UI thread fills the cover image, gallery, title,
 * prices and description, and stores the product and its first variant's id in the static fields.
 * Each of the plus, add-to-cart and buy-it-now handlers reads the quantity by parsing
 * binding.count. The cart badge is refreshed after an add and on every UpdateShopCartEvent
 * received over EventBus.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.ImageAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityTireDetailBinding;
import com.norbenor.carmeets.event.UpdateShopCartEvent;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.shop.ShopifyCart;
import com.norbenor.carmeets.util.shop.ShopifyWorker;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TireDetailViewActivity extends BaseActivity {

    /**
     * Static so other screens can set productId before starting this activity; product and
     * variantId are overwritten once the product query answers.
     */
    public static Storefront.Product product;
    public static ID variantId;
    public static ID productId;

    private ActivityTireDetailBinding binding;
    private ImageAdapter mAdapter;

    /**
     * The cart is started only while the screen is in the foreground and stopped again in onPause,
     * so the two calls stay paired.
     */
    protected void onResume() {
        super.onResume();
        ShopifyCart.getInstance().start();
    }

    protected void onPause() {
        super.onPause();
        ShopifyCart.getInstance().stop();
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {

        binding = ActivityTireDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.back.setOnClickListener(view -> onBackPressed());

        // Runs before the product query, so its updateProductMap call uses whatever the static
        // product and variantId fields hold at that moment; the response handler registers the
        // freshly fetched pair again.
        linkCart();

        // Initialize recyclerview adapter
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.tireImageList.setLayoutManager(linearLayoutManager);
        mAdapter = new ImageAdapter(this);
        binding.tireImageList.setAdapter(mAdapter);

        ShopifyWorker.getTireProductDetails(productId, new GraphCall.Callback<Storefront.QueryRoot>() {

            @Override
            public void onResponse(@NonNull final GraphResponse<Storefront.QueryRoot> response) {

                try {
                    List<String> mImageUrls = new ArrayList<>();

                    // The node is cast to Product; if the cast fails or any part of the chain is
                    // null, the exception is caught below and printed, and the screen keeps its
                    // empty views.
                    for (Storefront.ImageEdge image : ((Storefront.Product) response.data().getNode()).getImages().getEdges()) {
                        mImageUrls.add(image.getNode().getOriginalSrc());
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // With no images Glide gets a null model, and because only an error
                            // drawable is configured the broken-image icon is shown in the cover.
                            Glide.with(getApplicationContext())
                                    .load(mImageUrls.isEmpty() ? null : mImageUrls.get(0)).error(R.drawable.ic_broken_image)
                                    .apply(PhotoTools.PREFER_RGB_565)
                                    .into(binding.coverTire);

                            // Pass fetched image urls to adapter
                            mAdapter.setImages(mImageUrls);

                            product = (Storefront.Product) response.data().getNode();

                            binding.title.
                                    setText(product.getTitle());

                            // Only the first variant is used for every cart operation on this
                            // screen.
                            variantId = product.getVariants().getEdges().get(0).getNode().getId();

                            ShopifyCart.getInstance().updateProductMap(variantId, product);

                            String currency = product.getPriceRange().getMinVariantPrice().
                                    getCurrencyCode().toString();

                            String price = product.getPriceRange().getMinVariantPrice().
                                    getAmount();

                            // The currency code is prepended with no separator, e.g. "USD" and
                            // "89.99" display as "USD89.99".
                            binding.price.setText(currency + price);

                            // If the variant is already in the cart the quantity starts at that
                            // amount, otherwise at 1.
                            if(ShopifyCart.getInstance().getItemCount(variantId)>0) {
                                binding.count.setText(String.valueOf(ShopifyCart.getInstance().getItemCount(variantId)));
                            } else {
                                binding.count.setText(String.valueOf(1));
                            }

                            // Hide the original price when there is no compare-at price
                            try {
                                // A missing compare-at price makes toString throw a
                                // NullPointerException, which the catch below turns into hiding
                                // the strike-through price.
                                String originalPrice = product.getVariants().getEdges().get(0)
                                        .getNode().getCompareAtPrice().toString();

                                binding.originalPrice.setText(currency + originalPrice);
                                // setPaintFlags replaces all paint flags with strike-through only.
                                binding.originalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            } catch (NullPointerException e) {
                                binding.originalPrice.setVisibility(View.GONE);
                            }

                            binding.tireDetails.setText(product.getDescription());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull final GraphError error) {
                Logger.e("Failed to execute query");
            }
        });
    }

    /**
     * Wires the quantity stepper, cart buttons and cart icon; every handler reads the static
     * variantId, so they act on the first variant once the product has loaded.
     */
    private void linkCart() {

        ShopifyCart.getInstance().updateProductMap(variantId, product);

        binding.plus.setOnClickListener(view -> {
            // The count text is only ever set to integers by this class, so parsing it does not
            // fail.
            int currentItemNumber = Integer.parseInt(binding.count.getText().toString());
            binding.count.setText(String.valueOf(currentItemNumber + 1));
            ShopifyCart.getInstance().updateProductMap(variantId, product);
        });

        binding.minus.setOnClickListener(view -> {
            int currentItemNumber = Integer.parseInt(binding.count.getText().toString());

            // The quantity never drops below 1.
            if (currentItemNumber > 1) {
                binding.count.setText(String.valueOf(currentItemNumber - 1));
            }
        });

        setCounter();

        binding.addToCart.setOnClickListener(view -> {
            int currentItemNumber = Integer.parseInt(binding.count.getText().toString());
            // Passes the displayed quantity to the cart, refreshes this badge, then posts an event
            // so other subscribers refresh too; this activity also receives that event and runs
            // setCounter again.
            ShopifyCart.getInstance().updateCart(variantId, currentItemNumber);
            setCounter();
            EventBus.getDefault().post(new UpdateShopCartEvent());
        });

        binding.buyItNow.setOnClickListener(view -> {
            int currentItemNumber = Integer.parseInt(binding.count.getText().toString());
            ShopifyCart.getInstance().updateCart(variantId, currentItemNumber);
            // After updating this item, checkout is started with the whole cart's input list, not
            // only this product.
            CarMeetsApp.getInstance().proceedCheckout(this, Input.value(ShopifyCart.getInstance().getCheckoutInputList()));
        });

        binding.cartIcon.setOnClickListener(view -> startActivity(new Intent(this, ShopifyCartActivity.class)));
    }

    /**
     * Shows the total quantity across the cart; INVISIBLE rather than GONE keeps the badge's
     * layout space when the cart is empty.
     */
    private void setCounter() {
        if (ShopifyCart.getInstance().getTotalCount() > 0) {
            binding.counter.setText(String.valueOf(ShopifyCart.getInstance().getTotalCount()));
            binding.counter.setVisibility(View.VISIBLE);
        } else {
            binding.counter.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void onMessageEvent(UpdateShopCartEvent event) {
        setCounter();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground while unregistering happens only in
        // onDestroy, so the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any failure while unregistering is only printed so the destroy path continues.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

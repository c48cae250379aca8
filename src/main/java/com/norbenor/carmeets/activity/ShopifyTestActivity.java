/*
 * A test screen: each tap on the test button sends one collection query through ShopifyWorker for
 * a single hard-coded collection ID. It reads the shop name from a successful response and logs an
 * error on failure.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.norbenor.carmeets.databinding.ActivityShopifyTestBinding;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.shop.ShopifyWorker;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import java.util.ArrayList;

public class ShopifyTestActivity extends BaseActivity {

    ActivityShopifyTestBinding binding;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityShopifyTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Each tap sends a fresh request, and nothing stops several from running at once.
        binding.test.setOnClickListener(v -> {
            ArrayList<ID> productCollectionIds = new ArrayList<>();
            // The ID string is used exactly as given, as the only entry in the list.
            productCollectionIds.add(new ID("Z2lkOi8vc2hvcGlmeS9Db2xsZWN0aW9uLzI2ODkyMTE3NjI2Mg=="));
            ShopifyWorker.getCollections(productCollectionIds, new GraphCall.Callback<Storefront.QueryRoot>() {
                @Override
                public void onResponse(@NonNull GraphResponse<Storefront.QueryRoot> response) {
                    response.data().getShop().getName();
                }

                @Override
                public void onFailure(@NonNull GraphError error) {
                    // A failure only produces a log line; nothing changes on screen.
                    Logger.e("Failed to execute query");
                }
            });

        });
    }
}

/*
 * Shows tire brand collections from a Shopify storefront in a grid. load asks ShopifyWorker for
 * the collections whose ids TireFilter lists, keeps only those whose titles are among TireFilter's
 * brand titles, and passes them to the adapter on the UI thread. It runs once at creation and
 * again each time the grid is scrolled to its bottom.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.TireBrandAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityTireBrandBinding;
import com.norbenor.carmeets.util.shop.ShopifyWorker;
import com.norbenor.carmeets.util.shop.TireFilter;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

public class TireBrandActivity extends BaseActivity {

    private ActivityTireBrandBinding binding;

    private TireBrandAdapter mAdapter;


    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityTireBrandBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());


        // A tablet gets four columns, and anything else gets two.
        binding.list.setLayoutManager(new GridLayoutManager(this, CarMeetsApp.getInstance().isTablet()?4:2));
        mAdapter = new TireBrandAdapter(this);
        binding.list.setAdapter(mAdapter);

        binding.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the bottom is reached, and dy != 0 skips
                // callbacks where no scroll movement took place. Each call asks for the same
                // collection ids again.
                if (!recyclerView.canScrollVertically(1) && dy != 0) {
                    load();
                }
            }
        });

        load();

    }

    public void load() {
        ShopifyWorker.getCollections(
                (ArrayList) TireFilter.getInstance().getTireBrandCollectionIds(),
                new GraphCall.Callback<Storefront.QueryRoot>() {
                    @Override
                    public void onResponse(GraphResponse<Storefront.QueryRoot> response) {
                        response.data().getNodes();
                        // The adapter is updated inside runOnUiThread, so it is only touched on
                        // the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<Storefront.Node> tempBrandList = new ArrayList<>();
                                for (Storefront.Node brand : response.data().getNodes()) {
                                    // Every node is cast to Collection, so a node of any other
                                    // type throws ClassCastException.
                                    Storefront.Collection temp = (Storefront.Collection) brand;
                                    if (TireFilter.getInstance().getTireBrandTitles().contains(temp.getTitle())) {
                                        tempBrandList.add(temp);
                                    }
                                }

                                mAdapter.setNodes(tempBrandList);
                            }
                        });
                    }

                    // Errors are ignored, and the grid keeps whatever it already shows.
                    @Override
                    public void onFailure(GraphError error) {

                    }
                });
    }

}

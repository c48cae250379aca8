/*
 * Shows one car model's picture and name above a list of Shopify storefront tires that fit it,
 * fetched page by page with a cursor. firstLoad gets the model's tire records through CarMeetsAPI
 * and turns them into a search term. It hands that term to load, which appends each page of
 * products to the adapter on the UI thread. With showAll set, pages hold 20 products, a horizontal
 * dimension list appears and reaching the bottom fetches the next page; otherwise two products and
 * a view-all button appear. A TireFilterUpdateEvent on the EventBus restarts paging with a term
 * built from the dimensions picked in TireFilter.
 */
package com.norbenor.carmeets.fragment.tire;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.TireCarModelActivity;
import com.norbenor.carmeets.adapter.TireAdapter;
import com.norbenor.carmeets.adapter.TireDimensionAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentTireCarmodelBinding;
import com.norbenor.carmeets.event.TireFilterUpdateEvent;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.TiresAddict;
import com.norbenor.carmeets.util.TiresAddictCallback;
import com.norbenor.carmeets.util.shop.ShopifyWorker;
import com.norbenor.carmeets.util.shop.TireFilter;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TiresCarModelFragment extends Fragment {

    // VALUES
    private FragmentTireCarmodelBinding binding;
    /**
     * Must be set before onCreateView, which uses it to pick SIZE and to decide whether the
     * dimension adapter is created.
     */
    public boolean showAll = false;
    private final Car2DbModel car2DbModel;

    // ADAPTERS
    private TireAdapter mAdapter;
    private TireDimensionAdapter mTireDimensionAdapter;

    // PAGINATE VALUES
    private int SIZE = 2;
    /**
     * Cursor of the last product received; null asks for the first page.
     */
    private String cursor = null;
    private String searchTerm = "";
    /**
     * Counter of filter changes; load compares it against the value it captured when its request
     * started.
     */
    private volatile int loadGeneration = 0;

    // COMPONENTS
    public interface OnTiresAddictListener
    {
        void onTiresAddictUpdated(List<TiresAddict> list);
    }
    public OnTiresAddictListener mTiresAddictListener = null;

    @SuppressWarnings("unused")
    public TiresCarModelFragment() {
        // Leaves car2DbModel null, so onCreateView skips the header and firstLoad fetches nothing.
        car2DbModel = null;
    }

    public TiresCarModelFragment(Car2DbModel car2DbModel) {
        this.car2DbModel = car2DbModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The check avoids the error EventBus raises on a second register for the same subscriber.
        // The matching unregister is only in onDestroy, so events still arrive while the fragment
        // is stopped.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTireCarmodelBinding.inflate(getLayoutInflater());

        if(car2DbModel != null)
        {
            binding.layout.setVisibility(View.VISIBLE);
            Glide.with(CarMeetsApp.getInstance()).load(car2DbModel.getModelImage())
                            .error(R.drawable.default_car_model)
                            .dontAnimate()
                            .apply(PhotoTools.PREFER_RGB_565)
                            .into(binding.image);
            binding.name.setText(car2DbModel.getMakeModelName());

            if(showAll) {
                SIZE = 20;
                binding.viewAllTires.setVisibility(View.GONE);
            }
            else {
                SIZE = 2;
                binding.viewAllTires.setVisibility(View.VISIBLE);
            }
        }

        binding.viewAllTires.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), TireCarModelActivity.class);
            // The model goes to the activity through a static field rather than the intent, so it
            // must be assigned before startActivity.
            TireCarModelActivity.car2DbModel = car2DbModel;
            getActivity().startActivity(intent);
        });

        // TIRE ADAPTER
        mAdapter = new TireAdapter(getActivity());
        LinearLayoutManager mgr = new LinearLayoutManager(getActivity());
        mgr.setOrientation(RecyclerView.VERTICAL);
        binding.list.setLayoutManager(mgr);
        binding.list.setAdapter(mAdapter);

        // SCROLL LISTENER
        binding.scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // True only when scrolling down and the top edge has reached the last child's
                    // height minus the viewport height; e.g. content 1500 and viewport 600 trigger
                    // at scrollY 900 or more.
                    if ((scrollY > oldScrollY) && (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()))) {
                        // Only the full list pages; each qualifying scroll event calls load with
                        // the current cursor and term.
                        if(showAll)
                            load(searchTerm);
                    }
                }
            }
        });

        // mTireDimensionAdapter stays null unless showAll is set, which is why later uses check
        // showAll or null first.
        if(showAll)
        {
            // DIMENSION ADAPTER
            mTireDimensionAdapter = new TireDimensionAdapter(getActivity());
            LinearLayoutManager mgrHorizontal = new LinearLayoutManager(getActivity());
            mgrHorizontal.setOrientation(RecyclerView.HORIZONTAL);
            binding.dimensionList.setLayoutManager(mgrHorizontal);
            binding.dimensionList.setAdapter(mTireDimensionAdapter);
            binding.dimensionList.setVisibility(View.VISIBLE);
        }

        // CALL TIRE FIRST LOAD
        firstLoad();

        return binding.getRoot();
    }

    private void firstLoad() {
        if(car2DbModel != null)
            CarMeetsAPI.getInstance().getTiresAddictList(null, car2DbModel.car2DbMake.getObjectId(), car2DbModel.getId(), null, null, 20, 0, new TiresAddictCallback() {
                @Override
                public void onSuccess(List<TiresAddict> tiresAddict) {
                    // An empty dimension list and onFailure lead to the same result: the adapter's
                    // no-tire state and a hidden view-all button.
                    List<TireDimension> dimensionList = TireTransformer.getDimensionList(tiresAddict);
                    if(dimensionList.size() == 0) {
                        mAdapter.noTire = true;
                        mAdapter.notifyDataSetChanged();
                        binding.viewAllTires.setVisibility(View.GONE);
                    }
                    else {
                        // Kept in searchTerm so that scroll paging reuses the same term.
                        searchTerm = TireTransformer.createSearchTerm(tiresAddict, null, true);

                        load(searchTerm);
                        loadTireDimensionOnHorizontalAdapter(tiresAddict);

                        // The listener receives the fetched records only when dimensions were
                        // found.
                        if(mTiresAddictListener != null)
                            mTiresAddictListener.onTiresAddictUpdated(tiresAddict);
                    }
                }

                @Override
                public void onFailure(Exception exception) {
                    Logger.e("Failed to load tire list");
                    mAdapter.noTire = true;
                    mAdapter.notifyDataSetChanged();
                    binding.viewAllTires.setVisibility(View.GONE);
                }
            });
    }

    private void loadTireDimensionOnHorizontalAdapter(List<TiresAddict> list) {
        if(showAll)
        {
            List<TireDimension> tireDimensionList = TireTransformer.getDimensionList(list);
            mTireDimensionAdapter.setDimensionList(tireDimensionList);
        }
    }

    private void load(String term) {
        // Snapshot of the generation at request time, checked on the UI thread when the response
        // comes back.
        final int generation = loadGeneration;
        ShopifyWorker.getTires(term, SIZE, cursor, new GraphCall.Callback<Storefront.QueryRoot>() {
            @Override
            public void onResponse(GraphResponse<Storefront.QueryRoot> response) {
                final ArrayList<Storefront.Product> products = new ArrayList<>();

                // A response without data ends here and leaves both cursor and adapter unchanged.
                if(response.data() == null) {
                    Logger.e("Failed to execute query");
                    return;
                }
                List<Storefront.ProductEdge> edges = response.data().getShop().getProducts().getEdges();

                // The last edge's cursor marks where the next page starts; e.g. edges with cursors
                // A and B give B, and an empty page gives null.
                final String lastCursor = edges.size() > 0 ? edges.get(edges.size() - 1).getCursor() : null;

                for (Storefront.ProductEdge productEdge : edges) {
                    products.add(productEdge.getNode());
                }

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A filter change since this request started makes this response stale.
                        if(generation != loadGeneration)
                            return;
                        // After an empty page the old cursor is kept, so the next load asks for
                        // the same position again.
                        if(lastCursor != null)
                            cursor = lastCursor;
                        try {
                            mAdapter.addProducts(products);
                        }
                        catch (ConcurrentModificationException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(GraphError error) {
                Logger.e("Failed to execute query");
            }
        });
    }

    @Subscribe
    public void onMessageEvent(TireFilterUpdateEvent event) {
        // Incremented first so that any request still in flight is ignored when it returns.
        loadGeneration++;
        mAdapter.clear();
        // Resets paging so that the new term starts from the first page.
        cursor = null;

        if(mTireDimensionAdapter != null)
            mTireDimensionAdapter.notifyDataSetChanged();

        // Builds the term only from TireFilter's clicked dimensions, with no records passed in.
        String term = TireTransformer.createSearchTerm(null, TireFilter.getInstance().getClickedDimensionList(), true);
        searchTerm = term;
        load(term);
    }

}

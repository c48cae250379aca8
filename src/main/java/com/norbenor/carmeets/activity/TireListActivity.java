/*
 * Lists tire products from Shopify in pages of twenty, with the query built from the state in the
 * TireFilter singleton, and offers a right-side drawer for editing that filter. load fetches the
 * page after the stored cursor and appends it to the adapter; reaching the bottom of the list, a
 * pause in typing and the Apply button all call it, the last two first clearing the adapter and
 * cursor so results restart from the first page. The width, ratio and diameter pickers fetch their
 * options through CarMeetsAPI Parse callbacks and show them in a MenuDialog, while brand and type
 * come from TireFilter. The choice comes back as a SelectMenuEvent on EventBus, and onMessageEvent
 * writes it to TireFilter and the drawer labels. Width, ratio and diameter form a chain: each
 * picker needs the earlier values, and choosing an earlier one clears the later ones.
 */
package com.norbenor.carmeets.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.adapter.TireAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.ActivityTireListBinding;
import com.norbenor.carmeets.databinding.TireFilterDrawerBinding;
import com.norbenor.carmeets.dialog.MenuDialog;
import com.norbenor.carmeets.event.SelectMenuEvent;
import com.norbenor.carmeets.event.SelectMenuEvent.MenuType;
import com.norbenor.carmeets.fragment.tire.TireTransformer;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.shop.ShopifyWorker;
import com.norbenor.carmeets.util.shop.TireFilter;
import com.parse.FunctionCallback;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TireListActivity extends BaseActivity {

    private ActivityTireListBinding binding;
    private TireFilterDrawerBinding tireFilterDrawerBinding;
    private TireAdapter mAdapter;
    /**
     * Time of the latest search edit, compared by the delayed checks in the text watcher to
     * debounce typing.
     */
    private long mLastType;
    /**
     * Set on the UI thread by load and cleared in the query callbacks, which post their UI work
     * through runOnUiThread; volatile keeps the flag visible across those threads.
     */
    private volatile boolean mLoading = false;

    // Resources for pagination of recyclerview load
    private String cursor = null;
    /**
     * Page size passed to every product query.
     */
    private final int SIZE = 20;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // TireFilter is a singleton, so it is reset here to keep this screen's selections from
        // carrying into the next time the list is opened.
        TireFilter.getInstance().clearFilter();
        TireFilter.getInstance().clearDimensionMap();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Registration lasts only from onStart to onStop, so menu selections are handled while the
        // activity is started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {

        binding = ActivityTireListBinding.inflate(getLayoutInflater());
        tireFilterDrawerBinding = binding.tireFilterDrawer;
        setContentView(binding.getRoot());

        binding.back.setOnClickListener(view -> onBackPressed());

        // Initialize recyclerview adapter
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.tireList.setLayoutManager(linearLayoutManager);
        mAdapter = new TireAdapter(this);
        binding.tireList.setAdapter(mAdapter);

        // Load the next page when the list reaches the bottom
        binding.tireList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the last item is fully shown; dy != 0 skips
                // callbacks without real scrolling, and mLoading keeps a second request from
                // starting before the first answers.
                if (!recyclerView.canScrollVertically(1) && dy != 0 && !mLoading) {
                    load();
                }
            }
        });

        binding.filter.setOnClickListener(view -> {

            if (binding.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                binding.drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                binding.drawerLayout.openDrawer(Gravity.RIGHT);

                // Hide keyboard if it is still visible
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Uses the filter button's window token, which belongs to the same window as the
                // search field.
                inputMethodManager.hideSoftInputFromWindow(binding.filter.getWindowToken(),0);
            }
        });

        binding.searchEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(final Editable s) {
                // Debounce: every edit stamps the time and posts a check for 500 ms later, and
                // only a check with no newer edit passes. Example: edits at 0 ms and 300 ms; the
                // check at 500 ms sees 200 ms and does nothing, the check at 800 ms sees 500 ms
                // and reloads.
                mLastType = System.currentTimeMillis();
                new Handler().postDelayed(() -> {
                    if (System.currentTimeMillis() - mLastType >= 500) {
                        // The search term goes into TireFilter, and the list restarts from the
                        // first page with an empty adapter and a null cursor.
                        TireFilter.getInstance().setSearchTerm(s.toString());
                        mAdapter.clear();
                        cursor = null;
                        load();
                    }
                }, 500);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        setupFilterDrawer();

        load();
    }

    private void setupFilterDrawer() {

        tireFilterDrawerBinding.tireSizeList.setVisibility(View.GONE);
        tireFilterDrawerBinding.widthFilter.setVisibility(View.GONE);

        tireFilterDrawerBinding.widthFilter.setOnClickListener(view -> CarMeetsAPI.getInstance().
                getTireWidths(new FunctionCallback<ArrayList<Object>>() {
                    @Override
                    public void done(ArrayList<Object> object, com.parse.ParseException e) {
                        // On an error or a null result no menu is shown.
                        if (e != null || object == null) {
                            return;
                        }
                        ArrayList<String> widths = new ArrayList<>();

                        for (Object object1 : object) {
                            // Each value is parsed as a number, rounded up and deduplicated by its
                            // text, keeping first-seen order; e.g. "205.0" becomes "205" and
                            // "205.5" becomes "206", and a repeat "205" is dropped.
                            if (!widths.contains(String.valueOf((int) Math.ceil(Double.parseDouble(object1.toString()))))) {
                                widths.add(String.valueOf((int) Math.ceil(Double.parseDouble(object1.toString()))));
                            }
                        }

                        // The second argument is the menu id sent back in SelectMenuEvent. The ids
                        // must match the cases in onMessageEvent.
                        MenuDialog dialogFragment = new MenuDialog(widths, MenuType.TIRE_WIDTH);
                        dialogFragment.show(getSupportFragmentManager(), "setTireWidth");
                    }
                }));

        tireFilterDrawerBinding.ratioFilter.setOnClickListener(view -> {

            // Ratio options depend on the chosen width, so the width must be picked first.
            if (TireFilter.getInstance().getWidth() != null) {
                CarMeetsAPI.getInstance().getTireRatios(TireFilter.getInstance().getWidth(),
                        new FunctionCallback<ArrayList<Object>>() {
                    @Override
                    public void done(ArrayList<Object> object, com.parse.ParseException e) {
                        if (e != null || object == null) {
                            return;
                        }
                        ArrayList<String> ratios = new ArrayList<>();

                        for (Object object1 : object) {
                            if (!ratios.contains(String.valueOf((int) Math.ceil(Double.parseDouble(object1.toString()))))) {
                                ratios.add(String.valueOf((int) Math.ceil(Double.parseDouble(object1.toString()))));
                            }
                        }

                        MenuDialog dialogFragment = new MenuDialog(ratios, MenuType.TIRE_RATIO);
                        dialogFragment.show(getSupportFragmentManager(), "setTireRatio");
                    }
                });
            } else {
                Toast.makeText(this, "Please first select tire width", Toast.LENGTH_SHORT).show();
            }
        });

        tireFilterDrawerBinding.diameterFilter.setOnClickListener(view -> {

            // Diameter options depend on both width and ratio.
            if (TireFilter.getInstance().getWidth() != null &&
                    TireFilter.getInstance().getRatio() != null) {
                CarMeetsAPI.getInstance().getTireDiameters(TireFilter.getInstance().getWidth()
                        , TireFilter.getInstance().getRatio(), new FunctionCallback<ArrayList<Object>>() {
                            @Override
                            public void done(ArrayList<Object> object, com.parse.ParseException e) {
                                if (e != null || object == null) {
                                    return;
                                }
                                ArrayList<String> diameters = new ArrayList<>();

                                for (Object object1 : object) {
                                    if (!diameters.contains(String.valueOf((int) Math.ceil(Double.parseDouble(object1.toString()))))) {
                                        diameters.add(String.valueOf((int) Math.ceil(Double.parseDouble(object1.toString()))));
                                    }
                                }

                                MenuDialog dialogFragment = new MenuDialog(diameters, MenuType.TIRE_DIAMETER);
                                dialogFragment.show(getSupportFragmentManager(), "setTireDiameter");
                            }
                        });
            } else {
                Toast.makeText(this, "Please first select tire width and ratio", Toast.LENGTH_SHORT).show();
            }
        });

        // Labels start from the current TireFilter state; a null or empty brand shows the "All
        // Brands" placeholder.
        if (TireFilter.getInstance().getBrand() != null && !TireFilter.getInstance().getBrand().isEmpty()) {
            tireFilterDrawerBinding.brand.setText(TireFilter.getInstance().getBrand());
        } else {
            tireFilterDrawerBinding.brand.setText("All Brands");
        }

        tireFilterDrawerBinding.brandFilter.setOnClickListener((view) -> {
            ArrayList<String> brands = new ArrayList<>();
            // "All Brands" is put first as an entry meaning no brand filter; onMessageEvent maps
            // it back to a null brand.
            brands.add("All Brands");
            brands.addAll(TireFilter.getInstance().getTireBrandTitles());
            MenuDialog dialogFragment = new MenuDialog(brands, MenuType.TIRE_BRAND);
            dialogFragment.setCancelable(true);
            dialogFragment.show(getSupportFragmentManager(), "setTireBrand");
        });

        if (TireFilter.getInstance().getType() != null && !TireFilter.getInstance().getType().isEmpty()) {
            tireFilterDrawerBinding.type.setText(TireFilter.getInstance().getType());
        } else {
            tireFilterDrawerBinding.type.setText("All Types");
        }

        tireFilterDrawerBinding.typeFilter.setOnClickListener((view) -> {
            ArrayList<String> types = new ArrayList<>();
            types.addAll(TireFilter.getInstance().getTireTypes());
            MenuDialog dialogFragment = new MenuDialog(types, MenuType.TIRE_TYPE);
            dialogFragment.show(getSupportFragmentManager(), "setTireType");
        });

        // Closes the drawer if open and reloads the list from the first page using the filter
        // already stored in TireFilter.
        tireFilterDrawerBinding.apply.setOnClickListener((view) -> {
            if (binding.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                binding.drawerLayout.closeDrawer(Gravity.RIGHT);
            }

            // Refresh recyclerview with filtered result
            mAdapter.clear();
            cursor = null;
            load();
        });

        // Only closes the drawer; selections made in it are already written to TireFilter and take
        // effect with the next load.
        tireFilterDrawerBinding.cancel.setOnClickListener((view) -> {
            if (binding.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                binding.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        // Resets the singleton and the drawer labels but does not reload the list; that waits for
        // Apply or another load.
        tireFilterDrawerBinding.clearFilter.setOnClickListener((view) -> {
            TireFilter.getInstance().clearFilter();
            TireFilter.getInstance().clearDimensionMap();

            clearFilterUI();
        });

    }

    /**
     * Restores each drawer label to the placeholder text shown when nothing is selected.
     */
    private void clearFilterUI() {
        tireFilterDrawerBinding.width.setText("Width");
        tireFilterDrawerBinding.ratio.setText("Ratio");
        tireFilterDrawerBinding.diameter.setText("Diameter");

        tireFilterDrawerBinding.brand.setText("All Brands");
        tireFilterDrawerBinding.type.setText("All Types");
    }

    /**
     * Only ever shows the no-result view, never hides it; it runs on the UI thread because it is
     * called from the query callbacks.
     */
    private void showNoResultIfEmpty() {
        runOnUiThread(() -> {
            if (mAdapter.getItemCount() == 0) {
                binding.noResult.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches one page after the current cursor; callers that want a fresh list must clear the
     * adapter and set cursor to null first.
     */
    private void load() {
        mLoading = true;
        // apply filter in query
        ShopifyWorker.getTires(TireTransformer.createSearchTerm(
                null, TireFilter.getInstance().getFilteredDimension(), true),
                SIZE, cursor, new GraphCall.Callback<Storefront.QueryRoot>() {
            @Override
            public void onResponse(@NonNull final GraphResponse<Storefront.QueryRoot> response) {

                try {
                    // create a new Product list first
                    final ArrayList<Storefront.Product> productArrayList = new ArrayList<>();

                    // Any null in this chain throws, which the catch below handles by printing it
                    // and showing the no-result view if the list is empty.
                    List<Storefront.ProductEdge> edges = response.data().getShop().getProducts().getEdges();

                    // An empty page leaves the cursor unchanged, so the next bottom scroll asks
                    // for the same position again.
                    if (edges.size() > 0) {
                        cursor = edges.get(edges.size() - 1).getCursor();
                    }

                    for (Storefront.ProductEdge productEdge : edges) {
                        productArrayList.add(productEdge.getNode());
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Appends to the products already shown, then shows or hides the
                                // no-result view from the new total.
                                mAdapter.addProducts(productArrayList);
                                if (mAdapter.getItemCount() == 0) {
                                    binding.noResult.setVisibility(View.VISIBLE);
                                } else {
                                    binding.noResult.setVisibility(View.GONE);
                                }
                            } catch (java.util.ConcurrentModificationException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showNoResultIfEmpty();
                } finally {
                    // Runs even when parsing fails, and before the posted UI update has added the
                    // products.
                    mLoading = false;
                }
            }

            @Override
            public void onFailure(@NonNull final GraphError error) {
                // Clears the flag so scrolling can retry after a failed query.
                mLoading = false;
                Logger.e("Failed to execute query");
                showNoResultIfEmpty();
            }
        });
    }

    @Subscribe
    public void onMessageEvent(SelectMenuEvent event) {
        // event.type is the menu id given to MenuDialog; each case updates both the drawer label
        // and TireFilter.
        switch (event.type) {
            case MenuType.TIRE_BRAND:
                tireFilterDrawerBinding.brand.setText(event.menu);
                // The "All Brands" entry clears the brand filter instead of storing the
                // placeholder text.
                if (event.menu.equals("All Brands")) {
                    TireFilter.getInstance().setBrand(null);
                } else {
                    TireFilter.getInstance().setBrand(event.menu);
                }
                break;
            case MenuType.TIRE_TYPE:
                tireFilterDrawerBinding.type.setText(event.menu);
                TireFilter.getInstance().setType(event.menu);
                break;
            case MenuType.TIRE_WIDTH:
                tireFilterDrawerBinding.width.setText("Width:" + event.menu);
                // The menu text is the rounded integer string built in the width picker, so it
                // parses as an int.
                TireFilter.getInstance().setWidth(Integer.parseInt(event.menu));

                // When width is changed, the ratio and diameter must be cleared!!!
                tireFilterDrawerBinding.ratio.setText("Ratio");
                // Earlier ratio and diameter choices were fetched for the old width, so both are
                // reset.
                TireFilter.getInstance().setRatio(null);
                tireFilterDrawerBinding.diameter.setText("Diameter");
                TireFilter.getInstance().setDiameter(null);
                break;
            case MenuType.TIRE_RATIO:
                tireFilterDrawerBinding.ratio.setText("Ratio:" + event.menu);
                TireFilter.getInstance().setRatio(Integer.parseInt(event.menu));

                // When ratio is changed, diameter must be cleared
                tireFilterDrawerBinding.diameter.setText("Diameter");
                TireFilter.getInstance().setDiameter(null);
                break;
            case MenuType.TIRE_DIAMETER:
                tireFilterDrawerBinding.diameter.setText("Diameter:" + event.menu);
                TireFilter.getInstance().setDiameter(Integer.parseInt(event.menu));
                break;
            default:
                break;
        }
    }
}

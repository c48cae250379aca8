/*
 * Shows tires for one car model, with a right-side drawer for narrowing the results. The model
 * comes from the static car2DbModel field, which is read once in onBaseCreate to build the
 * TiresCarModelFragment placed in the container. The drawer edits the shared TireFilter singleton:
 * buttons open MenuDialogs, the chosen item comes back as a SelectMenuEvent on EventBus, and
 * onMessageEvent writes it into the filter and the labels. Apply then posts a
 * TireFilterUpdateEvent. The activity is registered on EventBus only between onStart and onStop,
 * so selections delivered while it is stopped are not received.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.TireDimensionSelectorAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.ActivityTireCarmodelBinding;
import com.norbenor.carmeets.databinding.TireFilterDrawerBinding;
import com.norbenor.carmeets.dialog.MenuDialog;
import com.norbenor.carmeets.event.SelectMenuEvent;
import com.norbenor.carmeets.event.SelectMenuEvent.MenuType;
import com.norbenor.carmeets.event.TireFilterUpdateEvent;
import com.norbenor.carmeets.fragment.tire.TireDimension;
import com.norbenor.carmeets.fragment.tire.TireTransformer;
import com.norbenor.carmeets.fragment.tire.TiresCarModelFragment;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.shop.TireFilter;
import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TireCarModelActivity extends BaseActivity {

    /**
     * Must hold the model before the activity is created, since onBaseCreate hands it straight to
     * the fragment.
     */
    public static Car2DbModel car2DbModel;
    private ActivityTireCarmodelBinding binding;
    private TireFilterDrawerBinding tireFilterDrawerBinding;
    private TiresCarModelFragment tiresCarModelFragment;
    private TireDimensionSelectorAdapter mTireDimensionDrawerAdapter;

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register call in onStart, so each start is matched by one unregister.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityTireCarmodelBinding.inflate(getLayoutInflater());
        tireFilterDrawerBinding = binding.tireFilterDrawer;
        setContentView(binding.getRoot());

        binding.back.setOnClickListener(v -> onBackPressed());

        binding.filter.setOnClickListener(v -> {
            if (binding.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                binding.drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                // Opening the drawer also hides the soft keyboard so it does not cover the filter
                // controls.
                binding.drawerLayout.openDrawer(Gravity.RIGHT);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binding.filter.getWindowToken(), 0);
            }
        });

        tiresCarModelFragment = new TiresCarModelFragment(car2DbModel);
        tiresCarModelFragment.showAll = true;

        // Must run after the fragment is built, because setupFilterDrawer attaches its tire
        // listener to that fragment.
        setupFilterDrawer();

        // commit throws IllegalStateException once state is saved; it is logged and the fragment
        // is not added. replace drops a fragment restored after recreation, which has no model.
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, tiresCarModelFragment).commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    private void setupFilterDrawer() {
        LinearLayoutManager layoutManagerEvents = new LinearLayoutManager(this);
        layoutManagerEvents.setOrientation(RecyclerView.VERTICAL);
        tireFilterDrawerBinding.tireSizeList.setLayoutManager(layoutManagerEvents);
        mTireDimensionDrawerAdapter = new TireDimensionSelectorAdapter(this);
        tireFilterDrawerBinding.tireSizeList.setAdapter(mTireDimensionDrawerAdapter);

        if (tiresCarModelFragment != null) {
            // Whenever the fragment reports its tires, TireTransformer reduces them to a dimension
            // list for the drawer's size list.
            tiresCarModelFragment.mTiresAddictListener = tires -> {
                final List<TireDimension> dimensionList = TireTransformer.getDimensionList(tires);
                mTireDimensionDrawerAdapter.setDimensionList(dimensionList);
            };
        }

        // The button is hidden here, so its handler fires only if the view is shown again.
        tireFilterDrawerBinding.widthFilter.setVisibility(View.GONE);
        tireFilterDrawerBinding.widthFilter.setOnClickListener(v -> {
            CarMeetsAPI.getInstance().getTireWidths(new FunctionCallback<ArrayList<Object>>() {
                @Override
                public void done(ArrayList<Object> list, ParseException e) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (Object o : list) {
                        // Each value is parsed as a double, rounded up and kept once, in server
                        // order. Example: 205.0, 205.5 and 215 become "205", "206" and "215". A
                        // value that is not numeric throws NumberFormatException.
                        int i = (int) Math.ceil(Double.parseDouble(o.toString()));
                        if (!strings.contains(String.valueOf(i)))
                            strings.add(String.valueOf(i));
                    }
                    // The dialog type must match the case in onMessageEvent that handles
                    // the selection.
                    MenuDialog menuDialog = new MenuDialog(strings, MenuType.TIRE_WIDTH);
                    menuDialog.show(getSupportFragmentManager(), "setTireWidth");
                }
            });
        });

        tireFilterDrawerBinding.ratioFilter.setVisibility(View.GONE);
        tireFilterDrawerBinding.ratioFilter.setOnClickListener(v -> {
            // Ratios depend on the chosen width, and diameters below depend on both width and
            // ratio, so each menu needs the earlier choices.
            if (TireFilter.getInstance().getWidth() != null) {
                CarMeetsAPI.getInstance().getTireRatios(TireFilter.getInstance().getWidth().intValue(), new FunctionCallback<ArrayList<Object>>() {
                    @Override
                    public void done(ArrayList<Object> list, ParseException e) {
                        ArrayList<String> strings = new ArrayList<>();
                        for (Object o : list) {
                            int i = (int) Math.ceil(Double.parseDouble(o.toString()));
                            if (!strings.contains(String.valueOf(i)))
                                strings.add(String.valueOf(i));
                        }
                        MenuDialog menuDialog = new MenuDialog(strings, MenuType.TIRE_RATIO);
                        menuDialog.show(getSupportFragmentManager(), "setTireRatio");
                    }
                });
            } else {
                Toast.makeText(this, "Please first select tire width", Toast.LENGTH_SHORT).show();
            }
        });

        tireFilterDrawerBinding.diameterFilter.setVisibility(View.GONE);
        tireFilterDrawerBinding.diameterFilter.setOnClickListener(v -> {
            if (TireFilter.getInstance().getWidth() != null && TireFilter.getInstance().getRatio() != null) {
                CarMeetsAPI.getInstance().getTireDiameters(TireFilter.getInstance().getWidth().intValue(), TireFilter.getInstance().getRatio().intValue(), new FunctionCallback<ArrayList<Object>>() {
                    @Override
                    public void done(ArrayList<Object> list, ParseException e) {
                        ArrayList<String> strings = new ArrayList<>();
                        for (Object o : list) {
                            int i = (int) Math.ceil(Double.parseDouble(o.toString()));
                            if (!strings.contains(String.valueOf(i)))
                                strings.add(String.valueOf(i));
                        }
                        MenuDialog menuDialog = new MenuDialog(strings, MenuType.TIRE_DIAMETER);
                        menuDialog.show(getSupportFragmentManager(), "setTireDiameter");
                    }
                });
            } else {
                Toast.makeText(this, "Please first select tire width and ratio", Toast.LENGTH_SHORT).show();
            }

        });
        // The label starts from the filter's current brand, so a brand chosen earlier in the
        // shared singleton still shows.
        if (TireFilter.getInstance().getBrand() == null || TireFilter.getInstance().getBrand().isEmpty()) {
            tireFilterDrawerBinding.brand.setText("All Brands");
        } else {
            tireFilterDrawerBinding.brand.setText(TireFilter.getInstance().getBrand());
        }
        tireFilterDrawerBinding.brandFilter.setOnClickListener(v -> {
            ArrayList<String> brandTitleList = new ArrayList<>();
            // "All Brands" comes first and maps to a null brand in the TIRE_BRAND case.
            brandTitleList.add("All Brands");
            brandTitleList.addAll(TireFilter.getInstance().getTireBrandTitles());
            MenuDialog menuDialog = new MenuDialog(brandTitleList, MenuType.TIRE_BRAND);
            menuDialog.setCancelable(true);
            menuDialog.show(getSupportFragmentManager(), "setTireBrand");
        });

        tireFilterDrawerBinding.typeFilter.setOnClickListener(v -> {
            ArrayList<String> tempList = new ArrayList<>();
            tempList.addAll(TireFilter.getInstance().getTireTypes());
            MenuDialog menuDialog = new MenuDialog(tempList, MenuType.TIRE_TYPE);
            menuDialog.show(getSupportFragmentManager(), "setTireType");
        });

        // applyCheckbox is called before the event is posted, so whatever it changes is in place
        // when subscribers handle TireFilterUpdateEvent.
        tireFilterDrawerBinding.apply.setOnClickListener(v -> {
            if (binding.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                binding.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
            mTireDimensionDrawerAdapter.applyCheckbox();
            EventBus.getDefault().post(new TireFilterUpdateEvent());
        });

        // Cancel only closes the drawer. Menu choices were already written to TireFilter by
        // onMessageEvent and stay in place.
        tireFilterDrawerBinding.cancel.setOnClickListener(v -> {
            if (binding.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                binding.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        // The filter is cleared but no TireFilterUpdateEvent is posted here, so the results change
        // only on the next Apply.
        tireFilterDrawerBinding.clearFilter.setOnClickListener(v -> {
            TireFilter.getInstance().clearFilter();
            TireFilter.getInstance().clearDimensionMap();
            clearFilterUI();
        });

    }

    /**
     * Restores the default labels and sets the adapter's clear flag before notifyDataSetChanged,
     * so the rebind sees it.
     */
    private void clearFilterUI() {
        tireFilterDrawerBinding.width.setText("Width");
        tireFilterDrawerBinding.ratio.setText("Ratio");
        tireFilterDrawerBinding.diameter.setText("Diameter");
        tireFilterDrawerBinding.brand.setText("All Brands");
        tireFilterDrawerBinding.type.setText("All Types");
        mTireDimensionDrawerAdapter.clear = true;
        mTireDimensionDrawerAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the item a MenuDialog reports, writes it into TireFilter and updates the matching
     * drawer label at once.
     */
    @Subscribe
    public void onMessageEvent(SelectMenuEvent selectMenuEvent) {
        switch (selectMenuEvent.type) {
            // Example: picking 225 shows "Width:225" and sets width 225, then clears ratio and
            // diameter, since those lists were fetched for the old width.
            case MenuType.TIRE_WIDTH:
                tireFilterDrawerBinding.width.setText("Width:" + selectMenuEvent.menu);
                // parseInt succeeds because the menu strings were built from whole numbers.
                TireFilter.getInstance().setWidth(Integer.parseInt(selectMenuEvent.menu));

                tireFilterDrawerBinding.ratio.setText("Ratio");
                TireFilter.getInstance().setRatio(null);
                tireFilterDrawerBinding.diameter.setText("Diameter");
                TireFilter.getInstance().setDiameter(null);
                break;
            // A new ratio clears the diameter, which depends on it.
            case MenuType.TIRE_RATIO:
                tireFilterDrawerBinding.ratio.setText("Ratio:" + selectMenuEvent.menu);
                TireFilter.getInstance().setRatio(Integer.parseInt(selectMenuEvent.menu));
                tireFilterDrawerBinding.diameter.setText("Diameter");
                TireFilter.getInstance().setDiameter(null);
                break;
            case MenuType.TIRE_DIAMETER:
                tireFilterDrawerBinding.diameter.setText("Diameter:" + selectMenuEvent.menu);
                TireFilter.getInstance().setDiameter((Integer.parseInt(selectMenuEvent.menu)));
                break;
            case MenuType.TIRE_TYPE:
                tireFilterDrawerBinding.type.setText(selectMenuEvent.menu);
                TireFilter.getInstance().setType(selectMenuEvent.menu);
                break;
            case MenuType.TIRE_BRAND:
                tireFilterDrawerBinding.brand.setText(selectMenuEvent.menu);
                // The "All Brands" entry is stored as a null brand, meaning no brand restriction.
                if (selectMenuEvent.menu.equals("All Brands")) {
                    TireFilter.getInstance().setBrand(null);
                } else {
                    TireFilter.getInstance().setBrand(selectMenuEvent.menu);
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Sets up the marketplace pager and wires the host activity's sort and filter buttons to the
 * activity's right-hand drawer. Both buttons close the drawer when it is open. Otherwise sort
 * shows MarketPlaceSortDialog seeded with the current sort of
 * MarketPlaceVehicleListFragment.vehiclesForSale, and filter opens the drawer and hides the
 * keyboard. The pager is published through the static marketPager field for other classes.
 */
package com.norbenor.carmeets.fragment.market_and_deals.marketplace;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.MarketPlaceAdapter;
import com.norbenor.carmeets.databinding.FragmentMarketPlaceBinding;
import com.norbenor.carmeets.dialog.MarketPlaceSortDialog;
import com.norbenor.carmeets.view.NonSwipeableViewPager;

public class MarketPlaceFragment extends Fragment {

    private FragmentMarketPlaceBinding binding;
    /**
     * Static so other classes can reach it. It points at the pager from the most recently created
     * view, and is cleared when that view is destroyed.
     */
    public static NonSwipeableViewPager marketPager;
    private DrawerLayout drawerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_place, container, false);
        binding = FragmentMarketPlaceBinding.bind(view);

        // The drawer, sort and filter views are looked up in the host activity, so its layout must
        // contain them; each newly created view replaces the click listeners set by the previous
        // one.
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);

        marketPager = binding.marketPager;
        MarketPlaceAdapter marketPlaceAdapter = new MarketPlaceAdapter(getChildFragmentManager());
        marketPlaceAdapter.setActivity(getActivity());
        marketPager.setAdapter(marketPlaceAdapter);

        getActivity().findViewById(R.id.sort).setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                // Relies on the static vehiclesForSale being set by the time the button is tapped.
                new MarketPlaceSortDialog(MarketPlaceVehicleListFragment.vehiclesForSale.getSort()).show(getActivity().getSupportFragmentManager(), "following");
            }
        });
        getActivity().findViewById(R.id.filter).setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the filter button's window token to close the keyboard as the drawer opens.
                imm.hideSoftInputFromWindow(getActivity().findViewById(R.id.filter).getWindowToken(), 0);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static only if it still holds this view's pager, so a pager published by a
        // newer instance is not wiped.
        if (marketPager == binding.marketPager) {
            marketPager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
 }

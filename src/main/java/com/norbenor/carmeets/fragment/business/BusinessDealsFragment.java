/*
 * Shows a vertical list of a business's deals once a BusinessEvent arrives on the EventBus. The
 * fragment registers in onStart and unregisters in onDestroy. Each event stores the business and
 * runs init, which needs the binding made in onCreateView. init builds an empty adapter with the
 * large deal layout, attaches it, and asks the API for the deals. The reply fills the adapter
 * later, dropping deals whose region is "local" unless enterprise mode is on or the user is an
 * admin.
 */
package com.norbenor.carmeets.fragment.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.DealAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.FragmentBusinessDealsBinding;
import com.norbenor.carmeets.event.BusinessEvent;
import com.norbenor.carmeets.util.Business;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.Deal;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BusinessDealsFragment extends Fragment {
    private Business mBusiness;
    private User mBusinessUser;
    private FragmentBusinessDealsBinding binding;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times between creation and destruction, so the check stops a second
        // registration, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_deals, container, false);
        binding = FragmentBusinessDealsBinding.bind(view);
        return view;
    }

    @Subscribe
    public void onMessageEvent(BusinessEvent input) {
        mBusiness = input.mBusiness;
        mBusinessUser = input.mUser;
        init();
    }

    private void init() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.deals.setLayoutManager(linearLayoutManager);
        DealAdapter dealAdapter = new DealAdapter(getContext(), new ArrayList<Deal>());
        // The adapter uses this row layout instead of its default, so it must be set before any
        // rows are bound.
        dealAdapter.layout = R.layout.item_deal_large;
        // The request is asynchronous, so the adapter is attached at the end of init while still
        // empty, and rows appear only when setDeals runs in this callback.
        CarMeetsAPI.getInstance().getBusinessDeals(mBusiness.getId(), (output, err) -> {
            if (err != null || output == null) {
                // If the fragment is detached when the reply arrives, the toast is skipped and the
                // list stays empty.
                if (getContext() != null)
                    Toast.makeText(getContext(), "Could not load deals", Toast.LENGTH_SHORT).show();
                return;
            }
            List<Deal> deals = new ArrayList<>();
            // Enterprise builds and admins get every returned deal unfiltered.
            if (CMConfig.ENTERPRISE_ENABLE || User.isAdmin()) {
                for (ParseObject parseObject : output) {
                    Deal deal = new Deal(parseObject);
                    deals.add(deal);
                }
            } else {
                // Regular users do not see local-only deals
                for (ParseObject parseObject : output) {
                    Deal deal = new Deal(parseObject);
                    // Only an exact, case-sensitive match on "local" is dropped.
                    if (!deal.region.equals("local")) {
                        deals.add(deal);
                    }
                }
            }
            dealAdapter.setDeals(deals);
        });
        binding.deals.setAdapter(dealAdapter);
    }
}

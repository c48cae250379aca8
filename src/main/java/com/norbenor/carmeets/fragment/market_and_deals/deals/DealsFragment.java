/*
 * Shows a vertical list of deals fetched through CarMeetsAPI.searchDeals, first with an empty term
 * when the view is created, then again with the search text of each qualifying SearchEvent. For
 * regular users the results drop deals whose region is "local"; with CMConfig.ENTERPRISE_ENABLE
 * set, or for admins, every deal is kept.
 */
package com.norbenor.carmeets.fragment.market_and_deals.deals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.DealAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.FragmentDealsBinding;
import com.norbenor.carmeets.event.SearchEvent;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.Deal;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DealsFragment extends Fragment {
    private String term = "";
    private FragmentDealsBinding binding;
    private DealAdapter adapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The try covers a binding that is still null when no view was created.
        try {
            EventBus.getDefault().unregister(this);
            binding.deals.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentDealsBinding.inflate(getLayoutInflater());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.deals.setLayoutManager(layoutManager);

        adapter = new DealAdapter(getActivity(), new ArrayList<>());
        // Set before the adapter is attached, so rows use the large deal layout.
        adapter.layout = R.layout.item_deal_large;
        binding.deals.setAdapter(adapter);

        // The first load uses the term field, which starts empty.
        loadDeals(term);
        return binding.getRoot();
    }

    private void loadDeals(String term) {
        // Any exception raised while building the list is printed, and the adapter then keeps its
        // previous deals.
        CarMeetsAPI.getInstance().searchDeals(term, (list, e) -> {
            List<Deal> deals = new ArrayList<>();
            try {
                if (CMConfig.ENTERPRISE_ENABLE || User.isAdmin()) {
                    for (Object obj : list) {
                        deals.add(new Deal((ParseObject) obj));
                    }
                } else {
                    // Regular users don't see local-only deals
                    for (Object obj : list) {
                        Deal deal = new Deal((ParseObject) obj);
                        // A deal with a null region throws here, so the catch drops the whole
                        // batch.
                        if (!deal.region.equals("local")) deals.add(deal);
                    }
                }
                adapter.setDeals(deals);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @Subscribe
    public void onMessageEvent(SearchEvent event) {
        // Only events carrying search text with visibility false trigger a reload; the parent
        // screen hides its recent-search overlay on those same events.
        if (event.getSearch() != null && !event.visibility) {
            loadDeals(event.getSearch());
        }
    }
}

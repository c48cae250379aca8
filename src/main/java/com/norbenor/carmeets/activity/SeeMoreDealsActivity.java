/*
 * Shows a vertical list of deals fetched from the server, drawn with the large deal item layout.
 * onBaseCreate inflates the view, attaches a DealAdapter that starts empty, and asks the API for
 * deals. When the callback returns, each ParseObject is wrapped as a Deal and the whole list is
 * handed to the adapter in one call. When neither the enterprise flag nor admin status holds,
 * deals whose region is "local" are left out. onDestroy detaches the adapter from the list.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.DealAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.ActivitySeeMoreDealsBinding;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.Deal;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public class SeeMoreDealsActivity extends BaseActivity {

    private ActivitySeeMoreDealsBinding binding;

    private DealAdapter adapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            binding.deals.setAdapter(null);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onBaseCreate( Bundle savedInstanceState) {

        binding = ActivitySeeMoreDealsBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);

        binding.deals.setLayoutManager(llm);

        DealAdapter adapter = new DealAdapter(this, new ArrayList<>());

        adapter.layout = R.layout.item_deal_large;

        // get from server
        CarMeetsAPI.getInstance().getDeals(((list, e) -> {
            // On a server error the list stays empty and the error is only printed.
            if (e != null) {
                e.printStackTrace();
                return;
            }
            List<Deal> deals = new ArrayList<>();

            if (!CMConfig.ENTERPRISE_ENABLE && !User.isAdmin()) {
                for (ParseObject obj : list) {
                    Deal deal = new Deal(obj);
                    if (!deal.region.equals("local"))
                        deals.add(deal);
                }
            } else {
                for (ParseObject obj : list) {
                    deals.add(new Deal(obj));
                }
            }
            adapter.setDeals(deals);
        }));
        // The adapter is attached before the server answers, so the list is first shown empty and
        // setDeals fills it later.
        binding.deals.setAdapter(adapter);
    }
}

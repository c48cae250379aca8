/*
 * Hosts the market-and-deals screen: a tabbed pager of child pages, a panel of sales shortcuts
 * that open other screens, and a recent-search overlay drawn over the pager. The overlay is driven
 * by SearchEvent messages from the EventBus. Each event reloads the current user's past
 * marketplace vehicle searches from Parse, and an event whose visibility flag is false then hides
 * the overlay again. Taps on the empty space or on the pager also hide it. The overlay views are
 * cached from the binding in onCreateView, so the click handlers and the subscriber depend on that
 * having run first.
 */
package com.norbenor.carmeets.fragment.market_and_deals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.JoinNitroActivity;
import com.norbenor.carmeets.activity.TireSalesActivity;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.adapter.MarketAndDealsAdapter;
import com.norbenor.carmeets.adapter.RecentSearchMarketAdapter;
import com.norbenor.carmeets.databinding.FragmentMarketAndDealsBinding;
import com.norbenor.carmeets.event.SearchEvent;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MarketAndDealsFragment extends Fragment  {
    private FragmentMarketAndDealsBinding binding;

    private int currentPage;
    /**
     * Shown by loadRecentSearch and hidden by an empty-space tap, a pager tap or a SearchEvent
     * with visibility false.
     */
    private RelativeLayout recentSearchLayout;
    private RecyclerView recentSearch;
    private RecentSearchMarketAdapter mRecentSearchMarketAdapter;

    private TabLayout tabLayout;
    private ViewPager pager = null;
    private MarketAndDealsAdapter adapter = null;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Wrapped in a try because recentSearch is still null if no view was created; the
        // exception is only printed.
        try {
            EventBus.getDefault().unregister(this);
            recentSearch.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts until onDestroy, so onStart can run again while still registered; the
        // check avoids a second register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMarketAndDealsBinding.inflate(getLayoutInflater());
        recentSearchLayout = binding.recentSearchLayout;
        recentSearch = binding.recentSearch;

        binding.emptySpace.setOnClickListener(view -> recentSearchLayout.setVisibility(View.GONE));

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPager(view);
        setupSalesPanel();
    }

    private void setupSalesPanel() {
        binding.tireSalesLayout.setOnClickListener(view -> startActivity(new Intent(getActivity(), TireSalesActivity.class)));
        binding.stickerSalesLayout.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", CMConfig.CONFIG_QR_BUY_LINK);
            startActivity(intent);
        });
        binding.nitroSalesLayout.setOnClickListener(view -> {
            // The user reaches JoinNitroActivity through this static field, written at tap time
            // before the delayed launch.
            JoinNitroActivity.mUser = new User(User.me());
            // The launch runs 500 ms later, and only if the screen is still attached by then, as
            // getActivity() is read at that point, not at the time of the tap.
            new Handler().postDelayed(() -> {
                if (isAdded()) startActivity(new Intent(getActivity(), JoinNitroActivity.class));
            }, 500);
        });
    }
    private void setupPager(@NonNull View view) {
        adapter = new MarketAndDealsAdapter(getChildFragmentManager());

        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive, so nearby tabs are not recreated
        // when switching.
        pager.setOffscreenPageLimit(2);

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setupWithViewPager(pager);
        tabLayout.setSmoothScrollingEnabled(true);

        pager.setOnClickListener(view1 -> recentSearchLayout.setVisibility(View.GONE));


    }
    @Subscribe
    public void onMessageEvent(SearchEvent event) {
        // Runs the query on every event; when visibility is false the overlay is shown here and
        // hidden again within the same call.
        loadRecentSearch();


        if (!event.visibility) {
            recentSearchLayout.setVisibility(View.GONE);
        }

    }
    private void loadRecentSearch() {
        recentSearchLayout.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recentSearch.setLayoutManager(linearLayoutManager);

        // Each call installs a fresh adapter, so earlier terms disappear until this query returns.
        mRecentSearchMarketAdapter = new RecentSearchMarketAdapter();
        mRecentSearchMarketAdapter.setHasStableIds(true);
        recentSearch.setAdapter(mRecentSearchMarketAdapter);


        ParseQuery<ParseObject> query = ParseQuery.getQuery("SearchItem");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("type", "marketplace_Vehicles");
        query.addDescendingOrder("updatedAt");
        // The callback reads the adapter field when it fires, so if a later event replaced the
        // adapter in the meantime, the newest one receives these terms.
        query.findInBackground((list, e) -> {
            // A failed query leaves the new adapter empty.
            if (e != null) return;
            // Distinct terms, most recently updated first
            ArrayList<String> newTermsToDeletes = new ArrayList<>();
            for (Object obj : list) {
                ParseObject po = (ParseObject) obj;
                // Example: rows with terms bmw, audi, bmw in that order give [bmw, audi]; the
                // later, older duplicate is skipped.
                if (!newTermsToDeletes.contains(po.getString("term")))
                    newTermsToDeletes.add(po.getString("term"));
            }
            mRecentSearchMarketAdapter.setRecentTerms(newTermsToDeletes);
        });
    }
}

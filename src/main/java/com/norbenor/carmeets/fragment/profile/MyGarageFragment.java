/*
 * Shows one user's vehicles in a vertical list, loading them a page at a time from
 * CarMeetsAPI.refreshGarage, with pull-to-refresh and a further page loaded when the list is
 * scrolled to its bottom. onCreateView picks which empty message to use, then setup builds the
 * adapter and starts the first load. load tracks the page in mSkip and tags each request with
 * mLoadId, so a reply that arrives after a newer request has started is ignored. The fragment
 * registers with EventBus in onStart and unregisters in onDestroy; while registered, events
 * trigger a refresh or a scroll back to the top.
 */
package com.norbenor.carmeets.fragment.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.EditVehicleActivity;
import com.norbenor.carmeets.adapter.GarageAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.FragmentMyGarageBinding;
import com.norbenor.carmeets.event.DoubleTapTabEvent;
import com.norbenor.carmeets.event.GarageUpdateEvent;
import com.norbenor.carmeets.event.SelectProfilePageEvent;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.util.VehicleCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyGarageFragment extends Fragment {

    private FragmentMyGarageBinding binding;
    /**
     * Static, so the flag is shared by every instance in the process: once any instance handles a
     * SelectProfilePageEvent, later instances skip that refresh.
     */
    private static boolean isLoaded = false;
    private SwipeRefreshLayout mRefresh;
    private GarageAdapter mAdapter;
    private RecyclerView mList;
    private TextView emptyState;
    private User mUser;
    /**
     * Zero-based page index passed to refreshGarage: a scroll to the bottom raises it, refresh
     * resets it to 0, and an empty or failed page lowers it again.
     */
    private int mSkip = 0;
    /**
     * Request counter: each load takes the next value, and a reply carrying an older value is
     * dropped. Example: load 1 is pending, a refresh starts load 2, then the reply to load 1
     * arrives with loadId 1, which is not 2, so it changes nothing.
     */
    private int mLoadId = 0;

    /**
     * No arguments are set here, so onCreateView keeps the signed-in user from User.me().
     */
    public MyGarageFragment() {
        if (mUser == null)
            mUser = new User(User.me());
    }

    public MyGarageFragment(User user) {
        mUser = user;
        // Kept in the arguments, so a page rebuilt after a rotation shows the same garage.
        Bundle args = new Bundle();
        args.putParcelable("user", user.parseUser);
        setArguments(args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions, such as binding being null when no view was ever created, are printed and
        // not rethrown.
        try {
            EventBus.getDefault().unregister(this);
            binding.recycler.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, and EventBus rejects a second
        // registration of the same subscriber, hence the check; the registration lasts until
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt by the framework: the user comes back from the arguments.
        if (getArguments() != null)
            mUser = new User((ParseUser) getArguments().getParcelable("user"));
        binding = FragmentMyGarageBinding.inflate(getLayoutInflater());
        mList = binding.recycler;
        mRefresh = binding.refresh;
        mRefresh.setOnRefreshListener(this::refresh);
        // Set before the try, so if the fetch throws, the plain message is used and both messages
        // keep their layout visibility.
        emptyState = binding.emptyMessage;
        try {
            // Only the owner's empty message opens EditVehicleActivity. Anyone else viewing the
            // garage gets the plain message; the other one is hidden. fetchIfNeeded runs on the
            // calling thread.
            if (mUser != null && mUser.parseUser.fetchIfNeeded() != null && User.me().getObjectId().equals(mUser.parseUser.getObjectId())) {
                emptyState = binding.myEmptyMessage;
                binding.emptyMessage.setVisibility(View.GONE);
                emptyState.setOnClickListener(v -> {
                    navigateTo(EditVehicleActivity.class);
                });
            } else {
                emptyState = binding.emptyMessage;
                binding.myEmptyMessage.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        setup();
        return binding.getRoot();
    }

    /**
     * Emptying the adapter first makes load treat the reply as the first page and replace the
     * list, not append to it.
     */
    private void refresh() {
        mSkip = 0;
        if (mAdapter != null) mAdapter.clear();
        load();
    }

    private void setup() {
        // Compares object ids with the signed-in user; the result is passed to the adapter as the
        // owner flag.
        boolean isMine = (mUser != null && mUser.parseUser != null) && User.me().getObjectId().equals(mUser.parseUser.getObjectId());
        mAdapter = new GarageAdapter(getActivity(), isMine, false);
        mAdapter.setFrom("my_garage");
        mAdapter.showLikes = true;
        mAdapter.clear();
        mAdapter.setLayout(R.layout.item_my_garage);
        mList.setAdapter(mAdapter);
        LinearLayoutManager layout = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layout);
        // With a maximum of 0, rows of view type 0 are not pooled for reuse, so new rows are
        // always freshly created.
        mList.getRecycledViewPool().setMaxRecycledViews(0, 0);
        mList.animate().alpha(1f);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A new page is requested only when the list cannot scroll further down, the
                // scroll actually moved, and no load is pending, because load turns the spinner on
                // until its reply arrives.
                if (!recyclerView.canScrollVertically(1) && dy != 0 && !mRefresh.isRefreshing()) {
                    mSkip++;
                    load();
                }
            }
        });
        load();
    }

    private void load() {
        // The spinner also acts as the busy flag that the scroll listener checks.
        mRefresh.setRefreshing(true);
        final int loadId = ++mLoadId;
        if (mUser != null)
            CarMeetsAPI.getInstance().refreshGarage(mUser.parseUser, mSkip, new VehicleCallback() {
                @Override
                public void onSuccess(List<Vehicle> vehicles) {
                    if (loadId != mLoadId) return;
                    mRefresh.setRefreshing(false);
                    // An empty later page steps back so the next scroll asks for the same page
                    // again. Example: mSkip 2 returns nothing, mSkip becomes 1, and the next
                    // scroll requests page 2 again.
                    if (vehicles.isEmpty() && mSkip > 0) mSkip--;
                    // When the adapter and the page are both empty, the empty message is shown.
                    if (mAdapter.getVehicles().isEmpty() && vehicles.isEmpty()) {
                      emptyState.setVisibility(View.VISIBLE);
                      return;
                    }

                    // The first page replaces the adapter's contents; later pages are appended.
                    if (mAdapter.getVehicles().isEmpty() && !vehicles.isEmpty()) {
                        emptyState.setVisibility(View.GONE);
                        mAdapter.setVehicles(vehicles);
                    } else {
                        emptyState.setVisibility(View.GONE);
                        mAdapter.addVehicles(vehicles);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (loadId != mLoadId) return;
                    mRefresh.setRefreshing(false);
                    // A failed page steps back as well, so the same page is retried on the next
                    // scroll.
                    if (mSkip > 0) mSkip--;
                    e.printStackTrace();
                    Logger.e("Failed to load user garage");
                }
            });
    }

    @Subscribe
    public void onMessageEvent(SelectProfilePageEvent event) {
        if (!isLoaded) {
            refresh();
            isLoaded = true;
        }
    }

    @Subscribe
    public void onMessageEvent(DoubleTapTabEvent event) {
        if (event.index == 3) {
            binding.recycler.smoothScrollToPosition(0);
        }
    }

    @Subscribe
    public void onMessageEvent(GarageUpdateEvent event) {
        // refresh runs 100 ms after the event, on the looper of the thread that delivered it; a
        // plain @Subscribe is delivered on the posting thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 100);
    }

    /**
     * Opens the activity with the default bottom-enter and zoom-exit animations.
     */
    public void navigateTo(Class c) {
        navigateTo(c, R.anim.enter_bottom, R.anim.exit_zoom);
    }

    public void navigateTo(Class c, int inAnim, int outAnim) {
        Intent i = new Intent(getActivity(), c);
        startActivity(i);
        getActivity().overridePendingTransition(inAnim, outAnim);
    }

}

/*
 * Hosts the following feed fragment and a discover page side by side, switching between them by
 * sliding both horizontally by one screen width. The following fragment is a child taken from the
 * layout, and its scroll events are forwarded here to slide the selector bar; refresh and
 * scrollToTop are passed down to it. With no user set it shows tabs for both pages, while with a
 * user it reloads the following feed directly and hides the post button and selectors. EventBus
 * events choose which page is shown.
 */
package com.norbenor.carmeets.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.PostActivity;
import com.norbenor.carmeets.event.ActionDeletedEvent;
import com.norbenor.carmeets.event.ActionEvent;
import com.norbenor.carmeets.event.GoToHomePageEvent;
import com.norbenor.carmeets.view.NavigationView;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FeedFragment extends Fragment {

    /**
     * Must be set through setUser before onCreateView, since that method chooses the layout mode
     * from it.
     */
    private ParseUser mUser;
    private View mView;
    private NavigationView mNavigation;
    private FeedFollwingFragment mFollowingFragment;
    private View mSelectors;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setUser(ParseUser user) {
        mUser = user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);

        mView = view;

        mSelectors = view.findViewById(R.id.selectors);

        // The following fragment comes from the inflated layout, and everything below dereferences
        // it.
        mFollowingFragment = (FeedFollwingFragment) getChildFragmentManager().findFragmentById(R.id.following);

        RecyclerView.OnScrollListener feedScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Clamps the selector offset between 0 and its height. Example: height 120, offset
                // 100 and dy 50 give 150, clamped to 120; dy -200 gives -100, clamped to 0.
                mSelectors.setTranslationY(Math.max(0, Math.min(mSelectors.getHeight(), mSelectors.getTranslationY() + dy)));

            }
        };

        mFollowingFragment.setScrollListener(feedScrollListener);

        View addStatus = view.findViewById(R.id.add_status_main);
        addStatus.setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), PostActivity.class);
            startActivity(intent);
        });

        mNavigation = (NavigationView) view.findViewById(R.id.feed_navigation);

        if (mUser == null) {
            mNavigation.setTabs(0, getString(R.string.following), getString(R.string.discover));
            mNavigation.setListener(index -> selectPage(index, true));
        } else {
            // No tabs are shown in this mode, so the feed is reloaded directly here.
            mFollowingFragment.refresh();
            addStatus.setVisibility(View.GONE);
            mSelectors.setVisibility(View.GONE);
        }

        // Starts on page 0 with zero duration, so the pages are placed without animation.
        selectPage(0, false);

        return view;
    }

    public void refresh() {
        mFollowingFragment.refresh();
    }

    public void scrollToTop() {
        mFollowingFragment.scrollToTop();
        mSelectors.setTranslationY(0);
    }

    @Subscribe
    public void onMessageEvent(GoToHomePageEvent event) {
        // Index 1 is the discover page in selectPage; mNavigation is null before onCreateView, so
        // the tab update is guarded.
        selectPage(1, true);

        if (mNavigation != null) {
            mNavigation.setSelectedPage(1);
        }
    }

    @Subscribe
    public void onMessageEvent(ActionEvent actionEvent) {
        // A new or deleted action switches back to the following page once the navigation view
        // exists.
        if (mNavigation != null) {
            selectPage(0, true);
            mNavigation.setSelectedPage(0);
        }
    }

    @Subscribe
    public void onMessageEvent(ActionDeletedEvent actionDeletedEvent) {
        if (mNavigation != null) {
            selectPage(0, true);
            mNavigation.setSelectedPage(0);
        }
    }

    /**
     * Example: on a 1080 px wide screen, index 0 puts following at 0 and discover at 1080, while
     * index 1 puts following at -1080 and discover at 0. Every page change also slides the
     * selector bar back to 0.
     */
    private void selectPage(int index, boolean animate) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        DecelerateInterpolator interpolator = new DecelerateInterpolator(2);
        mView.findViewById(R.id.followingPage).animate().translationX(-width * index).setDuration(animate ? 250 : 0).setInterpolator(interpolator);
        mView.findViewById(R.id.discoverPage).animate().translationX(width * (1 - index)).setDuration(animate ? 250 : 0).setInterpolator(interpolator);
        mSelectors.animate().translationY(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 284 reload the feed; others are ignored.
        if (requestCode == 284) {
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

/*
 * Shows the following feed as a vertical list, with a horizontal strip of the user's granted club
 * memberships drawn over its top, and pages both lists from the server. refresh() resets the page
 * counters, reloads memberships and then calls queryFeed, whose result comes back through this
 * class's own ActionCallback methods; the first page also triggers the club load and inserts ads
 * and suggestion cards. mSkip and mClubSkip are page counters shared by the request code, the
 * scroll listeners and the callbacks, and they advance only on success. FeedScheduler and
 * NewActivityWatcher are started with the first page and stopped in onPause. EventBus events
 * trigger reloads, scrolling or deferred redraws.
 */
package com.norbenor.carmeets.fragment.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.ClubAdapter;
import com.norbenor.carmeets.adapter.FeedAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentFeedFollowingBinding;
import com.norbenor.carmeets.event.ActionDeletedEvent;
import com.norbenor.carmeets.event.ActionEvent;
import com.norbenor.carmeets.event.ClubUpdatedEvent;
import com.norbenor.carmeets.event.ConfigEvent;
import com.norbenor.carmeets.event.DoubleTapTabEvent;
import com.norbenor.carmeets.event.FollowEvent;
import com.norbenor.carmeets.event.GoToFeedEvent;
import com.norbenor.carmeets.event.LikeEvent;
import com.norbenor.carmeets.event.LocationUpdatedEvent;
import com.norbenor.carmeets.event.NewActivityButtonEvent;
import com.norbenor.carmeets.event.SelectDiscoverPageEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.ActionCallback;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.ClubMembership;
import com.norbenor.carmeets.util.ClubMembershipCallback;
import com.norbenor.carmeets.util.CommentDatabase;
import com.norbenor.carmeets.util.CommentEvent;
import com.norbenor.carmeets.util.FANConfig;
import com.norbenor.carmeets.util.FeedScheduler;
import com.norbenor.carmeets.util.LikeDatabase;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.NewActivityWatcher;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Pin;
import com.norbenor.carmeets.util.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment passes itself as the callback to getFollowingFeed, so onSuccess and onFailure below
 * receive every feed page.
 */
public class FeedFollwingFragment extends Fragment implements ActionCallback {

    private ClubAdapter mAdapterMyClubs;

    /**
     * Set only in onCreateView; isFeedFollowingOnTop dereferences it, so calling that before the
     * view exists throws.
     */
    public LinearLayoutManager feedLayoutManager;
    private FragmentFeedFollowingBinding binding;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView.OnScrollListener mScrollListener;
    private FANConfig fanConfig;
    private LinearLayoutManager manager;
    /**
     * Set by like and comment events and consumed in onResume, which redraws the whole feed once
     * and clears the flag.
     */
    private boolean mRefreshOnResume;

    /**
     * Number of feed pages loaded since the last refresh, passed as the skip value with a page
     * size of 100; 0 means the next result replaces the list, and onSuccess adds one per page.
     */
    public int mSkip = 0;
    /**
     * Counts club pages in the same way as mSkip and is advanced in the success callback of
     * refreshClubs.
     */
    public int mClubSkip = 0;

    /**
     * Static, so the adapter and list are shared by every instance and replaced each time
     * onCreateView runs; FeedScheduler is handed the same objects.
     */
    public static FeedAdapter feedAdapter;
    private static RecyclerView feedRecyclerView;
    /**
     * First visible position last passed to setFocusedItem, so focus and video start happen only
     * when that position changes.
     */
    private int previousIndex = -1;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onStop keeps the event handlers active while the
        // fragment is stopped. The catch keeps a failure in either call, such as the static list
        // still being null, from escaping onDestroy.
        try {
            EventBus.getDefault().unregister(this);
            feedRecyclerView.setAdapter(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids EventBus's exception on double registration when onStart runs again
        // after onStop, since unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The club adapter is built before any view exists, so refreshClubs can configure and
        // reuse it for every page; these flags stay fixed, while refreshClubs sets the rest on the
        // first page.
        mAdapterMyClubs = new ClubAdapter(this.getActivity());
        mAdapterMyClubs.showDiscoverMore = true;
        mAdapterMyClubs.showPending = false;
        mAdapterMyClubs.allowPin = true;
    }

    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    /**
     * findFirstVisibleItemPosition returns -1 on an empty list, so this is false when nothing is
     * shown.
     */
    public boolean isFeedFollowingOnTop() {
        return feedLayoutManager.findFirstVisibleItemPosition() == 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_following, container, false);

        binding = FragmentFeedFollowingBinding.bind(view);

        feedRecyclerView = binding.feedRecyclerview;
        feedLayoutManager = new LinearLayoutManager(getActivity());
        feedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        feedRecyclerView.setLayoutManager(feedLayoutManager);
        feedRecyclerView.setItemAnimator(null);

        // Hides the button after starting a reload; a later NewActivityButtonEvent shows it again.
        binding.newActivity.setOnClickListener(v -> {
            refresh();
            binding.newActivity.setVisibility(View.GONE);
        });

        mSwipeRefreshLayout = binding.refresh;
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh also clears the cached like and comment state, which the button and
            // event-driven reloads do not.
            LikeDatabase.getInstance().clear();
            CommentDatabase.getInstance().clear();
            refresh();
        });

        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.myClubs.setLayoutManager(manager);

        binding.discoverUsers.setOnClickListener(v -> {
            if (getActivity() != null)
                CarMeetsApp.getInstance().showDiscoverUsers(getActivity());
        });

        // The adapter starts empty, and the first onSuccess fills it through setActions. The cast
        // requires the host activity to be an AppCompatActivity.
        feedAdapter = new FeedAdapter((AppCompatActivity) getActivity(), new ArrayList<>());
        feedAdapter.showClub = true;
        feedAdapter.setHasStableIds(true);

        feedRecyclerView.setAdapter(feedAdapter);

        // moves the club strip with the feed, pages at the bottom and forwards scroll events
        feedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: once the content has scrolled 300 px, both club views get translationY
                // -300 and move up with the first rows.
                float translation = -feedRecyclerView.computeVerticalScrollOffset();
                binding.myClubs.setTranslationY(translation);
                binding.onboardingClubs.setTranslationY(translation);

                // The refreshing flag also serves as an in-flight guard: it is set before
                // queryFeed and cleared only in onSuccess or onFailure, so repeated scroll events
                // at the bottom send one request. The dy check ignores the zero-movement callbacks
                // RecyclerView sends after a layout pass.
                if (!recyclerView.canScrollVertically(1)) { //1 for down
                    if (dy != 0 && !mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        queryFeed();
                        Logger.d("paging following");
                    }
                }

                if (mScrollListener != null) {
                    mScrollListener.onScrolled(recyclerView, dx, dy);
                }

                // Example: scrolling from item 3 to item 4 focuses item 4 and, if FeedAdapter
                // holds a display adapter for index 4, starts its video at 0; further scrolling
                // within item 4 does nothing.
                int index = feedLayoutManager.findFirstVisibleItemPosition();
                if (index >= 0 && index != previousIndex) {
                    previousIndex = index;
                    feedAdapter.setFocusedItem(index);
                    if (FeedAdapter.mDisplayAdapters.get(index) != null) {
                        FeedAdapter.mDisplayAdapters.get(index).playVideo(0);
                    }
                }

                // new activity watcher

                if (!recyclerView.canScrollVertically(1)) {
                    // Runs on every scroll event that ends at the bottom, not only when the top
                    // position changes.
                    NewActivityWatcher.getInstance().screenMonitor(index, mSkip, 20);
                }

            }
        });

        // Must follow setAdapter so that the scheduler receives this instance's adapter, list and
        // layout manager.
        connectRecyclerViewToScheduler();

        binding.myClubs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each rightward scroll event that lands at the end of the strip requests a club
                // page with the current mClubSkip.
                if (!recyclerView.canScrollHorizontally(1)) { //1 for right
                    if (dx != 0) {
                        refreshClubs();
                        Logger.d("paging clubs");
                    }
                }
            }
        });

        refresh();
        return view;
    }

    private void connectRecyclerViewToScheduler() {
        FeedScheduler.setRecycleView(feedRecyclerView);
        FeedScheduler.setAdapter(feedAdapter);
        FeedScheduler.setLayoutManger(feedLayoutManager);
    }

    private void refreshClubs() {
        // Requests up to 100 memberships for the current user, pinned clubs first, at page
        // mClubSkip.
        CarMeetsAPI.getInstance().getUserMemberships(User.me(), Pin.PIN_FIRST, null, 100, mClubSkip, new ClubMembershipCallback() {
            @Override
            public void onSuccess(List<ClubMembership> clubMemberships) {

                List<Club> clubs = new ArrayList<Club>();

                // Keeps only granted memberships whose club and its Parse object exist; the
                // per-item catch drops a membership that throws instead of losing the whole page.
                for (ClubMembership mem : clubMemberships) {
                    try {
                        if (mem.club != null && mem.club.parseObject != null && mem.granted) {
                            clubs.add(mem.club);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                CarMeetsApp.getInstance().cacheClubPostCounts(clubs);

                // The first page configures the adapter, replaces its clubs, sorts them by unread
                // and attaches the adapter, while later pages append through addClubs. The
                // progress offset moves the pull-to-refresh spinner to between 100 and 170 dp,
                // below the strip.
                if (mClubSkip == 0) {
                    mAdapterMyClubs.width = PhotoTools.pxFromDp(180);
                    mAdapterMyClubs.showDesc = false;
                    mAdapterMyClubs.allowJoin = false;
                    mAdapterMyClubs.showUnread = true;
                    mAdapterMyClubs.setClubs(clubs);
                    mAdapterMyClubs.sortByUnread();

                    binding.myClubs.setAdapter(mAdapterMyClubs);
                    mSwipeRefreshLayout.setProgressViewOffset(false, PhotoTools.pxFromDp(100), PhotoTools.pxFromDp(170));
                    binding.myClubs.setVisibility(View.VISIBLE);

                    refreshClubEmptyState();
                } else {
                    mAdapterMyClubs.addClubs(clubs, false);
                }

                // Advanced only on success, so a failed page is requested again with the same
                // value.
                mClubSkip++;
            }

            @Override
            public void onFailure(Exception e) {
                // Uses the application context, so the toast can be shown even if the fragment has
                // been detached when the request fails.
                Toast.makeText(CarMeetsApp.getInstance(), "Failed to load club memberships", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resets both page counters so the results replace the lists. The feed fades to 0 here, and
     * onSuccess or onFailure fades it back in. Does nothing until the view exists.
     */
    public void refresh() {
        if (binding != null) {
            Logger.enter();

            binding.myClubs.setTranslationY(0);
            binding.myClubs.animate().alpha(0.5f).setDuration(1000);
            feedRecyclerView.animate().alpha(0).setDuration(1000);
            binding.myClubs.smoothScrollToPosition(0);
            mSkip = 0;
            mClubSkip = 0;

            mSwipeRefreshLayout.setRefreshing(true);

            CarMeetsAPI.getInstance().refreshClubMemberships(() -> queryFeed());

            feedAdapter.clear();
        }
    }

    /**
     * Action passed to refresh(Action); onSuccess appends it to the first page and then clears it.
     */
    private Action addedAction = null;

    /**
     * Same reset as refresh(), but the adapter is not cleared, so the current items stay until
     * setActions replaces them, and the action is stored for onSuccess.
     */
    public void refresh(Action action) {
        if (binding != null) {
            Logger.enter();

            binding.myClubs.setTranslationY(0);
            binding.myClubs.animate().alpha(0.5f).setDuration(1000);
            feedRecyclerView.animate().alpha(0).setDuration(1000);
            binding.myClubs.smoothScrollToPosition(0);
            mSkip = 0;
            mClubSkip = 0;

            mSwipeRefreshLayout.setRefreshing(true);
            addedAction = action;
            CarMeetsAPI.getInstance().refreshClubMemberships(() -> queryFeed());
        }
    }

    /**
     * Serves both full reloads and paging. The scheduler is always reset, but the feed timestamp,
     * scheduler start and watcher restart happen only on page 0. The following list is refreshed
     * before the feed is fetched with 100 items at skip mSkip.
     */
    private void queryFeed() {

        FeedScheduler.updateActionsAndResetScheduler();

        if (mSkip == 0) {
            FeedScheduler.updateFollowingFeedAt();
            FeedScheduler.start();

            NewActivityWatcher.getInstance().resetTimer();
            NewActivityWatcher.getInstance().start();
        }

        CarMeetsAPI.getInstance().refreshFollowing(() -> CarMeetsAPI.getInstance().getFollowingFeed(100, mSkip, this));
    }

    @Override
    public void onSuccess(List<Action> actions) {

        feedRecyclerView.animate().alpha(1).setDuration(1000);
        mSwipeRefreshLayout.setRefreshing(false);

        // The club strip is reloaded from here, so it follows the feed response rather than the
        // refresh call.
        if (mSkip == 0) {
            refreshClubs();

            feedAdapter.setActions(actions);

            if (addedAction != null) {
                feedAdapter.addAction(new Action(addedAction.parseObject));
                addedAction = null;
            }

            int followingCount = CarMeetsAPI.getInstance().getFollowingUsers().size();
            int clubCount = CarMeetsAPI.getInstance().getClubMemberships().size();

            // This static field is reset before ads and suggestions are inserted into a new first
            // page.
            FeedAdapter.mLastSuggestedIndex = 0;

            feedAdapter.addAdvertisement(4);

            try {

                boolean showClubs = true;
                boolean showBusinesses = true;
                boolean showUsers = true;
                boolean showVehicles = true;
                boolean showTags = true;

                // The defaults keep every suggestion on when no remote config is loaded. A missing
                // key throws JSONException, which skips every addSuggested call below because they
                // share the try, so only the advertisement remains.
                if (CMConfig.FEED != null) {
                    JSONObject jo = CMConfig.FEED.getJSONObject("followingFeedDiscoverItems");
                    showClubs = jo.getBoolean("showSuggestedClubs");
                    showBusinesses = jo.getBoolean("showSuggestedBusinesses");
                    showUsers = jo.getBoolean("showSuggestedUsers");
                    showVehicles = jo.getBoolean("showSuggestedVehicles");
                    showTags = jo.getBoolean("showSuggestedTags");
                }

                // Club suggestions appear only below the configured membership count and user
                // suggestions only below the configured following count; types 1 and 2 depend only
                // on their flags.
                if (clubCount < CMConfig.CONFIG_FEED_DISCOVER_LIMIT_CLUBS && showClubs) {
                    feedAdapter.addSuggested(0);
                }

                if (showVehicles) {
                    feedAdapter.addSuggested(1);
                }

                if (showTags) {
                    feedAdapter.addSuggested(2);
                }

                if (followingCount < CMConfig.CONFIG_FEED_DISCOVER_LIMIT_USERS && showUsers) {
                    feedAdapter.addSuggested(3);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            animateFeed();

            // Reads the adapter's item count after the ads and suggestions have been inserted.
            refreshEmptyState();
        } else {
            // Later pages append and add another advertisement; suggestions are added only on the
            // first page.
            feedAdapter.addActions(actions);
            feedAdapter.addAdvertisement(4);
        }

        // Incremented after both branches, so mSkip counts successful pages.
        mSkip++;
    }

    @Override
    public void onFailure(Exception e) {

        // UI updates are skipped once the fragment has left its activity, while the Crashlytics
        // log and stack trace happen either way. mSkip is not advanced, so the next attempt
        // repeats the same page.
        if (getActivity() != null && isAdded()) {
            feedRecyclerView.animate().alpha(1).setDuration(1000);
            mSwipeRefreshLayout.setRefreshing(false);
            refreshEmptyState();
            Toast.makeText(getActivity(), "Failed to load feed", Toast.LENGTH_SHORT).show();
        }

        FirebaseCrashlytics.getInstance().log(e.toString());
        e.printStackTrace();
    }

    void scrollToTop() {
        // Example: with item 40 on top, the list jumps to item 5 (or the item count if smaller)
        // and smooth-scrolls the short way to 0; at positions 2 to 6 it smooth-scrolls directly;
        // at 0 or 1 only the club strip moves.
        if (((LinearLayoutManager) feedRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 1) {
            if (((LinearLayoutManager) feedRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 6)
                feedRecyclerView.scrollToPosition(Math.min(5, feedAdapter.getItemCount()));
            feedRecyclerView.smoothScrollToPosition(0);
            binding.myClubs.setTranslationY(0);
            binding.onboardingClubs.setTranslationY(0);
        }
        binding.myClubs.smoothScrollToPosition(0);
    }

    private void animateFeed() {
        if (getActivity() != null && isAdded()) {
            // Shows the feed at once instead of waiting for the 1000 ms fade started in onSuccess,
            // and brings the club strip back from the 0.5 alpha set by refresh.
            feedRecyclerView.setAlpha(1.0f);
            binding.myClubs.animate().alpha(1.0f).setDuration(250).setInterpolator(new DecelerateInterpolator());
            binding.myClubs.scrollToPosition(0);
        }
    }

    @Subscribe
    public void onMessageEvent(GoToFeedEvent event) {
    }

    @Subscribe
    public void onMessageEvent(DoubleTapTabEvent event) {
        // Only tab index 0 scrolls this feed; other indexes are ignored.
        if (event.index == 0) {
            scrollToTop();
        }
    }

    @Subscribe
    public void onMessageEvent(ConfigEvent event) {
        binding.announcementBanner.refresh();
    }

    @Subscribe
    public void onMessageEvent(ActionEvent event) {
        // Reloads with the event's action so it is appended to the new first page.
        refresh(event.getAction());
    }

    @Subscribe
    public void onMessageEvent(ActionDeletedEvent event) {
        refresh();
    }

    @Subscribe
    public void onMessageEvent(ClubUpdatedEvent event) {
        Logger.d("ClubUpdatedEvent");
        refresh();
    }

    @Subscribe
    public void onMessageEvent(LocationUpdatedEvent event) {
        // Only the first location fix reloads the feed; later updates are ignored.
        if (event.firstTime) {
            refresh();
        }
    }

    private void refreshClubEmptyState() {
        // Shows the club onboarding view when the club adapter has no items and hides it
        // otherwise.
        if (getActivity() != null)
            binding.onboardingClubs.setVisibility(mAdapterMyClubs != null && mAdapterMyClubs.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onMessageEvent(LikeEvent likeEvent) {
        // Only marks the feed; the redraw is deferred to onResume.
        mRefreshOnResume = true;
    }

    @Subscribe
    public void onMessageEvent(NewActivityButtonEvent event) {
        enableNewActivityButton();
    }

    private void enableNewActivityButton() {
        // EventBus delivers on the posting thread by default, so the visibility change is moved to
        // the UI thread; getActivity() must be non-null here.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.newActivity.setVisibility(View.VISIBLE);
            }
        });
    }

    @Subscribe
    public void onMessageEvent(CommentEvent commentEvent) {
        mRefreshOnResume = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // One notifyDataSetChanged covers any number of like or comment events received while
        // away. The club strip is re-sorted on every resume so unread changes take effect.
        if (mRefreshOnResume && feedRecyclerView.getAdapter() != null) {
            feedRecyclerView.getAdapter().notifyDataSetChanged();
            mRefreshOnResume = false;
        }

        if (mAdapterMyClubs != null) {
            mAdapterMyClubs.sortByUnread();
        }
    }

    @Subscribe
    public void onMessageEvent(FollowEvent followEvent) {
        // A follow reloads only while the empty-state onboarding is showing, so following someone
        // from an empty feed fills it.
        if (binding.onboarding.getVisibility() == View.VISIBLE) {
            refresh();
        }
    }

    @Subscribe
    public void onMessageEvent(SelectDiscoverPageEvent selectDiscoverPage) {
        // Switching to the discover page stops playback, as onPause does.
        CarMeetsApp.getInstance().stopVideoPlayer(-1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes what queryFeed started for the first page; the next page-0 query restarts it.
        FeedScheduler.updateActionsAndResetScheduler();
        FeedScheduler.resetFeedScheduler();
        NewActivityWatcher.getInstance().stop();
        CarMeetsApp.getInstance().stopVideoPlayer(-1);
    }

    private void refreshEmptyState() {
        boolean isEmpty = feedAdapter.getItemCount() == 0;
        // While empty, the onboarding replaces the list and the swipe gesture is disabled, so
        // reloads then come from events such as FollowEvent.
        binding.onboarding.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        feedRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        mSwipeRefreshLayout.setEnabled(!isEmpty);
    }
}

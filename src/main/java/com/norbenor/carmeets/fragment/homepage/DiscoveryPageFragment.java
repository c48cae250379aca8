/*
 * Shows a discover screen: a two-column staggered grid of feed actions beneath a header holding a
 * horizontal list of popular car models and shortcut buttons to other screens. AlbumAdapter
 * receives the header layout and a callback to renderProfile, which binds the header, wires the
 * shortcuts and calls refresh. refresh resets both page counters, then requests the first feed
 * page and the first model page through CarMeetsAPI callbacks. Reaching the end of either list
 * requests the next page. An EventBus subscription, made in onStart and dropped in onDestroy,
 * keeps the grid in step with actions and cars changed elsewhere.
 */
package com.norbenor.carmeets.fragment.homepage;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.CalendarActivity;
import com.norbenor.carmeets.activity.SeeMoreCarModelsActivity;
import com.norbenor.carmeets.activity.SeeMoreClubsActivity;
import com.norbenor.carmeets.activity.SeeMoreTagsActivity;
import com.norbenor.carmeets.activity.SeeMoreUsersActivity;
import com.norbenor.carmeets.activity.SeeMoreVehiclesActivity;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.adapter.AlbumAdapter;
import com.norbenor.carmeets.adapter.CarModelAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentDiscoveryPageBinding;
import com.norbenor.carmeets.databinding.HeaderDiscoveryBinding;
import com.norbenor.carmeets.event.ActionDeletedEvent;
import com.norbenor.carmeets.event.ActionEvent;
import com.norbenor.carmeets.event.CarUpdatedEvent;
import com.norbenor.carmeets.event.OnboardingFinishedEvent;
import com.norbenor.carmeets.event.SelectDiscoverPageEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.ActionCallback;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Car2DbModelCallback;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class DiscoveryPageFragment extends Fragment  {

    private User mUser;
    private FragmentDiscoveryPageBinding binding;

    private AlbumAdapter mAdapter;
    /**
     * Static, so it is shared by every instance; refresh sets it, and the page-selection event
     * reads it so only the first selection triggers a load.
     */
    private static boolean isLoaded = false;
    /**
     * Public and static; onDestroy resets it to false.
     */
    public static boolean discover = false;
    /**
     * True only when the user's parseUser has the same id as the signed-in user; stays false when
     * parseUser is null.
     */
    private boolean isMe;
    public StaggeredGridLayoutManager sGridLayoutManager;
    /**
     * Page counter passed to getDiscoverFeed; 0 marks the first page, and each successful response
     * advances it by one.
     */
    private int mSkip = 0;
    /**
     * Page counter for popular car models, reset by refresh and advanced by the horizontal scroll
     * listener.
     */
    private int mModelSkip = 0;
    private SwipeRefreshLayout mRefresh;
    /**
     * Kept so the previous decoration can be removed before a new one is added, otherwise offsets
     * would stack on every page.
     */
    private SpacesItemDecoration spaceDecorator = null;
    private RecyclerView mRecycleView = null;
    private CarModelAdapter carModelAdapter;

    /**
     * Null until the adapter hands over the header view; both scroll listeners check it so paging
     * cannot start before the header exists.
     */
    private HeaderDiscoveryBinding headerBinding;

    public DiscoveryPageFragment() {
        setUser(new User(User.me()));
    }

    /**
     * isMe is only recomputed when parseUser is present, so a user without one leaves the earlier
     * value in place.
     */
    public void setUser(User user) {
        mUser = user;
        if (mUser.parseUser != null) {
            isMe = mUser.parseUser.hasSameId(User.me());
        }
    }

    /**
     * Reads only the first span's first visible position; an empty or null array gives -1, so this
     * returns false. Needs onCreateView to have created sGridLayoutManager.
     */
    public boolean isDiscoveryPageOnTop() {
        int[] firstVisibleItemPositions = sGridLayoutManager.findFirstVisibleItemPositions(null);
        int reachedPosition = firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0 ? firstVisibleItemPositions[0] : -1;
        if (reachedPosition == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment becomes visible, but unregistering happens only in
        // onDestroy; EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery_page, container, false);
        binding = FragmentDiscoveryPageBinding.bind(view);
        mRefresh = binding.refreshAlbum;
        // Pull-to-refresh also forces the adapter to refresh before restarting both lists from
        // their first pages.
        mRefresh.setOnRefreshListener(() -> {
            if (mAdapter != null) mAdapter.forceRefresh();
            refresh();
        });

        mRecycleView = binding.discoveryRecyclerview;
        sGridLayoutManager = new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);
        mAdapter = new AlbumAdapter(getActivity(), R.layout.header_discovery, view1 -> renderProfile(view1), true);
        // No item animator, so inserting or replacing actions does not animate.
        mRecycleView.setItemAnimator(null);
        sGridLayoutManager.invalidateSpanAssignments();
        mAdapter.setHasStableIds(true);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setDrawingCacheEnabled(true);
        // Keeps up to 50 off-screen item views built, so scrolling back reuses them without
        // rebinding.
        mRecycleView.setItemViewCacheSize(50);
        mRecycleView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        mRecycleView.setLayoutManager(sGridLayoutManager);

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (headerBinding != null) {
                    // canScrollVertically(1) is false once the bottom is reached; dy != 0 ignores
                    // the zero-distance callbacks that layout passes produce, so only a real
                    // scroll loads the next page.
                    if (!recyclerView.canScrollVertically(1) && dy != 0) {
                        loadAlbum();
                        Logger.d("paging profile album");
                    }
                }
            }
        });
        mRecycleView.setAdapter(mAdapter);

        return view;
    }

    /**
     * Runs when the header view is supplied and starts the first load; nothing loads before it.
     */
    private void renderProfile(View view) throws JSONException {
        headerBinding = HeaderDiscoveryBinding.bind(view);

        setupSeeMore();
        refresh();
        // Another user's page opens scrolled to the top.
        if (!isMe) {
            binding.discoveryRecyclerview.smoothScrollToPosition(0);
        }


    }

    /**
     * Asks for 30 actions at page mSkip; returns without a request when there is no user or
     * parseUser.
     */
    private void loadAlbum() {
        if (mUser == null || mUser.parseUser == null) {
            return;
        }
        mRefresh.setRefreshing(true);
        CarMeetsAPI.getInstance().getDiscoverFeed(30, mSkip, true, new ActionCallback() {
            @Override
            public void onSuccess(List<Action> actions) {
                mRefresh.setRefreshing(false);
                if (!actions.isEmpty()) {
                    // The first argument tells the adapter whether this is the first page; an
                    // advertisement slot is then added with the value 4.
                    mAdapter.addActions(mSkip == 0, actions);
                    mAdapter.addAdvertisement(4);
                    if (spaceDecorator != null) {
                        mRecycleView.removeItemDecoration(spaceDecorator);
                    }
                    // A detached fragment has no context, and getResources would throw.
                    if (getContext() != null) {
                        spaceDecorator = new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_six), true, true);
                        mRecycleView.addItemDecoration(spaceDecorator);
                    }
                    if (mSkip == 0) {
                        binding.discoveryRecyclerview.scrollToPosition(0);
                    }

                }
                // Runs on every success, even an empty one. Example: refresh sets 0, the first
                // response makes it 1, and the next bottom scroll requests page 1.
                mSkip++;

            }

            @Override
            public void onFailure(Exception e) {
                // On failure only the spinner stops; mSkip is unchanged, so the next scroll asks
                // for the same page again.
                mRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from teardown are printed, and discover is still reset afterwards.
        try {
            EventBus.getDefault().unregister(this);
            mAdapter.setActions(new ArrayList<>());
            mRecycleView.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        discover = false;
    }


    /**
     * Each header shortcut logs its analytics event before opening its screen.
     */
    private void setupSeeMore() {
        headerBinding.seeMore.setOnClickListener(v -> {
            CarMeetsApp.getInstance().logAnalyticsEvent("see_more_car_models");
            navigateTo(SeeMoreCarModelsActivity.class);
        });
        headerBinding.users.setOnClickListener(v -> {
            CarMeetsApp.getInstance().logAnalyticsEvent("see_more_people");
            navigateTo(SeeMoreUsersActivity.class);
        });
        headerBinding.vehicles.setOnClickListener(v -> {
            CarMeetsApp.getInstance().logAnalyticsEvent("see_more_vehicles");
            navigateTo(SeeMoreVehiclesActivity.class);

        });
        headerBinding.clubs.setOnClickListener(v -> {
            CarMeetsApp.getInstance().logAnalyticsEvent("see_more_clubs");
            navigateTo(SeeMoreClubsActivity.class);
        });
        headerBinding.clubs.setOnClickListener(v -> {
            CarMeetsApp.getInstance().logAnalyticsEvent("see_more_clubs");
            navigateTo(SeeMoreClubsActivity.class);
        });
        headerBinding.events.setOnClickListener(v -> {
            CarMeetsApp.getInstance().logAnalyticsEvent("see_more_events");
            Intent calendarActivity = new Intent(getActivity(), CalendarActivity.class);
            // The go_to_list extra is passed to CalendarActivity along with the bottom-enter
            // animation.
            calendarActivity.putExtra("go_to_list", true);
            startActivity(calendarActivity);
            getActivity().overridePendingTransition(R.anim.enter_bottom, R.anim.exit_zoom);
        });
        headerBinding.shop.setOnClickListener(v -> {
            CarMeetsApp.getInstance().logAnalyticsEvent("see_more_shop");
            Intent intent = new Intent(getActivity(), WebActivity.class);
            // The shop page is opened in WebActivity with the url taken from a string resource.
            intent.putExtra("url", getString(R.string.shop_url));
            startActivity(intent);
        });
        headerBinding.tags.setOnClickListener(v -> {
            CarMeetsApp.getInstance().logAnalyticsEvent("see_more_tags");
            // Tags open without the custom transition the other shortcuts use.
            startActivity(new Intent(getActivity(), SeeMoreTagsActivity.class));

        });
    }

    private void navigateTo(Class activityClass) {
        navigateTo(activityClass, R.anim.enter_bottom, R.anim.exit_zoom);
    }

    private void navigateTo(Class activityClass, int enter, int exit) {
        Intent intent = new Intent(getActivity(), activityClass);
        startActivity(intent);
        // overridePendingTransition must follow startActivity to apply to that transition.
        getActivity().overridePendingTransition(enter, exit);
    }

    @Subscribe
    public void onMessageEvent(ActionEvent actionEvent) {
        // Only actions with photos or media are inserted, since the grid shows media items.
        if (!actionEvent.action.photos.isEmpty() || actionEvent.action.media != null) {
            mAdapter.insertAction(actionEvent.action);
        }
    }

    @Subscribe
    public void onMessageEvent(ActionDeletedEvent event) {
        mAdapter.removeAction(event.action);
    }

    @Subscribe
    public void onMessageEvent(CarUpdatedEvent carUpdatedEvent) {
        // A car change refreshes the adapter's items without refetching pages.
        mAdapter.forceRefresh();
    }

    @Subscribe
    public void onMessageEvent(SelectDiscoverPageEvent selectDiscoverPageEvent) {
        // Loads on the first selection of the page; because isLoaded is static, it stays true for
        // later instances too.
        if (!isLoaded) {
            refresh();
        }
    }

    @Subscribe
    public void onMessageEvent(OnboardingFinishedEvent onboardingFinishedEvent) {
        refresh();
    }

    private void refresh() {
        if (mUser == null) {
            return;
        }
        Logger.enter();
        // The adapter's feed flag is cleared before loading.
        mAdapter.feed = false;
        mModelSkip = 0;
        mSkip = 0;
        loadAlbum();
        refreshPopularModel();
        // Set as soon as the requests are sent, not when they succeed.
        isLoaded = true;
    }

    /**
     * Rebuilds the layout manager and adapter on each call, so a refresh starts from an empty
     * model list; two horizontal rows.
     */
    private void refreshPopularModel() {
        Logger.i("refreshed popular model");
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, OrientationHelper.HORIZONTAL);
        headerBinding.popularModelList.setLayoutManager(gridLayoutManager);

        headerBinding.popularModelList.setItemAnimator(null);
        gridLayoutManager.invalidateSpanAssignments();

        carModelAdapter = new CarModelAdapter(getActivity());
        headerBinding.popularModelList.setAdapter(carModelAdapter);
        headerBinding.popularModelList.setItemViewCacheSize(50);

        headerBinding.popularModelList.setDrawingCacheEnabled(true);
        headerBinding.popularModelList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        // Clearing first keeps exactly one paging listener on the list across repeated refreshes.
        headerBinding.popularModelList.clearOnScrollListeners();
        headerBinding.popularModelList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (headerBinding != null) {
                    if (!recyclerView.canScrollHorizontally(1) && dx != 0) {
                        // The counter advances first, so the request asks for the next page.
                        mModelSkip++;
                        loadCar2dbModels(20);
                        Logger.d("paging popular car models SKIP : " + String.valueOf(mModelSkip));
                    }
                }
            }
        });
        // Loads the first model page; refresh has already reset mModelSkip to 0.
        loadCar2dbModels(20);
    }

    /**
     * Does nothing until refreshPopularModel has created the adapter; requests take models at the
     * current mModelSkip.
     */
    private void loadCar2dbModels(int take) {
        if (carModelAdapter != null) {
            CarMeetsAPI.getInstance().getPopularCar2dbModels(mModelSkip, take, new Car2DbModelCallback() {
                @Override
                public void onSuccess(List<Car2DbModel> car2DbModels) {
                    // An empty first page hides the popular-model section; an empty later page
                    // keeps the models already shown.
                    if (car2DbModels.isEmpty()) {
                        if (mModelSkip == 0)
                            headerBinding.popularModelLayout.setVisibility(View.GONE);
                    } else {
                        headerBinding.popularModelLayout.setVisibility(View.VISIBLE);
                        // Page 0 replaces the adapter's models, and later pages are appended.
                        if (mModelSkip == 0) {
                            carModelAdapter.setModels(car2DbModels);
                        } else {
                            carModelAdapter.addModels(car2DbModels);
                        }

                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // Failures are only logged to Crashlytics; the list keeps what it already
                    // shows.
                    FirebaseCrashlytics.getInstance().log("Error on getPopularCar2dbModels " + e.getMessage());
                }
            });
        }
    }

    /**
     * Sets item offsets for the two-column grid: outer edges get twice the space and inner sides
     * get it once. Example with space 6: the left column has left 12 and right 6, the right column
     * left 6 and right 12, so the 12-pixel gap between columns matches the outer margins.
     */
    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private boolean rtl;
        private int spanCount;
        private final int space;
        private boolean includeEdge;

        public SpacesItemDecoration(int space, boolean rtl, boolean includeEdge) {
            this.rtl = rtl;
            // The span count is fixed at 2 whatever layout is used.
            this.spanCount = 2;
            this.space = space;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            final StaggeredGridLayoutManager.LayoutParams lp =
                    (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = lp.getSpanIndex();

            if (spanIndex == 0) { // left column
                outRect.left = space * 2;
                outRect.right = space;
            } else if (spanIndex == 1) { // right column
                outRect.left = space;
                outRect.right = space * 2;

            }
            // Top and bottom both get space, so rows end up 2 × space apart.
            outRect.top = space;
            outRect.bottom = space;
        }

    }
}

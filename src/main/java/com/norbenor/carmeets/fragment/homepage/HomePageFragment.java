/*
 * Hosts the home screen's two-page ViewPager with its TabLayout. The reselect logic expects page 0
 * to show FeedFollwingFragment and page 1 to show DiscoveryPageFragment. Every page change goes
 * through selectPage, which stops video playback and moves the pager. For page 1, selectPage also
 * posts SelectDiscoverPageEvent and starts background Parse lookups that may show tutorial
 * tooltips. Reselecting a tab, or tapping the activity's home tab, first scrolls the current list
 * to the top and, once it is already there, switches to the other page. EventBus handlers
 * registered in onStart set currentPage so that onboarding or discover requests open page 1.
 */
package com.norbenor.carmeets.fragment.homepage;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.adapter.HomePageAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentHomePageBinding;
import com.norbenor.carmeets.event.GoToDiscoverEvent;
import com.norbenor.carmeets.event.GoToFeedEvent;
import com.norbenor.carmeets.event.OnboardingFinishedEvent;
import com.norbenor.carmeets.event.SelectDiscoverPageEvent;
import com.norbenor.carmeets.util.ClubMembership;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class HomePageFragment extends Fragment {

    private ViewPager pager = null;
    private HomePageAdapter adapter = null;
    private TabLayout tabLayout;
    /**
     * Page to show whenever the view is created; it starts at 0 and only the two event handlers
     * below change it, always to 1.
     */
    private int currentPage;
    private MainActivity mActivity;
    private FragmentHomePageBinding binding;

    /**
     * Unregistering only on destroy keeps the handlers receiving events while the fragment is
     * stopped or its view is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible again, and EventBus throws if the
        // same subscriber is registered twice, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_page, container, false);
        binding = FragmentHomePageBinding.inflate(getLayoutInflater());
        // Inflate the layout for this fragment
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager must be built before selectPage, which calls setCurrentItem on it.
        setupPager(view);
        selectPage(currentPage);
    }

    private void setupPager(View view) {
        adapter = new HomePageAdapter(getChildFragmentManager());
        // Set up ViewPager with Adapter.
        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both page fragments created while they are off
        // screen.
        pager.setOffscreenPageLimit(2);

        // Make the ViewPager update the TabLayout and vice versa.
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.setTabIndicatorFullWidth(false);
        // Links the tabs to the pager pages so swiping and tapping stay in step; tab titles come
        // from the adapter's page titles.
        tabLayout.setupWithViewPager(pager);
        tabLayout.setSmoothScrollingEnabled(true);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });

        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Posted for whichever tab becomes selected, not only tab 1.
                EventBus.getDefault().post(new SelectDiscoverPageEvent(1));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                CarMeetsApp.getInstance().stopVideoPlayer(-1);
                // Acts as scroll-then-switch: tapping the active tab while its list is scrolled
                // down scrolls to item 0, and tapping it again while already at the top opens the
                // other page.
                switch (tab.getPosition()) {
                    case 0: {
                        if (adapter.getCurrentFragment() instanceof FeedFollwingFragment){
                            if (!((FeedFollwingFragment) adapter.getCurrentFragment()).isFeedFollowingOnTop()) {
                                ((RecyclerView) view.findViewById(R.id.feed_recyclerview)).smoothScrollToPosition(0);
                            } else {
                                selectPage(1);
                                // The tab indicator is moved 50 ms later, after selectPage has
                                // already changed the pager item, so indicator and page end up
                                // matching.
                                new Handler().postDelayed(() -> {
                                    tabLayout.setScrollPosition(1, 0f, true, true);
                                }, 50);
                            }
                        }
                        break;
                    }
                    case 1: {
                        if (adapter.getCurrentFragment() instanceof DiscoveryPageFragment) {
                            if (!((DiscoveryPageFragment) adapter.getCurrentFragment()).isDiscoveryPageOnTop()) {
                                ((RecyclerView) view.findViewById(R.id.discovery_recyclerview)).smoothScrollToPosition(0);
                            } else {
                                selectPage(0);
                                new Handler().postDelayed(() -> {
                                    tabLayout.setScrollPosition(0, 0f, true, true);
                                }, 50);
                            }
                        }
                        break;
                    }
                }
            }
        };
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        // The hosting activity must be a MainActivity, or this cast throws ClassCastException.
        mActivity = (MainActivity) getActivity();
        // setOnClickListener replaces any earlier listener, so recreating the view swaps the
        // handler instead of stacking handlers.
        mActivity.findViewById(R.id.tab_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarMeetsApp.getInstance().stopVideoPlayer(-1);
                // Posted on every home tab tap; Car2DbModelDiscussionFragment subscribes to it and
                // refreshes its list.
                EventBus.getDefault().post(new GoToFeedEvent(null));
                // Scroll-or-switch handling runs only when getPreviousPage returns 0; otherwise
                // the tap just stops video and posts the event.
                if (mActivity.getPreviousPage() == 0) {
                    if (adapter.getCurrentFragment() instanceof FeedFollwingFragment) {
                        RecyclerView recyclerView = mActivity.findViewById(R.id.feed_recyclerview);
                        // Unlike tab reselect, this checks the feed's layout manager directly; a
                        // first visible position other than 0 means the list is scrolled down.
                        if (((FeedFollwingFragment) adapter.getCurrentFragment()).feedLayoutManager.findFirstVisibleItemPosition() != 0) {
                            recyclerView.smoothScrollToPosition(0);
                        } else {
                            selectPage(1);
                            new Handler().postDelayed(() -> {
                                tabLayout.setScrollPosition(1, 0f, true, true);
                            }, 50);
                        }
                    } else {
                        // Any current fragment that is not the feed is cast to
                        // DiscoveryPageFragment, and the first entry of the
                        // first-completely-visible positions array decides whether it is at the
                        // top.
                        RecyclerView recyclerView = mActivity.findViewById(R.id.discovery_recyclerview);
                        if (((DiscoveryPageFragment)adapter.getCurrentFragment()).sGridLayoutManager.findFirstCompletelyVisibleItemPositions(null)[0] != 0) {
                            recyclerView.smoothScrollToPosition(0);
                        } else {
                            selectPage(0);
                            new Handler().postDelayed(() -> {
                                tabLayout.setScrollPosition(0, 0f, true, true);
                            }, 50);
                        }
                    }
                }
            }
        });
    }

    /**
     * Stops playback, moves the pager and, only for index 1, schedules the two discover tooltip
     * checks; index 0 does nothing more.
     */
    private void selectPage(int pageIndex){
        Logger.d("Tab selected: " + pageIndex);
        CarMeetsApp.getInstance().stopVideoPlayer(-1);
        this.pager.setCurrentItem(pageIndex);
        if (pageIndex == 1){
            EventBus.getDefault().post(new SelectDiscoverPageEvent(1));
            // Fetches at most three granted memberships of the current user, since below it only
            // matters whether more than two exist.
            final ParseQuery<ParseObject> query = ParseQuery.getQuery(ClubMembership.KEY);
            query.include(ClubMembership.USER);
            query.whereEqualTo(ClubMembership.GRANTED, true);
            query.whereEqualTo(ClubMembership.USER, User.me());
            query.setLimit(3);
            // The membership check and clubs tooltip wait 2000 ms, while the discover tab tooltip
            // below is requested immediately.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    query.findInBackground((list, e) -> {
                        if (e == null) {
                            // Non-admins with more than two granted memberships get no clubs
                            // tooltip: 3 results returns here, 2 results continues. A query error
                            // skips the tooltip entirely.
                            if (list.size() > 2 && !User.isAdmin()) {
                                return;
                            }
                            ParseQuery<ParseObject> userStatusQuery = ParseQuery.getQuery("UserStatus");
                            userStatusQuery.whereEqualTo("user", User.me());
                            userStatusQuery.getFirstInBackground((object, e1) -> {
                                // Any failure reading tutorial.discoverClubsButtonTutorial.status,
                                // including a null object, lands in the catch and still shows the
                                // tooltip, so it appears unless the status is exactly "done".
                                try {
                                    JSONObject tutorialObj = object.getJSONObject("tutorial");
                                    JSONObject obj = tutorialObj.getJSONObject("discoverClubsButtonTutorial");
                                    String status = obj.getString("status");
                                    if (!status.equals("done")) {
                                        CarMeetsApp.getInstance().showTooltipOnView(getActivity(), mActivity.findViewById(R.id.clubs), "discoverClubsButtonTutorial", R.string.tutorial_discover_clubs_title, R.string.tutorial_discover_clubs, true, 0, 0, 0);
                                    }
                                } catch (Exception exc) {
                                    CarMeetsApp.getInstance().showTooltipOnView(getActivity(), mActivity.findViewById(R.id.clubs), "discoverClubsButtonTutorial", R.string.tutorial_discover_clubs_title, R.string.tutorial_discover_clubs, true, 0, 0, 0);
                                    exc.printStackTrace();
                                }
                            });
                        }
                    });
                }
            }, 2000);

            // Runs at once, independent of the membership query. Its tooltip is anchored on tab
            // 1's view and follows the same rule: shown unless discoverTabButtonTutorial's status
            // reads "done".
            ParseQuery<ParseObject> userStatusQuery = ParseQuery.getQuery("UserStatus");
            userStatusQuery.whereEqualTo("user", User.me());
            userStatusQuery.getFirstInBackground((object, e) -> {
                try {
                    JSONObject tutorialObj = object.getJSONObject("tutorial");
                    JSONObject obj = tutorialObj.getJSONObject("discoverTabButtonTutorial");
                    String status = obj.getString("status");
                    if (!status.equals("done")){
                        CarMeetsApp.getInstance().showTooltipOnView(getActivity(), this.tabLayout.getTabAt(1).view, "discoverTabButtonTutorial", R.string.tutorial_discover_title, R.string.tutorial_discover, false, -100, 0, 200);
                    }
                }catch (Exception exc){
                    CarMeetsApp.getInstance().showTooltipOnView(getActivity(), this.tabLayout.getTabAt(1).view, "discoverTabButtonTutorial", R.string.tutorial_discover_title, R.string.tutorial_discover, false, -100, 0, 200);
                    exc.printStackTrace();
                }
            });
        }
    }

    /**
     * Storing 1 in currentPage as well as selecting it means a later onViewCreated reopens page 1,
     * not page 0.
     */
    @Subscribe
    public void onMessageEvent(OnboardingFinishedEvent event) {
        this.currentPage = 1;
        selectPage(currentPage);
    }

    @Subscribe
    public void onMessageEvent(GoToDiscoverEvent event) {
        this.currentPage = 1;
        selectPage(currentPage);
    }

}

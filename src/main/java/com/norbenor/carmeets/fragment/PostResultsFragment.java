/*
 * Shows posts that match the search term as either a feed list or a grid, and falls back to
 * recently searched posts when the term is empty. Both adapters always receive the same actions,
 * and the toggle only changes which one the RecyclerView uses, so switching display needs no
 * reload. SearchEvent posts arrive through the EventBus registration made in onStart. Each one
 * dims the list, then either restores the cached recents or runs a server search whose reply is
 * applied only if its term is still the latest one.
 */
package com.norbenor.carmeets.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.SearchActivity;
import com.norbenor.carmeets.adapter.DiscoverFeedAdapter;
import com.norbenor.carmeets.adapter.FeedAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.event.SearchEvent;
import com.norbenor.carmeets.util.Action;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that show the list of search results matching the given search string
 */
public class PostResultsFragment extends Fragment {

    /**
     * Display types for setDisplayType; grid puts the indicator at x 0 and list puts it at half
     * the screen width.
     */
    private static final int DISPLAY_GRID = 0;
    private static final int DISPLAY_LIST = 1;

    private FeedAdapter mFeedAdapter;
    private DiscoverFeedAdapter mGridAdapter;
    private RecyclerView mList;
    private TextView mNoRecents;
    /**
     * Cache of recently searched posts as Action wrappers, filled by the first history query that
     * returns rows and reused afterwards.
     */
    private List<Action> mDefaults = new ArrayList<>();
    private String mSearch = "";
    private ImageView mDisplayList, mDisplayGrid;
    private View mIndicator, mDiscoverTop;

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            mList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_post_results, container, false);
        mNoRecents = view.findViewById(R.id.no_recent_search);
        mList = view.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mList.setLayoutManager(layoutManager);
        mFeedAdapter = new FeedAdapter((AppCompatActivity) getActivity(), new ArrayList<>());
        mGridAdapter = new DiscoverFeedAdapter((AppCompatActivity) getActivity(), new ArrayList<>());

        mDisplayGrid = view.findViewById(R.id.display_grid);
        mDisplayList = view.findViewById(R.id.display_list);
        mIndicator = view.findViewById(R.id.indicator);
        mDiscoverTop = view.findViewById(R.id.discover_top);
        mDisplayList.setColorFilter(getResources().getColor(ThemeManager.getInstance().textColorPrimary()));
        mDisplayGrid.setColorFilter(getResources().getColor(ThemeManager.getInstance().textColorPrimary()));
        mDisplayGrid.setOnClickListener(v -> {
            setDisplayType(DISPLAY_GRID);
        });
        mDisplayList.setOnClickListener(v -> {
            setDisplayType(DISPLAY_LIST);
        });
        // List is the starting display; the recents then load into both adapters.
        setDisplayType(DISPLAY_LIST);
        loadDefaults();
        return view;
    }

    /**
     * The chosen icon gets full opacity and the other is set to half. For example, DISPLAY_LIST on
     * a screen 1080 pixels wide dims the grid icon to 0.5 and slides the indicator to x 540.
     */
    private void setDisplayType(int type) {
        mDisplayList.setAlpha(type == DISPLAY_GRID ? 0.5f : 1.0f);
        mDisplayGrid.setAlpha(type == DISPLAY_LIST ? 0.5f : 1.0f);
        mIndicator.animate().translationX(type == DISPLAY_GRID ? 0 : CarMeetsApp.getScreenWidth() / 2.0f)
                .setInterpolator(new DecelerateInterpolator(3));
        // Both adapters already hold the same actions, so the swap shows the current results at
        // once.
        mList.setAdapter(type == DISPLAY_GRID ? mGridAdapter : mFeedAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onMessageEvent(SearchEvent event) {
        mList.animate().alpha(0.5f);
        String search = event.getSearch();
        mSearch = search;
        if (search.isEmpty())
            loadDefaults();
        else {
            showNoRecents(false);
            // Unlike the user search, opacity is restored on every reply here, including stale and
            // failed ones.
            CarMeetsAPI.getInstance().searchPosts(search, (list, e) -> {
                // A reply is used only if it succeeded and its term still equals
                // SearchActivity.term, the latest typed term.
                if (e == null && search.equals(SearchActivity.term)) {
                    List<Action> results = new ArrayList<>();
                    for (ParseObject object : list) {
                        Action action = new Action(object);
                        // Posts by blocked users are removed before either adapter sees them.
                        if (!CarMeetsAPI.getInstance().isBlocked(action.user))
                            results.add(action);
                    }
                    mFeedAdapter.setActions(results);
                    mGridAdapter.setActions(results);
                }
                mList.animate().alpha(1.0f);
            });
        }
    }

    private void showNoRecents(boolean b) {
        mNoRecents.setVisibility(b ? View.VISIBLE : View.GONE);
        // The discover header and the no-recents message are never visible at the same time.
        mDiscoverTop.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills both adapters with the recently searched posts from the "Action" history: the first
     * call queries by object id, and later calls reuse mDefaults.
     */
    private void loadDefaults() {
        mList.animate().alpha(1.0f);
        if (mDefaults.isEmpty()) {
            List<String> actions = CarMeetsApp.getInstance().getSearchHistory("Action");
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Action");
            query.whereContainedIn("objectId", actions);
            query.findInBackground((list, e) -> {
                // A reply that arrives after a new term was typed is cached but not shown.
                boolean current = mSearch.isEmpty();
                if (e == null) {
                    mDefaults.clear();
                    for (ParseObject object : list) {
                        mDefaults.add(new Action(object));
                    }
                    if (current) {
                        mFeedAdapter.setActions(mDefaults);
                        mGridAdapter.setActions(mDefaults);
                        showNoRecents(mDefaults.isEmpty());
                    }
                } else if (current) {
                    // A failed query with no term typed shows the no-recents message; the cache
                    // stays empty, so the next call tries again.
                    showNoRecents(true);
                }
            });
        } else {
            mFeedAdapter.setActions(mDefaults);
            mGridAdapter.setActions(mDefaults);
            // The cache is non-empty in this branch, so the message is hidden.
            showNoRecents(false);
        }
    }
}

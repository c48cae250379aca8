/*
 * Shows one event's posts in a two-column staggered grid that loads another page when scrolled to
 * the bottom. load takes the event id from the activity's intent and searches EventDatabase's
 * in-memory list first. Only when there is no match does it query the "Events" class on Parse.
 * Either path calls init, which builds the adapter and list and requests the first page through
 * loadAlbum. Pull-to-refresh resets the page counter and reloads. The post button opens
 * PostActivity and tags it with this event shortly afterwards.
 */
package com.norbenor.carmeets.fragment.event;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.BaseActivity;
import com.norbenor.carmeets.activity.PostActivity;
import com.norbenor.carmeets.adapter.DetailViewAdapter;
import com.norbenor.carmeets.adapter.GridFeedAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.FragmentEventPostsBinding;
import com.norbenor.carmeets.event.TagEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.ActionCallback;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventDatabase;
import com.norbenor.carmeets.util.GridVideoManager;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.SpacesItemDecoration;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventPostsFragment extends Fragment {
    public static final String ID = "id";
    private FragmentEventPostsBinding binding;
    private SwipeRefreshLayout mRefresh;
    /**
     * Passed to refreshAlbum and raised by one per non-empty page. After two pages it is 2, and a
     * refresh sets it back to 0.
     */
    private int mSkip = 0;
    private GridFeedAdapter mAdapter;
    private DetailViewAdapter.OnReplyListener mOnReplyListener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If init never ran, for example after a failed event fetch, mAdapter and recyclerView are
        // null. The catch absorbs the resulting exception.
        try {
            mAdapter.clear();
            recyclerView.setAdapter(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_posts, container, false);
        binding = FragmentEventPostsBinding.bind(view);

        binding.post.setOnClickListener(v -> {
            ((BaseActivity)getActivity()).navigateTo(PostActivity.class);

            // TagEvent carries this event with the tag "event". It is posted 100 ms after the
            // navigation call rather than in the same step.
            new Handler().postDelayed(() -> EventBus.getDefault().post(new TagEvent(mEvent, "event")), 100);
        });

        mRefresh = binding.refreshPosts;
        // The refresh restarts paging from 0 and calls forceRefresh on the adapter only if init
        // has already created one.
        mRefresh.setOnRefreshListener(() -> {
            mSkip = 0;
            if (mAdapter != null)
                mAdapter.forceRefresh();
            loadAlbum();
        });

        load(getActivity().getIntent());
        return view;
    }

    private void load(Intent intent) {
        String eventId = intent.getStringExtra(ID);

        // Linear scan of the cached events. The first event whose id matches wins, and init runs
        // once.
        for (int i = 0; i < EventDatabase.getInstance().getEvents().size(); i++) {
            Event event = EventDatabase.getInstance().getEvents().get(i);
            if (event.getId().equals(eventId)) {
                mEvent = event;
                init();

                break;
            }
        }

        // Reached with mEvent still null only when the in-memory list had no match.
        if (mEvent == null) {
            Logger.d("Fetching event: " + eventId);
            // still not found
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Events");
            query.whereEqualTo("objectId", eventId);
            query.include("host");

            /** enable local caching */
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
            query.setMaxCacheAge(600000L);
            query.getFirstInBackground((object, e) -> {
                if (e == null) {
                    mEvent = new Event(object);
                    init();
                } else {
                    Logger.e("Failed to get the event: " + e.getMessage());
                    if (getActivity() != null)
                        Toast.makeText(getActivity().getApplicationContext(), "Failed to load event", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void init() {
        mAdapter = new GridFeedAdapter((AppCompatActivity) getActivity(), new ArrayList<>());
        mAdapter.setHasStableIds(true);
        recyclerView = binding.eventPosts;
        recyclerView.setHasFixedSize(true);
        // Keeps up to 50 off-screen item views instead of the default handful.
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int t = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging fires only when the list cannot scroll further down and has come to rest.
                // The adapter must already hold actions, so an empty grid never requests a next
                // page.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mAdapter.getActionSize() > 0) {
                        loadAlbum();
                        Logger.d("paging event album");
                    }

                    if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Video playback is updated to match the items now on screen.
                        GridVideoManager.updateVisibleItemView(manager, mAdapter);
                    }
                }
            }
        });
        loadAlbum();
    }

    @Override
    public void onPause() {
        // Videos are released on every pause. mAdapter is null if the event never loaded.
        if (mAdapter != null)
            mAdapter.releaseAllVideos();
        super.onPause();
    }

    private void loadAlbum() {
        CarMeetsAPI.getInstance().refreshAlbum(mEvent, mSkip, new ActionCallback() {
            @Override
            public void onSuccess(List<Action> actionList) {
                // Without an activity the fragment is detached and its views are not used.
                if (getActivity() == null) return;
                mRefresh.setRefreshing(false);

                // An empty page adds nothing and leaves mSkip unchanged, so the next bottom scroll
                // requests the same page again.
                if (!actionList.isEmpty() && mAdapter != null) {
                    mAdapter.addActions(actionList);
                    // After each added page the adapter is asked to add an advertisement, with 4
                    // as the argument.
                    mAdapter.addAdvertisement(4);
                    mSkip++;

                    // The old spacing decoration is removed before a new one is added, so padding
                    // does not stack up with each loaded page.
                    if (spaceDecorator != null)
                        recyclerView.removeItemDecoration(spaceDecorator);
                    spaceDecorator = new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_six), true, true);
                    recyclerView.addItemDecoration(spaceDecorator);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                // A failure only stops the spinner. mSkip is untouched, so the next attempt asks
                // for the same page.
                mRefresh.setRefreshing(false);
            }
        });
    }

    private RecyclerView recyclerView;
    private SpacesItemDecoration spaceDecorator;

    private StaggeredGridLayoutManager manager;
    /**
     * Stays null until load finds the event in memory or the Parse fetch succeeds.
     */
    private Event mEvent;

    private String id;
}

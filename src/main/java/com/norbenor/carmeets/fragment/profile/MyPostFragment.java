/*
 * Shows one user's posts in a two-column staggered grid, 40 per request, with swipe refresh,
 * paging when the list comes to rest at its bottom, and an empty message. On the signed-in user's
 * own profile, tapping that message opens the post screen. mSkip counts pages received: refresh
 * resets it to 0, page 0 replaces the adapter's contents, later pages append, and each successful
 * reply moves it to the next page. Loading starts from a swipe, from event-bus messages (profile
 * page 1 selected, an action deleted) or from scrolling, never from view creation itself. The bus
 * subscription lasts from onStart to onDestroy, and after each non-empty page the grid's spacing
 * decoration is swapped for a fresh one.
 */
package com.norbenor.carmeets.fragment.profile;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.PostActivity;
import com.norbenor.carmeets.adapter.GridFeedAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.FragmentMyPostBinding;
import com.norbenor.carmeets.event.ActionDeletedEvent;
import com.norbenor.carmeets.event.DoubleTapTabEvent;
import com.norbenor.carmeets.event.SelectProfilePageEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.ActionCallback;
import com.norbenor.carmeets.util.GridVideoManager;
import com.norbenor.carmeets.util.User;
import com.parse.ParseUser;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyPostFragment extends Fragment {

    private FragmentMyPostBinding binding;

    private TextView emptyState;

    /**
     * Static, so every instance shares it: once any MyPostFragment has loaded, a later one reloads
     * on page select only while its own adapter is empty.
     */
    private static boolean isLoaded;

    private RecyclerView mList;
    private SwipeRefreshLayout mRefresh;

    private GridFeedAdapter mAdapter;
    private StaggeredGridLayoutManager sGridLayoutManager;

    /**
     * Page counter passed as the skip argument next to the limit of 40; 0 means the first page.
     */
    private int mSkip = 0;

    private SpacesItemDecoration spaceDecorator = null;

    private User mUser;

    /**
     * Gives each cell space on top and bottom and doubles the outer side, so grid edges get twice
     * a cell's inner side. With space 6px, the left column gets 12 left and 6 right, the right
     * column 6 left and 12 right, and the gap between columns is 6 + 6 = 12, matching the outer
     * edges.
     */
    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;
        private boolean includeEdge;
        private int spanCount;
        private boolean rtl;

        public SpacesItemDecoration(int space, boolean rtl, boolean includeEdge) {
            this.rtl = rtl;
            this.spanCount = 2;
            this.space = space;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Views with no adapter position (RecyclerView.NO_POSITION, -1), such as ones being
            // removed, get zero offsets, because RecyclerView clears outRect before this call.
            if (parent.getChildAdapterPosition(view) < 0) return;
            // The cast holds because setup installs a StaggeredGridLayoutManager; the span index
            // says which of the two columns the view sits in.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = lp.getSpanIndex();
            if (spanIndex == 0) {
                outRect.left = space * 2;
                outRect.right = space;
            } else if (spanIndex == 1) {
                outRect.left = space;
                outRect.right = space * 2;
            }
            outRect.top = space;
            outRect.bottom = space;
        }
    }

    /**
     * The framework recreates fragments through this constructor; a User passed to the other
     * constructor comes back from the arguments in onCreateView. mUser is always null here, so
     * this falls back to User.me().
     */
    public MyPostFragment() {
        if (mUser == null) mUser = new User(User.me());
    }

    public MyPostFragment(User mUser) {
        this.mUser = mUser;
        // Kept in the arguments, so a page rebuilt after a rotation shows the same user.
        Bundle args = new Bundle();
        args.putParcelable("user", mUser.parseUser);
        setArguments(args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            mAdapter.clear();
            binding.recycler.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, and EventBus throws when the same
        // subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt by the framework: the user comes back from the arguments.
        if (getArguments() != null)
            mUser = new User((ParseUser) getArguments().getParcelable("user"));
        binding = FragmentMyPostBinding.inflate(getLayoutInflater());

        mList = binding.recycler;

        mRefresh = binding.refresh;
        mRefresh.setOnRefreshListener(() -> refresh());

        // No user, or another user's profile, gets the plain empty message; only the signed-in
        // user's own profile gets the tappable one.
        if (mUser == null || mUser.parseUser == null || !User.me().getObjectId().equals(mUser.parseUser.getObjectId())) {
            emptyState = binding.emptyMessage;
        } else {
            emptyState = binding.myEmptyMessage;
            emptyState.setOnClickListener(view -> navigateTo(PostActivity.class));
        }

        setup();

        return binding.getRoot();
    }

    private void refresh() {
        mSkip = 0;
        load();
    }

    private void setup() {
        mAdapter = new GridFeedAdapter((AppCompatActivity) getActivity());
        mAdapter.setHasStableIds(true);

        sGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        sGridLayoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);

        mList.setHasFixedSize(true);
        mList.setItemAnimator(null);
        mList.setLayoutManager(sGridLayoutManager);
        mList.setAdapter(mAdapter);

        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages only when the list has come to rest at its bottom edge and already holds
                // posts, so an empty grid never pages by itself.
                if (!recyclerView.canScrollVertically(1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && mAdapter.getActionSize() > 0) {
                    load();
                }
                // Each time scrolling settles, the video manager is told which grid items are now
                // on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GridVideoManager.updateVisibleItemView(sGridLayoutManager, mAdapter);
                }
            }
        });
    }

    @Override
    public void onPause() {
        // mAdapter is null if onCreateView has not run, so videos are released only when it
        // exists.
        if (mAdapter != null) {
            mAdapter.releaseAllVideos();
        }
        super.onPause();
    }

    private void load() {
        if (mUser == null) return;

        mRefresh.setRefreshing(true);
        // Holds the skip value this request was sent with, so the reply works from it even if
        // another load has changed mSkip meanwhile.
        final int page = mSkip;
        CarMeetsAPI.getInstance().getUserFeed(mUser.parseUser, 40, mSkip, new ActionCallback() {
            @Override
            public void onSuccess(List<Action> actions) {
                // The empty state appears when the page is empty and it is the first page or
                // nothing is shown. An empty later page leaves existing posts in place.
                if (actions.size() <= 0 && (mSkip == 0 || mAdapter.getItemCount() <= 0)) {
                    if (mSkip == 0) mAdapter.forceRefresh();
                    emptyState.setVisibility(View.VISIBLE);
                } else {
                    if (mSkip == 0) {
                        mAdapter.setActions(actions);
                        mList.scrollToPosition(0);
                    } else {
                        mAdapter.addActions(actions);
                    }
                    mAdapter.addAdvertisement(4);
                    // RecyclerView adds up the offsets of every attached decoration, so the old
                    // one is removed first; keeping both would double the spacing.
                    if (spaceDecorator != null) {
                        mList.removeItemDecoration(spaceDecorator);
                    }
                    // getActivity() is null when the fragment was detached before the reply
                    // arrived; the decoration is then left off.
                    if (getActivity() != null) {
                        spaceDecorator = new SpacesItemDecoration(getActivity().getResources().getDimensionPixelSize(R.dimen.padding_six), true, true);
                        mList.addItemDecoration(spaceDecorator);
                    }
                    emptyState.setVisibility(View.GONE);
                }
                // The page after the one this reply carries, even when it came back empty, so a
                // page asked for twice (a second page select before the first answer) skips none.
                mSkip = page + 1;
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Exception e) {
                // mSkip is left as it was, so the next load asks for the same page again.
                mRefresh.setRefreshing(false);
            }
        });
    }

    @Subscribe
    public void onMessageEvent(DoubleTapTabEvent event) {
        if (event.index == 3) binding.recycler.smoothScrollToPosition(0);
    }

    @Subscribe
    public void onMessageEvent(SelectProfilePageEvent event) {
        // Profile page 1 loads on first selection and again whenever its grid is empty.
        if (event.page == 1 && (!isLoaded || mAdapter.getItemCount() == 0)) {
            refresh();
            isLoaded = true;
        }
    }

    @Subscribe
    public void onMessageEvent(ActionDeletedEvent event) {
        // Any deleted action reloads the grid from the first page.
        refresh();
    }

    public void navigateTo(Class activity) {
        navigateTo(activity, R.anim.enter_bottom, R.anim.exit_zoom);
    }

    /**
     * Starts the activity, then replaces the default transition with the given enter and exit
     * animations.
     */
    public void navigateTo(Class activity, int in, int out) {
        Intent intent = new Intent(getActivity(), activity);
        startActivity(intent);
        getActivity().overridePendingTransition(in, out);
    }
}

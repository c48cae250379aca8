/*
 * Shows one tag's feed as a two-column staggered grid with ads mixed in, along with a Follow
 * button and a notification-subscription icon for that tag. The tag name and tag object come from
 * the launching intent. On creation the screen checks the subscription and follow state in Parse
 * and loads the first feed page through CarMeetsAPI.refreshTags, then pages by mSkip as the grid
 * reaches the bottom. Follow and subscription state travel over EventBus: this activity posts
 * FollowStatusEvent after checking or changing a follow. Its own subscribers react to
 * FollowStatusEvent and SubscribeStatusEvent by showing the icon, opening the subscription dialog,
 * or adding and removing the subscription row.
 */
package com.norbenor.carmeets.activity;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.GridFeedAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityTagBinding;
import com.norbenor.carmeets.dialog.SubscriptionDialog;
import com.norbenor.carmeets.event.FollowStatusEvent;
import com.norbenor.carmeets.event.SubscribeStatusEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.GridVideoManager;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.NotificationSubscription;
import com.norbenor.carmeets.util.TagCallback;
import com.norbenor.carmeets.util.Tags;
import com.norbenor.carmeets.util.User;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TagActivity extends BaseActivity {

    /**
     * Counts the non-empty feed pages received. It is passed to refreshTags as the page position
     * and reset to 0 on refresh.
     */
    public int mSkip = 0;
    private ActivityTagBinding binding;
    private RecyclerView mRecycleView;
    private GridFeedAdapter mAdapter;
    private StaggeredGridLayoutManager manager;
    private SwipeRefreshLayout mRefresh;
    /**
     * The one spacing decoration currently attached, kept so it can be removed before a
     * replacement is added.
     */
    private SpacesItemDecoration spaceDecorator = null;
    private String tagName = null;
    private Tags tag;
    /**
     * The tag as a Parse object from the intent. The follow and subscription queries match on it,
     * and the Tags wrapper is built from it.
     */
    private ParseObject tagObject = null;

    /**
     * True while a subscription row for this user and tag is believed to exist; a tap on the icon
     * uses it to choose between subscribing and the unsubscribe confirmation.
     */
    private boolean isSubscribe = false;
    /**
     * Set while a feed request is pending, so scroll events do not start a second one.
     */
    private boolean mLoading = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, so no events reach the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice when onStart runs again after the screen was stopped,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityTagBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mRecycleView = binding.recycler;
        mRefresh = binding.refresh;
        mRefresh.setOnRefreshListener(() -> {
            // A refresh starts from the first page and empties the adapter before loading it
            // again.
            mSkip = 0;
            if (mAdapter != null) {
                mAdapter.forceRefresh();
            }
            loadFeedByTagName();
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setHasFixedSize(true);
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // The two-column staggered grid replaces the linear manager set just above; the scroll
        // code and the spacing decoration both rely on it.
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setItemAnimator(null);
        manager.invalidateSpanAssignments();
        mAdapter = new GridFeedAdapter(this, new ArrayList<>());
        mAdapter.setHasStableIds(true);
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setItemViewCacheSize(50);
        mRecycleView.setDrawingCacheEnabled(true);
        mRecycleView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // reached the bottom while scrolling: load the next page, unless one is on its way
                if (!recyclerView.canScrollVertically(1) && dy != 0) {
                    if (!mLoading) loadFeedByTagName();
                    Logger.d("paging tags");
                    int[] firstVisibleItem = manager.findFirstVisibleItemPositions(null);
                    int[] lastVisibleItem = manager.findLastVisibleItemPositions(null);
                    List<Integer> mVisibleItemsIndexes = new ArrayList<Integer>() {
                        {
                            for (int i = firstVisibleItem[0]; i <= lastVisibleItem[1]; i++) {
                                if (contains(i)) continue;
                                add(i);
                            }
                        }
                    };


                    // After a bottom-of-list scroll, GridVideoManager is handed the grid manager
                    // and adapter to update the visible item views.
                    GridVideoManager.updateVisibleItemView(manager, mAdapter);
                }
            }
        });
        // tagName drives the header text and the feed request, while tagObject drives the follow
        // and subscription queries.
        tagName = getIntent().getStringExtra("TAG");
        tagObject = getIntent().getParcelableExtra("TAG_OBJECT");

        tag = new Tags(tagObject);
        // These three requests are started one after another, and none waits for another to
        // finish.
        setupSubscription(tag);
        setFollowing();
        loadFeedByTagName();
    }

    @Override
    public void onPause() {
        if (mAdapter != null) {
            // Videos in the grid are released whenever the screen leaves the foreground.
            mAdapter.releaseAllVideos();
        }
        super.onPause();
    }

    private void setupSubscription(Tags tag) {
        final ParseQuery<ParseObject> parseObjectParseQuery = ParseQuery.getQuery("NotificationSubscriptions");
        parseObjectParseQuery.whereEqualTo("user", User.me());
        parseObjectParseQuery.whereEqualTo("tag", tag.parseObject);
        parseObjectParseQuery.getFirstInBackground((object, e) -> {
            // The icon tint shows the result: accent when a row exists, and white otherwise,
            // including when the query fails.
            if (e == null && object != null) {
                binding.subscription.setColorFilter(getResources().getColor(R.color.color_accent));
                isSubscribe = true;

            } else {
                binding.subscription.setColorFilter(getResources().getColor(R.color.white));
                isSubscribe = false;
            }
        });
        binding.subscription.setOnClickListener(v -> {
            if (isSubscribe) {
                // pop alert
                unsubscribeWithAlert();
            } else {
                subscribe();
            }
        });
    }

    private void subscribeWithAlert() {
        // Opened only from a FollowStatusEvent that marks a click while following, and it receives
        // the current isSubscribe value.
        final SubscriptionDialog subscriptionDialog = new SubscriptionDialog("tag", tag.parseObject, isSubscribe);
        subscriptionDialog.show(getSupportFragmentManager(), "tag");
    }

    private void unsubscribeWithAlert() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.subscription)
                .setMessage(Html.fromHtml(getString(R.string.confirm_unfollow_1) + "<b>" + " " + tag.tag + "</b>" + " " + getString(R.string.confirm_unfollow_2)))
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    unsubscribe();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void subscribe() {
        // The flag is set before the save finishes, so a tap during the save already leads to the
        // unsubscribe confirmation.
        isSubscribe = true;

        final NotificationSubscription notificationSubscription = new NotificationSubscription();
        notificationSubscription.user = User.me();
        notificationSubscription.tag = tag.parseObject;
        notificationSubscription.turnOn = true;
        notificationSubscription.type = "post";

        notificationSubscription.saveInBackground(e -> {
            // A DUPLICATE_VALUE error counts as success because the row for this user and tag
            // already exists, so the icon still turns accent.
            if (e == null || e.getCode() == ParseException.DUPLICATE_VALUE) {
                isSubscribe = true;
                binding.subscription.setColorFilter(getResources().getColor(R.color.color_accent));
            } else {
                // Other errors only reset the flag; the icon keeps its previous tint.
                isSubscribe = false;
            }
        });
    }

    /**
     * Only the first matching subscription row for this user and tag is removed. The flag and icon
     * reset once that row is deleted.
     */
    private void unsubscribe() {
        final ParseQuery<ParseObject> parseObjectParseQuery = ParseQuery.getQuery("NotificationSubscriptions");
        parseObjectParseQuery.whereEqualTo("user", User.me());
        parseObjectParseQuery.whereEqualTo("tag", tag.parseObject);
        parseObjectParseQuery.getFirstInBackground((object, e) -> {
            // With no matching row or a failed query, nothing changes and the flag keeps its
            // value.
            if (e == null && object != null) {
                object.deleteInBackground(deleteError -> {
                    if (deleteError == null) {
                        isSubscribe = false;
                        binding.subscription.setColorFilter(getResources().getColor(R.color.white));
                    } else {
                        deleteError.printStackTrace();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the standard back handling, the app-wide video player is stopped and the zoom and
        // bottom transition is applied.
        CarMeetsApp.getInstance().stopVideoPlayer(-1);
        overridePendingTransition(R.anim.enter_zoom, R.anim.exit_bottom);
    }

    public void follow(TextView v) {
        v.setBackground(getResources().getDrawable(R.drawable.green_pill));
        v.setTextColor(getResources().getColor(R.color.white));
        // The label text doubles as state: addFollowTag compares it with "Follow" to choose
        // between following and unfollowing, so these strings must stay in step with that check.
        v.setText("Following");
    }

    public void unfollow(TextView v) {
        v.setText("Follow");
        v.setTextColor(getResources().getColor(R.color.black));
        v.setBackground(getResources().getDrawable(R.drawable.white_pill));
    }

    public void setFollowing() {
        final TextView tagView = (TextView) findViewById(R.id.add_following_tag);
        final ParseQuery<ParseObject> likeQuery = ParseQuery.getQuery(Like.KEY);
        likeQuery.whereEqualTo(Like.USER, User.me());
        likeQuery.whereEqualTo(Like.TAG, tagObject);
        likeQuery.findInBackground((List<ParseObject> following, com.parse.ParseException e) -> {
            if (e != null) {
                // A failed query leaves the button as it is and posts nothing.
                return;
            }
            // Any Like row for this user and tag means the tag is followed. The result is posted
            // as a FollowStatusEvent, which this activity's own subscriber receives to show or
            // hide the subscription icon.
            if (!following.isEmpty()) {
                follow(tagView);
                FollowStatusEvent followStatusEvent = new FollowStatusEvent(true, false, tagObject);
                EventBus.getDefault().post(followStatusEvent);
            } else {
                unfollow(tagView);
                FollowStatusEvent followStatusEvent = new FollowStatusEvent(false, false, tagObject);
                EventBus.getDefault().post(followStatusEvent);
            }
        });
    }

    public void addFollowTag(View view) {
        final TextView tagView = (TextView) view;
        final ParseUser currentUser = ParseUser.getCurrentUser();
        final Like likeTag = new Like();
        likeTag.user = currentUser;
        likeTag.tag = tagObject;
        // The action is chosen from the button label that follow and unfollow set.
        if (tagView.getText().equals("Follow")) {
            likeTag.save(e -> {
                // Only a successful save switches the label and posts the event.
                if (e == null) {
                    follow(tagView);
                    FollowStatusEvent followStatusEvent = new FollowStatusEvent(true, true, tagObject);
                    EventBus.getDefault().post(followStatusEvent);
                }
            });
        } else {
            likeTag.unfollow(e -> {
                // The label goes back to "Follow" even if the unfollow call fails; the event is
                // posted only on success.
                unfollow(tagView);
                if (e == null) {
                    FollowStatusEvent followStatusEvent = new FollowStatusEvent(false, false, tagObject);
                    EventBus.getDefault().post(followStatusEvent);
                }
            });
        }

    }

    private void loadFeedByTagName() {
        mRecycleView.animate().alpha(1);
        final TextView tagView = (TextView) findViewById(R.id.tagName);
        // The header shows the tag name with a leading '#'.
        tagView.setText("#" + tagName);
        mLoading = true;
        // mSkip is passed as the page position. It is only increased after a non-empty page, so an
        // empty response leaves the next request at the same position.
        CarMeetsAPI.getInstance().refreshTags(tagName, mSkip, new TagCallback() {

            @Override
            public void onSuccess(List<Action> actions) {
                if (actions.size() > 0) {
                    mAdapter.addActions(actions);
                    mAdapter.addAdvertisement(4);
                    if (spaceDecorator != null) {
                        // The old decoration is removed first because RecyclerView adds up the
                        // offsets of every attached decoration, which would widen the gaps with
                        // each page.
                        mRecycleView.removeItemDecoration(spaceDecorator);
                    }
                    spaceDecorator = new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_six), true, true);
                    mRecycleView.addItemDecoration(spaceDecorator);
                    mSkip++;
                }
                // Both outcomes clear mLoading and the spinner, so scrolling can page again.
                mLoading = false;
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Exception e) {
                mLoading = false;
                mRefresh.setRefreshing(false);
            }
        });
    }

    @Subscribe
    public void onMessageEvent(SubscribeStatusEvent event) {
        // A SubscribeStatusEvent from any poster adds or removes this tag's subscription row,
        // according to its flag.
        if (event.isSubscribe) {
            subscribe();
        } else {
            unsubscribe();
        }
    }

    @Subscribe
    public void onMessageEvent(FollowStatusEvent event) {
        // Events without a Parse object are ignored.
        if (event.parseObject != null) {
            if (event.isFollowing) {
                // The subscription icon is visible only while the tag is followed.
                binding.subscription.setVisibility(View.VISIBLE);
            } else {
                binding.subscription.setVisibility(View.GONE);
            }
            // A follow made by a click opens the subscription dialog, and any unfollow also
            // removes the subscription row.
            if (event.performClick && event.isFollowing) {
                subscribeWithAlert();
            } else if (!event.isFollowing) {
                unsubscribe();
            }
        }
    }

    /**
     * Adds even spacing around grid cells in a two-column staggered layout, reading each cell's
     * column from its layout params.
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

            int position = parent.getChildAdapterPosition(view); // item position
            // The column comes from the staggered span index, so this cast needs the
            // StaggeredGridLayoutManager set in onBaseCreate.
            int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();


            // Outer edges get double space and inner edges single, so the two inner sides add up
            // to the edge width. With space at 6 px, column 0 gets 12 left and 6 right, and column
            // 1 gets 6 left and 12 right, leaving 12 px at each edge and 12 px between the
            // columns.
            if (column == 0) {
                outRect.left = space * 2;
                outRect.right = space;
            } else if (column == 1) {
                outRect.left = space;
                outRect.right = space * 2;
            }
            // Top and bottom get one space each, so rows stacked vertically sit two spaces apart.
            outRect.top = space;
            outRect.bottom = space;
        }
    }
}

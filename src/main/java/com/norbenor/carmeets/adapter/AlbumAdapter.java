/*
 * Adapts a list of Action objects to a RecyclerView with one header row at adapter position 0, so
 * every action sits at its list index plus one and each bind or notify call applies that shift.
 * Each action is bound as a blog card, a Facebook Audience Network native ad card, or a feed item
 * that is either a grid row or a feed list row, depending on the isGrid flag. The header is drawn
 * once through OnRenderHeaderListener until forceRefresh or refreshHeader clears renderedHeader.
 * Ad placeholder actions are spliced into the list by addAdvertisement, whose start offset comes
 * from the static counter that addActions increments.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ItemFanBinding;
import com.norbenor.carmeets.databinding.ItemGridviewRowBinding;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.BlogGridViewHolder;
import com.norbenor.carmeets.util.FANConfig;
import com.norbenor.carmeets.util.FeedViewHolder;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.RenderFeedItems;

import io.ably.lib.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for every action that is neither a blog nor a native ad. onCreateViewHolder tests
     * BLOG, then the ad type, then this value, so the first matching branch wins if the values
     * coincide. Any other value, including 0, falls to the header.
     */
    private static final int FEED_TYPE = 2;
    /**
     * Set true by renderHeader and false by forceRefresh and refreshHeader. While true, a header
     * holder that already carries a tag is not drawn again.
     */
    public boolean renderedHeader;
    /**
     * Static, so it is shared by all adapter instances. Each constructor resets it to 0 and each
     * addActions call increments it. addAdvertisement uses (value - 1) * 20 as the base of its
     * insertion offset.
     */
    public static int mLastAdsIdx = 0;
    private final String TAG = "NativeAdActivity".getClass().getSimpleName();
    public boolean feed = false;
    private List<Action> mActions = new ArrayList<>();
    private OnRenderHeaderListener mListener;
    private int mHeaderLayout;
    private Activity mActivity;
    private boolean isGrid = false;
    /**
     * Last position passed to getItemId, which isAlmostConsumed compares with the list size.
     */
    private int currentItemPos = 0;
    private RecyclerView mRecyclerView = null;

    public AlbumAdapter(Activity activity, int headerLayout,
                        OnRenderHeaderListener onRenderHeaderListener, boolean isGrid) {
        // Resetting the shared counter restarts the ad offset for every adapter, not just this
        // one.
        mLastAdsIdx = 0;
        mActivity = activity;
        mListener = onRenderHeaderListener;
        mHeaderLayout = headerLayout;
        this.isGrid = isGrid;
    }

    /**
     * The counter badge shows only for more than one photo: 3 photos shows "3", and 1 photo hides
     * it. The YouTube badge needs the type to equal "youtube" exactly, while renderGrid only
     * checks that the type contains it.
     */
    static void renderPhoto(Activity activity, ActionViewHolder holder, Action action) {
        action.renderFirstPhoto(activity, holder.pic, 0);

        if (action.photos.size() > 1) {
            holder.counter.setText("" + action.photos.size());
            holder.counter.setVisibility(View.VISIBLE);
        } else {
            holder.counter.setVisibility(View.GONE);
        }

        holder.youtube.setVisibility(action.type.equals("youtube") ? View.VISIBLE : View.GONE);
    }

    /**
     * The article block is shown only for an action that has an article and no image. The article
     * title is set but hidden, and the action message is shown instead. optString returns an empty
     * string for a missing key, which hides the article image.
     */
    private static void renderArticle(Activity activity, GridFeedAdapter.ActionViewHolder holder,
                                      Action action) {
        if (action.hasArticle() && !action.hasImage()) {
            holder.articleContainer.setVisibility(View.VISIBLE);
            JSONObject articleObj = action.article;
            String title = articleObj.optString("title");
            String imageLink = articleObj.optString("imageLink");
            articleObj.optString("url");
            holder.articleName.setText(title);
            holder.articleName.setVisibility(View.GONE);
            holder.articleContent.setVisibility(View.VISIBLE);
            holder.articleContent.setText(action.message);
            if (imageLink.isEmpty()) {
                holder.articleImage.setVisibility(View.GONE);
            } else {
                // Uses the application instance as the Glide context and requests a 300 by 300
                // pixel load, with a broken image drawable on failure.
                Glide.with(CarMeetsApp.getInstance())
                        .load(imageLink)
                        .override(300)
                        .error(R.drawable.ic_broken_image)
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(holder.articleImage);
                holder.articleImage.setVisibility(View.VISIBLE);
            }
        } else {
            holder.articleContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Checks registration first so that an adapter that never subscribed is not unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops the activity reference once the list lets go of the adapter.
        mActivity = null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    /**
     * Adopts the caller's list by reference, so later changes the caller makes to that list appear
     * here. A null argument keeps the current list but still triggers a full refresh.
     */
    public void setActions(List<Action> actions) {
        if (actions != null) {

            mActions = actions;
        }
        notifyDataSetChanged();
    }

    /**
     * Skips the action if any existing action has an equal id. A new action goes to list index 0,
     * which is adapter position 1, just below the header.
     */
    public void insertAction(Action action) {
        boolean existing = false;
        for (Action a : mActions) {
            if (action.getId().equals(a.getId())) {
                existing = true;
            }
        }

        if (!existing) {
            mActions.add(0, action);
            // Adapter position 0 is the header
            notifyItemInserted(1);
        }
    }

    /**
     * Removes every action whose parse object has the same id. The i-- re-checks the slot that the
     * removal shifted the next element into.
     */
    public void removeAction(Action action) {
        for (int i = 0; i < mActions.size(); i++) {
            if (mActions.get(i).parseObject.hasSameId(action.parseObject)) {
                mActions.remove(i);
                i--;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Increments the ad counter even when clear is true, then replaces or appends and redraws
     * everything.
     */
    public void addActions(boolean clear, List<Action> newActions) {
        mLastAdsIdx++;
        if (clear) {
            mActions.clear();
        }
        mActions.addAll(newActions);
        notifyDataSetChanged();
    }

    /**
     * Appends only actions not already present by equals, and notifies only the added range. For
     * example, with 10 existing actions and 5 new ones of which one is a duplicate, it inserts 4
     * items starting at adapter position 11.
     */
    public void addActions(List<Action> newActions) {
        mLastAdsIdx++;
        int len = mActions.size();
        for (Action action : newActions) {
            if (!mActions.contains(action)) {
                mActions.add(action);
            }
        }
        // Adapter positions are shifted by one for the header
        notifyItemRangeInserted(len + 1, mActions.size() - len);
    }

    /**
     * Clears the header flag as well as the list, so the header is drawn again on the next bind.
     */
    public void forceRefresh() {
        renderedHeader = false;
        mActions.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Action.BLOG) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_grid_blog, parent, false);
            return new BlogGridViewHolder(view);
        } else if (viewType == Action.FACEBOOK_AUDIENCE_NETWORK) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_fan, parent, false);
            return new FANViewHolder(view);
        } else if (viewType == FEED_TYPE) {
            if (isGrid) {
                View view = LayoutInflater.from(mActivity)
                        .inflate(R.layout.item_gridview_row, parent, false);
                return new GridFeedAdapter.ActionViewHolder(view);
            } else {
                View view = LayoutInflater.from(mActivity)
                        .inflate(R.layout.item_feed, parent, false);
                return new FeedViewHolder(view);
            }
        } else if (viewType == 1) {
            View view = LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_photo, parent, false);
            return new ActionViewHolder(view);
        } else {
            try {
                View view = LayoutInflater.from(mActivity)
                        .inflate(mHeaderLayout, parent, false);
                return new HeaderViewHolder(view);
            } catch (Exception e) {
                e.printStackTrace();
                return new HeaderViewHolder(parent);
            }
        }
    }

    /**
     * Logs a "view" tracking event every time the card is bound. The touch listener returns false,
     * so the gesture detector only observes events and the child views still receive them.
     */
    private void renderGridBlog(BlogGridViewHolder holder, Action action, int item) {
        CarMeetsApp.getInstance().transactionTracking("view", "blog", action.parseObject);
        holder.userPic.setOnClickListener(null);
        final GestureDetector gestureDetector =
                new GestureDetector(mActivity, new FeedAdapter.BlogGridGestureListener(mActivity,
                        action, holder));
        holder.root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        // The tint colors the background of the gradient holder, whichever of three drawable kinds
        // it is. It also colors a gradient view that fades from full alpha to 0.85.
        if (action.blogPostCoverImageTint != null) {

            Drawable background = holder.gradient.getBackground();
            if (background instanceof ShapeDrawable) {
                ((ShapeDrawable) background).getPaint()
                        .setColor(Color.parseColor(action.blogPostCoverImageTint));
            } else if (background instanceof GradientDrawable) {
                ((GradientDrawable) background)
                        .setColor(Color.parseColor(action.blogPostCoverImageTint));
            } else if (background instanceof ColorDrawable) {
                ((ColorDrawable) background)
                        .setColor(Color.parseColor(action.blogPostCoverImageTint));
            }

            holder.gradientView.setStart(Color.parseColor(action.blogPostCoverImageTint));
            holder.gradientView.setAlphaStart(1.0f);
            holder.gradientView.setEnd(Color.parseColor(action.blogPostCoverImageTint));
            holder.gradientView.setAlphaEnd(0.85f);
        }

        RenderFeedItems.setAspectRatio(holder, action);
        Glide.with(mActivity)
                .load(action.blogPostCoverImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_placholder)
                .error(R.drawable.ic_broken_image)
                .apply(PhotoTools.PREFER_RGB_565)
                .into(holder.blogPostCoverImage);

        // A missing or empty title hides the title view. Otherwise handleMessage fills the text.
        if (action.blogPostTitle == null || action.blogPostTitle.isEmpty()) {
            holder.blogPostTitle.setVisibility(View.GONE);
        } else {
            RenderFeedItems.handleMessage(mActivity, holder, action);
        }

        // The activity must be an AppCompatActivity, or this cast throws ClassCastException.
        holder.like.setActivity((AppCompatActivity) mActivity);
        holder.like.setAction(action);

        if (action.user != null) {
            // Clears the name first so a recycled holder does not show the previous user while the
            // fetch below is pending.
            holder.name.setText("");
            if (action.user.has("name")) {
                CarMeetsApp.displayName(holder.name, action.user, false);
                try {
                    if (action.user.getParseObject("emblem") != null) {
                        holder.emblem.setVisibility(View.VISIBLE);
                        Glide.with(CarMeetsApp.getInstance())
                                .load(CarMeetsApp.getBadge(action.user))
                                .apply(PhotoTools.PREFER_RGB_565)
                                .into(holder.emblem);
                    } else {
                        holder.emblem.setVisibility(View.GONE);
                    }
                } catch (IllegalStateException e) {
                    holder.emblem.setVisibility(View.GONE);
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(e.toString());
                }
            } else {
                // A user without a name is fetched in the background. The callback writes the name
                // only if this holder still shows the same action, because by then the holder may
                // have been recycled for another row.
                action.user.fetchIfNeededInBackground(
                        (object, e) -> {
                            if (isBoundTo(holder, action)) {
                                CarMeetsApp.displayName(holder.name, action.user, false);
                            }
                        });
            }
            holder.userPic.setOnClickListener(
                    view -> CarMeetsApp.getInstance().viewProfile(action.user.getObjectId()));
            holder.name.setOnClickListener(
                    view -> CarMeetsApp.getInstance().viewProfile(action.user.getObjectId()));
            CarMeetsApp.setupTouchFeedback(true, false, holder.name);
            holder.userPic.setUser(action.user);
        }

        // "new_user" actions hide the like widget. All other types show it again, resetting
        // recycled holders.
        if (action.type.equals("new_user")) {
            holder.like.setVisibility(View.GONE);
        } else {
            holder.like.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Checks that the holder's adapter position, minus the header, still maps to this exact Action
     * instance. The header position 0 and NO_POSITION (-1) fail the check. For example, position 3
     * compares the action with mActions.get(2).
     */
    private boolean isBoundTo(RecyclerView.ViewHolder holder, Action action) {
        int pos = holder.getAdapterPosition();
        return pos > 0 && pos <= mActions.size() && mActions.get(pos - 1) == action;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, type 0.
        if (position == 0) return 0;
        Action action = mActions.get(position - 1);

        // Blog and native ad actions use their suggestedType as the view type. Every other
        // action uses FEED_TYPE, which must match the branches in onCreateViewHolder.
        if (action.suggestedType == Action.BLOG) {
            return Action.BLOG;
        } else if (action.suggestedType == Action.FACEBOOK_AUDIENCE_NETWORK) {
            return Action.FACEBOOK_AUDIENCE_NETWORK;
        } else {
            return FEED_TYPE; // Don't discriminate between different action types
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class that onCreateViewHolder chose. Every non-header branch
        // reads mActions at position - 1.
        if (holder instanceof FeedViewHolder) {
            Action action = mActions.get(position - 1);
            CarMeetsApp.getInstance().stopVideoPlayer(position);
            FeedAdapter.renderFeedItem((AppCompatActivity) mActivity, (FeedViewHolder) holder, action,
                    true, true, position);
        } else if (holder instanceof ActionViewHolder) {
            final Action action = mActions.get(position - 1);
            ActionViewHolder aHolder = (ActionViewHolder) holder;
            renderPhoto(mActivity, aHolder, action);
            aHolder.touch
                    .setOnClickListener(view -> CarMeetsApp.getInstance().viewAction(action));

        } else if (holder instanceof HeaderViewHolder) {
            Logger.d("Rendering profile");
            // Draws the header when the flag is clear or the holder is new and untagged. Full-span
            // layout and rendering happen only under a staggered grid layout, but the tag is set
            // either way.
            if (!renderedHeader || holder.itemView.getTag() == null) {
                if (holder.itemView.getLayoutParams()
                        instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams lp =
                            (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    lp.setFullSpan(true);
                    lp.setMargins(0, 0, 0, 0);
                    try {
                        renderHeader((HeaderViewHolder) holder);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                holder.itemView.setTag("");
            }
        } else if (holder instanceof GridFeedAdapter.ActionViewHolder) {
            Action action = mActions.get(position - 1);
            renderGrid((GridFeedAdapter.ActionViewHolder) holder, action, position);
        } else if (holder instanceof FANViewHolder) {
            final Action action = mActions.get(position - 1);
            final FANViewHolder fanHolder = (FANViewHolder) holder;
            // A recycled holder may still hold a card from another ad, so that card is removed
            // before anything else.
            if (fanHolder.adView != null) {
                fanHolder.nativeAdLayout.removeView(fanHolder.adView);
                fanHolder.adView = null;
            }
            // The NativeAd is created once and cached on the action, so later binds reuse it.
            // While it is still loading, the row stays empty until onAdLoaded fills it.
            if (action.nativeAd == null) {
                action.nativeAd = new NativeAd(mActivity,
                        CarMeetsApp.getInstance().getString(R.string.fan_placement_id));

                // Check if ad is loaded, if not, then load ad
                if (!action.nativeAd.isAdLoaded()) {
                    final NativeAdListener listener = new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                            // Native ad finished downloading all assets
                            Log.e(TAG, "Native ad finished downloading all assets.");
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Native ad failed to load
                            Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Ignore callbacks for an ad that is no longer the action's ad
                            if (action.nativeAd == null || action.nativeAd != ad
                                    || !isBoundTo(fanHolder, action)) {
                                return;
                            }
                            inflateAd(fanHolder, fanHolder.nativeAdLayout, action);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Native ad clicked
                            Log.d(TAG, "Native ad clicked!");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Native ad impression
                            Log.d(TAG, "Native ad impression logged!");
                        }
                    };
                    // Request an ad
                    action.nativeAd.loadAd(
                            action.nativeAd.buildLoadAdConfig()
                                    .withAdListener(listener)
                                    .build());
                }
            } else if (action.nativeAd.isAdLoaded()) {
                inflateAd(fanHolder, fanHolder.nativeAdLayout, action);
            }
        } else if (holder instanceof BlogGridViewHolder) {
            Action action = mActions.get(position - 1);
            renderGridBlog((BlogGridViewHolder) holder, action, position);
        }
    }

    private void renderGrid(final GridFeedAdapter.ActionViewHolder holder, Action action,
                            int position) {

        // Measured width is 0 before the container's first layout pass, so a first bind can set
        // the picture width to 0.
        int size = holder.imageContainer.getMeasuredWidth();
        holder.pic.getLayoutParams().width = size;

        action.renderFirstPhoto(mActivity, holder.pic, 1);
        renderArticle(mActivity, holder, action);
        holder.pic.setVisibility(action.hasImage() ? View.VISIBLE : View.GONE);

        // Each badge needs an image and no poll. Here the YouTube and Instagram checks match any
        // type containing the word.
        holder.youtube.setVisibility(action.type.contains("youtube") && action.hasImage()
                && !action.hasPoll() ? View.VISIBLE : View.GONE);
        holder.instagram.setVisibility(action.type.contains("instagram") && action.hasImage()
                && !action.hasPoll() ? View.VISIBLE : View.GONE);
        holder.video.setVisibility(PhotoTools.isVideoUrl(action.getFirstPhoto()) && action.hasImage()
                && !action.hasPoll() ? View.VISIBLE : View.GONE);

        // For a video URL, a muted media view takes the picture's place and copies its layout
        // size.
        if (PhotoTools.isVideoUrl(action.getFirstPhoto())) {
            holder.mediaView.setVisibility(View.VISIBLE);
            holder.pic.setVisibility(View.GONE);

            holder.mediaView.enableDefaultView = false;

            holder.mediaView.setImage(action.getFirstPhoto(), action);
            holder.mediaView.setAudioVisibility(View.INVISIBLE);
            holder.mediaView.instagram.setVisibility(View.GONE);
            holder.mediaView.setEnableAudio(false);
            holder.mediaView.muteVideo();
            holder.mediaView.getLayoutParams().height = holder.pic.getLayoutParams().height;
            holder.mediaView.getLayoutParams().width = holder.pic.getLayoutParams().width;
        } else if (action.hasImage()) {
            holder.mediaView.setVisibility(View.GONE);
            holder.pic.setVisibility(View.VISIBLE);
        } else {
            holder.mediaView.setVisibility(View.GONE);
            holder.pic.setVisibility(View.GONE);
        }

        // Empty or null messages hide the content view, but the text is still assigned so a
        // recycled row drops its old text.
        if (action.message == null || action.message.equals("")) {
            holder.action_content.setVisibility(View.GONE);
        } else {
            holder.action_content.setVisibility(View.VISIBLE);
        }
        holder.action_content.setText(action.message);

        // A null user throws NullPointerException partway through, which hides the emblem and
        // clears the photo click listener. A user without a name shows "Unknown".
        try {
            holder.userPhoto.setUser(action.user); // Show current photo
            holder.userPhoto.setOnClickListener(
                    view -> CarMeetsApp.getInstance().viewProfile(action.user.getObjectId()));
            String name = action.user.has("name") ? action.user.getString("name") : "Unknown";
            holder.name.setText(name);
            if (action.user.getParseObject("emblem") != null) {
                holder.emblem.setVisibility(View.VISIBLE);
                Glide.with(CarMeetsApp.getInstance())
                        .load(CarMeetsApp.getBadge(action.user))
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(holder.emblem);
            } else {
                holder.emblem.setVisibility((View.GONE));
            }
        } catch (IllegalStateException e) {
            holder.emblem.setVisibility((View.GONE));
            e.printStackTrace();
        } catch (NullPointerException e) {
            holder.emblem.setVisibility((View.GONE));
            if (action.user == null) {
                holder.userPhoto.setOnClickListener(null);
            }
            e.printStackTrace();
        }

        final GestureDetector gestureDetector =
                new GestureDetector(mActivity, new GridFeedAdapter.GridGestureListener(mActivity,
                        action, holder));
        // Unlike the blog card, this listener returns the detector's result, so a gesture it
        // handles consumes the touch.
        holder.root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        if (action.hasPoll()) {
            holder.pollIcon.setVisibility(View.VISIBLE);
        } else {
            holder.pollIcon.setVisibility(View.GONE);
        }
        // Hides the separate like image and shows the like widget with a counter size of 5.
        holder.likeImage.setVisibility(View.INVISIBLE);
        holder.likeWidget.forceWhiteText = false;
        holder.likeWidget.setAction(action);
        holder.likeWidget.setVisibility(View.VISIBLE);
        holder.likeWidget.setActivity((AppCompatActivity) mActivity);
        holder.likeWidget.setCounterSize(5);
        holder.likeWidget.setCounterTextLocation();
    }

    /**
     * Hands the header view to the listener, if any. The flag is set even without a listener, so
     * the header is not retried.
     */
    private void renderHeader(final HeaderViewHolder holder) throws JSONException {
        if (mListener != null) mListener.onRenderHeader(holder.view);
        renderedHeader = true;
    }

    /**
     * The header holder is already tagged, so clearing the flag is what makes this rebind draw it
     * again.
     */
    public void refreshHeader() {
        renderedHeader = false;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows it.
        return mActions.size() + 1;
    }

    /**
     * Uses the position as the id and records it as a side effect for isAlmostConsumed.
     */
    @Override
    public long getItemId(int position) {
        this.currentItemPos = position;
        return position;
    }

    /**
     * True once the last recorded position passes 80% of the list size. With 50 actions, that
     * means position 41 or later.
     */
    public boolean isAlmostConsumed() {
        return (this.currentItemPos > mActions.size() * 0.8);
    }

    /**
     * Add advertisement to album grid
     *
     * @param index value passed to each advertisement action
     */
    public void addAdvertisement(int index) {
        // Nothing is added unless ads are enabled in the config and there are more than 10
        // actions. A full refresh runs in every case.
        FANConfig config = CarMeetsApp.getInstance().fanConfig;
        if (config != null && config.isFeedShowAds()) {
            if (mActions.size() > 10) {
                int feedScrollCount = mLastAdsIdx - 1;
                // For example, with a counter of 1, a minimum offset of 3, an interval of 8 and 30
                // actions, ads go in at 3, 11, 19 and 27. Each insert grows the list, and the loop
                // stops at 35 once the size is 34.
                int startAt = (feedScrollCount * 20) + config.getGridFirstElementMinOffset();

                for (int i = startAt; i < mActions.size(); i = i + config.getGridInterval()) {
                    if (mActions.size() <= i) {
                        mActions.add(new Action(index));
                        break;
                    } else {
                        mActions.add(i, new Action(index));
                    }
                }
                Logger.d("Added advertisement " + index + " to grid at " + startAt);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Inflate FAN Ads
     *
     * @param holder         The current holder
     * @param nativeAdLayout The layout to add advertisements
     * @param action         The action which holds the Native Ad
     */
    private void inflateAd(FANViewHolder holder, NativeAdLayout nativeAdLayout, Action action) {
        // Unregister last ad
        action.nativeAd.unregisterView();

        if (holder.adView != null) {
            nativeAdLayout.removeView(holder.adView);
        }
        holder.adView = (CardView) LayoutInflater.from(mActivity)
                .inflate(R.layout.item_ad_grid, nativeAdLayout, false);

        // Halve the ad height
        holder.adView.getLayoutParams().height = holder.adView.getLayoutParams().height / 2;

        // The new card replaces any previous card of this holder.
        nativeAdLayout.addView(holder.adView);
        // Lets the holder's root wrap the card's reduced height.
        holder.root.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        TextView nativeAdTitle = holder.adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdIcon = holder.adView.findViewById(R.id.native_ad_icon);
        MediaView nativeAdMedia = holder.adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = holder.adView.findViewById(R.id.native_ad_sponsored_label);

        // Set the Text.
        nativeAdTitle.setText(action.nativeAd.getAdvertiserName());

        // Setting the Text
        sponsoredLabel.setText("Ad");

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the media view and the title respond to clicks. The icon is passed separately when
        // the ad is registered.
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdTitle);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = holder.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView =
                new AdOptionsView(mActivity, action.nativeAd, nativeAdLayout);
        // Emptying the container first keeps a rebind from stacking a second options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Register the ad view and the clickable views for interaction.
        action.nativeAd.registerViewForInteraction(
                holder.adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Receives the header view each time the header is drawn, and may throw JSONException, which
     * the caller prints.
     */
    public interface OnRenderHeaderListener {
        void onRenderHeader(View view) throws JSONException;
    }

    /**
     * Holds the header item view so it can be passed to the render listener.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        View view;

        HeaderViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    /**
     * Finds the photo, touch target, YouTube badge and photo counter by id in the item view.
     */
    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        public ItemGridviewRowBinding binding;
        View root;
        View touch;
        ImageView pic;
        ImageView youtube;
        TextView counter;

        public ActionViewHolder(View v) {
            super(v);
            this.root = v;
            this.touch = v.findViewById(R.id.touch);
            this.pic = v.findViewById(R.id.image);
            this.youtube = v.findViewById(R.id.youtube);
            this.counter = v.findViewById(R.id.counter);
        }
    }

    /**
     * View holder for FAN
     */
    public class FANViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout root;
        public NativeAdLayout nativeAdLayout;
        CardView adView;
        private ItemFanBinding binding;

        public FANViewHolder(View view) {
            super(view);
            binding = ItemFanBinding.bind(view);
            root = binding.root;
            nativeAdLayout = binding.nativeAdContainer;
        }
    }
}

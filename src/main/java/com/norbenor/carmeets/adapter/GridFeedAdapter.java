/*
 * Feeds a RecyclerView grid of Action items, picking a row layout from each action's
 * suggestedType: discussion, blog, Facebook Audience Network native ad, or the normal row.
 * addActions and setActions fill mActions while skipping repeated Parse object ids,
 * addAdvertisement splices ad actions in at configured intervals, and onBindViewHolder sends each
 * holder to its own render method. Normal rows whose first photo is a video URL are tracked in
 * boundVideoPlayingActionViewHolders, so the caller can pass the visible positions to
 * updateVisibleVideoRange to play or release them, or stop them all with releaseAllVideos. The
 * static mLastAdsIdx counts the batches added and fixes where the next ad block starts, so batches
 * must be added before their ads.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ItemFanBinding;
import com.norbenor.carmeets.databinding.ItemGridDiscussionBinding;
import com.norbenor.carmeets.databinding.ItemGridviewRowBinding;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.BlogGridViewHolder;
import com.norbenor.carmeets.util.FANConfig;
import com.norbenor.carmeets.util.FeedScheduler;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.RenderFeedItems;
import com.norbenor.carmeets.view.CMMediaView;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.UserPhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GridFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every adapter instance shares it. Each constructor resets it to 0, and each call
     * to addActions with a non-empty list adds one, so after the first batch it is 1 and
     * addAdvertisement uses block 0.
     */
    public static int mLastAdsIdx = 0;
    /**
     * Row width in pixels for normal rows only; 0 keeps the width from the row layout.
     */
    public int width = 0;
    /**
     * Written on every ad-row bind, so a holder's entry always names the ad action it was last
     * bound to.
     */
    HashMap<FANViewHolder, Action> latestActionMapping = new HashMap<>();
    /**
     * Used for Glide, gesture detectors and like widgets while binding; set to null when the
     * adapter is detached.
     */
    private AppCompatActivity mActivity;
    private List<Action> mActions = new ArrayList<>();
    /**
     * Normal-row holders whose media view was left visible with a video set. renderPhoto adds a
     * holder at most once, updateVisibleVideoRange drops those outside the window, and
     * releaseAllVideos empties it.
     */
    private ArrayList<ActionViewHolder> boundVideoPlayingActionViewHolders = new ArrayList<>();
    private RecyclerView mRecyclerView;

    /**
     * Starts with an empty list and resets the shared ad counter.
     */
    public GridFeedAdapter(AppCompatActivity activity) {
        mLastAdsIdx = 0;
        this.mActivity = activity;
    }

    /**
     * Goes through addActions, so a non-empty list de-duplicates, raises mLastAdsIdx to 1 and
     * sends an insert notice before any RecyclerView is attached.
     */
    public GridFeedAdapter(AppCompatActivity activity, List<Action> actions) {
        mLastAdsIdx = 0;
        addActions(actions);
        this.mActivity = activity;
    }

    /**
     * The article panel is shown only when the action has an article and no image of its own;
     * every other case hides the panel.
     */
    private static void renderArticle(Activity activity, ActionViewHolder holder, Action action) {
        if (!action.hasArticle() || action.hasImage()) {
            holder.articleContainer.setVisibility(View.GONE);
            // An article row hid the image area, which a recycled row needs back.
            holder.imageContainer.setVisibility(View.VISIBLE);
        } else {
            holder.articleContainer.setVisibility(View.VISIBLE);

            JSONObject article = action.article;

            // optString returns an empty string for a missing key, so an absent field gives blank
            // text or no image instead of an exception.
            String articleTitle = article.optString("title");
            String articleImageLink = article.optString("imageLink");
            String articleUrl = article.optString("url");

            holder.articleName.setText(articleTitle);
            // The title is kept on the view but hidden; the row shows the action's message text in
            // its place.
            holder.articleName.setVisibility(View.GONE);

            // Display article content
            holder.articleContent.setVisibility(View.VISIBLE);
            holder.articleContent.setText(action.message);

            holder.imageContainer.setVisibility(View.GONE);

            // If there is no article image...
            if (articleImageLink.isEmpty()) {
                // Hidden rather than cleared, so a recycled row never shows the previous article's
                // picture.
                holder.articleImage.setVisibility(View.GONE);
            } else {
                // If there is an article image to display...
                Glide.with(CarMeetsApp.getInstance()).load(articleImageLink)// Display the image using Glide class
                        .override(300).error(R.drawable.ic_broken_image).apply(PhotoTools.PREFER_RGB_565).into(holder.articleImage);
                holder.articleImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept from the attach callback.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Checked first so detaching works whether or not the adapter had subscribed to the
        // default bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops the activity reference so the detached adapter does not keep the activity alive.
        mActivity = null;
    }

    public int getActionSize() {
        return mActions.size();
    }

    /**
     * Each incoming action is compared by Parse object id with every stored action, including
     * those added earlier in the same call, so repeats within one batch are also dropped. For
     * example, with 5 stored rows and 3 incoming of which one repeats, 2 are appended and
     * notifyItemRangeInserted(5, 2) is sent.
     */
    public void addActions(List<Action> actions) {
        int size = mActions.size();
        for (Action action : actions) {
            boolean duplicate = false;
            try {
                for (Action a : mActions) {
                    // Ad rows have no Parse object and match nothing.
                    if (a.parseObject != null && a.parseObject.getObjectId().equals(action.parseObject.getObjectId())) {
                        duplicate = true;
                        break;
                    }
                }
                if (duplicate) continue;
            } catch (NullPointerException e) {
                continue;
            }
            mActions.add(action);
        }
        // Counts non-empty batches even when every action in them was a duplicate;
        // addAdvertisement uses this to pick its starting block.
        if (actions.size() != 0) mLastAdsIdx++;
        // The count may be zero, in which case no rows are reported.
        notifyItemRangeInserted(size, mActions.size() - size);
    }

    /**
     * Replaces the list. mLastAdsIdx is not reset here and keeps counting across calls.
     */
    public void setActions(List<Action> actions) {
        mActions.clear();
        addActions(actions);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The view type comes from each action's suggestedType. Discussion, blog and ad actions
        // have their own layouts, and every other value inflates the normal row.
        switch (i) {
            case Action.DISCUSSION:
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_grid_discussion, viewGroup, false);
                return new DiscussionViewHolder(v);
            case Action.BLOG:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_grid_blog, viewGroup, false);
                return new BlogGridViewHolder(v);
            case Action.FACEBOOK_AUDIENCE_NETWORK:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fan, viewGroup, false);
                return new FANViewHolder(v);
            default:// Normal!
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gridview_row, viewGroup, false);
                // Applied only to normal rows; other layouts keep the width from their XML.
                if (width != 0) {
                    v.getLayoutParams().width = width;
                }
                return new ActionViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Action action = mActions.get(i);
        // The holder's class, chosen in onCreateViewHolder from the view type, decides which
        // renderer runs.
        if (holder instanceof GridFeedAdapter.ActionViewHolder)
            renderAction((GridFeedAdapter.ActionViewHolder) holder, action, i);
        else if (holder instanceof GridFeedAdapter.DiscussionViewHolder)
            renderDiscussion((GridFeedAdapter.DiscussionViewHolder) holder, action, i);
        else if (holder instanceof BlogGridViewHolder) {
            renderGridBlog((BlogGridViewHolder) holder, action, i);
        } else if (holder instanceof GridFeedAdapter.FANViewHolder) {
            GridFeedAdapter.FANViewHolder fanh = (GridFeedAdapter.FANViewHolder) holder;
            // Mark down which holder is most recently bound to which ad
            latestActionMapping.put(fanh, action);
            // If the ad object of this FAN Feed Item is loaded, then inflate the ad.
            if (action.nativeAd != null && action.nativeAd.isAdLoaded()) {
                inflateAd(fanh, fanh.nativeAdLayout, action);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // No per-holder cleanup happens here; a holder leaves the video list only through
        // renderPhoto, updateVisibleVideoRange or releaseAllVideos.
        super.onViewRecycled(holder);
    }

    /**
     * Reports a "view" transaction on every bind, so a row that scrolls back into view is counted
     * again.
     */
    private void renderGridBlog(BlogGridViewHolder holder, Action action, int i) {
        CarMeetsApp.getInstance().transactionTracking("view", "blog", action.parseObject);
        // Show the content, if there is a blog post image
        if (action.blogPostCoverImage != null && !action.blogPostCoverImage.isEmpty()) {
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, here and
        // in the gradient view below.
        if (action.blogPostCoverImageTint != null) {
            // Which drawable class the background is depends on the layout; any class other than
            // the three handled keeps its color.
            Drawable gradientDrawable = holder.gradient.getBackground();
            // Different types of gradients have different objects. This handles this.
            if (gradientDrawable instanceof ShapeDrawable) {
                ((ShapeDrawable) gradientDrawable).getPaint().setColor(Color.parseColor(action.blogPostCoverImageTint));
            } else if (gradientDrawable instanceof GradientDrawable) {
                ((GradientDrawable) gradientDrawable).setColor(Color.parseColor(action.blogPostCoverImageTint));
            } else if (gradientDrawable instanceof ColorDrawable) {
                ((ColorDrawable) gradientDrawable).setColor(Color.parseColor(action.blogPostCoverImageTint));
            }
        }


        // So things don't trigger on the profile pic
        holder.userPic.setOnClickListener(null);

        // A new detector and listener are made on each bind, so taps always act on the action now
        // shown.
        final GestureDetector gestureDetector = new GestureDetector(mActivity, new FeedAdapter.BlogGridGestureListener(mActivity, action, holder));
        holder.root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false lets the root's own touch handling run after the detector has
                // seen the event.
                return false;
            }
        });
        // Both ends use the tint color, fading in alpha from 1.0 at the start to 0.85 at the end.
        if (action.blogPostCoverImageTint != null) {
            holder.gradientView.setStart(Color.parseColor(action.blogPostCoverImageTint));
            holder.gradientView.setAlphaStart(1.0F);
            holder.gradientView.setEnd(Color.parseColor(action.blogPostCoverImageTint));
            holder.gradientView.setAlphaEnd(0.85F);
        }

        RenderFeedItems.setAspectRatio(holder, action);
        // Caches both the source and the transformed image on disk, with a placeholder while
        // loading and a broken-image drawable on failure.
        Glide.with(mActivity).load(action.blogPostCoverImage).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_placholder)
                .error(R.drawable.ic_broken_image).apply(PhotoTools.PREFER_RGB_565).into(holder.blogPostCoverImage);


        // A title that is present goes through RenderFeedItems. A null or empty title hides the
        // view.
        if (action.blogPostTitle != null && !action.blogPostTitle.isEmpty()) {
            RenderFeedItems.handleMessage(mActivity, holder, action);
        } else {
            holder.blogPostTitle.setVisibility(View.GONE);
        }

        // The like widget is given the activity and the current action on each bind, so it acts on
        // this row's action.
        holder.like.setActivity(mActivity);
        holder.like.setAction(action);
        // Display user
        if (action.user != null) {
            // Cleared first so a recycled row shows no old name while the user is fetched.
            holder.name.setText("");
            if (action.user.has("name")) {
                CarMeetsApp.displayName(holder.name, action.user, false);
                try {
                    if (action.user.getParseObject("emblem") != null) {
                        holder.emblem.setVisibility(View.VISIBLE);
                        Glide.with(CarMeetsApp.getInstance()).load(CarMeetsApp.getBadge(action.user)).apply(PhotoTools.PREFER_RGB_565).into(holder.emblem);
                    } else {
                        holder.emblem.setVisibility(View.GONE);
                    }
                } catch (IllegalStateException e) {
                    holder.emblem.setVisibility(View.GONE);
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(e.toString());
                }
            } else {
                // Fetches the user only when the name field is missing, then renders the name in
                // the callback if the holder still shows this row.
                action.user.fetchIfNeededInBackground((object, e) -> { if (holder.getAdapterPosition() == i) CarMeetsApp.displayName(holder.name, action.user, false); });
            }

            // The profile opens by object id from either the photo or the name.
            holder.userPic.setOnClickListener(v -> CarMeetsApp.getInstance().viewProfile(action.user.getObjectId()));
            holder.name.setOnClickListener(v -> CarMeetsApp.getInstance().viewProfile(action.user.getObjectId()));
            CarMeetsApp.setupTouchFeedback(true, false, holder.name);
            // Display profile picture
            holder.userPic.setUser(action.user);
        }

        // The like widget is hidden for "new_user" actions and shown for every other action, as a
        // recycled row may have hidden it.
        if (action.type.equals("new_user")) {
            holder.like.setVisibility(View.GONE);
        } else {
            holder.like.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs action.user to be non-null, since the name is read directly with getString and no
     * fetch is attempted.
     */
    private void renderDiscussion(DiscussionViewHolder holder, Action action, int i) {
        renderPhoto(mActivity, holder, action, i);
        // If there is no text to display...
        if (action.questionTitle == null || action.questionTitle.equals("")) {
            holder.action_content.setVisibility(View.GONE);
        } else {
            holder.action_content.setVisibility(View.VISIBLE);
        }
        // The text is set even when hidden, so a recycled row never keeps the previous title.
        holder.action_content.setText(action.questionTitle);
        String nametext = action.user.getString("name");

        holder.name.setText(nametext);
        holder.userPhoto.setUser(action.user);
        holder.userPhoto.setOnClickListener(v -> CarMeetsApp.getInstance().viewProfile(action.user.getObjectId()));

        // Display emblem
        try {
            if (action.user.getParseObject("emblem") != null) {
                holder.emblem.setVisibility(View.VISIBLE);
                Glide.with(CarMeetsApp.getInstance()).load(CarMeetsApp.getBadge(action.user)).apply(PhotoTools.PREFER_RGB_565).into(holder.emblem);
            } else {
                holder.emblem.setVisibility(View.GONE);
            }
        } catch (IllegalStateException e) {
            holder.emblem.setVisibility(View.GONE);
            e.printStackTrace();
        }

        final GestureDetector gestureDetector = new GestureDetector(mActivity, new GridDiscussionGestureListener(mActivity, action, holder));
        holder.contentContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes on the detector's result; because the listener's onDown returns true, the
                // container keeps receiving the rest of the gesture and double taps can be seen.
                return gestureDetector.onTouchEvent(event);
            }
        });

        if (action.hasPoll()) {
            holder.pollIcon.setVisibility(View.VISIBLE);
        } else {
            holder.pollIcon.setVisibility(View.GONE);
        }

        // The heart overlay starts INVISIBLE; the double-tap listeners show it only while the like
        // animation runs.
        holder.likeImage.setVisibility(View.INVISIBLE);
        holder.likeWidget.forceWhiteText = false;
        holder.likeWidget.setAction(action);
        holder.likeWidget.setVisibility(View.VISIBLE);
        holder.likeWidget.setActivity(mActivity);
        // Same like-widget setup as normal rows: dark text and counter size 5.
        holder.likeWidget.setCounterSize(5);
        holder.likeWidget.setCounterTextLocation();
    }

    /**
     * Normal rows render like discussions, but take their text from message and may also show an
     * article panel.
     */
    private void renderAction(ActionViewHolder holder, Action action, int i) {
        renderPhoto(mActivity, holder, action, i);
        // The binding is set in the holder's constructor, so this check guards renderArticle only
        // against a holder built without one.
        if (holder.binding != null) {
            // Render article data, if this action is an article.
            renderArticle(mActivity, holder, action);
        }

        // If there is no text to display...
        if (action.message == null || action.message.equals("")) {
            holder.action_content.setVisibility(View.GONE);
        } else {
            holder.action_content.setVisibility(View.VISIBLE);
        }
        holder.action_content.setText(action.message);

        String nametext = action.user.getString("name");
        holder.name.setText(nametext);
        holder.userPhoto.setUser(action.user);
        holder.userPhoto.setOnClickListener(v -> CarMeetsApp.getInstance().viewProfile(action.user.getObjectId()));

        // Display emblem
        try {
            if (action.user.getParseObject("emblem") != null) {
                holder.emblem.setVisibility(View.VISIBLE);
                Glide.with(CarMeetsApp.getInstance()).load(CarMeetsApp.getBadge(action.user)).apply(PhotoTools.PREFER_RGB_565).into(holder.emblem);
            } else {
                holder.emblem.setVisibility(View.GONE);
            }
        } catch (IllegalStateException e) {
            holder.emblem.setVisibility(View.GONE);
            e.printStackTrace();
        }

        final GestureDetector gestureDetector = new GestureDetector(mActivity, new GridGestureListener(mActivity, action, holder));
        holder.contentContainer.setOnTouchListener(new View.OnTouchListener() {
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

        holder.likeImage.setVisibility(View.INVISIBLE);
        holder.likeWidget.forceWhiteText = false;
        holder.likeWidget.setAction(action);
        holder.likeWidget.setVisibility(View.VISIBLE);
        holder.likeWidget.setActivity(mActivity);
        holder.likeWidget.setCounterSize(5);
        holder.likeWidget.setCounterTextLocation();
    }

    /**
     * Sizes, loads and marks the photo area of a normal row, then brings the holder's place in the
     * video list into line with its media view.
     */
    public void renderPhoto(final Activity activity, ActionViewHolder holder, final Action action, int i) {
        // Copies the container's width from its last measure pass onto the image.
        holder.pic.getLayoutParams().width = holder.imageContainer.getMeasuredWidth();

        action.renderFirstPhoto(activity, holder.pic, 1);
        holder.pic.setVisibility(action.hasImage() ? View.VISIBLE : View.GONE);
        // A badge shows only for an action with an image and no poll; for example a type
        // containing "youtube" with an image and no poll shows the YouTube badge and hides the
        // others.
        holder.youtube.setVisibility((action.type.contains("youtube")) && action.hasImage() && !action.hasPoll() ? View.VISIBLE : View.GONE);
        holder.instagram.setVisibility((action.type.contains("instagram")) && action.hasImage() && !action.hasPoll() ? View.VISIBLE : View.GONE);
        holder.video.setVisibility(PhotoTools.isVideoUrl(action.getFirstPhoto()) && action.hasImage() && !action.hasPoll() ? View.VISIBLE : View.GONE);
        // The media view follows the URL alone, whereas the video badge above also needs an image
        // and no poll.
        if (PhotoTools.isVideoUrl(action.getFirstPhoto())) {
            holder.mediaView.setVisibility(View.VISIBLE);
            holder.mediaView.enableDefaultView = false;
            holder.mediaView.setEnableAudio(false);
            holder.mediaView.muteVideo();
            holder.mediaView.setImage(action.getFirstPhoto(), action);
            holder.mediaView.setAudioVisibility(View.INVISIBLE);
            // The media view takes the image's size so both fill the same area.
            holder.mediaView.getLayoutParams().height = holder.pic.getLayoutParams().height;
            holder.mediaView.getLayoutParams().width = holder.pic.getLayoutParams().width;
        } else if (action.hasImage()) {
            holder.mediaView.setVisibility(View.GONE);
            holder.pic.setVisibility(View.VISIBLE);
        } else {
            holder.mediaView.setVisibility(View.GONE);
            holder.pic.setVisibility(View.GONE);
        }
        // Only one of the two branches runs, since the media view was just set to VISIBLE or GONE
        // above.
        if (holder.mediaView.getVisibility() == View.GONE) {
            boundVideoPlayingActionViewHolders.remove(holder);
            holder.mediaView.stopVideo();
        } else if (holder.mediaView.getVisibility() == View.VISIBLE) {
            // A holder bound again keeps its one entry; a second one would be released by
            // updateVisibleVideoRange right after the first is played.
            if (!boundVideoPlayingActionViewHolders.contains(holder)) boundVideoPlayingActionViewHolders.add(holder);
            holder.mediaView.setVideo(action.getFirstPhoto());
        }
    }

    /**
     * Discussion rows prepare the media view the same way but are never added to the playing list,
     * so updateVisibleVideoRange does not start them; a hidden media view gets a null video.
     */
    public void renderPhoto(final Activity activity, DiscussionViewHolder holder, final Action action, int i) {
        holder.pic.getLayoutParams().width = holder.imageContainer.getMeasuredWidth();

        action.renderFirstPhoto(activity, holder.pic, 1);
        holder.pic.setVisibility(action.hasImage() ? View.VISIBLE : View.GONE);
        holder.youtube.setVisibility((action.type.contains("youtube")) && action.hasImage() && !action.hasPoll() ? View.VISIBLE : View.GONE);
        holder.instagram.setVisibility((action.type.contains("instagram")) && action.hasImage() && !action.hasPoll() ? View.VISIBLE : View.GONE);
        holder.video.setVisibility(PhotoTools.isVideoUrl(action.getFirstPhoto()) && action.hasImage() && !action.hasPoll() ? View.VISIBLE : View.GONE);
        if (PhotoTools.isVideoUrl(action.getFirstPhoto())) {
            holder.mediaView.setVisibility(View.VISIBLE);
            holder.mediaView.enableDefaultView = false;
            holder.mediaView.setEnableAudio(false);
            holder.mediaView.muteVideo();
            holder.mediaView.setImage(action.getFirstPhoto(), action);
            holder.mediaView.setAudioVisibility(View.INVISIBLE);
            holder.mediaView.getLayoutParams().height = holder.pic.getLayoutParams().height;
            holder.mediaView.getLayoutParams().width = holder.pic.getLayoutParams().width;
        } else if (action.hasImage()) {
            holder.mediaView.setVisibility(View.GONE);
            holder.pic.setVisibility(View.VISIBLE);
        } else {
            holder.mediaView.setVisibility(View.GONE);
            holder.pic.setVisibility(View.GONE);
        }
        if (holder.mediaView.getVisibility() == View.GONE) {
            boundVideoPlayingActionViewHolders.remove(holder);
            holder.mediaView.setVideo(null);
        }
    }

    /**
     * A holder counts as in range by its layout position, but it is de-duplicated by its adapter
     * position: of two holders at one position, only the first plays and the other is released.
     */
    public void updateVisibleVideoRange(ArrayList<Integer> positionsInRange) {
        // Check all bound ActionViewHolders and see if they are in the provided range of positions.
        List<ActionViewHolder> expendableHolders = new ArrayList<>();
        // Adapter positions already started during this pass.
        List<Integer> playedViewHolders = new ArrayList<>();
        for (ActionViewHolder holder : boundVideoPlayingActionViewHolders) {
            // For example, with positions [3, 4] and tracked holders at layout positions 3, 4 and
            // 7, the first two play and the holder at 7 is released and dropped.
            if (positionsInRange.contains(holder.getLayoutPosition()) && !playedViewHolders.contains(holder.getAdapterPosition())) {
                // If the provided range contains the position of the video view, play it once.
                holder.mediaView.playVideo();
                playedViewHolders.add(holder.getAdapterPosition());
            } else {
                expendableHolders.add(holder);
                // Holders are collected and removed after the loop, because removing from the list
                // inside the for-each would throw ConcurrentModificationException.
                holder.mediaView.releaseVideo();
            }
        }

        // Remove the holders that are out of the window.
        boundVideoPlayingActionViewHolders.removeAll(expendableHolders);
    }

    /**
     * Releases every tracked video and empties the list; the next renderPhoto of a video row adds
     * it back.
     */
    public void releaseAllVideos() {
        for (ActionViewHolder holder : boundVideoPlayingActionViewHolders) {
            holder.mediaView.releaseVideo();
        }
        boundVideoPlayingActionViewHolders.clear();
    }

    /**
     * Empties the list and tells the RecyclerView that everything changed.
     */
    public void forceRefresh() {
        mActions.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returned as is, so onCreateViewHolder's switch on these values decides the layout.
        Action a = mActions.get(position);
        return a.suggestedType;
    }

    /**
     * Inserts ads as new Action objects that all carry the same indexToPlace.
     */
    public void addAdvertisement(int indexToPlace) {
        /*
        The ad placement algorithm works as follows:
        First set the original index from mLastAdsIdx and the first element offset.
        Set another index, i, equal to the original index.

        Continue iterating while i is less than the action size, and increment i with the interval every iteration:
            If the current ad's (i) position is past the end of the list, add it to the end of list and stop.
            If not, then insert at that location.
         */
        FANConfig config = CarMeetsApp.getInstance().fanConfig;
        // Nothing is inserted unless a config exists, grid ads are enabled and there are more than
        // 10 rows; a full change notice is still sent in every case.
        if (config != null && config.isGridShowAds() && mActions.size() > 10) {
            // Expects at least one non-empty addActions call before this, so the block index is 0
            // or more.
            int adIndex = mLastAdsIdx - 1;// Starts from 0
            // Blocks start 20 rows apart while ads inside a block are spaced by the configured
            // interval. For example, with mLastAdsIdx 2, offset 5, interval 10 and 40 rows: start
            // 25; insert at 25 (41 rows), at 35 (42 rows), and stop at 45.
            int originalIndex = (adIndex * 20) + config.getGridFirstElementMinOffset();
            for (int i = originalIndex; i < mActions.size(); i += config.getGridInterval()) {
                Action ad = new Action(indexToPlace);
                if (mActions.size() > i) {
                    mActions.add(i, ad);
                } else {
                    mActions.add(ad);
                    break;
                }
            }
            Logger.d("Added advertisement " + indexToPlace + " to grid at " + originalIndex);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mActions.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it changes whenever rows are inserted ahead of it.
        return i;
    }

    public void clear() {
        // Sends no change notice; the caller must notify the RecyclerView itself.
        mActions.clear();
    }

    /**
     * Rebuilds the ad card inside the holder's NativeAdLayout each time the holder is bound to a
     * loaded ad.
     */
    private void inflateAd(FANViewHolder viewHolder, NativeAdLayout nativeAdLayout,
                           Action action) {
        // Unregister last ad
        action.nativeAd.unregisterView();

        // The card of an earlier bind is taken out, so a rebound holder shows one card.
        if (viewHolder.adView != null) nativeAdLayout.removeView(viewHolder.adView);
        // A fresh card from the grid ad layout, with height set to wrap its content, is added to
        // the ad layout.
        viewHolder.adView = (CardView) LayoutInflater.from(mActivity).inflate(R.layout.item_ad_grid, nativeAdLayout, false);
        viewHolder.adView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        nativeAdLayout.addView(viewHolder.adView);

        // The row root also wraps its content, so it sizes to the card.
        viewHolder.root.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;


        TextView adTitle = viewHolder.adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdIcon = viewHolder.adView.findViewById(R.id.native_ad_icon);
        MediaView nativeAdMedia = viewHolder.adView.findViewById(R.id.native_ad_media);
        TextView adSponsor = viewHolder.adView.findViewById(R.id.native_ad_sponsored_label);

        // Set the text!
        adTitle.setText(action.nativeAd.getAdvertiserName());
        // The label is fixed text; the title shows the advertiser name.
        adSponsor.setText("Ad");

        // Register the media and title views to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdMedia);
        clickableViews.add(adTitle);

        // Create the AdOptionsView
        LinearLayout adChoicesContainer = viewHolder.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(mActivity, action.nativeAd, nativeAdLayout);
        // Emptied first so a rebound holder shows one options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        // Finally, Register the image view to listen for clicks!
        action.nativeAd.registerViewForInteraction(viewHolder.adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Looks up each view of a normal row once, alongside a view binding of the same layout.
     */
    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        public ItemGridviewRowBinding binding;
        RecyclerView images;

        View root;
        CardView cardView;
        FrameLayout contentContainer;
        FrameLayout imageContainer;

        // Article fields
        FrameLayout articleContainer;
        ImageView articleImage;
        TextView articleName;
        TextView articleContent;

        ImageView pic;
        ImageView emblem;
        ImageView likeImage;
        ImageView youtube;
        ImageView instagram;
        ImageView video;
        CMMediaView mediaView;
        ImageView vehicle;
        TextView action_content;
        UserPhotoView userPhoto;
        TextView name;
        ImageView pollIcon;
        LikeWidget likeWidget;

        public ActionViewHolder(View view) {
            super(view);
            this.root = view;
            binding = ItemGridviewRowBinding.bind(view);

            cardView = view.findViewById(R.id.card_view);
            contentContainer = view.findViewById(R.id.contentContainer);
            imageContainer = view.findViewById(R.id.imageContainer);

            articleContainer = view.findViewById(R.id.article_container);
            articleImage = view.findViewById(R.id.article_image);
            articleName = view.findViewById(R.id.article_name);
            articleContent = view.findViewById(R.id.article_content);

            pic = view.findViewById(R.id.image);
            emblem = view.findViewById(R.id.emblem);
            likeImage = view.findViewById(R.id.likeIcon);
            youtube = view.findViewById(R.id.youtube);
            instagram = view.findViewById(R.id.instagram);
            video = view.findViewById(R.id.video);
            mediaView = view.findViewById(R.id.media);
            vehicle = view.findViewById(R.id.vehicle);
            action_content = view.findViewById(R.id.action_content);
            userPhoto = view.findViewById(R.id.user_photo);
            name = view.findViewById(R.id.name);
            pollIcon = view.findViewById(R.id.pollIcon);
            likeWidget = view.findViewById(R.id.like_widget);
        }
    }

    /**
     * Uses the same view ids as the normal row, looked up in the discussion layout; its binding
     * field is never assigned here.
     */
    public static class DiscussionViewHolder extends RecyclerView.ViewHolder {
        public ItemGridDiscussionBinding binding;
        RecyclerView images;

        View root;
        CardView cardView;
        FrameLayout contentContainer;
        FrameLayout imageContainer;

        // Article fields
        FrameLayout articleContainer;
        ImageView articleImage;
        TextView articleName;
        TextView articleContent;

        ImageView pic;
        ImageView emblem;
        ImageView likeImage;
        ImageView youtube;
        ImageView instagram;
        ImageView video;
        CMMediaView mediaView;
        ImageView vehicle;
        TextView action_content;
        UserPhotoView userPhoto;
        TextView name;
        ImageView pollIcon;
        LikeWidget likeWidget;

        public DiscussionViewHolder(View view) {
            super(view);
            this.root = view;

            cardView = view.findViewById(R.id.card_view);
            contentContainer = view.findViewById(R.id.contentContainer);
            imageContainer = view.findViewById(R.id.imageContainer);

            articleContainer = view.findViewById(R.id.article_container);
            articleImage = view.findViewById(R.id.article_image);
            articleName = view.findViewById(R.id.article_name);
            articleContent = view.findViewById(R.id.article_content);

            pic = view.findViewById(R.id.image);
            emblem = view.findViewById(R.id.emblem);
            likeImage = view.findViewById(R.id.likeIcon);
            youtube = view.findViewById(R.id.youtube);
            instagram = view.findViewById(R.id.instagram);
            video = view.findViewById(R.id.video);
            mediaView = view.findViewById(R.id.media);
            vehicle = view.findViewById(R.id.vehicle);
            action_content = view.findViewById(R.id.action_content);
            userPhoto = view.findViewById(R.id.user_photo);
            name = view.findViewById(R.id.name);
            pollIcon = view.findViewById(R.id.pollIcon);
            likeWidget = view.findViewById(R.id.like_widget);
        }
    }

    /**
     * Made per bind with the action and holder it acts on; double tap likes and single tap opens
     * the discussion.
     */
    public static class GridDiscussionGestureListener extends GestureDetector.SimpleOnGestureListener {
        Activity activity;
        Action action;
        DiscussionViewHolder discussionViewHolder;

        public GridDiscussionGestureListener(Activity activity, Action action, DiscussionViewHolder feedViewHolder) {
            this.activity = activity;
            this.action = action;
            this.discussionViewHolder = feedViewHolder;
        }

        public void setAction(Action action) {
            this.action = action;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Claims the down event so the detector goes on to report taps and double taps.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Animation likeAnim = AnimationUtils.loadAnimation(activity, R.anim.like_click_1);
            likeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Rows with an image get a heart twice the size for the animation, and the end
                    // callback halves it again, for example 48 to 96 and back to 48.
                    if (action.hasImage()) {
                        discussionViewHolder.likeImage.getLayoutParams().width *= 2;
                        discussionViewHolder.likeImage.getLayoutParams().height *= 2;
                    }
                    discussionViewHolder.likeImage.setVisibility(View.VISIBLE);
                    // The widget's click runs when the animation starts, so the like is sent at
                    // the same time the heart appears.
                    discussionViewHolder.likeWidget.click();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    discussionViewHolder.likeImage.setVisibility(View.INVISIBLE);
                    if (action.hasImage()) {
                        discussionViewHolder.likeImage.getLayoutParams().width /= 2;
                        discussionViewHolder.likeImage.getLayoutParams().height /= 2;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // A like still running ends first, so it gives back its enlargement.
            discussionViewHolder.likeImage.clearAnimation();
            discussionViewHolder.likeImage.startAnimation(likeAnim);
            // Returns the base class result, which is false.
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            CarMeetsApp.getInstance().viewDiscussionAction(action);
            // After opening the discussion, the action is passed to
            // FeedScheduler.allowInvisibleAction.
            FeedScheduler.allowInvisibleAction(action);
            return false;
        }
    }

    /**
     * Per-bind tap handler for normal rows; same double-tap like as discussions, but a single tap
     * opens the first target the action has.
     */
    public static class GridGestureListener extends GestureDetector.SimpleOnGestureListener {
        Activity activity;
        Action action;
        ActionViewHolder actionViewHolder;

        public GridGestureListener(Activity activity, Action action, ActionViewHolder feedViewHolder) {
            this.activity = activity;
            this.action = action;
            this.actionViewHolder = feedViewHolder;
        }

        public void setAction(Action action) {
            this.action = action;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Animation likeAnim = AnimationUtils.loadAnimation(activity, R.anim.like_click_1);
            likeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (action.hasImage()) {
                        actionViewHolder.likeImage.getLayoutParams().width *= 2;
                        actionViewHolder.likeImage.getLayoutParams().height *= 2;
                    }
                    actionViewHolder.likeImage.setVisibility(View.VISIBLE);
                    actionViewHolder.likeWidget.click();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    actionViewHolder.likeImage.setVisibility(View.INVISIBLE);
                    if (action.hasImage()) {
                        actionViewHolder.likeImage.getLayoutParams().width /= 2;
                        actionViewHolder.likeImage.getLayoutParams().height /= 2;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // A like still running ends first, so it gives back its enlargement.
            actionViewHolder.likeImage.clearAnimation();
            actionViewHolder.likeImage.startAnimation(likeAnim);
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Order of checks: image, message, vehicle, event, club; the first that is present
            // wins. With none, nothing opens, but allowInvisibleAction still runs.
            if (action.hasImage())
                CarMeetsApp.getInstance().viewAction(action);
            else if (action.message != null)
                CarMeetsApp.getInstance().viewAction(action);
            else if (action.vehicle != null)
                CarMeetsApp.getInstance().viewVehicle(activity, action.vehicle);
            else if (action.event != null)
                CarMeetsApp.getInstance().viewEvent(action.event.getId());
            else if (action.club != null)
                CarMeetsApp.getInstance().viewClub(action.club.getId());
            FeedScheduler.allowInvisibleAction(action);
            return false;
        }
    }

    /**
     * Holds the ad container from the binding and the card that inflateAd last added, which the
     * next inflateAd removes.
     */
    public class FANViewHolder extends RecyclerView.ViewHolder {
        public NativeAdLayout nativeAdLayout;
        public NativeAd nativeAd = null;
        CardView adView;
        private ItemFanBinding binding;
        public ConstraintLayout root;

        public FANViewHolder(View itemView) {
            super(itemView);
            binding = ItemFanBinding.bind(itemView);
            this.root = binding.root;
            this.nativeAdLayout = binding.nativeAdContainer;
        }
    }
}

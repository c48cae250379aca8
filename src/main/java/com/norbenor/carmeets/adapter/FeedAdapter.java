/*
 * Binds a mixed social feed into a RecyclerView: standard posts, blog posts, discussion questions,
 * strips of suggested users, clubs, vehicles and tags, and native ad rows. Each row is an Action
 * whose suggestedType is the view type; onCreateViewHolder inflates a matching holder, and
 * onBindViewHolder hands it to a static render method, a one-time suggestion setup or native ad
 * loading. The adapter owns a filtered copy of the actions, while static fields (the album adapter
 * map, the ad page counter and the post picked for sharing) are shared across instances and with
 * other code. Gesture listener classes turn double taps into likes and single taps into navigation
 * or the comment screen, and an EventBus registration links the follow button to notification
 * subscriptions.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.databinding.ItemFanBinding;
import com.norbenor.carmeets.databinding.ItemSuggestedClubsBinding;
import com.norbenor.carmeets.databinding.ItemSuggestedTagsBinding;
import com.norbenor.carmeets.databinding.ItemSuggestedUsersBinding;
import com.norbenor.carmeets.databinding.ItemSuggestedVehiclesBinding;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.dialog.SubscriptionDialog;
import com.norbenor.carmeets.event.ActionDeletedEvent;
import com.norbenor.carmeets.event.FollowEvent;
import com.norbenor.carmeets.event.FollowStatusEvent;
import com.norbenor.carmeets.event.SubscribeStatusEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.BlogGridViewHolder;
import com.norbenor.carmeets.util.BlogViewHolder;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.CommentDatabase;
import com.norbenor.carmeets.util.DiscussionViewHolder;
import com.norbenor.carmeets.util.FANConfig;
import com.norbenor.carmeets.util.FeedScheduler;
import com.norbenor.carmeets.util.FeedViewHolder;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.NotificationSubscription;
import com.norbenor.carmeets.util.PeopleCallback;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.RenderFeedItems;
import com.norbenor.carmeets.util.StringUtils;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.util.VehicleCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import io.ably.lib.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * mActions is the single source of positions and view types. Every public list mutator ends with
 * notifyDataSetChanged except addSuggested, which leaves notifying to its caller. Each instance
 * registers on the default EventBus when built and unregisters when it is detached from its
 * RecyclerView.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "NativeAdActivity".getClass().getSimpleName();
    private static FeedGestureListener gestureDetector;
    /**
     * Index where addSuggested last inserted a suggestion row. It is static, so every FeedAdapter
     * shares it, and unlike mLastAdsIdx the constructor does not reset it.
     */
    public static int mLastSuggestedIndex;
    /**
     * Page counter for ad placement. The constructor resets it to 0, addActions raises it by one
     * for each non-empty page, and addAdvertisement multiplies it by 20 to find the first ad slot.
     * Because it is static, building a second adapter also resets it for the first.
     */
    public static int mLastAdsIdx;
    /**
     * Render flags, passed to the static render methods on every bind. showFollow starts true and
     * the other two start false. showUserJoin is read only by filterActions, and the constructor
     * filters once before a caller can set it. Changing it therefore affects only the next
     * filtering pass and does not bring back rows already removed.
     */
    public boolean showFollow = true;
    public boolean showClub;
    public boolean showUserJoin;
    /**
     * Request code handed to CarMeetsApp.sendToUser by each share button. Just before that call,
     * sSendToAction is set to the tapped post, so it always holds the post whose share button was
     * tapped last.
     */
    public static final int SEND_TO = 918430;
    public static Action sSendToAction;

    /**
     * Album adapters keyed by adapter position, handed to RenderFeedItems.handleAlbum during
     * binds. The constructor replaces this static map, so a new FeedAdapter drops the entries of
     * any earlier one. The render methods read it, so it is set only once some FeedAdapter has
     * been built.
     */
    public static Map<Integer, DisplayImageAdapter> mDisplayAdapters;
    private AppCompatActivity mActivity;
    /**
     * The adapter's own copy of the feed. setActions copies into it rather than keeping the
     * caller's list, and getActions returns it directly.
     */
    private List<Action> mActions = new ArrayList<>();
    /**
     * Last position passed to setFocusedItem. It starts at 0, so focusing the first row has no
     * effect by itself.
     */
    private int mFocusedItem = 0;

    /**
     * Resets the static ad counter, registers once on the EventBus and filters the given actions.
     * The isRegistered test guards against a second register, which EventBus rejects. No
     * RecyclerView holds this adapter yet, so notifyDataSetChanged inside setActions reaches no
     * observers. That is why mDisplayAdapters and mActivity can be set afterwards and still be
     * ready for the first bind.
     */
    public FeedAdapter(AppCompatActivity activity, List<Action> actions) {
        mLastAdsIdx = 0;
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        setActions(actions);
        mDisplayAdapters = new HashMap<>();
        mActivity = activity;
    }

    /**
     * Binds one standard post into a recycled FeedViewHolder. It first resets every optional view,
     * then adds the message, author, context line, event or vehicle card, photos, club card,
     * follow button, menu, comments and article. pos is the bind position: it guards the late
     * author fetch and keys the album adapter in the static mDisplayAdapters map.
     */
    public static void renderFeedItem(AppCompatActivity activity, FeedViewHolder holder, Action action, boolean showClub, boolean showFollow, int pos) {
        CarMeetsApp.getInstance().transactionTracking("view", "post", action.parseObject);

        // Holders are reused across rows, so anything a previous post made visible would otherwise
        // carry over into this one.
        holder.message.setVisibility(View.GONE);
        holder.images.setVisibility(View.GONE);
        holder.item.setVisibility(View.GONE);
        holder.pin.setVisibility(View.GONE);
        holder.pollIcon.setVisibility(View.GONE);
        holder.menu.setVisibility(View.VISIBLE);
        holder.like.setVisibility(View.VISIBLE);
        holder.comment.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the overlay's layout space. The gesture listeners switch it to VISIBLE
        // only while the like animation runs.
        holder.like_image.setVisibility(View.INVISIBLE);
        holder.forsale.setVisibility(View.GONE);
        holder.commentContainer.setVisibility(View.VISIBLE);
        holder.imageContainer.setVisibility(action.hasImage() ? View.VISIBLE : View.GONE);

        // Cleared here and set again only when the post has a user, so a recycled holder never
        // opens the previous author's profile.
        holder.userPic.setOnClickListener(null);

        // Setup gestures
        GestureDetector gestureDetector = new GestureDetector(activity, new FeedGestureListener(activity, action, holder));
        // The detector only watches the touch stream; returning false lets the row's own touch
        // handling continue. A new detector and listener are made on each bind, so they hold this
        // row's action.
        holder.root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
            return false;
            }
        });
        RenderFeedItems.setAspectRatio(holder, action);
        // When the message is empty the view is still made visible here. Its final visibility is
        // set again at the end of the method from the same test.
        if (action.message != null && !action.message.isEmpty()) {
            handleMessage(activity, holder, action);
        } else {
            holder.message.setVisibility(View.VISIBLE);
        }

        // The like view gets the activity and the action. The double-tap listeners later call
        // like.click() on it.
        holder.like.setActivity(activity);
        holder.like.setAction(action);
        action.loadCommentCache();
        holder.comment.setParseObject(action.parseObject);

        if (action.poll != null) {
            holder.pollIcon.setVisibility(View.VISIBLE);
        }

        // A user that already has its name field is treated as fetched: the name and emblem are
        // drawn at once. Otherwise the user is fetched in the background and only the name is
        // filled in afterwards.
        if (action.user != null) {
            holder.name.setText("");
            if (action.user.has("name")) {
                CarMeetsApp.displayName(holder.name, action.user, false);
                // Parse's getParseObject throws IllegalStateException when the object has no data
                // for the key. In that case the emblem is hidden and the error is logged to
                // Crashlytics.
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
            }
            else {
                // The fetch error is ignored. displayName runs with whatever data the user object
                // holds, unless the holder was meanwhile bound to another row.
                action.user.fetchIfNeededInBackground((object, e) -> { if (holder.getAdapterPosition() == pos) CarMeetsApp.displayName(holder.name, action.user, false); });
            }
            // Both the picture and the name open the author's profile by object id.
            holder.userPic.setOnClickListener(v -> CarMeetsApp.getInstance().viewProfile(action.user.getObjectId()));
            holder.name.setOnClickListener(v -> CarMeetsApp.getInstance().viewProfile(action.user.getObjectId()));
            CarMeetsApp.setupTouchFeedback(true, false, holder.name);

            holder.userPic.setUser(action.user);

            holder.action.setTextColor(CarMeetsApp.getRingColor(action.user));
        }

        CarMeetsApp.getInstance().getTimeString(action.getTime());

        // Context line. A club is named only when showClub is set; a post with a club but showClub
        // false falls through to the event test. filterActions keeps new_event and photo_event
        // rows only when they have an event, so action.event.name is read without a check.
        // Html.fromHtml renders the bold, theme-coloured name.
        if (action.hasClub() && showClub) {
            holder.action.setText(Html.fromHtml(action.getTypeString() + " in <font color="+ ThemeManager.getInstance().textColorPrimaryString() + "><b>" + action.club.name + "</font></b>"));
        } else if (action.type.equals("new_event") || action.type.equals("photo_event")) {
            holder.action.setText(Html.fromHtml(action.getTypeString() + " in <font color=" + ThemeManager.getInstance().textColorPrimaryString() + "><b>" + action.event.name + "</font></b>"));
        } else {
            holder.action.setText("");
        }

        // Hidden when no branch set any text, so an empty line takes no space.
        holder.action.setVisibility(holder.action.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        // The click listener is set even when the line is hidden, and only posts with a club react
        // to it.
        holder.action.setOnClickListener(v -> {
            if (action.hasClub()) {
                CarMeetsApp.getInstance().viewClub(action.club.getId());
            }
        });

        // The event and vehicle cards both write holder.item and holder.pin. If a post had both,
        // the vehicle card, which is bound second, is the one shown.
        if (action.event != null) {
            handleEvent(activity, holder, action);
        }

        if (action.vehicle != null) {
            handleVehicle(activity, holder, action);
        }

        // new_user rows are join notices. They lose like, comment, menu and the comment preview,
        // and they get no comment gestures. Such rows reach this point only when showUserJoin was
        // set during filtering.
        if (action.type.equals("new_user")) {
            handleUser(holder, action);
            holder.like.setVisibility(View.GONE);
            holder.comment.setVisibility(View.GONE);
            holder.menu.setVisibility(View.GONE);
            holder.commentContainer.setVisibility(View.GONE);
        } else {
            holder.commentContainer.setVisibility(View.VISIBLE);
            // In the comment areas, a single tap opens comments and a double tap likes. Both
            // listeners return true to consume the touches, so those touches do not also reach the
            // row detector on holder.root.
            GestureDetector commentGestureDetector = new GestureDetector(activity, new CommentGestureListener(activity, action, holder));

            holder.comment.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    commentGestureDetector.onTouchEvent(event);
                    return true;
                }
            });
            holder.commentContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    commentGestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }

        // Get the photo from the "photos" field
        try {
            if (action.parseObject != null) {
                List photoList = action.parseObject.getList("photos");

                if (photoList != null) {
                    Iterator<Object> iterator = photoList.iterator();
                    // Parsing the Photos
                    while (iterator.hasNext()) {
                        Object obj = iterator.next();
                        // Merges the stored photo list into action.photos, skipping entries
                        // already present. The same Action is bound again every time its row
                        // scrolls back into view, so a plain add would repeat photos.
                        if (!action.photos.contains(obj.toString())) {
                            action.photos.add(obj.toString());
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException, for example from a null element's toString, stops the merge;
            // the photos gathered so far are kept and the error is logged.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(e.toString());
        }

        // Any entry in action.photos selects the horizontal album. Otherwise media, if present, is
        // drawn as a single image. With neither, image visibility is left as the event or vehicle
        // card set it.
        if (!action.photos.isEmpty()) {
            Logger.d("Photos: " + action.photos);
            RenderFeedItems.handleAlbum(activity, holder, action, mDisplayAdapters, pos);
            holder.image.setVisibility(View.GONE);
            holder.images.setVisibility(View.VISIBLE);
        } else if (action.media != null) {
            action.renderFirstPhoto(activity, holder.image, 0);
            holder.images.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
        }

        // The club card runs after the context line was set above, so for new_club posts
        // handleClub's text replaces that line.
        if (action.type.equals("new_club")) {
            handleClub(activity, holder, action);
        } else {
            holder.club.setVisibility(View.GONE);
        }

        // The follow button is hidden on the viewer's own posts and whenever showFollow is false.
        holder.follow.setVisibility(showFollow &&  !action.user.hasSameId(User.me()) ? View.VISIBLE : View.GONE);
        if (holder.follow.getVisibility() == View.VISIBLE) {
            holder.follow.setUser(action.user);
            // After a follow change, the listener posts a FollowEvent and a FollowStatusEvent for
            // the author. onMessageEvent(FollowStatusEvent) in each registered FeedAdapter
            // receives the second event and manages the notification subscription.
            holder.follow.setListener(isFollowing -> {
                EventBus.getDefault().post(new FollowEvent());
                EventBus.getDefault().post(new FollowStatusEvent(isFollowing, true, action.user));
            });
            holder.follow.setActivity(activity);
        }

        // The menu is inflated in full on each tap, and entries are then removed. Report and
        // delete exclude each other by ownership (the viewer's own post, or a post in a club the
        // viewer administers). Edit needs the viewer to be the author. Object id and suspend need
        // isAdmin() on the User built here. Example: someone else's post in a club the viewer
        // administers keeps delete and loses report and edit.
        holder.menu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(activity, v);
            popup.getMenuInflater().inflate(R.menu.feed, popup.getMenu());
            boolean mine = action.user.hasSameId(User.me());
            if (action.club != null) {
                mine = mine || CarMeetsApp.getInstance().amClubAdmin(action.club);
            }
            User user = new User(action.user);
            if (!user.isAdmin()) {
                popup.getMenu().removeItem(R.id.object_id);
            }
            if (mine) {
                popup.getMenu().removeItem(R.id.report);
            } else {
                popup.getMenu().removeItem(R.id.delete);
            }
            if (!action.user.hasSameId(User.me())) {
                popup.getMenu().removeItem(R.id.edit);
            }
            if(!user.isAdmin()){
                popup.getMenu().removeItem(R.id.suspend);
            }
            // Returning true marks every click as handled, including ids that have no case.
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.delete:
                        delete(activity, action);
                        break;
                    case R.id.object_id:
                        CarMeetsApp.getInstance().shareParseObject("objectId", action.parseObject);
                        break;
                    case R.id.report:
                        CarMeetsApp.getInstance().report("item", action, activity);
                        break;
                    case R.id.suspend:
                        action.suspend(activity);
                        break;
                    case R.id.edit:
                        CarMeetsApp.getInstance().newEditPost(activity, action);
                        break;
                    case R.id.share_link:
                        CarMeetsApp.getInstance().shareAction(action);
                        CarMeetsApp.getInstance().logAnalyticsEvent(action.parseObject.getObjectId(),"share_action_url", action.getId());
                        break;
                }
                return true;
            });
            popup.show();
        });

        renderComments(activity, holder, action);
        renderArticle(activity, holder, action);

        // Stores the post in the static sSendToAction before starting the send-to flow with
        // SEND_TO, so the post is reachable outside this method once that flow starts.
        holder.share.setOnClickListener(v -> {
                    sSendToAction = action;
                    CarMeetsApp.sendToUser(activity, SEND_TO);
        });

        // Final message visibility depends only on whether action.message is non-empty, and
        // overrides what the earlier branches set.
        if ( action.message != null && !action.message.isEmpty()) {
            holder.message.setVisibility(View.VISIBLE);
        } else {
            holder.message.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a blog post: cover image, title, author, comment gestures, follow button, menu, recent
     * comments and share. It uses the same author, follow, menu and share rules as renderFeedItem.
     * It has no context line and no event, vehicle, club, album or article handling, and it draws
     * comments through RenderFeedItems.renderComments.
     */
    public static void renderBlogItem(AppCompatActivity activity, BlogViewHolder holder, Action action, boolean showClub, boolean showFollow, int pos) {
        CarMeetsApp.getInstance().transactionTracking("view", "blog", action.parseObject);


        holder.blogLayout.getLayoutParams().height-= PhotoTools.pxFromDp(150);

        holder.menu.setVisibility(View.VISIBLE);
        holder.like.setVisibility(View.VISIBLE);
        holder.comment.setVisibility(View.VISIBLE);
        holder.like_image.setVisibility(View.INVISIBLE);
        holder.commentContainer.setVisibility(View.VISIBLE);
        // The image area is shown only for a non-empty cover URL; blogPostCoverImage is read
        // without a null check.
        holder.imageContainer.setVisibility(!action.blogPostCoverImage.isEmpty() ? View.VISIBLE : View.GONE);

        holder.userPic.setOnClickListener(null);

        // Setup gestures
        GestureDetector gestureDetector = new GestureDetector(activity, new BlogGestureListener(activity, action, holder));
        holder.root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        // After the aspect ratio is set, the cover is loaded with DiskCacheStrategy.ALL, which
        // caches both the source and the decoded result. A placeholder shows while loading and a
        // broken-image drawable shows on failure.
        RenderFeedItems.setAspectRatio(holder, action);

        // Setting blog cover image
        Glide.with(activity).load(action.blogPostCoverImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_placholder)
                .error(R.drawable.ic_broken_image)
                .apply(PhotoTools.PREFER_RGB_565)
                .into(holder.blogPostCoverImage);

        // A title is drawn through RenderFeedItems.handleMessage; without one the title view is
        // hidden.
        if ( action.blogPostTitle != null && !action.blogPostTitle.isEmpty()) {
            RenderFeedItems.handleMessage(activity, holder, action);
        } else {
            holder.blogPostTitle.setVisibility(View.GONE);
        }

        holder.like.setActivity(activity);
        holder.like.setAction(action);
        action.loadCommentCache();
        holder.comment.setParseObject(action.parseObject);

        // Same author handling as renderFeedItem, except that the context line is not coloured.
        if (action.user != null) {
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
            }
            else {
                // Same guarded fetch as in renderFeedItem: the name is filled in only if the
                // holder is still at pos when the fetch returns.
                action.user.fetchIfNeededInBackground((object, e) -> { if (holder.getAdapterPosition() == pos) CarMeetsApp.displayName(holder.name, action.user, false); });
            }
            holder.userPic.setOnClickListener(v -> CarMeetsApp.getInstance().viewProfile(action.user.getObjectId()));
            holder.name.setOnClickListener(v -> CarMeetsApp.getInstance().viewProfile(action.user.getObjectId()));
            CarMeetsApp.setupTouchFeedback(true, false, holder.name);

            holder.userPic.setUser(action.user);

        }

        // new_user blog rows lose likes, comments and menu. Other rows get
        // BlogCommentGestureListener on both comment areas, and those areas consume the touches so
        // the row detector does not also fire.
        if (action.type.equals("new_user")) {
            holder.like.setVisibility(View.GONE);
            holder.comment.setVisibility(View.GONE);
            holder.menu.setVisibility(View.GONE);
            holder.commentContainer.setVisibility(View.GONE);
        } else {
            holder.commentContainer.setVisibility(View.VISIBLE);
            GestureDetector commentGestureDetector = new GestureDetector(activity, new BlogCommentGestureListener(activity, action, holder));

            holder.comment.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    commentGestureDetector.onTouchEvent(event);
                    return true;
                }
            });
            holder.commentContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    commentGestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }

        // Get the photo from the "photos" field
        try {
            if (action.parseObject != null) {
                List photoList = action.parseObject.getList("photos");

                // Same photo merge as in renderFeedItem; this method does not draw the photos.
                if (photoList != null) {
                    Iterator<Object> iterator = photoList.iterator();
                    // Parsing the Photos
                    while (iterator.hasNext()) {
                        Object obj = iterator.next();
                        if (!action.photos.contains(obj.toString())) {
                            action.photos.add(obj.toString());
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(e.toString());
        }

        // Same follow rule and event posts as renderFeedItem.
        holder.follow.setVisibility(showFollow &&  !action.user.hasSameId(User.me()) ? View.VISIBLE : View.GONE);
        if (holder.follow.getVisibility() == View.VISIBLE) {
            holder.follow.setUser(action.user);
            holder.follow.setListener(isFollowing -> {
                EventBus.getDefault().post(new FollowEvent());
                EventBus.getDefault().post(new FollowStatusEvent(isFollowing, true, action.user));
            });
            holder.follow.setActivity(activity);
        }

        // Same item removal rules as the feed menu; only the handling of edit differs.
        holder.menu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(activity, v);
            popup.getMenuInflater().inflate(R.menu.feed, popup.getMenu());
            boolean mine = action.user.hasSameId(User.me());
            if (action.club != null) {
                mine = mine || CarMeetsApp.getInstance().amClubAdmin(action.club);
            }
            User user = new User(action.user);
            if (!user.isAdmin()) {
                popup.getMenu().removeItem(R.id.object_id);
            }
            if (mine) {
                popup.getMenu().removeItem(R.id.report);
            } else {
                popup.getMenu().removeItem(R.id.delete);
            }
            if (!action.user.hasSameId(User.me())) {
                popup.getMenu().removeItem(R.id.edit);
            }
            if(!user.isAdmin()){
                popup.getMenu().removeItem(R.id.suspend);
            }

            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.delete:
                        delete(activity, action);
                        break;
                    case R.id.object_id:
                        CarMeetsApp.getInstance().shareParseObject("objectId", action.parseObject);
                        break;
                    case R.id.report:
                        CarMeetsApp.getInstance().report("item", action, activity);
                        break;
                    case R.id.suspend:
                        action.suspend(activity);
                        break;
                    case R.id.edit:
                        Toast.makeText(activity, "Not implemented on Blogpost", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.share_link:
                        CarMeetsApp.getInstance().shareAction(action);
                        CarMeetsApp.getInstance().logAnalyticsEvent(action.parseObject.getObjectId(),"share_action_url", action.getId());
                        break;
                }
                return true;
            });
            popup.show();
        });

        // Blog comments go through RenderFeedItems.renderComments, not through this class's
        // overloads.
        RenderFeedItems.renderComments(activity, holder, action);

        // Same share handling as renderFeedItem.
        holder.share.setOnClickListener(v -> {
            sSendToAction = action;
            CarMeetsApp.sendToUser(activity, SEND_TO);
        });

    }

    /**
     * Binds a discussion question: topic, title, author, a context line naming the relation, an
     * optional poll icon, photos or a single image, follow button, menu and recent comments. A
     * single tap opens the discussion view through DiscussionGestureListener, and edit goes to
     * editDiscussionPost. There is no showClub parameter and no event, vehicle, club or article
     * card.
     */
    public static void renderDiscussionItem(AppCompatActivity activity, DiscussionViewHolder holder, Action action, boolean showFollow, int pos) {
        CarMeetsApp.getInstance().transactionTracking("view", "post", action.parseObject);

        holder.message.setVisibility(View.GONE);
        holder.images.setVisibility(View.GONE);
        holder.item.setVisibility(View.GONE);
        holder.pin.setVisibility(View.GONE);
        holder.pollIcon.setVisibility(View.GONE);
        holder.menu.setVisibility(View.VISIBLE);
        holder.like.setVisibility(View.VISIBLE);
        holder.comment.setVisibility(View.VISIBLE);
        holder.likeImage.setVisibility(View.INVISIBLE);
        holder.commentContainer.setVisibility(View.VISIBLE);
        holder.imageContainer.setVisibility(action.hasImage() ? View.VISIBLE : View.GONE);

        holder.userPic.setOnClickListener(null);

        // Setup gestures
        GestureDetector gestureDetector = new GestureDetector(activity, new DiscussionGestureListener(activity, action, holder));
        holder.root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            return false;
            }
        });
        RenderFeedItems.setAspectRatio(holder, action);

        // questionTopic is set without a null check. The title, not action.message, drives the
        // message view for discussions.
        holder.about.setText(action.questionTopic);
        if (action.questionTitle != null && !action.questionTitle.isEmpty()) {
            handleMessage(activity, holder, action);
        } else {
            holder.message.setVisibility(View.VISIBLE);
        }

        holder.like.setActivity(activity);
        holder.like.setAction(action);
        action.loadCommentCache();
        holder.comment.setParseObject(action.parseObject);

        if (action.poll != null) {
            holder.pollIcon.setVisibility(View.VISIBLE);
        }

        // Same author handling as renderFeedItem, including the ring colour on the context line.
        if (action.user != null) {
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
            }
            else {
                // Same guarded fetch: the name is filled in only while the holder is still bound
                // at pos.
                action.user.fetchIfNeededInBackground((object, e) -> { if (holder.getAdapterPosition() == pos) CarMeetsApp.displayName(holder.name, action.user, false); });
            }
            holder.userPic.setOnClickListener(v -> CarMeetsApp.getInstance().viewProfile(action.user.getObjectId()));
            holder.name.setOnClickListener(v -> CarMeetsApp.getInstance().viewProfile(action.user.getObjectId()));
            CarMeetsApp.setupTouchFeedback(true, false, holder.name);

            holder.userPic.setUser(action.user);

            holder.action.setTextColor(CarMeetsApp.getRingColor(action.user));
        }

        CarMeetsApp.getInstance().getTimeString(action.getTime());
        // The context line is built from the type string and questionRelation and rendered through
        // Html.fromHtml.
        holder.action.setText(Html.fromHtml(action.getTypeString() + " in " + action.questionRelation + "  <font color="+ ThemeManager.getInstance().getAccentText() + "><b></b></font>"));
        holder.action.setVisibility(holder.action.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

        // new_user rows lose likes, comments and menu. Other rows get
        // DiscussionCommentGestureListener on both comment areas.
        if (action.type.equals("new_user")) {
            holder.like.setVisibility(View.GONE);
            holder.comment.setVisibility(View.GONE);
            holder.menu.setVisibility(View.GONE);
            holder.commentContainer.setVisibility(View.GONE);
        } else {
            holder.commentContainer.setVisibility(View.VISIBLE);
            GestureDetector commentGestureDetector = new GestureDetector(activity, new DiscussionCommentGestureListener(activity, action, holder));

            holder.comment.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    commentGestureDetector.onTouchEvent(event);
                    return true;
                }
            });
            holder.commentContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    commentGestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }

        // Get the photo from the "photos" field
        try {
            if (action.parseObject != null) {
                List photoList = action.parseObject.getList("photos");

                if (photoList != null) {
                    Iterator<Object> iterator = photoList.iterator();
                    // Parsing the Photos
                    while (iterator.hasNext()) {
                        Object obj = iterator.next();
                        if (!action.photos.contains(obj.toString())) {
                            action.photos.add(obj.toString());
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(e.toString());
        }

        // Same choice as in renderFeedItem: any photo selects the album, otherwise media becomes a
        // single image.
        if (!action.photos.isEmpty()) {
            Logger.d("Photos: " + action.photos);
            RenderFeedItems.handleAlbum(activity, holder, action, mDisplayAdapters, pos);
            holder.image.setVisibility(View.GONE);
            holder.images.setVisibility(View.VISIBLE);
        } else if (action.media != null) {
            action.renderFirstPhoto(activity, holder.image, 0);
            holder.images.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
        }

        // The follow button is hidden on the viewer's own posts and when showFollow is false. A
        // change posts the same two events as in the feed.
        holder.follow.setVisibility(showFollow &&  !action.user.hasSameId(User.me()) ? View.VISIBLE : View.GONE);
        if (holder.follow.getVisibility() == View.VISIBLE) {
            holder.follow.setUser(action.user);
            holder.follow.setListener(isFollowing -> {
                EventBus.getDefault().post(new FollowEvent());
                EventBus.getDefault().post(new FollowStatusEvent(isFollowing, true, action.user));
            });
            holder.follow.setActivity(activity);
        }

        // Same visibility rules as the other menus. Here edit opens editDiscussionPost.
        holder.menu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(activity, v);
            popup.getMenuInflater().inflate(R.menu.feed, popup.getMenu());
            boolean mine = action.user.hasSameId(User.me());
            if (action.club != null) {
                mine = mine || CarMeetsApp.getInstance().amClubAdmin(action.club);
            }
            User user = new User(action.user);
            if (!user.isAdmin()) {
                popup.getMenu().removeItem(R.id.object_id);
            }
            if (mine) {
                popup.getMenu().removeItem(R.id.report);
            } else {
                popup.getMenu().removeItem(R.id.delete);
            }
            if (!action.user.hasSameId(User.me())) {
                popup.getMenu().removeItem(R.id.edit);
            }
            if(!user.isAdmin()){
                popup.getMenu().removeItem(R.id.suspend);
            }

            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.delete:
                        delete(activity, action);
                        break;
                    case R.id.edit:
                        CarMeetsApp.getInstance().editDiscussionPost(activity, action);
                        break;
                    case R.id.object_id:
                        CarMeetsApp.getInstance().shareParseObject("objectId", action.parseObject);
                        break;
                    case R.id.report:
                        CarMeetsApp.getInstance().report("item", action, activity);
                        break;
                    case R.id.suspend:
                        action.suspend(activity);
                        break;
                    case R.id.share_link:
                        CarMeetsApp.getInstance().shareAction(action);
                        CarMeetsApp.getInstance().logAnalyticsEvent(action.parseObject.getObjectId(),"share_action_url", action.getId());
                        break;
                }
                return true;
            });
            popup.show();
        });

        // Uses the DiscussionViewHolder overload of renderComments below.
        renderComments(activity, holder, action);

        holder.share.setOnClickListener(v -> {
            sSendToAction = action;
            CarMeetsApp.sendToUser(activity, SEND_TO);
        });

    }

    /**
     * Shows the event card: the event name, its marker as the pin, and a forced-visible image
     * area. The image comes from the post's media when present, otherwise from the event's cover
     * image. It needs action.event to be non-null; renderFeedItem calls it only in that case.
     */
    private static void handleEvent(Activity activity, FeedViewHolder holder, Action action) {
        holder.item.setVisibility(View.VISIBLE);
        holder.item.setText(action.event.name);
        holder.pin.setVisibility(View.VISIBLE);
        holder.pin.setImageResource(action.event.getMarker());
        holder.imageContainer.setVisibility(View.VISIBLE);
        holder.image.setVisibility(View.VISIBLE);
        // dontAnimate turns off Glide's transition, so a recycled image view swaps its picture
        // without a fade.
        if (action.event.imageFile != null || action.media != null) {
            Glide.with(activity).load(action.media == null ? action.event.coverImage() :action.media.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_broken_image)
                    .dontAnimate()
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(holder.image);
        }
        GestureDetector gestureDetector = new GestureDetector(activity, new FeedGestureListener(activity, action, holder));
        // A second detector on the image container lets taps on the image like or open the post.
        // Returning false lets the container's normal handling continue.
        holder.imageContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

    }

    /**
     * Shows the vehicle card: the vehicle icon as the pin, a for-sale badge and a make-and-model
     * label. The URL comes from the post's media if set, otherwise from the vehicle's own image.
     * Any exception while building the request draws the broken-image drawable and is logged.
     * Example: with photos listed but neither media nor vehicle.image set, getUrl is called on
     * null, and the catch draws the broken image.
     */
    private static void handleVehicle(Activity activity, FeedViewHolder holder, Action action) {
        holder.item.setVisibility(View.VISIBLE);
        holder.pin.setVisibility(View.VISIBLE);
        holder.forsale.setVisibility(action.vehicle.forSale ? View.VISIBLE : View.GONE);
        holder.pin.setImageResource(R.drawable.icon_vehicles);
        holder.imageContainer.setVisibility(View.VISIBLE);
        holder.image.setVisibility(View.VISIBLE);
        if (!action.photos.isEmpty() || action.vehicle.image != null) {

            try {
                Glide.with(activity).load((action.media == null ? action.vehicle.image : action.media).getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_broken_image)
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(holder.image);
            } catch (Exception e) {
                holder.image.setImageResource(R.drawable.ic_broken_image);
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            }
        }

        holder.item.setText("" + action.vehicle.make + " " +  action.vehicle.model);
    }

    /**
     * Join rows drop any click handler the holder had; the row's touch listener stays.
     */
    private static void handleUser(FeedViewHolder holder, Action action) {
        holder.root.setOnClickListener(null);
    }

    /**
     * Feed posts show action.message in the message view. The discussion overload below shows
     * questionTitle in the same way.
     */
    private static void handleMessage(Activity activity, FeedViewHolder holder, Action action) {
        holder.message.setVisibility(View.VISIBLE);
        StringUtils.setTaggedString(holder.message, action.message, true);
    }

    private static void handleMessage(Activity activity, DiscussionViewHolder holder, Action action) {
        holder.message.setVisibility(View.VISIBLE);
        StringUtils.setTaggedString(holder.message, action.questionTitle, true);
    }

    private static void handleAlbum(Activity activity, FeedViewHolder holder, Action action, int pos) {
        holder.imageContainer.setVisibility(View.VISIBLE);
        holder.image.setVisibility(View.GONE);
        holder.images.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.images.setLayoutManager(layoutManager);
        DisplayImageAdapter adapter = new DisplayImageAdapter(activity, action);
        mDisplayAdapters.put(pos, adapter);
        holder.images.setAdapter(adapter);

        GestureDetector gestureDetector = new GestureDetector(activity, new FeedGestureListener(activity, action, holder));
        holder.images.addOnScrollListener( new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View centerView = holder.carouselPageSnapHelper.findSnapView(layoutManager);
                if(centerView != null) {
                    int pos = layoutManager.getPosition(centerView);
                    adapter.playVideo(pos);
                }
            }
        });
        holder.images.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * Shows the club card for new_club posts. It sets the club name, the description in the
     * message view, the club icon as the pin, the main photo in holder.club, and the cover in the
     * image (or the carbon drawable when there is no cover). It returns at once when the post has
     * no club. mainPhoto is read without a null check, so a club reaching this point needs one.
     */
    private static void handleClub(Activity activity, FeedViewHolder holder, Action action) {
        if (action.club == null) {
            return;
        }

       holder.item.setVisibility(View.VISIBLE);
       holder.message.setVisibility(View.VISIBLE);
       holder.item.setText(action.club.name);
       holder.club.setVisibility(View.VISIBLE);
       holder. message.setText(action.club.description);

       holder.pin.setVisibility(View.VISIBLE);
       holder.pin.setImageResource(R.drawable.icon_clubs);

       holder.imageContainer.setVisibility(View.VISIBLE);
       holder.image.setVisibility(View.VISIBLE);

              Glide.with(activity).load(action.club.mainPhoto.getUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_broken_image)
                      .apply(PhotoTools.PREFER_RGB_565)
                      .into(holder.club);
              if (action.club.coverPhoto != null) {
                  Glide.with(activity).load(action.club.coverPhoto.getUrl())
                          .diskCacheStrategy(DiskCacheStrategy.ALL)
                          .error(R.drawable.ic_broken_image)
                          .apply(PhotoTools.PREFER_RGB_565)
                          .into(holder.image);
                  holder.image.setVisibility(View.VISIBLE);
              } else {
                  holder.image.setImageResource(R.drawable.carbon);
              }

        // The context line is rebuilt with the relative time. With a club it reads as the type
        // string, the bold club name, a middle dot and the time; when hasClub() is false it shows
        // only the time.
        String time = CarMeetsApp.getInstance().getTimeString(action.getTime());
       if (!action.hasClub()) {
           holder.action.setText(time);
       } else {
           holder.action.setText(Html.fromHtml(action.getTypeString() + " <font color="
                   + ThemeManager.getInstance().textColorPrimaryString() + "><b>"
                   + action.club.name + "</font></b>" + " \u00b7 " + time));
       }
    }

    /**
     * Rebuilds the comment preview. The container is emptied first so rebinds do not stack lines.
     * It then adds one single-line entry per cached recent comment (bold user, then the message),
     * followed by the add-comment prompt at half opacity. With no cached comments, only the prompt
     * appears.
     */
    private static void renderComments(Activity activity, FeedViewHolder holder, Action action) {
        holder.commentContainer.removeAllViews();

        CommentDatabase commentDatabase = CommentDatabase.getInstance();
        List<CommentDatabase.RecentComment> comments = commentDatabase.getRecentComments(action.getId());

        for (CommentDatabase.RecentComment commentData: comments) {
            addCommentTextView(activity, holder, Html.fromHtml("<b>" + commentData.user + "</b>: " + commentData.message), 1);
        }
        addCommentTextView(activity, holder, Html.fromHtml(activity.getString(R.string.add_comment)), .5f);

    }

    /**
     * Same comment preview for discussion rows, built from the same cached recent comments.
     */
    private static void renderComments(Activity activity, DiscussionViewHolder holder, Action action) {
        holder.commentContainer.removeAllViews();

        CommentDatabase commentDatabase = CommentDatabase.getInstance();
        List<CommentDatabase.RecentComment> comments = commentDatabase.getRecentComments(action.getId());

        for (CommentDatabase.RecentComment commentData: comments) {
            addCommentTextView(activity, holder, Html.fromHtml("<b>" + commentData.user + "</b>: " + commentData.message), 1);
        }
        addCommentTextView(activity, holder, Html.fromHtml(activity.getString(R.string.add_comment)), .5f);

    }
    /**
     * Adds one 12sp line, cut off with an ellipsis at the end; the padding values are pixels. The
     * first child in the container also gets 140dp of right padding, so the topmost line stops
     * short of the right edge while later lines use the full width.
     */
    private static void addCommentTextView(Activity activity, DiscussionViewHolder holder, Spanned text, float alpha) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(12);
        textView.setSingleLine();
        textView.setAlpha(alpha);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(0, 4, 0, 4);
        if (holder.commentContainer.getChildCount() == 0) {
            textView.setPadding(0, 4, PhotoTools.pxFromDp(140), 4);
        }
        holder.commentContainer.addView(textView);

    }
    /**
     * Feed-row twin of the method above, with the same size, ellipsis and first-line padding.
     */
    private static void addCommentTextView(Activity activity, FeedViewHolder holder, Spanned text, float alpha) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(12);
        textView.setSingleLine();
        textView.setAlpha(alpha);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(0, 4, 0, 4);
        if (holder.commentContainer.getChildCount() == 0) {
            textView.setPadding(0, 4, PhotoTools.pxFromDp(140), 4);
        }
        holder.commentContainer.addView(textView);
    }

    /**
     * Shows a link preview when the post has an article. optString returns an empty string for a
     * missing key, so an article without imageLink hides the image view. Tapping the preview opens
     * WebActivity with the url extra and then calls FeedScheduler.allowInvisibleAction, as the row
     * taps do.
     */
    private static void renderArticle(Activity activity, FeedViewHolder holder, Action action) {
        if (action.hasArticle()) {
            holder.binding.articleContainer.setVisibility(View.VISIBLE);
            JSONObject article = action.article;
            String name = article.optString("title");
            String image = article.optString("imageLink");
            String url = article.optString("url");
            holder.binding.articleName.setText(name);
            if (image.isEmpty()) {
                holder.binding.articleImage.setVisibility(View.GONE);
            } else {
                Glide.with(CarMeetsApp.getInstance())
                        .load(image)
                        .error(R.drawable.ic_broken_image)
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(holder.binding.articleImage);
                holder.binding.articleImage.setVisibility(View.VISIBLE);
            }

            holder.binding.articleContainer.setOnClickListener(v -> {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);

                FeedScheduler.allowInvisibleAction(action);
            });
        } else {
            holder.binding.articleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation, then shows a non-cancellable progress dialog and calls the deleteItem
     * cloud function with the post id, the type Action and a verification string from resources.
     * The confirmation dialog is dismissed before the progress dialog appears, so only one is on
     * screen. No row is removed here; removal waits for listeners of the ActionDeletedEvent posted
     * on success.
     */
    private static void delete(AppCompatActivity activity, Action action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.delete_post)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                    DonutDialog progress = new DonutDialog(activity);
                    progress.setMessage(activity.getString(R.string.deleting_post));
                    progress.setCancelable(false);
                    progress.show();

                    Map<String, Object> dictionary = new HashMap<>();
                    dictionary.put("id", action.getId());
                    dictionary.put("type", "Action");
                    dictionary.put("verificationCode", activity.getString(R.string.verificationPass));
                    ParseCloud.callFunctionInBackground("deleteItem", dictionary, (response, e) -> {
                        // dismissAllowingStateLoss avoids an IllegalStateException if the reply
                        // arrives after the activity saved its state. On failure the dialog closes
                        // and the error message is shown. On success, ActionDeletedEvent lets listeners
                        // drop the post.
                        progress.dismissAllowingStateLoss();
                        if (e == null) {
                            Toast.makeText(activity, activity.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new ActionDeletedEvent(action));
                        } else {
                            Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
        builder.show();
    }
    /**
     * Undoes the constructor's EventBus registration and drops the activity reference. After this
     * the adapter receives no bus events, and binding it again would pass a null activity to the
     * render methods.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        mActivity = null;
    }

    /**
     * Sets up the suggested-users strip once per holder. A null inner adapter marks a holder that
     * has not been set up; later binds only refresh the existing inner adapter. The horizontal
     * list is filled by getRecommendedUsers, and the progress view is hidden on both success and
     * failure.
     */
    private void showSuggestedUsers(SuggestedUsersViewHolder holder) {
        if(holder.list.getAdapter() == null ) {
            CarMeetsApp.getInstance().logAnalyticsEvent("shown_suggested_users");

            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.list.setLayoutManager(layoutManager);
            PeopleAdapter adapter = new PeopleAdapter(mActivity, new ArrayList<>());
            adapter.layout = R.layout.new_item_suggested_user;
            holder.list.setAdapter(adapter);
            holder.progress.setVisibility(View.VISIBLE);
            CarMeetsAPI.getInstance().getRecommendedUsers(25, 25, new PeopleCallback() {
                @Override
                public void onSuccess(List<ParseUser> users) {
                    adapter.setUsers(users);
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Exception e) {
                    holder.progress.setVisibility(View.GONE);
                }
            });

            // The close button removes this suggestion row. Its position is read at click time,
            // because rows before it may have moved. NO_POSITION means the holder is not bound to
            // a row, so nothing is removed. notifyItemRemoved animates just this removal instead
            // of rebinding every row.
            holder.x.setOnClickListener(v -> {
                final int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                mActions.remove(pos);
                notifyItemRemoved(pos);
            });
        } else {
            holder.list.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * One-time setup for the suggested-clubs strip. The inner ClubAdapter uses 200dp-wide items,
     * shows descriptions and join buttons, and hides unread counts. Clubs are wrapped from the
     * returned objects only when there is no error, so a failed request leaves the list empty. The
     * progress view hides either way. Unlike the users strip, a rebind does not refresh the inner
     * adapter.
     */
    private void showSuggestedClubs(SuggestedClubsViewHolder holder) {
        if(holder.list.getAdapter() == null ) {
            CarMeetsApp.getInstance().logAnalyticsEvent("shown_suggested_clubs");

            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.list.setLayoutManager(layoutManager);
            ClubAdapter clubAdapter = new ClubAdapter(mActivity);
            holder.list.setAdapter(clubAdapter);
            clubAdapter.width = PhotoTools.pxFromDp(200);
            clubAdapter.showDesc = true;
            clubAdapter.allowJoin = true;
            clubAdapter.showUnread = false;
            holder.progress.setVisibility(View.VISIBLE);
            CarMeetsAPI.getInstance().getRecommendedClubs(50, 0, (objects, e) -> {
                if (e == null) {
                    List<Club> clubs = new ArrayList<>();
                    for (ParseObject object : objects) {
                        clubs.add(new Club(object));
                    }
                    clubAdapter.setClubs(clubs);
                }
                holder.progress.setVisibility(View.GONE);
            });

            // Same close handling as the users strip.
            holder.x.setOnClickListener(v -> {
                final int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                mActions.remove(pos);
                notifyItemRemoved(pos);
            });
        }
    }

    /**
     * One-time setup for the suggested-vehicles strip, using garage-style items that show likes
     * and no engine sound control. A failure prints the stack trace and only hides the progress
     * view.
     */
    private void showSuggestedVehicles(SuggestedVehiclesViewHolder holder) {
        if(holder.list.getAdapter() == null ) {
            CarMeetsApp.getInstance().logAnalyticsEvent("shown_suggested_vehicles");
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.list.setLayoutManager(layoutManager);
            VehiclesAdapter adapter = new VehiclesAdapter(mActivity);
            adapter.layout = R.layout.item_vehicle_garage;
            adapter.showLikes = true;
            adapter.showEngineSound = false;
            holder.list.setAdapter(adapter);
            holder.progress.setVisibility(View.VISIBLE);
            CarMeetsAPI.getInstance().getRecommendedVehicles(50, 0, new VehicleCallback() {
                @Override
                public void onSuccess(List<Vehicle> vehicles) {
                    adapter.setVehicles(vehicles);
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    holder.progress.setVisibility(View.GONE);
                }
            });

            // Same close handling as the users strip.
            holder.x.setOnClickListener(v -> {
                final int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                mActions.remove(pos);
                notifyItemRemoved(pos);
            });
        }
    }

    /**
     * One-time setup for the suggested-tags strip, loaded through getDiscoverTags for the viewer's
     * object id. The progress view hides after any reply.
     */
    private void showSuggestedTags(SuggestedTagsViewHolder holder) {
        if(holder.list.getAdapter() == null ) {
            CarMeetsApp.getInstance().logAnalyticsEvent("shown_suggested_tags");
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.list.setLayoutManager(layoutManager);
            holder.list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
            TagListOnFeedAdapter adapter = new TagListOnFeedAdapter(mActivity, 2);
            holder.list.setAdapter(adapter);
            holder.progress.setVisibility(View.VISIBLE);

            // A failed request (null objects) leaves the tag list empty.
            CarMeetsAPI.getInstance().getDiscoverTags(15, 0, User.me().getObjectId(), 2, new CarMeetsAPI.CarMeetsCallback() {
                @Override
                public void done(ArrayList<ParseObject> objects, ParseException e) {
                    if (objects != null) adapter.setTagList(objects);
                    holder.progress.setVisibility(View.GONE);
                }
            });

            // Same close handling as the users strip.
            holder.x.setOnClickListener(v -> {
                final int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                mActions.remove(pos);
                notifyItemRemoved(pos);
            });
        }
    }

    /**
     * Returns the live backing list, not a copy. Changing it bypasses filtering and change
     * notifications.
     */
    public List<Action> getActions() {
        return mActions;
    }

    /**
     * Copies the given rows, drops the ones filterActions rejects and redraws everything. The
     * argument list itself is not changed.
     */
    public void setActions(List<Action> actions) {
        mActions.clear();
        mActions.addAll(actions);
        filterActions();
        notifyDataSetChanged();
    }

    /**
     * Empties the feed. mLastAdsIdx and mLastSuggestedIndex keep their values.
     */
    public void clear() {
        mActions.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends a page. Each non-empty page moves the next ad start 20 rows further through
     * mLastAdsIdx; for example, after the first page it is 1, so addAdvertisement starts at 20
     * plus the configured offset. filterActions then runs over the whole list, not only the new
     * rows.
     */
    public void addActions(List<Action> actions) {
        mActions.addAll(actions);
        if ( actions.size()!=0 )
        mLastAdsIdx++;
        filterActions();
        notifyDataSetChanged();
    }

    public void addAction(Action action) {
        mActions.add(0, action);
        filterActions();
        notifyDataSetChanged();
    }

    /**
     * Inserts one suggestion row built from key, but only when the feed has more than 10 rows. The
     * slot is at least four past the previous suggestion, or a random slot in the first half of
     * the first 30 rows if that is later. Example with 20 rows and mLastSuggestedIndex 0:
     * nextInt(10) gives r from 0 to 9, and max(4, r) gives a slot from 4 to 9. With the index then
     * at 7, the next call gives max(11, r) = 11. It neither filters nor notifies; the caller must.
     */
    public void addSuggested(int key) {
        if (mActions.size() > 10) {
            int i = Math.max(mLastSuggestedIndex+4, new Random().nextInt(Math.min(30, mActions.size()) / 2));
            if (mActions.size() > i) {
                mActions.add(i, new Action(key));
                mLastSuggestedIndex = i;
            } else {
                mActions.add(new Action(key));
                // A slot past the end appends the row, and the index records its real position.
                mLastSuggestedIndex = mActions.size() - 1;
            }
            Logger.d("Added suggested item " + key + " to feed at " + mLastSuggestedIndex);
        }
    }
    
    /**
     * Inserts native ad rows built from key when feed ads are enabled and the feed has more than
     * 10 rows. The first slot is mLastAdsIdx times 20 plus the configured minimum offset, with
     * another slot every configured interval. Each insert lengthens the list, so the loop runs
     * until the slot passes the grown end. Example with offset 5, interval 8, mLastAdsIdx 0 and 20
     * rows: ads go in at 5, 13 and 21, leaving 23 rows, and the loop stops because 29 is past 23.
     */
    public void addAdvertisement(int key) {
        FANConfig fanConfig = CarMeetsApp.getInstance().fanConfig;
        if (fanConfig != null && fanConfig.isFeedShowAds() &&
                mActions.size() > 10) {
            int i = mLastAdsIdx * 20 +  fanConfig.getFeedFirstElementMinOffset();

            int startIndex = i;
            for (; i < mActions.size(); i+=fanConfig.getFeedInterval()) {
                if (mActions.size() > i) {
                    mActions.add(i, new Action(key));
                } else {
                    mActions.add(new Action(key));
                    break;
                }
            }
            Logger.d("Added suggested item " + key + " to feed at " + startIndex);
        }
        notifyDataSetChanged();
    }

    /**
     * Club-feed twin of the method above: the same placement, using the club-feed enable flag,
     * offset and interval.
     */
    public void addAdvertisement(int key, boolean clubFeed) {
        FANConfig fanConfig = CarMeetsApp.getInstance().fanConfig;
        if (fanConfig != null && fanConfig.isClubFeedShowAds() &&
                mActions.size() > 10) {
            int i = mLastAdsIdx  * 20 +  fanConfig.getClubFeedFirstElementMinOffset();

            int startIndex = i;
            for (; i < mActions.size(); i+=fanConfig.getClubFeedInterval()) {
                if (mActions.size() > i) {
                    mActions.add(i, new Action(key));
                } else {
                    mActions.add(new Action(key));
                    break;
                }
            }
            Logger.d("Added suggested item " + key + " to feed at " + startIndex);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes rows in place through the iterator, which is how an ArrayList can lose elements
     * while being walked without a ConcurrentModificationException.
     */
    private void filterActions() {
        // Remove empty actions
        Iterator<Action> iterator = mActions.iterator();
        while (iterator.hasNext()) {
            Action action = iterator.next();
            // Native ad rows skip the content check, because they carry no user. Every
            // other row needs a user, and vehicle and event posts also need the object they refer
            // to. The render methods rely on this: they read action.user for the follow button and
            // the menu without a null check.
            if (action.suggestedType != Action.FACEBOOK_AUDIENCE_NETWORK && (action.user == null ||
                    (action.type.equals("new_vehicle") && action.vehicle == null) ||
                    (action.type.equals("new_event") && action.event == null) ||
                    (action.type.equals("photo_event") && action.event == null) ||
                    (action.type.equals("photo_vehicle") && action.vehicle == null))) {
                iterator.remove();
            } else if (action.type.equals("new_user") && !showUserJoin) {
                iterator.remove();
            }
        }
    }

    /**
     * Keeps notification subscriptions in step with follows. A follow made by a click asks about
     * notifications through subscribeWithAlert, and any unfollow deletes the subscription; a
     * follow without a click changes nothing. EventBus delivers the event to every registered
     * FeedAdapter, so each live adapter reacts to it.
     */
    @Subscribe
    public void onMessageEvent(FollowStatusEvent event) {
        if (event.userObject != null) {
            if (event.performClick && event.isFollowing) { // only subscribe on click
                subscribeWithAlert(event.userObject);
            } else if (!event.isFollowing) {
                unsubscribe(event.userObject);
            }
        }
    }

    /**
     * Subscribes or unsubscribes a user directly, without a dialog. Events whose type is not user
     * are ignored.
     */
    @Subscribe
    public void onMessageEvent(SubscribeStatusEvent event){
        if(event.isSubscribe){
            if (event.type.equals("user"))
                subscribe(event.parseUser);
        }else{
            if (event.type.equals("user"))
                unsubscribe(event.parseUser);
        }
    }
    /**
     * Checks whether the viewer already has a subscription to this user and opens
     * SubscriptionDialog with that flag: true when a record was found, false when there is no
     * match or the query fails. The IllegalStateException catch covers showing a dialog after the
     * activity saved its state, which the fragment manager refuses.
     */
    private void subscribeWithAlert(ParseUser user) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("person", user);
        query.getFirstInBackground((object, e) -> {
            try {
                if (e == null && object != null) {
                    new SubscriptionDialog("user", user , true).show(mActivity.getSupportFragmentManager(), "user");
                } else {
                    new SubscriptionDialog("user", user , false).show(mActivity.getSupportFragmentManager(), "user");
                }
            } catch (IllegalStateException error){
                Logger.d(error.getMessage());
            }
        });
    }

    /**
     * Saves a new post subscription from the viewer to the user, turned on. No existing record is
     * checked first, and the result of the save is ignored.
     */
    private void subscribe(ParseUser user) {
        NotificationSubscription subscription = new NotificationSubscription();
        subscription.user = User.me();
        subscription.person = user;
        subscription.turnOn = true;
        subscription.type = "post";
        subscription.saveInBackground(e -> { });
    }

    /**
     * Only the first matching subscription is deleted, in the background, and a failure is only
     * printed.
     */
    private void unsubscribe(ParseUser user) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("person", user);
        query.getFirstInBackground((object, e) -> {
            if (e == null && object != null) {
                object.deleteInBackground(e1 -> {
                    if (e1 != null) {
                        e1.printStackTrace();
                    }
                });
            }
        });
    }

    private void subscribe(Club club) {
        NotificationSubscription subscription = new NotificationSubscription();
        subscription.user = User.me();
        subscription.club = club.parseObject;
        subscription.turnOn = true;
        subscription.type = "post";
        subscription.saveInBackground(e -> { });
    }

    private void unsubscribe(Club club) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("club", club.parseObject);
        query.getFirstInBackground((object, e) -> {
            if (e == null && object != null) {
                try {
                    object.delete();
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    /**
     * Row gestures for blog posts. A double tap plays the like animation and clicks the like view;
     * a confirmed single tap opens the blog view. setAction replaces the post the listener acts
     * on.
     */
    public static class BlogGestureListener extends GestureDetector.SimpleOnGestureListener {



        Activity activity;
        Action action;
        BlogViewHolder blogViewHolder;


        public BlogGestureListener(Activity activity, Action action, BlogViewHolder feedViewHolder) {
            this.activity = activity;
            this.action = action;
            this.blogViewHolder = feedViewHolder;

        }

        public void setAction(Action action) {
            this.action = action;
        }

        /**
         * The like is clicked when the animation starts, and the heart overlay is visible only
         * while the animation runs. SimpleOnGestureListener's onDoubleTap returns false, so the
         * double tap is not reported as consumed.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.like_click_1);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    blogViewHolder.like_image.setVisibility(View.VISIBLE);
                    blogViewHolder.like.click();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    blogViewHolder.like_image.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            blogViewHolder.like_image.startAnimation(animation);
            return super.onDoubleTap(e);
        }

        /**
         * onSingleTapConfirmed fires only after the detector rules out a second tap, so a double
         * tap never also opens the post. Returning false leaves the tap unconsumed.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
                CarMeetsApp.getInstance().viewBlogAction(action);

            FeedScheduler.allowInvisibleAction(action);

            return false;
        }
    }

    /**
     * Same gestures as BlogGestureListener, for rows held by a BlogGridViewHolder.
     */
    public static class BlogGridGestureListener extends GestureDetector.SimpleOnGestureListener {



        Activity activity;
        Action action;
        BlogGridViewHolder blogViewHolder;


        public BlogGridGestureListener(Activity activity, Action action, BlogGridViewHolder feedViewHolder) {
            this.activity = activity;
            this.action = action;
            this.blogViewHolder = feedViewHolder;

        }

        public void setAction(Action action) {
            this.action = action;
        }

        /**
         * Same like animation and click as the other listeners, on the grid holder's views.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.like_click_1);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    blogViewHolder.like_image.setVisibility(View.VISIBLE);
                    blogViewHolder.like.click();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    blogViewHolder.like_image.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            blogViewHolder.like_image.startAnimation(animation);
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
                CarMeetsApp.getInstance().viewBlogAction(action);

            FeedScheduler.allowInvisibleAction(action);

            return false;
        }
    }

    /**
     * Row gestures for standard posts: a double tap likes, a confirmed single tap opens the post
     * or the thing it refers to. renderFeedItem and handleEvent each make a fresh instance per
     * bind.
     */
    public static class FeedGestureListener extends GestureDetector.SimpleOnGestureListener {


        Activity activity;
        Action action;
        FeedViewHolder feedViewHolder;


        public FeedGestureListener(Activity activity, Action action, FeedViewHolder feedViewHolder) {
            this.activity = activity;
            this.action = action;
            this.feedViewHolder = feedViewHolder;

        }

        public void setAction(Action action) {
            this.action = action;
        }

        /**
         * The like view is clicked as the animation starts, and the overlay hides again when it
         * ends.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.like_click_1);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    feedViewHolder.like_image.setVisibility(View.VISIBLE);
                    feedViewHolder.like.click();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    feedViewHolder.like_image.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            feedViewHolder.like_image.startAnimation(animation);
            return super.onDoubleTap(e);
        }

        /**
         * Picks the destination by the first match: an image or any non-null message opens the
         * post view; otherwise the vehicle page, then the event page, then the club page. Example:
         * a vehicle post with a message opens the post view, not the vehicle page. With none of
         * these set, the tap only reaches allowInvisibleAction.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
                if (action.hasImage()) {
                    CarMeetsApp.getInstance().viewAction(action);
                } else if (action.message != null) {
                    CarMeetsApp.getInstance().viewAction(action);
                } else if (action.vehicle != null) {
                    CarMeetsApp.getInstance().viewVehicle(activity, action.vehicle);
                } else if (action.event != null) {
                    CarMeetsApp.getInstance().viewEvent(action.event.getId());
                } else if (action.club != null) {
                    CarMeetsApp.getInstance().viewClub(action.club.getId());
                }

                FeedScheduler.allowInvisibleAction(action);

            return false;
        }
    }


    /**
     * viewType is action.suggestedType. Any value without its own case is a standard post.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case Action.SUGGESTED_CLUBS:
                // Each case inflates with attachToRoot false, because RecyclerView adds the view
                // to the parent itself.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggested_clubs, parent, false);
                return new SuggestedClubsViewHolder(v);
            case Action.SUGGESTED_VEHICLES:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggested_vehicles, parent, false);
                return new SuggestedVehiclesViewHolder(v);
            case Action.SUGGESTED_TAGS:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggested_tags, parent, false);
                return new SuggestedTagsViewHolder(v);
            case Action.SUGGESTED_USERS:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggested_users, parent, false);
                return new SuggestedUsersViewHolder(v);
            case Action.FACEBOOK_AUDIENCE_NETWORK:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fan, parent, false);
                return new FANViewHolder(v);
            case Action.BLOG:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blog, parent, false);
                return new BlogViewHolder(v);
            case Action.DISCUSSION:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discussion, parent, false);
                return new DiscussionViewHolder(v);
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
                return new FeedViewHolder(v);
        }
    }

    /**
     * Ids are plain positions, so they change whenever rows are inserted or removed before them.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row's suggestedType is its view type, which onCreateViewHolder switches on.
     */
    @Override
    public int getItemViewType(int position) {
        Action action =  mActions.get(position);
        return action.suggestedType;
    }

    /**
     * Dispatches on the holder class that onCreateViewHolder made for the row's type. Posts go to
     * the static render methods with this adapter's flags, suggestion rows go to their one-time
     * setup, and ad rows go to native ad loading.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            Action action = mActions.get(position);

        if (h instanceof FeedViewHolder) {
            renderFeedItem(mActivity, (FeedViewHolder) h, action, showClub, showFollow, position);
        } else if(h instanceof BlogViewHolder){
                renderBlogItem(mActivity, (BlogViewHolder)h ,action,  showClub, showFollow, position);
        } else if(h instanceof DiscussionViewHolder){
            renderDiscussionItem(mActivity, (DiscussionViewHolder)h ,action,  showFollow, position);
        }
        else if (h instanceof SuggestedUsersViewHolder) {
            showSuggestedUsers((SuggestedUsersViewHolder) h);
        } else if (h instanceof SuggestedClubsViewHolder) {
            showSuggestedClubs((SuggestedClubsViewHolder) h);
        } else if (h instanceof SuggestedVehiclesViewHolder) {
            showSuggestedVehicles((SuggestedVehiclesViewHolder) h);
        } else if (h instanceof SuggestedTagsViewHolder) {
            showSuggestedTags((SuggestedTagsViewHolder) h);
        } else if (h instanceof FANViewHolder) {
            FANViewHolder fanViewHolder = ((FANViewHolder) h);

           // The NativeAd is created once per Action and kept on it, so rebinding the row reuses
           // the same ad instead of requesting a new one.
           if(action.nativeAd == null) {

               action.nativeAd = new NativeAd(mActivity, CarMeetsApp.getInstance().getString(R.string.fan_placement_id));
               if(!action.nativeAd.isAdLoaded()) {
                   NativeAdListener nativeAdListener = new NativeAdListener() {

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
                           // Native ad is loaded and ready to be displayed
                           int at = fanViewHolder.getAdapterPosition();
                           // The load can finish after the holder was recycled. These checks make
                           // sure the loaded ad is still this action's ad and that the holder
                           // still shows this action before the ad is drawn into it.
                           if (action.nativeAd == null || action.nativeAd != ad
                                   || at == RecyclerView.NO_POSITION || mActions.get(at) != action) {
                               return;
                           }
                           // Inflate Native Ad into Container
                           inflateAd(fanViewHolder, fanViewHolder.nativeAdLayout, action);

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
                                   .withAdListener(nativeAdListener)
                                   .build());
               }
           }

            // Draws the ad into the holder on every bind; onAdLoaded draws it again when the
            // content arrives.
            inflateAd(fanViewHolder, fanViewHolder.nativeAdLayout, action);

        }
    }

    @Override
    public int getItemCount() {
        return mActions.size();
    }

    /**
     * Acts only when focus moves to a different row: it logs the new position and stops video
     * playback through stopVideoPlayer(-1).
     */
    public void setFocusedItem(int position) {

        if(position != mFocusedItem){
            mFocusedItem = position;
            Logger.d("Focused feed item: " + position);
            CarMeetsApp.getInstance().stopVideoPlayer(-1);

        }

    }

    /**
     * Views of a suggested-clubs row: x is the close control, list the horizontal inner list and
     * progress the loading indicator. Like the other holders here, it is an inner class, so it
     * keeps a reference to its adapter.
     */
    public class SuggestedClubsViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView list;
        public View x, progress;
        private ItemSuggestedClubsBinding binding;

        SuggestedClubsViewHolder(View view) {
            super(view);
            binding = ItemSuggestedClubsBinding.bind(view);
            list = binding.suggestedClubsList;
            x = binding.closeSuggestedClubs;
            progress = binding.suggestedClubsProgress;
        }
    }

    /**
     * Views of a suggested-vehicles row, with the same roles as in the clubs holder.
     */
    public class SuggestedVehiclesViewHolder extends RecyclerView.ViewHolder {
        public View x, progress;
        public RecyclerView list;
        private ItemSuggestedVehiclesBinding binding;

        SuggestedVehiclesViewHolder(View view) {
            super(view);
            binding = ItemSuggestedVehiclesBinding.bind(view);
            list = binding.suggestedVehiclesList;
            progress = binding.suggestedVehiclesProgress;
            x = binding.suggestedVehicles;
        }
    }

    /**
     * Views of a suggested-tags row, with the same roles as in the clubs holder.
     */
    public class SuggestedTagsViewHolder extends RecyclerView.ViewHolder {
        public View x,progress;
        public RecyclerView list;
        private ItemSuggestedTagsBinding binding;

        SuggestedTagsViewHolder(View view) {
            super(view);
            binding = ItemSuggestedTagsBinding.bind(view);
            list = binding.suggestedTagsList;
            progress = binding.suggestedTagsProgress;
            x = binding.closeSuggestedTags;
        }
    }

    /**
     * Views of a suggested-users row, with the same roles as in the clubs holder.
     */
    public class SuggestedUsersViewHolder extends RecyclerView.ViewHolder {
        public View x, progress;
        public RecyclerView list;
        private ItemSuggestedUsersBinding binding;

        SuggestedUsersViewHolder(View view) {
            super(view);
            binding = ItemSuggestedUsersBinding.bind(view);
            list = binding.suggestedUsersList;
            progress = binding.suggestedUsersProgress;
            x = binding.closeSuggestedUsers;
        }
    }

    /**
     * Native ad row. adView is the ad layout currently inside nativeAdLayout, kept so inflateAd
     * can remove it before adding a new one.
     */
    public class FANViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adView;
        public NativeAdLayout nativeAdLayout;
        public ConstraintLayout root;
        private ItemFanBinding binding;

        public FANViewHolder(View view) {
            super(view);
            binding = ItemFanBinding.bind(view);
            root = binding.root;
            nativeAdLayout = binding.nativeAdContainer;
        }
    }

    /**
     * Rebuilds the ad view for a holder. The ad's previous view registration is dropped and the
     * old ad view removed first, so rebinds neither stack views nor leave the ad tied to stale
     * ones. It then inflates the ad layout at full width and 300dp high, fills the advertiser
     * name, body and social context, labels the row as an ad, and registers the view with media
     * and title as the clickable parts. action.nativeAd must be non-null; onBindViewHolder sets it
     * before calling this.
     */
    private void inflateAd(FANViewHolder holder, NativeAdLayout nativeAdLayout, Action action) {
        // Unregister last ad
        action.nativeAd.unregisterView();
        if (holder.adView != null) {
            nativeAdLayout.removeView(holder.adView);
        }
        holder.adView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_ad_feed, null);
        // Add the Ad view into the ad container.

        final ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhotoTools.pxFromDp(300));
        nativeAdLayout.addView(holder.adView, layoutParams);
        // The root switches to WRAP_CONTENT so the row grows to fit the 300dp ad view.
        holder.root.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = holder.adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdIcon = holder.adView.findViewById(R.id.native_ad_icon);
        MediaView nativeAdMedia = holder.adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = holder.adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = holder.adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = holder.adView.findViewById(R.id.native_ad_sponsored_label);

        // Set the Text.
        nativeAdTitle.setText(action.nativeAd.getAdvertiserName());
        nativeAdBody.setText(action.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(action.nativeAd.getAdSocialContext());

        sponsoredLabel.setText("Ad");

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdTitle);

        // Add the AdChoices icon
        LinearLayout  adChoicesContainer = holder.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(mActivity, action.nativeAd, nativeAdLayout);
        // Clearing first keeps exactly one AdOptionsView in the container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Register the media and title to listen for clicks.
        action.nativeAd.registerViewForInteraction(
                holder.adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }



    /**
     * Row gestures for discussions: a double tap likes and a confirmed single tap opens the
     * discussion.
     */
    public static class DiscussionGestureListener extends GestureDetector.SimpleOnGestureListener {

        Activity activity;
        Action action;
        DiscussionViewHolder discussionViewHolder;


        public DiscussionGestureListener(Activity activity, Action action, DiscussionViewHolder feedViewHolder) {
            this.activity = activity;
            this.action = action;
            this.discussionViewHolder = feedViewHolder;

        }

        public void setAction(Action action) {
            this.action = action;
        }

        /**
         * Same like animation as the other listeners, using the discussion holder's likeImage.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.like_click_1);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    discussionViewHolder.likeImage.setVisibility(View.VISIBLE);
                    discussionViewHolder.like.click();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    discussionViewHolder.likeImage.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            discussionViewHolder.likeImage.startAnimation(animation);
            return super.onDoubleTap(e);
        }

        /**
         * An image or any non-null title opens the discussion view; otherwise a vehicle opens its
         * page. With neither, the tap only reaches allowInvisibleAction.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (action.hasImage()) {
                CarMeetsApp.getInstance().viewDiscussionAction(action);
            } else if (action.questionTitle != null) {
                CarMeetsApp.getInstance().viewDiscussionAction(action);
            } else if (action.vehicle != null) {
                CarMeetsApp.getInstance().viewVehicle(activity, action.vehicle);
            }

            FeedScheduler.allowInvisibleAction(action);

            return false;
        }


    }

    /**
     * Comment-area gestures for discussions. A double tap likes, and a single tap opens the
     * comment screen for the post's Action object.
     */
    public static class DiscussionCommentGestureListener extends GestureDetector.SimpleOnGestureListener {

        Activity activity;
        Action action;
        DiscussionViewHolder discussionViewHolder;


        public DiscussionCommentGestureListener(Activity activity, Action action, DiscussionViewHolder feedViewHolder) {
            this.activity = activity;
            this.action = action;
            this.discussionViewHolder = feedViewHolder;

        }

        public void setAction(Action action) {
            this.action = action;
        }

        /**
         * Same like animation and click as the row listener.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.like_click_1);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    discussionViewHolder.likeImage.setVisibility(View.VISIBLE);
                    discussionViewHolder.like.click();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    discussionViewHolder.likeImage.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            discussionViewHolder.likeImage.startAnimation(animation);
            return super.onDoubleTap(e);
        }

        /**
         * Opens comments for the post's Action object, then calls allowInvisibleAction.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            CarMeetsApp.getInstance().showComments(activity, "Action", action.parseObject);
            FeedScheduler.allowInvisibleAction(action);
            return false;
        }


    }

    /**
     * Comment-area gestures for blog posts, with the same like and comment behaviour as the
     * discussion version.
     */
    public static class BlogCommentGestureListener extends GestureDetector.SimpleOnGestureListener {

        Activity activity;
        Action action;
        BlogViewHolder feedViewHolder;


        public BlogCommentGestureListener(Activity activity, Action action, BlogViewHolder feedViewHolder) {
            this.activity = activity;
            this.action = action;
            this.feedViewHolder = feedViewHolder;

        }

        public void setAction(Action action) {
            this.action = action;
        }

        /**
         * Same like animation and click as the blog row listener.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.like_click_1);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    feedViewHolder.like_image.setVisibility(View.VISIBLE);
                    feedViewHolder.like.click();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    feedViewHolder.like_image.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            feedViewHolder.like_image.startAnimation(animation);
            return super.onDoubleTap(e);
        }

        /**
         * Opens comments for the post's Action object, then calls allowInvisibleAction.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
                CarMeetsApp.getInstance().showComments(activity, "Action", action.parseObject);
            FeedScheduler.allowInvisibleAction(action);
            return false;
        }


    }

    /**
     * Comment-area gestures for standard posts. A double tap likes, and a single tap opens the
     * comment screen for the post's Action object.
     */
    public static class CommentGestureListener extends GestureDetector.SimpleOnGestureListener {

        Activity activity;
        Action action;
        FeedViewHolder feedViewHolder;


        public CommentGestureListener(Activity activity, Action action, FeedViewHolder feedViewHolder) {
            this.activity = activity;
            this.action = action;
            this.feedViewHolder = feedViewHolder;

        }

        public void setAction(Action action) {
            this.action = action;
        }

        /**
         * Same like animation and click as FeedGestureListener, on the same holder views.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.like_click_1);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    feedViewHolder.like_image.setVisibility(View.VISIBLE);
                    feedViewHolder.like.click();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    feedViewHolder.like_image.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            feedViewHolder.like_image.startAnimation(animation);
            return super.onDoubleTap(e);
        }

        /**
         * Opens comments for the post's Action object, then calls allowInvisibleAction. Returning
         * false leaves the tap unconsumed.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            CarMeetsApp.getInstance().showComments(activity, "Action", action.parseObject);

            FeedScheduler.allowInvisibleAction(action);

            return false;
        }


    }

}

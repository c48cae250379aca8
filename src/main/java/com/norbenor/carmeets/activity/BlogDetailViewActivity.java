/*
 * Shows one feed post in full, loaded by the object id and class name passed in the starting
 * intent, with its author header, media, comment box and a paged grid of related posts below.
 * onBaseCreate fetches the object in the background and only then calls init, which builds the
 * header, wires the post menu, photo attachment and send button, and ends by calling loadComments,
 * which sets up tagging and restarts the related feed. The loaded object, the Action built from
 * it, the pending reply and the attached photo are shared fields that the send handler reads when
 * a comment is saved. The activity listens on EventBus from onStart until onDestroy, reloading on
 * comment pushes and feed events and keeping the author's notification subscription in step with
 * follow changes.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.BlogDetailViewAdapter;
import com.norbenor.carmeets.adapter.FeedAdapter;
import com.norbenor.carmeets.adapter.GridFeedAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.databinding.ActivityBlogDetailViewBinding;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.dialog.SubscriptionDialog;
import com.norbenor.carmeets.event.FollowEvent;
import com.norbenor.carmeets.event.FollowStatusEvent;
import com.norbenor.carmeets.event.GoToFeedEvent;
import com.norbenor.carmeets.event.ParseObjectEvent;
import com.norbenor.carmeets.event.PushEvent;
import com.norbenor.carmeets.event.SubscribeStatusEvent;
import com.norbenor.carmeets.fragment.CommentFragment;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.Comment;
import com.norbenor.carmeets.util.CommentDatabase;
import com.norbenor.carmeets.util.CommentEvent;
import com.norbenor.carmeets.util.GridVideoManager;
import com.norbenor.carmeets.util.KeyboardUtils;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.NotificationSubscription;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.RelatedFeedCallback;
import com.norbenor.carmeets.util.SpacesItemDecoration;
import com.norbenor.carmeets.util.StringUtils;
import com.norbenor.carmeets.util.TimeEstimator;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.DeleteCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the adapter's reply callback, so tapping reply on a comment puts this screen's input
 * into reply mode; onBaseCreate, setupTagging and pushToTaggedUsers come from the superclass.
 */
public class BlogDetailViewActivity extends TaggingActivity implements BlogDetailViewAdapter.OnReplyListener {

    /**
     * Intent extra keys: ID carries the object id to load and TYPE the class name, which falls
     * back to "Action" when the extra is absent.
     */
    public static final String ID = "id";
    public static final String TYPE = "type";
    public View root, touch, content;
    public TextView name, time, type, message, item;
    public ImageView image, pin;
    public UserPhotoView userPic;
    private FollowWidget follow;
    private String mType;
    private ParseObject mParseObject;
    /**
     * Photo attached to the next comment; a non-null value means one is attached, which also
     * switches the photo button from picking to clearing.
     */
    private ParseFile mParseFile;
    private CMImageView mPhoto;
    private BlogDetailViewAdapter mAdapter;
    private RecyclerView mList;
    private EditText mText;

    private ActivityBlogDetailViewBinding binding;
    private Action mAction;
    /**
     * Index sent with each related-feed request; reset to 0 whenever the feed is rebuilt and
     * raised by one after each batch that returns posts.
     */
    public int mSkip = 0;
    /**
     * Related-posts grid adapter, replaced each time setupRelatedFeeds runs; its videos are
     * released in onDestroy.
     */
    private GridFeedAdapter sGridFeedAdapter;
    private StaggeredGridLayoutManager sGridLayoutManager;
    /**
     * Spacing decoration for the grid, null until the first non-empty batch; kept so it can be
     * removed before a new one is added.
     */
    private SpacesItemDecoration spaceDecorator = null;

    /**
     * Comment the next post replies to, or null for a top-level comment; set by onReply and
     * cleared by dismissReply.
     */
    public Comment mReply;
    /**
     * Group number of the comment being replied to, -1 when none; reset after a comment saves.
     */
    private int replyGroupOrder = -1;

    /**
     * Object id of the post's author, passed to pushToTaggedUsers when a comment is sent; falls
     * back to empty if the header setup throws.
     */
    private String mOp = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Videos in both adapters are released before the EventBus registration is dropped; either
        // adapter is still null if the post never loaded.
        if (sGridFeedAdapter != null) {
            sGridFeedAdapter.releaseAllVideos();
        }

        if (mAdapter != null) {
            mAdapter.releaseAllVideos();
        }

        EventBus.getDefault().unregister(this);
        try {
            // Detaching the adapter lets the list let go of its views; the try keeps teardown
            // going if binding was never set.
            binding.detailComponents.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unregistering happens only in onDestroy, so onStart runs again while still registered
        // after a stop; the check avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityBlogDetailViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String mObjectId = getIntent().getStringExtra(ID);

        mType = getIntent().getStringExtra(TYPE);

        if(mType == null){
            mType = "Action";
        }
        CarMeetsApp.getInstance().stopVideoPlayer(-1);

        // The result arrives on a callback, so everything built from the object waits for it.
        Action.detailQuery(mType)
                .getInBackground(mObjectId, (object, e) -> {
                    if (e == null) {
                        mParseObject = object;

                        // Posted before init, so other listeners get the loaded object as soon as
                        // it arrives.
                        EventBus.getDefault().post(new ParseObjectEvent(mParseObject, false));

                        TimeEstimator.startEstimation("view_structure");
                        init();
                        TimeEstimator.getLatency("view_structure");
                    } else {
                        // On any load failure the screen shows a message and closes rather than
                        // staying empty.
                        Toast.makeText(BlogDetailViewActivity.this, "Failed to load comments", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

        // While the keyboard is open the send button takes the like widget's place; closing it
        // swaps them back.
        KeyboardUtils.addKeyboardToggleListener(binding.getRoot(), isOpen -> {
            binding.send.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            binding.likeWidget.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        });
    }

    private void init() {
        // GoToFeedEvent can call init again; with no object there is nothing to build, so it
        // returns.
        if (null == mParseObject) return;

        // Each call makes a new adapter and attaches it, so a reload starts the list from scratch.
        mAdapter = new BlogDetailViewAdapter(this);
        mText = binding.text;
        mPhoto = binding.addPhoto;
        mList = binding.detailComponents;

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(mLayoutManager);
        mList.setAdapter(mAdapter);

        try {
            // Only the Action type has a branch; for other types mAction keeps whatever it held,
            // while the header code after the switch needs a non-null mAction.
            switch (mType) {
                case "Action":
                    // Action.detailQuery loaded the object with user, vehicle, event and club
                    // included, so the Action fields below are filled.
                    mAction = new Action(mParseObject);

                    CarMeetsApp.getInstance().transactionTracking("click", "post", mAction.parseObject);

                    binding.likeWidget.setActivity(this);
                    binding.likeWidget.setAction(mAction);

                    mAdapter.setAction(mAction);

                    if (mAction.blogPostTitle != null) binding.blogTitle.setText(mAction.blogPostTitle);
                    // The cover fills the screen width and its height keeps the cover's own aspect
                    // ratio, e.g. 1080 px wide at ratio 1.8 gives 600 px.
                    if (mAction.blogPostCoverImage != null) {

                        Glide.with(CarMeetsApp.getInstance())
                                .load(mAction.blogPostCoverImage)
                                .apply(PhotoTools.PREFER_RGB_565)
                                .into(binding.blogCoverImage);
                        binding.blogCoverImage.getLayoutParams().width = CarMeetsApp.getScreenWidth();
                        binding.blogCoverImage.getLayoutParams().height = (int) (CarMeetsApp.getScreenWidth() / mAction.blogPostCoverImageAspectRatio);
                    }
                    // Image list order: the media URL first, followed by any photos; with no
                    // media, the photos alone; else the vehicle image; else the event cover. With
                    // none of these the adapter gets no image list.
                    if (mAction.media != null) {

                        List<String> images = new ArrayList<>();
                        images.add(mAction.media.getUrl());

                        if(mAction.photos != null && !mAction.photos.isEmpty()){
                            for (String photo : mAction.photos) {
                                images.add(photo);
                            }
                        }
                        mAdapter.setImages(images);
                    } else if(mAction.photos != null && !mAction.photos.isEmpty()){
                        List<String> images = new ArrayList<>();
                        for (String photo : mAction.photos) {
                            images.add(photo);
                        }
                        mAdapter.setImages(images);
                    } else if (mAction.vehicle != null && mAction.vehicle.image != null) {
                        List<String> images = new ArrayList<>();
                        images.add(mAction.vehicle.image.getUrl());
                        mAdapter.setImages(images);
                    } else if (mAction.event != null && mAction.event.imageFile != null) {
                        List<String> images = new ArrayList<>();
                        images.add(mAction.event.coverImage());
                        mAdapter.setImages(images);
                    }
                    if (mAction.tags != null) mAdapter.setTags(mAction.tags);

                    // Height starts from the config ratio and is replaced by the post's ratio when
                    // that is positive; with more than one photo, 32 dp come off the width first.
                    // For a 1080 px screen and ratio 1.5 the height is 720; if pxFromDp(32) gives
                    // 96 and there are three photos, (1080 - 96) / 1.5 gives 656.
                    mAdapter.height = (int) (CarMeetsApp.getScreenWidth() / CMConfig.CONFIG_ASPECT_RATIO);
                    if (mAction.aspectRatio > 0) {
                        mAdapter.height = (int) (CarMeetsApp.getScreenWidth() / mAction.aspectRatio);

                        if (mAction.photos != null && mAction.photos.size() > 1)
                            mAdapter.height = (int) ((CarMeetsApp.getScreenWidth() - PhotoTools.pxFromDp(32)) / mAction.aspectRatio);
                    }
                    break;
            }

            // A null mAction or author here throws and lands in the catch below, which skips the
            // rest of the header and menu and clears mOp.
            mOp = mAction.user.getObjectId();

            binding.actionTop.setVisibility(View.VISIBLE);
            follow = findViewById(R.id.follow);
            touch = findViewById(R.id.touch);
            content = findViewById(R.id.content);
            image = findViewById(R.id.image);
            pin = findViewById(R.id.pin);
            userPic = findViewById(R.id.pic);
            name = findViewById(R.id.name);
            type = findViewById(R.id.type);
            time = findViewById(R.id.time);
            message = findViewById(R.id.message);
            item = findViewById(R.id.item_name);

            if (mAction.user != null) {
                CarMeetsApp.displayName(name, mAction.user, false);
                userPic.setOnClickListener(view -> CarMeetsApp.getInstance().viewProfile(mAction.user.getObjectId()));
                userPic.setUser(mAction.user);


                type.setTextColor(CarMeetsApp.getRingColor(mAction.user));

                follow.setUser(mAction.user);
                follow.button_type = 1;
                follow.updateUI();
                // A toggle posts a general FollowEvent and a FollowStatusEvent for the author;
                // while registered, this activity receives the latter too.
                follow.setListener(isChecked -> {
                    EventBus.getDefault().post(new FollowEvent());
                    EventBus.getDefault().post(new FollowStatusEvent(isChecked, true, mAction.user));
                });

                // On the user's own post the follow button is hidden.
                if (mAction.user.hasSameId(User.me())) {
                    follow.setVisibility(View.GONE);
                }
            }

            // With a club the line reads type string, " in ", bold club name, " · ", time;
            // new_event and photo_event posts show the event name the same way; any other post
            // shows just the time.
            String timeString = CarMeetsApp.getInstance().getTimeString(mAction.getTime());
            if(mAction.hasClub()){
                type.setText(Html.fromHtml(mAction.getTypeString() + " in <font color=" + ThemeManager.getInstance().textColorPrimaryString() + "><b>" + mAction.club.name + "</font></b> · " + timeString));
            } else if (mAction.type.equals("new_event") || mAction.type.equals("photo_event")) {
                type.setText(Html.fromHtml(mAction.getTypeString() + " in <font color=" + ThemeManager.getInstance().textColorPrimaryString() + "><b>" + mAction.event.name + "</font></b> · " + timeString));
            } else {
                type.setText(timeString);
            }

            // Tapping the line opens the club only for club posts; otherwise the tap does nothing.
            type.setOnClickListener(v -> {
                if(mAction.hasClub()){
                    CarMeetsApp.getInstance().viewClub(mAction.club.getId());
                }
            });

            CarMeetsApp.getInstance().logAnalyticsEvent(mAction.parseObject.getObjectId(), "view_post", mAction.type);

            binding.menu.setOnClickListener(v -> {
                PopupMenu popupMenu;

                popupMenu = new PopupMenu(BlogDetailViewActivity.this, v);

                popupMenu.getMenuInflater().inflate(R.menu.post, popupMenu.getMenu());

                // The author sees edit and delete but not report; anyone else sees report but not
                // edit or delete.
                if (!mAction.user.hasSameId(User.me())) {
                    popupMenu.getMenu().removeItem(R.id.edit);
                    popupMenu.getMenu().removeItem(R.id.delete);
                } else {
                    popupMenu.getMenu().removeItem(R.id.report);
                }

                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    switch (menuItem.getItemId()) {
                        case R.id.report:
                            CarMeetsApp.getInstance().report("action", mAction, BlogDetailViewActivity.this);
                            break;
                        case R.id.edit:
                            CarMeetsApp.getInstance().editPost(BlogDetailViewActivity.this, mAction.getId());
                            break;
                        case R.id.delete:

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(R.string.delete_post)
                                    .setPositiveButton(R.string.yes, (dialog, id) -> {
                                        dialog.dismiss();

                                        // The progress dialog can't be cancelled, so the user
                                        // waits for the delete callback.
                                        final DonutDialog progressDialog = new DonutDialog(this);
                                        progressDialog.setMessage(getString(R.string.deleting_post));
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();

                                        mAction.delete(new DeleteCallback() {

                                            @Override
                                            public void done(ParseException e) {
                                                progressDialog.dismiss();
                                                // On failure the dialog closes and the screen stays
                                                // open, with no message.
                                                if (e == null) {
                                                    Toast.makeText(BlogDetailViewActivity.this, getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                                                    finish();
                                                }
                                            }
                                        });
                                    })
                                    .setNegativeButton(R.string.no, (dialog, id) -> dialog.dismiss());
                            builder.show();
                            break;
                        case R.id.share_link:
                            CarMeetsApp.getInstance().shareAction(mAction);
                            CarMeetsApp.getInstance().logAnalyticsEvent(mAction.parseObject.getObjectId(), "share_action_url", mAction.getId());
                            break;
                        case R.id.send_to:
                            // The post is handed over through a static field on FeedAdapter, then
                            // the recipient picker is opened with the SEND_TO request.
                            FeedAdapter.sSendToAction = mAction;
                            CarMeetsApp.sendToUser(BlogDetailViewActivity.this, FeedAdapter.SEND_TO);
                            break;
                    }
                    return true;
                });
            });

        } catch (Exception e) {
            e.printStackTrace();
            mOp = "";
        }

        // The photo button toggles: with nothing attached it opens the picker, whose result
        // arrives in onActivityResult; with a photo attached it drops it and hides the preview.
        mPhoto.setOnClickListener(v -> {
            if (mParseFile == null) {
                PhotoTools.pickImage(BlogDetailViewActivity.this);
            } else {
                mParseFile = null;
                mPhoto.clearColorFilter();
                binding.imagePreviewContainer.setVisibility(View.GONE);
            }
        });

        // Each time the keyboard opens or closes, the comment list scrolls toward its end so the
        // last items stay in view.
        KeyboardUtils.addKeyboardToggleListener(binding.root, isVisible -> {
            if(null != mAdapter) mList.smoothScrollToPosition(mAdapter.getItemCount());
        });


        binding.send.setOnClickListener(view -> {
            final String message = mText.getText().toString();

            // Blank input posts nothing, but whitespace alone has length, so it still goes
            // through.
            if (message.isEmpty()) return;

            // A non-empty result from the profanity check blocks the post: the field is replaced
            // by that result read as HTML and a message is shown.
            if(!StringUtils.validateProfanity2(message, R.raw.profanitylist_message).isEmpty()){
                mText.setText(Html.fromHtml(StringUtils.validateProfanity2(message, R.raw.profanitylist_message)));
                Toast.makeText(getApplicationContext(), R.string.message_profane, Toast.LENGTH_SHORT).show();
                return;
            }

            final DonutDialog dialog = new DonutDialog(BlogDetailViewActivity.this);
            dialog.setMessage(getString(R.string.posting_comment));
            dialog.setCancelable(false);
            dialog.show();

            // The reply, photo and author come from shared fields, so they must be set before send
            // is tapped.
            final Comment comment = new Comment();
            comment.message = message;
            comment.photo = mParseFile;
            comment.reply = mReply;
            comment.isReply = mReply != null;

            // The target pointer and the author (op) depend on the type: the post's user, the
            // vehicle's owner or the event's host. Any other type leaves both unset.
            switch (mType) {
                case "Action":
                    comment.action = mParseObject;
                    comment.op = mParseObject.getParseUser("user");
                    break;
                case "Vehicles":
                    comment.vehicle = mParseObject;
                    comment.op = mParseObject.getParseUser("owner");
                    break;
                case "Events":
                    comment.event = mParseObject;
                    comment.op = mParseObject.getParseUser("host");
                    break;
            }

            comment.save(new SaveCallback() {

                @Override
                public void done(ParseException e) {
                    // The save can finish after the activity has saved its state, and a plain
                    // dismiss would throw then. On failure the dialog goes away with a message, and
                    // the text, reply and photo stay so the user can send again.
                    dialog.dismissAllowingStateLoss();
                    if (mAdapter != null && e == null) {
                        CarMeetsApp.getInstance().transactionTracking("comment", comment);

                        // Assumes the first fragment held by the support fragment manager is the
                        // CommentFragment; the cast throws otherwise.
                        CommentFragment cFrag =
                                (CommentFragment) getSupportFragmentManager().getFragments().get(0);
                        cFrag.mAdapter.addComment(comment);
                        Handler handler = new Handler();
                        // Scrolls after half a second, giving the list time to take in the new
                        // comment.
                        handler.postDelayed(() -> mList.smoothScrollToPosition(mAdapter.getItemCount()), 500L);

                        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mText.getWindowToken(), 0);

                        // Text, reply mode, photo tint, preview and attached file all go back to
                        // empty, ready for the next comment.
                        mText.setText("");
                        dismissReply(null);

                        mPhoto.reset();
                        binding.imagePreviewContainer.setVisibility(View.GONE);
                        mParseFile = null;

                        // The local comment count for this object goes up by one and the comment
                        // is cached under the same object id.
                        CommentDatabase.getInstance().increment(mParseObject.getObjectId(), 1);
                        CommentDatabase.getInstance().addComment(mParseObject.getObjectId(), comment);

                        // Users tagged in the message are notified, with mOp as the author id.
                        pushToTaggedUsers(comment.message, null, comment, mOp);

                        replyGroupOrder = -1;
                        mAdapter.notifyDataSetChanged();
                        cFrag.mAdapter.notifyDataSetChanged();

                        EventBus.getDefault().post(new CommentEvent());
                    } else if (e != null) {
                        Toast.makeText(BlogDetailViewActivity.this, "Failed to post comment", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });

        // The label defaults to the comments title; event posts show the event name and open the
        // event on tap, and vehicle posts open the vehicle.
        String label = getString(R.string.comments_label);
        View.OnClickListener commentAction = null;
        switch (mType) {
            case "Events":
                label = mParseObject.getString("name");
                commentAction = v -> CarMeetsApp.getInstance().viewEvent(mParseObject.getObjectId());
                break;

            case "Vehicles":
                final Vehicle vehicle = new Vehicle(mParseObject);
                if (vehicle.owner != null) {
                    // The cast fixes the callback type so user is a ParseUser. When the owner
                    // arrives, the label becomes the pluralized owner name plus the model,
                    // replacing the default set below.
                    vehicle.owner.fetchIfNeededInBackground((GetCallback<ParseUser>) (user, e) -> {
                        String name = StringUtils.pluralize(CarMeetsApp.getName(user));
                        name += " " + vehicle.model;
                        binding.label.setText(name);
                    });
                }

                commentAction = v -> CarMeetsApp.getInstance().viewVehicle(BlogDetailViewActivity.this, vehicle);
                break;

        }

        // For the Action type commentAction stays null, so the label gets no click handler.
        binding.label.setText(label);
        binding.label.setOnClickListener(commentAction);

        loadComments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Cancelled picks and edits change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // After request 284 the post is fetched again and the comments section is
                // reloaded, whether or not the fetch succeeded.
                case 284:
                    mParseObject.fetchInBackground((parseObject, e) -> loadComments());
                    break;
                case PhotoTools.PICK_IMAGE:
                    // The preview shows at once; the file is stored and the button tinted only
                    // when the callback hands back the picked photo.
                    binding.imagePreviewContainer.setVisibility(View.VISIBLE);
                    PhotoTools.getPickedPhoto(result, false, binding.imagePreview, null, BlogDetailViewActivity.this, file -> {
                        mParseFile = file;
                        mPhoto.setColorFilter(getResources().getColor(R.color.colorAccent));
                    });
                    break;
            }
        }
    }

    /**
     * Shows the comment section, sets up @-tagging on the input, rebuilds the related feed from
     * batch zero and scrolls back to the top; it runs from init, after request 284 and on comment
     * pushes.
     */
    private void loadComments() {

        binding.commentDetail.setVisibility(View.VISIBLE);

        TimeEstimator.startEstimation("loading_comments");

        setupTagging(binding.usersList, mText, true);

        // When mAction is null, the grid is rebuilt but refreshRelatedFeed sends no request.
        setupRelatedFeeds(mAction);

        binding.scroller.scrollTo(0, 0);
    }

    /**
     * Builds a fresh two-column staggered grid with an empty adapter, resets paging, loads the
     * first batch and installs the scroll listener that loads more.
     */
    private void setupRelatedFeeds(Action action) {
        TimeEstimator.startEstimation("setting_related");

        sGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.relatedPosts.setLayoutManager(sGridLayoutManager);
        // Item animations are off, so batches added to the grid appear without animating.
        binding.relatedPosts.setItemAnimator(null);
        sGridLayoutManager.invalidateSpanAssignments();

        sGridFeedAdapter = new GridFeedAdapter(this, new ArrayList<Action>());
        sGridFeedAdapter.setHasStableIds(true);
        binding.relatedPosts.setAdapter(sGridFeedAdapter);
        binding.relatedPosts.setHasFixedSize(true);
        binding.relatedPosts.setItemViewCacheSize(50);
        binding.relatedPosts.setDrawingCacheEnabled(true);
        binding.relatedPosts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        mAction = action;
        mSkip = 0;
        binding.noPosts.setVisibility(View.GONE);
        binding.relatedPosts.setVisibility(View.VISIBLE);

        refreshRelatedFeed();

        binding.scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The condition holds only when the scroll sits exactly at the bottom: with a 3000
                // px child in an 1800 px scroller it fires at scrollY 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // More is requested only once the grid has items, so an empty first batch
                    // stops paging; at the bottom the visible video items are updated either way.
                    if (sGridFeedAdapter.getActionSize() > 0) {
                        refreshRelatedFeed();
                    }
                    GridVideoManager.updateVisibleItemView(sGridLayoutManager, sGridFeedAdapter);
                }
            }
        });

        TimeEstimator.getLatency("setting_related");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.stopMainVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.resumeMainVideo();
        }
    }

    private void refreshRelatedFeed() {
        TimeEstimator.startEstimation("loading_related");
        if (mAction != null) {
            // The request carries the post id and the current mSkip.
            CarMeetsAPI.getInstance().getRelatedFeed(mAction.parseObject.getObjectId(), mSkip, new RelatedFeedCallback() {
                @Override
                public void onSuccess(List<Action> actions) {
                    if (actions.size() > 0) {
                        sGridFeedAdapter.addActions(actions);
                        // RecyclerView decorations add up, so the old spacing is removed before
                        // the new one goes on; otherwise gaps would grow with each batch.
                        if (spaceDecorator != null) {
                            binding.relatedPosts.removeItemDecoration(spaceDecorator);
                        }
                        spaceDecorator = new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_six), true, true);
                        binding.relatedPosts.addItemDecoration(spaceDecorator);
                        // mSkip rises by one per non-empty batch, counting batches rather than
                        // posts.
                        mSkip++;
                        binding.relatedPostTitle.setVisibility(View.VISIBLE);
                    } else {
                        // An empty batch hides the grid and shows the empty state only when
                        // nothing has loaded yet; later empty batches leave the shown posts alone.
                        if (sGridFeedAdapter.getActionSize() == 0) {
                            binding.relatedPostTitle.setVisibility(View.GONE);
                            binding.noPosts.setVisibility(View.VISIBLE);
                            binding.relatedPosts.setVisibility(View.GONE);
                        }
                    }
                    // Latency is logged only on success.
                    TimeEstimator.getLatency("loading_related");

                }

                // Failures are ignored; mSkip stays put, so the next load sends the same value
                // again.
                @Override
                public void onFailure(Exception e) {
                }
            });

        }
    }

    /**
     * Leaves the input text and replyGroupOrder as they are; the send handler resets
     * replyGroupOrder itself after a save.
     */
    public void dismissReply(View view) {
        mReply = null;
        binding.replyBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set after super so it applies to the closing transition.
        overridePendingTransition(R.anim.enter_zoom, R.anim.exit_bottom);
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onReply(Comment comment) {
        mReply = comment;

        replyGroupOrder = comment.groupNo;
        binding.replyBar.setVisibility(View.VISIBLE);
        String name = CarMeetsApp.getName(mReply.user);
        // When the replied-to user has a handle, the field's text is replaced with "@handle " so
        // the reply tags them; without one the current text stays.
        if (mReply.user.has("handle")) {
            String handle = "@" + mReply.user.getString("handle") + " ";
            mText.setText(handle);
        }
        binding.replyName.setText(String.format("%s %s", getString(R.string.reply_to), name));
        // The cursor goes to the end so typing continues after the handle.
        mText.setSelection(mText.getText().length());
        mText.requestFocus();
        KeyboardUtils.showKeyboard(this);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Pressing a volume key unmutes video playback
                if (action == KeyEvent.ACTION_DOWN) {
                    try {
                        // The padding is set only when playback was muted before this press, and
                        // the audio view may be absent, hence the null checks.
                        if (CarMeetsApp.muted && findViewById(R.id.audio) != null) {
                            ((ImageView) findViewById(R.id.audio)).setPadding(PhotoTools.pxFromDp(6), PhotoTools.pxFromDp(6), PhotoTools.pxFromDp(6), PhotoTools.pxFromDp(6));
                        }
                        CarMeetsApp.muted = false;
                        if (((ImageView) findViewById(R.id.audio)) != null)
                            ((ImageView) findViewById(R.id.audio)).setImageDrawable(getResources().getDrawable(R.drawable.volume_on));
                    } catch (Exception e) {
                        Logger.e("DispatchKeyEvent error " + e.getMessage());
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Subscribe
    public void onMessageEvent(PushEvent event) {
        // Any push whose type contains "comment" reloads the comments section, which also rebuilds
        // the related feed.
        if (event.notification.type.contains("comment")) {
            loadComments();
        }
    }

    @Subscribe
    public void onMessageEvent(GoToFeedEvent event) {
        // The object is loaded again in the background first, so an edit saved elsewhere shows.
        if (event.mAction != null && mParseObject != null) {
            Action.detailQuery(mType).getInBackground(mParseObject.getObjectId(), (object, e) -> {
                if (e == null) {
                    mParseObject = object;
                }
                // init runs even when the reload fails, rebuilding from the object already held.
                init();
            });
        }
    }

    @Subscribe
    public void onMessageEvent(FollowStatusEvent event) {
        if (event.userObject != null && mAction != null && mAction.user != null
                && mAction.user.getObjectId().equals(event.userObject.getObjectId())) {
            // A follow made by a click asks about notifications through a dialog; an unfollow
            // removes the subscription; a follow without a click does nothing here.
            if (event.performClick && event.isFollowing) {
                subscribeWithAlert();
            } else if (!event.isFollowing) {
                unsubscribe();
            }
        }
    }

    @Subscribe
    public void onMessageEvent(SubscribeStatusEvent event) {
        // Only a change for this post's author applies here.
        if (event.parseUser == null || mAction == null || mAction.user == null
                || !mAction.user.getObjectId().equals(event.parseUser.getObjectId())) {
            return;
        }
        if (event.isSubscribe) {
            subscribe();
        } else {
            unsubscribe();
        }
    }

    /**
     * Looks up the current user's subscription row for the author and opens the subscription
     * dialog, passing true when a row exists and false when none was found or the query failed.
     */
    private void subscribeWithAlert() {
        ParseQuery<ParseObject> query = null;

        query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("person", mAction.user);
        query.getFirstInBackground((object, e) -> {
            try {
                if (e == null && object != null) {
                    SubscriptionDialog dialog = new SubscriptionDialog("user", mAction.user, true);
                    dialog.show(getSupportFragmentManager(), "user");
                } else {
                    SubscriptionDialog dialog = new SubscriptionDialog("user", mAction.user, false);
                    dialog.show(getSupportFragmentManager(), "user");
                }
            } catch (IllegalStateException se) {
                Logger.d(se.getMessage());
            }
        });
    }

    /**
     * Saves a subscription row from the current user to the author, switched on, with type "post";
     * the save result is ignored.
     */
    private void subscribe() {
        NotificationSubscription notificationSubscription = new NotificationSubscription();

        notificationSubscription.user = User.me();
        notificationSubscription.person = mAction.user;
        notificationSubscription.turnOn = true;
        notificationSubscription.type = "post";

        notificationSubscription.saveInBackground(e -> {
        });

    }

    private void unsubscribe() {

        ParseQuery<ParseObject> query = null;

        query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("person", mAction.user);
        // Only the first matching subscription row is deleted, and the delete runs in the
        // background.
        query.getFirstInBackground((object, e) -> {

            if (e == null && object != null) {
                object.deleteInBackground(ex -> {
                    if (ex != null) {
                        ex.printStackTrace();
                        // A failed delete leaves the subscription in place and tells the user;
                        // finding no row does nothing.
                        Toast.makeText(BlogDetailViewActivity.this, "Failed to unsubscribe", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });
    }
}

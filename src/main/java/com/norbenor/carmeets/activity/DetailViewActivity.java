/*
 * Shows one post, vehicle or event in detail, with a comment composer and a grid of related posts
 * below it. The object's id and type come from the launching intent. onBaseCreate loads the object
 * in the background, and once it arrives init builds the detail list, the author header, the
 * overflow menu and the send button, then loadComments sets up tagging and the related feed.
 * Fields such as mParseObject, mAction, mReply, mParseFile and mOp carry state between the send
 * handler, the reply bar and the photo picker result. EventBus subscriptions, registered in
 * onStart and removed in onDestroy, reload comments on comment pushes, reload the object on
 * GoToFeedEvent, and turn notification subscriptions for the author on or off.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.DetailViewAdapter;
import com.norbenor.carmeets.adapter.FeedAdapter;
import com.norbenor.carmeets.adapter.GridFeedAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.databinding.ActivityDetailViewBinding;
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
import com.norbenor.carmeets.util.Car2DbModel;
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
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the adapter's reply callback, so tapping reply on a comment fills the composer
 * through onReply.
 */
public class DetailViewActivity extends TaggingActivity implements DetailViewAdapter.OnReplyListener {

    /**
     * Intent extra keys: TYPE selects which class is queried ("Action", "Vehicles" or "Events";
     * missing means "Action"), and ID is the object id that gets loaded.
     */
    public static final String TYPE = "type";
    public static final String ID = "id";
    private ActivityDetailViewBinding binding;
    private RecyclerView mList;
    private String mType;
    private CMImageView mPhoto;
    private EditText mText;
    /**
     * Comment being replied to; null means the next comment is posted at top level. onReply sets
     * it and dismissReply clears it.
     */
    public Comment mReply;
    /**
     * Added once in onBaseCreate; removed in onDestroy.
     */
    private KeyboardUtils.SoftKeyboardToggleListener toggleListener1;
    /**
     * Replaced on every init run, so the old one is removed first to keep listeners from stacking.
     */
    private KeyboardUtils.SoftKeyboardToggleListener toggleListener2;
    /**
     * Photo to attach to the next comment, or null for none. It is set by the picker callback in
     * onActivityResult and cleared by tapping mPhoto again or after a successful post.
     */
    private ParseFile mParseFile;
    /**
     * Page index for the related feed: reset to 0 in setupRelatedFeeds and increased only after a
     * page that returned actions.
     */
    public int mSkip = 0;
    private ParseObject mParseObject;
    /**
     * Group number of the comment being replied to, or -1 when not replying. onReply sets it and a
     * successful post resets it.
     */
    private int replyGroupOrder = -1;

    private Action mAction;
    private GridFeedAdapter mRelatedFeedAdapter;
    private StaggeredGridLayoutManager sGridLayoutManager;
    private SpacesItemDecoration spaceDecorator = null;
    private RecyclerView.OnScrollListener relatedScrollListener;


    private DetailViewAdapter mAdapter;


    public TextView time;
    public TextView message;
    public TextView item, name, type;
    public UserPhotoView userPic;
    private FollowWidget follow;
    public View content;
    public ImageView image;
    public View touch;
    public ImageView pin;
    public View root;
    /**
     * Object id of the original poster, passed to pushToTaggedUsers when a comment is sent. The
     * catch in init sets it to "" if setup throws.
     */
    private String mOp = "";


    /**
     * The guard matters because onStart runs each time the activity becomes visible again, and
     * EventBus throws if the same subscriber is registered twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Inflates the layout at once, then loads the object asynchronously; all views that depend on
     * the object are built in init, inside the query callback.
     */
    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityDetailViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String object_id = getIntent().getStringExtra(ID);
        mType = getIntent().getStringExtra(TYPE);

        if (mType == null) mType = "Action";

        // Stops any player before this screen starts its own media; the same call is made on back
        // press.
        CarMeetsApp.getInstance().stopVideoPlayer(-1);

        ParseQuery query = Action.detailQuery(mType);
        // On success the object is stored, published as a ParseObjectEvent and used to build the
        // screen. On failure a toast is shown and the activity finishes, so no half-empty screen
        // stays open.
        query.getInBackground(object_id, (GetCallback<ParseObject>) (object, e) -> {
            if (e == null) {
                mParseObject = object;
                EventBus.getDefault().post(new ParseObjectEvent(object, false));
                // The estimation pair around init measures how long building the view structure
                // takes.
                TimeEstimator.startEstimation("view_structure");
                init();
                TimeEstimator.getLatency("view_structure");
            } else {
                Toast.makeText(DetailViewActivity.this, "Failed to load comments", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        // While the keyboard is open the send button replaces the like widget; when it closes the
        // like widget returns.
        toggleListener1 = isVisible -> {
            binding.send.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            binding.likeWidget.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        };

        KeyboardUtils.addKeyboardToggleListener(binding.getRoot(), toggleListener1);
    }


    /**
     * Runs after the first load and again when GoToFeedEvent reloads the object. It builds a new
     * adapter each time and does nothing while mParseObject is null.
     */
    private void init() {

        if (mParseObject != null) {
            mAdapter = new DetailViewAdapter(this);
            mText = binding.text;
            mPhoto = binding.addPhoto;
            mList = binding.detailComponents;
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            mList.setLayoutManager(llm);
            mList.setAdapter(mAdapter);

            // Any exception in the type-specific setup, header or menu wiring is printed and mOp
            // reset to "". The photo button, send button, label and comment loading after the try
            // still get set up.
            try {
                switch (mType) {
                    case "Action":
                        // Action.detailQuery loaded the action with its user, vehicle, event
                        // and club pointers included.
                        mAction = new Action(mParseObject);

                        CarMeetsApp.getInstance().transactionTracking("click", "post", mAction.parseObject);


                        binding.likeWidget.setActivity(this);
                        binding.likeWidget.setAction(mAction);
                        mAdapter.setAction(mAction);

                        // The main media URL goes first, then any extra photos. For example, media
                        // plus two photos gives three URLs with the media at index 0; without
                        // media, only the photos are listed.
                        if (mAction.media != null) {
                            List<String> images = new ArrayList<>();
                            images.add(mAction.media.getUrl());
                            if (mAction.photos != null && !mAction.photos.isEmpty())
                                for (String photo : mAction.photos)
                                    images.add(photo);

                            mAdapter.setImages(images);
                        } else if (mAction.photos != null && !mAction.photos.isEmpty()) {
                            List<String> images = new ArrayList<>();
                            for (String photo : mAction.photos)
                                images.add(photo);

                            mAdapter.setImages(images);
                        }
                        if (mAction.message != null) {
                            mAdapter.setCaption(mAction.message);
                        }
                        if (mAction.poll != null) {
                            mAdapter.setPoll(mAction.poll);
                        }
                        if (mAction.tags != null) {
                            mAdapter.setTags(mAction.tags);
                        }
                        // The related models are fetched by id in one query; on error the adapter
                        // simply gets none.
                        if (!mAction.car2dbModel_ids.isEmpty()) {
                            ParseQuery query6 = ParseQuery.getQuery("Car2DbModel");
                            query6.whereContainedIn("objectId", mAction.car2dbModel_ids);
                            query6.findInBackground((FindCallback<ParseObject>) (objects, e) -> {
                                if(e == null){
                                    List<Car2DbModel> car2DbModels = new ArrayList<>();
                                    for (ParseObject object : objects) {
                                        Car2DbModel car2db = new Car2DbModel(object);
                                        car2DbModels.add(car2db);
                                    }
                                    mAdapter.setCar2db(car2DbModels);
                                }
                            });
                        }

                        // The image height defaults to screen width over the configured ratio. A
                        // positive per-post ratio replaces it, and with more than one photo 32dp
                        // is taken off the width first. For example, a 1080 px wide screen and
                        // ratio 1.5 gives 720, or (1080 − 32dp in px) / 1.5 for a multi-photo
                        // post.
                        mAdapter.height = (int) (CarMeetsApp.getScreenWidth() / CMConfig.CONFIG_ASPECT_RATIO);
                        if (mAction.aspectRatio > 0) {
                            mAdapter.height = (int) (CarMeetsApp.getScreenWidth() / mAction.aspectRatio);

                            if (mAction.photos.size() > 1) {
                                mAdapter.height = (int) ((CarMeetsApp.getScreenWidth() - PhotoTools.pxFromDp(32)) / mAction.aspectRatio);
                            }
                        }
                        break;
                    // For vehicles the op is the owner and the only image shown is the vehicle's
                    // own image.
                    case "Vehicles":
                        mOp = mParseObject.getParseUser("owner").getObjectId();
                        Vehicle vehicle = new Vehicle(mParseObject);
                        List<String> images = new ArrayList<>();
                        images.add(vehicle.image.getUrl());
                        mAdapter.setImages(images);
                        break;
                    // For events the op is the host; no images are added to the adapter.
                    case "Events":
                        mOp = mParseObject.getParseUser("host").getObjectId();
                        break;
                }

                // The header, follow widget and menu below all read from mAction.
                mOp = mAction.user.getObjectId();

                binding.actionTop.setVisibility(View.VISIBLE);
                // Header views are looked up by id rather than through the binding.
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

                final ParseUser user = mAction.user;
                if (user != null) {
                    // Name, avatar, ring color and follow button all come from the post's author.
                    CarMeetsApp.displayName(name, user, false);

                    userPic.setOnClickListener(view -> CarMeetsApp.getInstance().viewProfile(mAction.user.getObjectId()));
                    userPic.setUser(user);
                    type.setTextColor(CarMeetsApp.getRingColor(user));

                    follow.setUser(user);
                    follow.button_type = 1;
                    follow.updateUI();

                    // A follow toggle is broadcast twice: a generic FollowEvent and a
                    // FollowStatusEvent marked as a click, which this activity's own subscriber
                    // turns into a subscription dialog or unsubscribe.
                    follow.setListener(isFollowed -> {
                        EventBus.getDefault().post(new FollowEvent());
                        EventBus.getDefault().post(new FollowStatusEvent(isFollowed, true, mAction.user));
                    });

                    // Authors viewing their own post get no follow button.
                    if (user.hasSameId(User.me())) {
                        follow.setVisibility(View.GONE);
                    }
                }

                String timeString = CarMeetsApp.getInstance().getTimeString(mAction.getTime());

                // Club posts and event posts show "<type> in <bold name> · <time>", with the name
                // in the theme's primary text color. Other posts show only the time string.
                if (mAction.hasClub()) {
                    type.setText(Html.fromHtml(mAction.getTypeString() + " in <font color=" +
                            ThemeManager.getInstance().textColorPrimaryString() + "><b>" + mAction.club.name + "</font></b> · " + timeString));
                } else if (mAction.type.equals("new_event") || mAction.type.equals("photo_event")) {
                    type.setText(Html.fromHtml(mAction.getTypeString() + " in <font color=" +
                            ThemeManager.getInstance().textColorPrimaryString() + "><b>" + mAction.event.name + "</font></b> · " + timeString));
                } else {
                    type.setText(timeString);
                }

                // Only club posts navigate on tap; for other posts the type line does nothing.
                type.setOnClickListener(v -> {
                    if (mAction.hasClub()) {
                        CarMeetsApp.getInstance().viewClub(mAction.club.getId());
                    }
                });

                CarMeetsApp.getInstance().logAnalyticsEvent(mAction.parseObject.getObjectId(), "view_post", mAction.type);

                // The menu is built on each tap. The author gets edit and delete but not report;
                // anyone else gets report but not edit or delete.
                binding.menu.setOnClickListener(v -> {
                    PopupMenu popupMenu = new PopupMenu(DetailViewActivity.this, v);
                    popupMenu.getMenuInflater().inflate(R.menu.post, popupMenu.getMenu());

                    if (!mAction.user.hasSameId(User.me())) {
                        popupMenu.getMenu().removeItem(R.id.edit);
                        popupMenu.getMenu().removeItem(R.id.delete);
                    } else {
                        popupMenu.getMenu().removeItem(R.id.report);
                    }

                    popupMenu.show();

                    popupMenu.setOnMenuItemClickListener(item -> {

                        switch (item.getItemId()) {
                            case R.id.send_to:
                                // The action is stored in a static field so the send-to flow
                                // started on the next line can pick it up.
                                FeedAdapter.sSendToAction = mAction;
                                CarMeetsApp.sendToUser(this, FeedAdapter.SEND_TO);
                                break;
                            case R.id.share_link:
                                CarMeetsApp.getInstance().shareAction(mAction);
                                CarMeetsApp.getInstance().logAnalyticsEvent(mAction.parseObject.getObjectId(), "share_action_url", mAction.getId());
                                break;
                            case R.id.report:
                                CarMeetsApp.getInstance().report("action", mAction, this);
                                break;
                            case R.id.edit:
                                CarMeetsApp.getInstance().newEditPost(this, mAction);
                                break;

                            // Deletion needs confirmation and shows a non-cancellable progress
                            // dialog. On success the screen closes; on failure the dialog is
                            // dismissed and the screen stays.
                            case R.id.delete:

                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                                alertDialog.setMessage(R.string.delete_post)
                                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                                            dialog.dismiss();

                                            final DonutDialog progressDialog = new DonutDialog(this);
                                            progressDialog.setMessage(getString(R.string.deleting_post));
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            mAction.delete(e -> {
                                                progressDialog.dismiss();
                                                if (e == null) {
                                                    Toast.makeText(this, getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                                                    finish();
                                                }
                                            });
                                        })
                                        .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());

                                alertDialog.show();

                                break;
                        }
                        return true;
                    });
                });
            } catch (Exception e) {
                e.printStackTrace();
                mOp = "";
            }

            // Acts as a toggle: with no photo attached it opens the picker, whose result arrives
            // in onActivityResult; with one attached it discards it, clears the tint and hides the
            // preview.
            mPhoto.setOnClickListener(view -> {
                if (mParseFile == null) {
                    PhotoTools.pickImage(DetailViewActivity.this);
                } else {
                    mParseFile = null;
                    mPhoto.clearColorFilter();
                    binding.imagePreviewContainer.setVisibility(View.GONE);
                }
            });

            // Removes the previous listener before replacing it, since init can run more than
            // once.
            if (toggleListener2 != null)
                KeyboardUtils.removeKeyboardToggleListener(toggleListener2);
            // Whenever the keyboard shows or hides, the detail list scrolls to its end.
            toggleListener2 = isVisible -> {
                if (mAdapter != null)
                    mList.smoothScrollToPosition(mAdapter.getItemCount());
            };

            KeyboardUtils.addKeyboardToggleListener(binding.root, toggleListener2);

            // An empty message is ignored. Profane text is not posted: the field is replaced with
            // the profanity check's HTML result and a toast is shown.
            binding.send.setOnClickListener(view -> {
                String message = mText.getText().toString();

                if (!message.isEmpty()) {
                    String taggingProfanity = StringUtils.validateProfanity2(message, R.raw.profanitylist_message);
                    if (!taggingProfanity.isEmpty()) {
                        mText.setText(Html.fromHtml(StringUtils.validateProfanity2(message, R.raw.profanitylist_message)));
                        Toast.makeText(getApplicationContext(), R.string.message_profane, Toast.LENGTH_SHORT).show();
                    } else {
                        final DonutDialog progressDialog = new DonutDialog(DetailViewActivity.this);
                        progressDialog.setMessage(getString(R.string.posting_comment));
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // The comment carries the text, the optional photo and the reply target;
                        // isReply is derived from whether mReply is set.
                        final Comment comment = new Comment();
                        comment.message = message;
                        comment.photo = mParseFile;
                        comment.reply = mReply;
                        comment.isReply = (mReply != null);

                        // Links the comment to the loaded object by type, and takes the op from
                        // the owner field that type uses: user, owner or host.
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

                        // dismissAllowingStateLoss is used because the save can finish after the
                        // activity's state has been saved. Nothing runs if mAdapter is null.
                        comment.save(e -> {
                            progressDialog.dismissAllowingStateLoss();
                            if (mAdapter != null) {
                                if (e == null) {
                                    CarMeetsApp.getInstance().transactionTracking("comment", comment);
                                    // The first fragment in the manager is cast to
                                    // CommentFragment, and the new comment is appended to its
                                    // adapter.
                                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                                    ((CommentFragment) fragments.get(0)).mAdapter.addComment(comment);

                                    // The scroll to the end waits 500 ms instead of running at
                                    // once.
                                    Handler handler = new Handler();
                                    handler.postDelayed(() -> {
                                        // scroll recycler to the last item
                                        mList.smoothScrollToPosition(mAdapter.getItemCount());
                                    }, 500);

                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(mText.getWindowToken(), 0);

                                    // Resets the composer in full: text, reply target, photo
                                    // button, preview and attached file.
                                    mText.setText("");
                                    dismissReply(null);
                                    mPhoto.reset();
                                    binding.imagePreviewContainer.setVisibility(View.GONE);
                                    mParseFile = null;
                                    // The local comment cache is updated with a count increment
                                    // and the new comment.
                                    CommentDatabase.getInstance().increment(mParseObject.getObjectId(), 1);
                                    CommentDatabase.getInstance().addComment(mParseObject.getObjectId(), comment);
                                    // Notifies users tagged in the message, passing the op's id.
                                    pushToTaggedUsers(comment.message, null, comment, mOp);
                                    replyGroupOrder = -1;

                                    mAdapter.notifyDataSetChanged();
                                    fragments = getSupportFragmentManager().getFragments();
                                    ((CommentFragment) fragments.get(0)).mAdapter.notifyDataSetChanged();

                                    // Broadcasts that a comment was posted.
                                    EventBus.getDefault().post(new CommentEvent());
                                } else {
                                    Toast.makeText(DetailViewActivity.this, "Failed to post comment", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            });


            // The label shows the comments title by default. Events use the event name and open
            // the event on tap. Vehicles open the vehicle, and once the owner is fetched the label
            // becomes the pluralized owner name plus the model.
            String title = getString(R.string.comments_label);
            View.OnClickListener clickListener = null;

            switch (mType) {
                case "Vehicles":
                    final Vehicle v = new Vehicle(mParseObject);
                    if (v.owner != null) {
                        v.owner.fetchIfNeededInBackground((GetCallback<ParseUser>) (object, e) -> {
                            String titleString = StringUtils.pluralize(CarMeetsApp.getName(object)) + " " + v.model;
                            // This runs after the fetch, so it overwrites the default title set
                            // below.
                            binding.label.setText(titleString);
                        });
                    }
                    clickListener = view -> CarMeetsApp.getInstance().viewVehicle(DetailViewActivity.this, v);
                    break;
                case "Events":
                    title = mParseObject.getString("name");
                    clickListener = view -> CarMeetsApp.getInstance().viewEvent(mParseObject.getObjectId());
                    break;
            }

            binding.label.setText(title);
            binding.label.setOnClickListener(clickListener);

            loadComments();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultValue, Intent i) {
        super.onActivityResult(requestCode, resultValue, i);

        // Only successful results are handled. For PICK_IMAGE the preview appears at once, and
        // mParseFile is set when the picked photo callback runs.
        if (resultValue == RESULT_OK) {

            switch (requestCode) {
                case PhotoTools.PICK_IMAGE:
                    // The preview becomes visible before the picked photo has been processed.
                    binding.imagePreviewContainer.setVisibility(View.VISIBLE);
                    PhotoTools.getPickedPhoto(i, false, binding.imagePreview, null, this, parseFile -> {
                        mParseFile = parseFile;
                        mPhoto.setColorFilter(getResources().getColor(R.color.colorAccent));
                    });
                    break;

                case 284:
                    // For request code 284, the object is fetched again and then comments are
                    // reloaded.
                    mParseObject.fetchInBackground((object, e) -> loadComments());
            }
        }
    }

    /**
     * Shows the comment section, attaches tagging to the composer with the users list, rebuilds
     * the related feed and scrolls back to the top. It runs at the end of init, after request code
     * 284, and on comment pushes.
     */
    private void loadComments() {
        binding.commentDetail.setVisibility(View.VISIBLE);
        TimeEstimator.startEstimation("loading_comments");
        setupTagging(binding.usersList, mText, true);
        setupRelatedFeeds(mAction);
        binding.scroller.scrollTo(0, 0);
    }

    /**
     * Builds a new two-column vertical staggered grid and adapter on every call, so each call
     * starts with an empty feed from page 0. The item animator is removed and a larger view cache
     * is set for the grid.
     */
    private void setupRelatedFeeds(Action action) {
        TimeEstimator.startEstimation("setting_related");
        sGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
        binding.relatedPosts.setLayoutManager(sGridLayoutManager);
        binding.relatedPosts.setItemAnimator(null);
        sGridLayoutManager.invalidateSpanAssignments();
        mRelatedFeedAdapter = new GridFeedAdapter(this, new ArrayList<>());
        mRelatedFeedAdapter.setHasStableIds(true);
        binding.relatedPosts.setAdapter(mRelatedFeedAdapter);
        binding.relatedPosts.setItemViewCacheSize(50);
        binding.relatedPosts.setDrawingCacheEnabled(true);
        binding.relatedPosts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        mAction = action;
        mSkip = 0;

        binding.noPosts.setVisibility(View.GONE);
        binding.relatedPosts.setVisibility(View.VISIBLE);

        // Drops the previous listener so repeated calls never page twice.
        if (relatedScrollListener != null)
            binding.relatedPosts.removeOnScrollListener(relatedScrollListener);
        relatedScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next page when scrolling stops at the bottom, but only if the grid
                // already holds actions, so an empty first result does not trigger repeated loads.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mRelatedFeedAdapter.getActionSize() > 0) {
                        refreshRelatedFeed();
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GridVideoManager.updateVisibleItemView(sGridLayoutManager, mRelatedFeedAdapter);
                }
            }
        };
        binding.relatedPosts.addOnScrollListener(relatedScrollListener);
        refreshRelatedFeed();

        // The grid is made as tall as the outer scroller, so it fills one screen inside the scroll
        // view.
        ViewGroup.LayoutParams layoutParams = binding.relatedPosts.getLayoutParams();
        layoutParams.height = binding.scroller.getMeasuredHeight();
        binding.relatedPosts.setLayoutParams(layoutParams);

        binding.scroller.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            // Example: scrollY 1200 with an 800 px scroller gives 2000. If the grid's top is 1400
            // and its height 600, the sum is also 2000, so the grid scrolls itself. At any other
            // scroll offset the outer scroller keeps scrolling.
            int heightVisibleMap = scrollY + view.getMeasuredHeight();
            int viewTopMap = binding.relatedPosts.getTop();
            int viewHeightMap = binding.relatedPosts.getMeasuredHeight();

            // let the related grid scroll only once the outer scroller reached its bottom
            boolean shouldScrollChild = heightVisibleMap == viewTopMap + viewHeightMap;
            binding.relatedPosts.setNestedScrollingEnabled(shouldScrollChild);

            GridVideoManager.updateVisibleItemView(sGridLayoutManager, mRelatedFeedAdapter);
        });

        TimeEstimator.getLatency("setting_related");
    }

    /**
     * Requests page mSkip of posts related to the current action; nothing happens while mAction is
     * null.
     */
    private void refreshRelatedFeed() {
        TimeEstimator.startEstimation("loading_related");

        if (mAction != null) {
            CarMeetsAPI.getInstance().getRelatedFeed(mAction.parseObject.getObjectId(), mSkip, new RelatedFeedCallback() {

                @Override
                public void onSuccess(List<Action> actions) {
                    if (actions.size() > 0) {
                        mRelatedFeedAdapter.addActions(actions);
                        mRelatedFeedAdapter.addAdvertisement(4);

                        // The old spacing decoration is removed before a new one is added, so
                        // spacing is applied once and not once per page.
                        if (spaceDecorator != null)
                            binding.relatedPosts.removeItemDecoration(spaceDecorator);

                        spaceDecorator = new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_six), true, true);
                        binding.relatedPosts.addItemDecoration(spaceDecorator);

                        // Only a page with actions advances the page index.
                        mSkip++;

                        binding.relatedPostTitle.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page hides the grid and shows the empty state only when nothing
                        // was loaded before; later empty pages leave the grid as it is.
                        if (mRelatedFeedAdapter.getActionSize() == 0) {
                            binding.relatedPostTitle.setVisibility(View.GONE);
                            binding.noPosts.setVisibility(View.VISIBLE);
                            binding.relatedPosts.setVisibility(View.GONE);
                        }
                    }
                    TimeEstimator.getLatency("loading_related");
                    GridVideoManager.updateVisibleItemView(sGridLayoutManager, mRelatedFeedAdapter);
                }

                // Failures are ignored; the grid keeps whatever it already shows.
                @Override
                public void onFailure(Exception e) {
                }
            });
        }
    }

    /**
     * Takes a View so it can serve as a layout click handler; the send path calls it with null. It
     * leaves replyGroupOrder alone, which the send path resets separately.
     */
    public void dismissReply(View v) {
        mReply = null;
        binding.replyBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CarMeetsApp.getInstance().stopVideoPlayer(-1);
        overridePendingTransition(R.anim.enter_zoom, R.anim.exit_bottom);
    }

    /**
     * Guarded because mAdapter exists only after the object has loaded and init has run.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mAdapter != null)
            mAdapter.stopMainVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null)
            mAdapter.resumeMainVideo();
    }

    /**
     * Click handler for the back control; it goes through onBackPressed so the player stops and
     * the exit animation plays.
     */
    @Override
    public void back (View v) {
        onBackPressed();
    }

    @Override
    public void onReply(Comment comment) {
        mReply = comment;
        replyGroupOrder = comment.groupNo;
        binding.replyBar.setVisibility(View.VISIBLE);
        String name = CarMeetsApp.getName(mReply.user);
        if (mReply.user.has("handle")) {
            mText.setText("@" + mReply.user.getString("handle") + " ");
        }
        binding.replyName.setText(String.format("%s %s", getString(R.string.reply_to), name));

        mText.setSelection(mText.getText().length());
        mText.requestFocus();
        KeyboardUtils.showKeyboard(this);
    }

    /**
     * Releases video players in both adapters, unregisters from EventBus and removes both keyboard
     * listeners.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mRelatedFeedAdapter != null)
            mRelatedFeedAdapter.releaseAllVideos();

        if (mAdapter != null)
            mAdapter.releaseAllVideos();

        EventBus.getDefault().unregister(this);
        KeyboardUtils.removeKeyboardToggleListener(toggleListener1);
        KeyboardUtils.removeKeyboardToggleListener(toggleListener2);
    }

    /**
     * A volume key press unmutes playback and shows the volume-on icon. The icon padding changes
     * only when playback was muted before. The event is still passed on, so the system volume also
     * changes.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    try {
                        if (CarMeetsApp.muted && findViewById(R.id.audio) != null)
                            ((ImageView) findViewById(R.id.audio)).setPadding(PhotoTools.pxFromDp(6), PhotoTools.pxFromDp(6),
                                    PhotoTools.pxFromDp(6), PhotoTools.pxFromDp(6));

                        CarMeetsApp.muted = false;
                        if (((ImageView) findViewById(R.id.audio)) != null)
                            ((ImageView) findViewById(R.id.audio)).setImageDrawable(getResources().getDrawable(R.drawable.volume_on));
                    } catch (Exception e) {
                        Logger.e("DispatchKeyEvent error " + e.getMessage());
                    }

                }
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Any push whose notification type contains "comment" reloads the comment section.
     */
    @Subscribe
    public void onMessageEvent(PushEvent pushEvent) {
        if (pushEvent.notification.type.contains("comment")) {
            loadComments();
        }
    }

    /**
     * The object is fetched again before init rebuilds the screen. If the fetch fails, init still
     * runs with the previously loaded object.
     */
    @Subscribe
    public void onMessageEvent(GoToFeedEvent detailsEvent) {
        // The object is loaded again in the background first, so changes saved elsewhere show.
        if(detailsEvent.mAction != null && mParseObject != null) {
            Action.detailQuery(mType).getInBackground(mParseObject.getObjectId(), (object, e) -> {
                if (e == null) {
                    mParseObject = object;
                }
                init();
            });
        }
    }

    /**
     * Reacts only to status for this post's author. A follow that came from a click opens the
     * subscription dialog, and any unfollow deletes the subscription.
     */
    @Subscribe
    public void onMessageEvent(FollowStatusEvent event) {
        if (event.userObject != null && mAction != null && mAction.user != null
                && mAction.user.hasSameId(event.userObject)) {
            if(event.performClick && event.isFollowing) {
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
                || !mAction.user.hasSameId(event.parseUser)) {
            return;
        }
        // A subscribe event creates a subscription; any other value removes one.
        if (event.isSubscribe) {
            subscribe();
        } else {
            unsubscribe();
        }
    }

    /**
     * Looks up an existing subscription for the current user and the author, then opens the dialog
     * with true if one exists and false otherwise. Showing a dialog after state is saved throws
     * IllegalStateException, which is logged instead of crashing.
     */
    private void subscribeWithAlert() {
        ParseQuery query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("person", mAction.user);
        query.getFirstInBackground((GetCallback<ParseObject>) (object, e) -> {
            try {
                if (e == null && object != null) {
                    new SubscriptionDialog("user", mAction.user, true).show(getSupportFragmentManager(), "user");
                } else {
                    new SubscriptionDialog("user", mAction.user, false).show(getSupportFragmentManager(), "user");
                }
            } catch (IllegalStateException ex) {
                Logger.d(ex.getMessage());
            }
        });
    }

    /**
     * Creates a new "post" subscription to the author that is switched on. The save runs in the
     * background and its result is ignored.
     */
    private void subscribe() {
        NotificationSubscription ns = new NotificationSubscription();
        ns.user = User.me();
        ns.person = mAction.user;
        ns.turnOn = true;
        ns.type = "post";
        ns.saveInBackground(e -> {

        });
    }

    /**
     * Deletes only the first matching subscription. The delete runs in the background.
     */
    private void unsubscribe() {
        ParseQuery query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("person", mAction.user);
        // The subscription is found by the pair of current user and post author; if none exists,
        // nothing happens.
        query.getFirstInBackground((GetCallback<ParseObject>) (object, e) -> {
            if (e == null && object != null) {
                object.deleteInBackground(ex -> {
                    if (ex != null) ex.printStackTrace();
                });
            }
        });
    }
}

/*
 * Shows one post, vehicle or event, picked by the objectId and Parse class name in the launching
 * intent, with a comment composer and a two-column grid of related posts below it. onBaseCreate
 * fetches the object in the background, and only on success does init build the header, the detail
 * list and the listeners. init then calls loadComments, which sets up tagging and the related
 * feed, and refreshRelatedFeed pages through related posts. Shared fields such as mParseObject,
 * mAction, mOp, mReply and mParseFile are set by one path and read by others. EventBus subscribers
 * react to pushes, feed events and follow or subscription changes for the post's author, and are
 * registered only between onStart and onDestroy.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.DetailViewAdapter;
import com.norbenor.carmeets.adapter.DiscussionDetailViewAdapter;
import com.norbenor.carmeets.adapter.FeedAdapter;
import com.norbenor.carmeets.adapter.GridFeedAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.databinding.ActivityDiscussionDetailViewBinding;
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

public class DiscussionDetailViewActivity extends TaggingActivity implements DetailViewAdapter.OnReplyListener {

    /**
     * Intent extra key for the objectId of the object to show, read once in onBaseCreate and
     * passed to the detail query.
     */
    public static final String ID = "id";
    /**
     * Intent extra key for the Parse class name. A missing value falls back to "Action", and init
     * only fills content for "Vehicles", "Events" or "Action".
     */
    public static final String TYPE = "type";

    /**
     * Adapter for the vertical detail list (images, question fields, poll, tags, models). It is
     * replaced each time init runs and stays null until the first fetch succeeds.
     */
    private DiscussionDetailViewAdapter mAdapter;
    public TextView item;
    public TextView type;
    public TextView message;
    public ImageView image;
    public ImageView pin;
    public View root;
    /**
     * Comment being replied to. onReply sets it and dismissReply clears it, and the send handler
     * copies it into each new comment, where a non-null value marks the comment as a reply.
     */
    public Comment mReply;
    public UserPhotoView userPic;
    public TextView time;
    public TextView name;
    private String mType;
    private EditText mText;
    private CMImageView mPhoto;
    /**
     * Photo attached to the next comment, or null when none. The photo button toggles between
     * picking one and clearing it, and a successful send resets it.
     */
    private ParseFile mParseFile;
    private RecyclerView mList;
    private ParseObject mParseObject;
    /**
     * ObjectId of the post's owner, handed to pushToTaggedUsers after a comment is saved. It stays
     * empty when the header setup fails.
     */
    private String mOp = "";
    /**
     * Group number of the comment being replied to, or -1 when not replying. onReply sets it and a
     * successful send resets it.
     */
    private int replyGroupOrder = -1;
    public View touch;
    private FollowWidget follow;
    public View content;

    private Action mAction;
    private GridFeedAdapter mRelatedFeedAdapter;
    private StaggeredGridLayoutManager sGridLayoutManager;
    /**
     * Kept so the previous spacing decoration can be removed before a new one is added for each
     * loaded page; without the removal the decorations would stack and the gaps would grow with
     * every page.
     */
    private SpacesItemDecoration spaceDecorator = null;
    /**
     * Page counter for the related feed, not an item count: it is reset to 0 in setupRelatedFeeds
     * and rises by one per non-empty page, so after two pages it is 2.
     */
    public int mSkip = 0;

    private ActivityDiscussionDetailViewBinding binding;

    /**
     * Unregisters from EventBus, pairing with the registration in onStart so no event reaches a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * onStart runs again each time the screen returns to the foreground, and EventBus throws if a
     * subscriber registers twice, so registration is guarded.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Inflates the layout, reads the extras and starts the background fetch. Everything except the
     * keyboard toggle is built later in the fetch callback, so fields such as mAdapter and mText
     * stay null until the object arrives.
     */
    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityDiscussionDetailViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Read the extras
        String objectId = getIntent().getStringExtra(ID);
        mType = getIntent().getStringExtra(TYPE);
        if(mType == null) {
            mType = "Action";
        }

        CarMeetsApp.getInstance().stopVideoPlayer(-1);

        // The query comes from Action.detailQuery for the given class, so the fetched object has
        // the shape init expects for that type.
        ParseQuery<ParseObject> query = Action.detailQuery(mType);
        query.getInBackground(objectId, (parseObject, e) -> {
            if(e == null) {
                mParseObject = parseObject;
                // Other subscribers receive the loaded object before this screen builds its own
                // views from it.
                EventBus.getDefault().post(new ParseObjectEvent(mParseObject,false));
                // The init call is timed under the "view_structure" key, which ends right after
                // init returns.
                TimeEstimator.startEstimation("view_structure");
                init();
                TimeEstimator.getLatency("view_structure");
            } else {
                // Show error toast
                Toast.makeText(DiscussionDetailViewActivity.this, "Failed to load comments", Toast.LENGTH_SHORT).show();
                // A failed fetch leaves nothing to show, so the screen closes after the toast.
                finish();
            }
        });

        // Keyboard toggle
        KeyboardUtils.addKeyboardToggleListener(binding.getRoot(), isVisible -> {
            if(isVisible) {
                binding.send.setVisibility(View.VISIBLE);
                binding.likeWidget.setVisibility(View.GONE);
            } else {
                binding.send.setVisibility(View.GONE);
                binding.likeWidget.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the screen from mParseObject and does nothing while it is null. It runs after the
     * first fetch and again for each GoToFeedEvent with an action, each time creating a new
     * adapter and attaching the listeners again.
     */
    private void init() {
        if(mParseObject != null) {

            mAdapter = new DiscussionDetailViewAdapter(this);

            mText = binding.text;
            mPhoto = binding.addPhoto;

            mList = binding.detailComponents;
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mList.setLayoutManager(layoutManager);
            mList.setAdapter(mAdapter);

            // Do the main content based on whether this is an
            // event, action, or vehicle
            try {
                // A class name other than the three cases fills no content here.
                switch (mType) {
                    case "Vehicles":
                        mOp = mParseObject.getParseUser("owner").getObjectId();
                        Vehicle vehicle = new Vehicle(mParseObject);
                        List<String> img = new ArrayList<>();
                        // A vehicle shows its single image as the only entry in the detail list.
                        img.add(vehicle.image.getUrl());
                        mAdapter.setImages(img);
                        break;
                    case "Events":
                        mOp = mParseObject.getParseUser("host").getObjectId();
                        break;
                    case "Action":
                        // Action.detailQuery loaded the action with its user, vehicle, event
                        // and club pointers included, so Action can read them without further
                        // fetches.
                        mAction = new Action(mParseObject);
                        CarMeetsApp.getInstance().transactionTracking("click", "post", mAction.parseObject);

                        binding.likeWidget.setActivity(DiscussionDetailViewActivity.this);
                        binding.likeWidget.setAction(mAction);

                        mAdapter.setAction(mAction);

                        // Setup the photos
                        if (mAction.media != null) {
                            List<String> images = new ArrayList<>();
                            images.add(mAction.media.getUrl());
                            if (mAction.photos != null && !mAction.photos.isEmpty()) {
                                for (String image : mAction.photos) {
                                    images.add(image);
                                }
                            }
                            mAdapter.setImages(images);
                        } else if (mAction.photos != null && !mAction.photos.isEmpty()) {
                            List<String> images = new ArrayList<>();
                            for (String image : mAction.photos) {
                                images.add(image);
                            }
                            mAdapter.setImages(images);
                        } else if(mAction.vehicle != null && mAction.vehicle.image != null) {
                            List<String> images = new ArrayList<>();
                            images.add(mAction.vehicle.image.getUrl());
                            mAdapter.setImages(images);
                        } else if(mAction.event != null && mAction.event.imageFile != null) {
                            List<String> images = new ArrayList<>();
                            images.add(mAction.event.coverImage());
                            mAdapter.setImages(images);
                        }

                        // Setup the question
                        if (mAction.questionTopic != null) {
                            mAdapter.setQuestionTopic(mAction.questionTopic);
                        }

                        if (mAction.questionTitle != null) {
                            mAdapter.setQuestionTitle(mAction.questionTitle);
                        }

                        if (mAction.questionDescription != null) {
                            mAdapter.setQuestionDescription(mAction.questionDescription);
                        }

                        if(mAction.poll != null) {
                            mAdapter.setPoll(mAction.poll);
                        }

                        if(mAction.tags != null) {
                            mAdapter.setTags(mAction.tags);
                        }

                        // All linked model ids are fetched in one request. The result arrives
                        // after the rest of init has run, and on error the adapter receives no
                        // models.
                        if(!mAction.car2dbModel_ids.isEmpty()) {
                            ParseQuery<ParseObject> vehicleQuery = ParseQuery.getQuery("Car2DbModel");
                            vehicleQuery.whereContainedIn("objectId", mAction.car2dbModel_ids);
                            vehicleQuery.findInBackground((objects, e) -> {
                                if(e == null) {
                                    List<Car2DbModel> models = new ArrayList<>();
                                    for(ParseObject vehicleObject : objects) {
                                        Car2DbModel model = new Car2DbModel(vehicleObject);
                                        models.add(model);
                                    }
                                    mAdapter.setCar2db(models);
                                }
                            });
                        }

                        // The image height starts as screen width divided by the configured aspect
                        // ratio; a positive post ratio replaces it.
                        mAdapter.height = (int) (CarMeetsApp.getScreenWidth() / CMConfig.CONFIG_ASPECT_RATIO);
                        if(mAction.aspectRatio > 0)
                        {
                            mAdapter.height = (int) (CarMeetsApp.getScreenWidth() / mAction.aspectRatio);

                            // With more than one photo, 32dp is taken off the width first. For
                            // example, with a 1080px screen, a ratio of 1.5 and 32dp being 96px,
                            // the height is (1080 - 96) / 1.5 = 656 instead of 720.
                            if(mAction.photos.size() > 1)
                            {
                                mAdapter.height = (int) ((CarMeetsApp.getScreenWidth() - PhotoTools.pxFromDp(32)) / mAction.aspectRatio);
                            }
                        }
                        break;
                }

                // The action's author overrides any owner id set in the switch.
                mOp = mAction.user.getObjectId();

                // Setup the action top
                binding.actionTop.setVisibility(View.VISIBLE);

                follow = (FollowWidget) findViewById(R.id.follow);
                touch = findViewById(R.id.touch);
                content = findViewById(R.id.content);
                image = (ImageView) findViewById(R.id.image);
                pin = (ImageView) findViewById(R.id.pin);
                userPic = (UserPhotoView) findViewById(R.id.pic);
                name = (TextView) findViewById(R.id.name);
                type = (TextView) findViewById(R.id.type);
                time = (TextView) findViewById(R.id.time);
                message = (TextView) findViewById(R.id.message);
                item = (TextView) findViewById(R.id.item_name);

                if (mAction.user != null) {
                    // Setup user info
                    CarMeetsApp.displayName(name, mAction.user, false);

                    userPic.setOnClickListener(view -> CarMeetsApp.getInstance().viewProfile(mAction.user.getObjectId()));

                    userPic.setUser(mAction.user);

                    type.setTextColor(CarMeetsApp.getRingColor(mAction.user));

                    follow.setUser(mAction.user);
                    follow.button_type = 1;
                    follow.updateUI();

                    // The FollowStatusEvent posted here has performClick set, so this activity's
                    // own subscriber then offers a subscription dialog on follow, or removes the
                    // subscription on unfollow.
                    follow.setListener(isFollowing -> {
                        // If they change the following status, notify
                        // all the view holders of the change
                        EventBus.getDefault().post(new FollowEvent());
                        EventBus.getDefault().post(new FollowStatusEvent(isFollowing, true, mAction.user));
                    });

                    // Hide the follow button if it's the current user
                    if (mAction.user.hasSameId(User.me())) {
                        follow.setVisibility(View.GONE);
                    }
                }

                String n;
                String color;

                // Relative time string for the post, shown at the end of the type line.
                n = CarMeetsApp.getInstance().getTimeString(mAction.getTime());
                color = String.valueOf(ThemeManager.getInstance().getAccentText());

                // Builds the header line as HTML: the post type, the relation it was posted in, a
                // font span whose color is the accent value, a middle dot and the time.
                type.setText(Html.fromHtml(mAction.getTypeString() + " in " + mAction.questionRelation + "  <font color="+color+"><b></b></font> · " + n));
                // Log analytics
                CarMeetsApp.getInstance().logAnalyticsEvent(mAction.parseObject.getObjectId(), "view_post", mAction.type);
                // The menu depends on authorship. The author keeps edit and delete and loses
                // report; anyone else loses edit and delete. Share and send-to stay for both.
                binding.menu.setOnClickListener(view -> {

                    PopupMenu popupMenu = new PopupMenu(DiscussionDetailViewActivity.this, view);
                    popupMenu.getMenuInflater()
                            .inflate(R.menu.post, popupMenu.getMenu());

                    if (!mAction.user.hasSameId(User.me())) {
                        popupMenu.getMenu().removeItem(R.id.edit);
                        popupMenu.getMenu().removeItem(R.id.delete);
                    } else {
                        popupMenu.getMenu().removeItem(R.id.report);
                    }

                    popupMenu.show();

                    popupMenu.setOnMenuItemClickListener(menuItem -> {
                        switch(menuItem.getItemId()) {
                            case R.id.edit:
                                CarMeetsApp.getInstance().editDiscussionPost(DiscussionDetailViewActivity.this, mAction);
                                break;
                            case R.id.share_link:
                                CarMeetsApp.getInstance().shareAction(mAction);
                                CarMeetsApp.getInstance().logAnalyticsEvent(mAction.parseObject.getObjectId(), "share_action_url", mAction.getId());
                                break;
                            // Deleting takes two steps: a yes/no confirmation, then a
                            // non-cancelable progress dialog while the delete runs. Success shows
                            // a toast and closes the screen; on failure only the progress dialog
                            // goes away and the screen stays.
                            case R.id.delete:
                                AlertDialog.Builder builder = new AlertDialog.Builder(DiscussionDetailViewActivity.this);
                                builder.setMessage(R.string.delete_post)
                                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                                            dialog.dismiss();

                                            // Deleting Post Dialog
                                            final DonutDialog deletingPostDialog = new DonutDialog(DiscussionDetailViewActivity.this);
                                            deletingPostDialog.setMessage(getString(R.string.deleting_post));
                                            deletingPostDialog.setCancelable(false);
                                            deletingPostDialog.show();

                                            // Actually delete
                                            mAction.delete(e -> {
                                                deletingPostDialog.dismiss();
                                                if (e == null) {
                                                    Toast.makeText(DiscussionDetailViewActivity.this, getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                                                    DiscussionDetailViewActivity.this.finish();
                                                }
                                            });
                                        })
                                        .setNegativeButton(R.string.no, (dialog, which) -> {
                                            dialog.dismiss();
                                        });

                                // Show the dialog
                                builder.show();
                                break;
                            case R.id.report:
                                CarMeetsApp.getInstance().report("action", mAction, DiscussionDetailViewActivity.this);
                                break;
                            case R.id.send_to:
                                // The action to send is handed over through a static field, which
                                // must be set before the user picker opens.
                                FeedAdapter.sSendToAction = mAction;
                                CarMeetsApp.sendToUser(DiscussionDetailViewActivity.this, FeedAdapter.SEND_TO);
                                break;
                        }

                        // Every item counts as handled, including ids with no case.
                        return true;
                    });
                });
            } catch (Exception ex) {
                // Any failure during the header setup ends up here. mOp is then empty, and later
                // pushes carry no owner id.
                ex.printStackTrace();
                mOp = "";
            }

            // Add photo on click
            mPhoto.setOnClickListener(view -> {
                if (mParseFile == null) {
                    PhotoTools.pickImage(DiscussionDetailViewActivity.this);
                } else {
                    mParseFile = null;
                    mPhoto.clearColorFilter();
                    binding.imagePreviewContainer.setVisibility(View.GONE);
                }
            });

            // Whenever the keyboard shows or hides, the detail list scrolls toward its end so the
            // latest content stays in view.
            KeyboardUtils.addKeyboardToggleListener(binding.root, visible -> {
                if(mAdapter != null) {
                    mList.smoothScrollToPosition(mAdapter.getItemCount());
                }
            });

            binding.send.setOnClickListener(view -> {
                // Get the text
                String text = mText.getText().toString();

                // An empty field sends nothing and shows no dialog.
                if (text.isEmpty()) {
                    return;
                }

                // The flag is true when validateProfanity2 returns an empty string, which this
                // code treats as acceptable text. A non-empty result replaces the field's text as
                // HTML, and the send is refused with a toast.
                boolean isProfane = StringUtils.validateProfanity2(text, R.raw.profanitylist_message).isEmpty();

                if (!isProfane) {
                    mText.setText(Html.fromHtml(StringUtils.validateProfanity2(text, R.raw.profanitylist_message)));
                    Toast.makeText(getApplicationContext(), R.string.message_profane, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Posting Comment Dialog
                final DonutDialog postingCommentDialog = new DonutDialog(DiscussionDetailViewActivity.this);
                postingCommentDialog.setMessage(getString(R.string.posting_comment));
                postingCommentDialog.setCancelable(false);
                postingCommentDialog.show();

                // The new comment takes the typed text, the pending photo (null for none) and the
                // current reply target.
                Comment comment = new Comment();
                comment.message = text;
                comment.photo = mParseFile;
                comment.reply = mReply;
                comment.isReply = mReply != null;

                // Setup the correct fields for this type of object
                switch(mType) {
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

                // Save the object
                comment.save(e -> {
                    postingCommentDialog.dismissAllowingStateLoss();

                    if(mAdapter != null && e == null) {
                        CarMeetsApp.getInstance().transactionTracking("comment", comment);
                        // The first fragment in the support manager must be the CommentFragment;
                        // the new comment is added to its adapter directly.
                        CommentFragment comment_fragment = (CommentFragment) getSupportFragmentManager().getFragments().get(0);
                        comment_fragment.mAdapter.addComment(comment);
                        // Scrolls after 500 ms so the added comment has a chance to appear before
                        // the list moves to the end.
                        new Handler().postDelayed(() -> {
                            mList.smoothScrollToPosition(mAdapter.getItemCount());
                        }, 500);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mText.getWindowToken(), 0);

                        // Reset all the views
                        mText.setText("");
                        dismissReply(null);
                        mPhoto.reset();
                        binding.imagePreviewContainer.setVisibility(View.GONE);
                        mParseFile = null;
                        // The local comment cache is keyed by the object id: its count goes up by
                        // one and the new comment is stored.
                        CommentDatabase.getInstance().increment(mParseObject.getObjectId(), 1);
                        CommentDatabase.getInstance().addComment(mParseObject.getObjectId(), comment);

                        // Notify the owner of the action
                        pushToTaggedUsers(comment.message, null, comment, mOp);
                        replyGroupOrder = -1;

                        // Update the view
                        mAdapter.notifyDataSetChanged();

                        comment_fragment.mAdapter.notifyDataSetChanged();

                        // Notify listeners of the new comment
                        EventBus.getDefault().post(new CommentEvent());
                    } else if (e != null) {
                        Toast.makeText(DiscussionDetailViewActivity.this, "Failed to post comment", Toast.LENGTH_SHORT).show();
                    }
                });
            });

            // Set the header label and its click target for the object type
            String label = getString(R.string.comments_label);
            View.OnClickListener clickListener = null;
            switch(mType) {
                case "Vehicles":
                    Vehicle vehicle = new Vehicle(mParseObject);
                    if(vehicle.owner != null) {
                        // This callback runs after the default label has been set, so once the
                        // owner is loaded its text replaces it, for example "<owner's name,
                        // pluralized> <model>".
                        vehicle.owner.fetchIfNeededInBackground((GetCallback<ParseUser>) (parseUser, e) -> {
                            String pluralizedOwner = StringUtils.pluralize(CarMeetsApp.getName(parseUser));
                            String label1 = pluralizedOwner + " " + vehicle.model;
                            binding.label.setText(label1);
                        });
                    }
                    clickListener = view -> CarMeetsApp.getInstance().viewVehicle(DiscussionDetailViewActivity.this,vehicle);
                    break;
                case "Events":
                    label = mParseObject.getString("name");
                    clickListener = view -> CarMeetsApp.getInstance().viewEvent(mParseObject.getObjectId());
                    break;
            }
            // A null listener for posts removes any earlier click action.
            binding.label.setText(label);
            binding.label.setOnClickListener(clickListener);

            // Load the comments
            loadComments();
        }
    }

    /**
     * Only successful results are handled; a cancelled pick leaves the composer unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoTools.PICK_IMAGE:
                    binding.imagePreviewContainer.setVisibility(View.VISIBLE);

                    // The picked photo is loaded into the preview, and the callback delivers it as
                    // a ParseFile for the next comment; the accent tint on the photo button shows
                    // that one is attached.
                    PhotoTools.getPickedPhoto(data, false, binding.imagePreview, null, DiscussionDetailViewActivity.this, parseFile -> {
                        mParseFile = parseFile;
                        mPhoto.setColorFilter(getResources().getColor(R.color.colorAccent));
                    });
                    break;
                case 284:
                    // For request code 284 the object is fetched again and the comment section
                    // reloaded, whether or not the fetch succeeded.
                    mParseObject.fetchInBackground((object, e) -> loadComments());
                    break;
            }
        }
    }

    /**
     * Makes the comment section visible, attaches tagging to the text field, rebuilds the related
     * feed from page 0 and scrolls to the top. It is called from init, after request code 284 and
     * for comment pushes.
     */
    private void loadComments() {

        binding.commentDetail.setVisibility(View.VISIBLE);

        TimeEstimator.startEstimation("loading_comments");

        // Setup the tagging library - for tagging people
        // and replying
        setupTagging(binding.usersList, mText, true);

        setupRelatedFeeds(mAction);

        binding.scroller.scrollTo(0, 0);
    }

    /**
     * Resets the related grid each time it is called: two staggered columns, a new empty adapter
     * and page 0, so previously loaded related posts are dropped.
     */
    private void setupRelatedFeeds(Action action) {

        TimeEstimator.startEstimation("setting_related");

        sGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.relatedPosts.setLayoutManager(sGridLayoutManager);

        // No item animator, so appended pages appear without change animations.
        binding.relatedPosts.setItemAnimator(null);

        sGridLayoutManager.invalidateSpanAssignments();

        //new grid feed adapter
        mRelatedFeedAdapter = new GridFeedAdapter(this, new ArrayList<>());
        mSkip = 0;

        // Stable ids let the grid keep item views tied to the same posts across updates.
        mRelatedFeedAdapter.setHasStableIds(true);

        binding.relatedPosts.setAdapter(mRelatedFeedAdapter);
        binding.relatedPosts.setItemViewCacheSize(50);
        binding.relatedPosts.setDrawingCacheEnabled(true);
        binding.relatedPosts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        mAction = action;

        binding.noPosts.setVisibility(View.GONE);
        binding.relatedPosts.setVisibility(View.VISIBLE);

        // Create the listener for the onscroll event
        binding.relatedPosts.clearOnScrollListeners();
        binding.relatedPosts.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int t = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(t < 5) {
                    GridVideoManager.updateVisibleItemView(sGridLayoutManager, mRelatedFeedAdapter);
                    t = 0;
                }

                t++;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page loads only when the grid cannot scroll further down, scrolling has
                // stopped and at least one post is already loaded, so an empty feed is not
                // requested again by scrolling.
                if (!recyclerView.canScrollVertically(1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && mRelatedFeedAdapter.getActionSize() > 0) {
                    refreshRelatedFeed();
                }
                GridVideoManager.updateVisibleItemView(sGridLayoutManager, mRelatedFeedAdapter);
            }
        });


        // Loads the first page right away.
        refreshRelatedFeed();

        // The grid is given the scroller's measured height, so it is at most one screen tall
        // inside the NestedScrollView.
        ViewGroup.LayoutParams params = binding.relatedPosts.getLayoutParams();
        params.height = binding.scroller.getMeasuredHeight();
        binding.relatedPosts.setLayoutParams(params);

        // The grid takes nested scrolling only when the scroller's visible bottom lines up exactly
        // with the grid's bottom. For example, scrollY 1200 plus height 1800 gives 3000, and a
        // grid top of 1200 plus height 1800 also gives 3000, so the grid scrolls itself.
        binding.scroller.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    int totalHeight = scrollY + view.getMeasuredHeight();
                    int listPosition = binding.relatedPosts.getTop()+binding.relatedPosts.getMeasuredHeight();

                    boolean needCapture = totalHeight == listPosition;
                    binding.relatedPosts.setNestedScrollingEnabled(needCapture);

                    GridVideoManager.updateVisibleItemView(sGridLayoutManager, mRelatedFeedAdapter);

                });

        TimeEstimator.getLatency("setting_related");
    }

    /**
     * Requests page mSkip of posts related to the current action. It does nothing while mAction is
     * null, which is the case for vehicles and events.
     */
    private void refreshRelatedFeed() {

        TimeEstimator.startEstimation("loading_related");

        if(mAction != null) {

            CarMeetsAPI.getInstance().getRelatedFeed(
                    mAction.parseObject.getObjectId(),
                    mSkip,
                    new RelatedFeedCallback() {
                @Override
                public void onSuccess(List<Action> actions) {

                    // A non-empty page is appended, an advertisement is added, the spacing
                    // decoration is replaced, and the page counter moves on.
                    if (actions.size() > 0) {

                        mRelatedFeedAdapter.addActions(actions);

                        mRelatedFeedAdapter.addAdvertisement(4);

                        if (spaceDecorator != null) {
                            binding.relatedPosts.removeItemDecoration(spaceDecorator);
                        }

                        spaceDecorator = new SpacesItemDecoration(
                                getResources().getDimensionPixelSize(R.dimen.padding_six), true, true);

                        binding.relatedPosts.addItemDecoration(spaceDecorator);

                        mSkip++;
                        binding.relatedPostTitle.setVisibility(View.VISIBLE);

                    } else {
                        // An empty page shows "no posts" only when nothing has been loaded yet; an
                        // empty later page leaves the grid as it is.
                        if (mRelatedFeedAdapter.getActionSize() == 0) {
                            binding.relatedPostTitle.setVisibility(View.GONE);
                            binding.noPosts.setVisibility(View.VISIBLE);
                            binding.relatedPosts.setVisibility(View.GONE);
                        }
                    }
                    TimeEstimator.getLatency("loading_related");

                    GridVideoManager.updateVisibleItemView(sGridLayoutManager, mRelatedFeedAdapter);
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }

    /**
     * Clears the reply target and hides the reply bar. It takes a View so it can serve as a click
     * handler; the send path passes null.
     */
    public void dismissReply(View v) {
        mReply = null;
        binding.replyBar.setVisibility(View.GONE);
    }

    /**
     * Stops video playback and sets the exit animation after the activity starts finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CarMeetsApp.getInstance().stopVideoPlayer(-1);
        overridePendingTransition(R.anim.enter_zoom, R.anim.exit_bottom);
    }

    /**
     * Releases the grid's videos when the screen leaves the foreground; the adapter is null until
     * init has built the feed.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if(mRelatedFeedAdapter != null)
        {
            mRelatedFeedAdapter.releaseAllVideos();
        }
    }

    /**
     * Sends the base class's back action through onBackPressed so the same video stop and
     * animation apply.
     */
    @Override
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onReply(Comment comment) {

        mReply = comment;
        replyGroupOrder = mReply.groupNo;
        binding.replyBar.setVisibility(View.VISIBLE);
        String replyName = CarMeetsApp.getName(mReply.user);
        if(mReply.user.has("handle")) {
            mText.setText("@" + mReply.user.getString("handle") + " ");
        }
        String replyingToText = String.format("%s %s", getString(R.string.reply_to), replyName);
        binding.replyName.setText(replyingToText);
        mText.setSelection(mText.getText().length());
        mText.requestFocus();

        KeyboardUtils.showKeyboard(this);
    }

    /**
     * A volume key press unmutes the app-wide flag and switches the audio icon to "on" if one is
     * on screen. The event still goes to super, so the volume changes as usual.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (action == KeyEvent.ACTION_DOWN) {

                try {
                    // The 6dp padding is applied only when the app was muted before the press.
                    if (CarMeetsApp.muted) {
                        ImageView imageView = (ImageView) findViewById(R.id.audio);
                        if (imageView != null) {
                            imageView.setPadding(PhotoTools.pxFromDp(6), PhotoTools.pxFromDp(6), PhotoTools.pxFromDp(6), PhotoTools.pxFromDp(6));
                        }
                    }

                    CarMeetsApp.muted = false;

                    if ((ImageView) findViewById(R.id.audio) != null) {
                        ((ImageView)findViewById(R.id.audio)).setImageDrawable(getResources().getDrawable(R.drawable.volume_on));               }
                } catch (Exception e) {
                    Logger.e("DispatchKeyEvent error " + e.getMessage());
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Subscribe
    public void onMessageEvent(PushEvent pushEvent) {
        // Any notification type containing "comment" reloads the comment section.
        if (pushEvent.notification.type.contains("comment")) {
            loadComments();
        }
    }

    @Subscribe
    public void onMessageEvent(GoToFeedEvent goToFeedEvent) {
        // Rebuilds the whole screen only when the event carries an action. The object is loaded
        // again in the background first, so changes saved elsewhere show.
        if (goToFeedEvent.mAction != null && mParseObject != null)
        {
            // init runs in both cases; on error it rebuilds from the object already held.
            Action.detailQuery(mType).getInBackground(mParseObject.getObjectId(), (object, e) -> {
                if (e == null) {
                    mParseObject = object;
                }
                init();
            });
        }
    }

    @Subscribe
    public void onMessageEvent(FollowStatusEvent goToFeedEvent) {
        // Subscribing is offered only after a follow made by a click. An unfollow of this post's
        // author unsubscribes.
        if(goToFeedEvent.userObject != null && mAction != null && mAction.user != null
                && mAction.user.hasSameId(goToFeedEvent.userObject)) {
            if(goToFeedEvent.performClick && goToFeedEvent.isFollowing) {
                subscribeWithAlert();
            } else if(!goToFeedEvent.isFollowing) {
                unsubscribe();
            }
        }
    }

    @Subscribe
    public void onMessageEvent(SubscribeStatusEvent subscribeEvent) {
        // Only a change for this post's author applies here.
        if(subscribeEvent.parseUser == null || mAction == null || mAction.user == null
                || !mAction.user.hasSameId(subscribeEvent.parseUser)) {
            return;
        }
        if(subscribeEvent.isSubscribe) {
            subscribe();
        } else {
            unsubscribe();
        }
    }

    /**
     * Looks up the current user's subscription to the post's author and opens the dialog with a
     * flag saying whether one exists. Parse reports "no match" as an error, which takes the false
     * branch.
     */
    private void subscribeWithAlert() {
        ParseQuery<ParseObject> findPost = ParseQuery.getQuery("NotificationSubscriptions");
        findPost.whereEqualTo("user", User.me());
        findPost.whereEqualTo("person", mAction.user);
        findPost.getFirstInBackground((object, e) -> {
            try {
                if(e == null && object != null) {
                    new SubscriptionDialog("user", mAction.user, true).show(getSupportFragmentManager(), "user");
                } else {
                    //Does not have chosen person subscribed
                    new SubscriptionDialog("user", mAction.user, false).show(getSupportFragmentManager(), "user");
                }
            } catch (IllegalStateException ex) {
                Logger.d(ex.getMessage());
            }
        });
    }

    /**
     * Saves a new post-type subscription from the current user to the author, with the switch on,
     * without looking for an existing row. The save result is ignored.
     */
    private void subscribe() {
        NotificationSubscription subscription = new NotificationSubscription();
        subscription.user = User.me();
        subscription.person = mAction.user;
        subscription.type = "post";
        subscription.turnOn = true;

        subscription.saveInBackground(e -> {
        });
    }

    /**
     * Deletes only the first matching subscription row. No match does nothing, and a failed delete
     * shows a toast.
     */
    private void unsubscribe() {
        ParseQuery<ParseObject> findPost = ParseQuery.getQuery("NotificationSubscriptions");
        findPost.whereEqualTo("user", User.me());
        findPost.whereEqualTo("person", mAction.user);
        findPost.getFirstInBackground((object, e) -> {
            //Does have chosen person subscribed
            if(e == null && object != null) {
                object.deleteInBackground(e1 -> {
                    if (e1 != null) {
                        e1.printStackTrace();
                        Toast.makeText(DiscussionDetailViewActivity.this, "Failed to unsubscribe", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

}

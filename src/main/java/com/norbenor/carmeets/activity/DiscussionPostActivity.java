/*
 * Lets the user compose or edit an "ask" discussion post with a title, description, make/model
 * tag, topic, media (photos, local videos, YouTube and Instagram links), an optional poll and
 * free-text tags. When the static sAction is set at creation, that action is edited in place and
 * its fields fill the form; otherwise a new Action is built. A ViewFlipper switches between the
 * main page and the image page, and a bottom sheet on the main page holds the media, poll and tag
 * buttons. Posting runs post(), then saveAction() (which may save a poll first), then
 * saveActionHelper(), each step continuing from the previous step's upload or save callback.
 * Topic, vehicle, tag, poll-option and image-removal choices arrive as EventBus events, so the
 * activity registers in onStart and unregisters in onDestroy.
 */
package com.norbenor.carmeets.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.transition.TransitionManager;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.metrics.Trace;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.DisplayImageAdapter;
import com.norbenor.carmeets.adapter.PostImageAdapter;
import com.norbenor.carmeets.adapter.PostTagsAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityPostDiscussionBinding;
import com.norbenor.carmeets.dialog.CMImagePicker;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.dialog.SelectTopicDialog;
import com.norbenor.carmeets.event.AddPollOptionEvent;
import com.norbenor.carmeets.event.AddTagEvent;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.event.AddVehicleTagEvent;
import com.norbenor.carmeets.event.FollowTagEvent;
import com.norbenor.carmeets.event.GoToFeedEvent;
import com.norbenor.carmeets.event.RemovePostImageEvent;
import com.norbenor.carmeets.event.RemoveTagEvent;
import com.norbenor.carmeets.event.SelectTopicEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.HorizontalSpaceItemDecoration;
import com.norbenor.carmeets.util.KeyboardUtils;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Poll;
import com.norbenor.carmeets.util.StringUtils;
import com.norbenor.carmeets.util.Tags;
import com.norbenor.carmeets.util.User;
import com.theartofdev.edmodo.cropper.CropImage;

import github.nisrulz.recyclerviewhelper.RVHItemTouchHelperCallback;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class DiscussionPostActivity extends TaggingActivity implements CMImagePicker.OnMultiImageSelectedListener {

    public static final int REQUEST_CODE = 284;
    public static boolean showClubOnPost = false;
    /**
     * When non-null at creation, this action is edited rather than a new one created: it becomes
     * mAction, is marked edited and its fields fill the form. This class reads and mutates it but
     * never reassigns it.
     */
    public static Action sAction;
    private AlertDialog mDialog;

    private PostTagsAdapter mTagsAdapter;
    /**
     * Replaced with the poll view's current options in saveAction; addPoll and hidePoll hand it
     * back to the poll view.
     */
    private List<String> mPollOptions = new ArrayList<>();


    /**
     * Tells onRequestPermissionsResult whether to reopen the video picker or the photo picker once
     * storage permission is granted.
     */
    public boolean pickingVideo = false;
    /**
     * Request code for the video picker. onActivityResult does not compare against it: any result
     * that is not a crop and is RESULT_OK is read as a picked video.
     */
    private static final int PICK_VIDEO = 278;

    private DonutDialog mProgressDialog;
    private DisplayImageAdapter mMainPageAdapter;
    private PostImageAdapter mImagePageAdapter;
    private RecyclerView mImageList;
    /**
     * Media in display order. It can hold local content Uris, already hosted URLs from an edited
     * action, YouTube thumbnails and Instagram thumbnails. It is handed to PostImageAdapter at
     * construction, and post() removes already uploaded entries from it before uploading.
     */
    private List<Uri> mImages;
    private Action mAction;
    private BottomSheetBehavior sheetBehavior;
    private ActivityPostDiscussionBinding binding;
    /**
     * Maps each uploaded photo URL to its source link, or to "" when there is none. The insertion
     * order of the LinkedHashMap is the order the preview and addPhotosAndUrls see.
     */
    private LinkedHashMap<String, String> photoToUrl = new LinkedHashMap<>();

    private JSONObject article;

    private EditText mTitle;
    private EditText mDescription;

    /**
     * These two flags and a non-empty title are the gate at the top of post(). Each flag is set
     * from the loaded action or by an event handler, and cleared when its chip is tapped while
     * filled.
     */
    private boolean hasTopic = false;
    private boolean hasTagMakeModel = false;

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice. Unregistering happens only in
        // onDestroy, so every onStart after an onStop would otherwise try to register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // The binding must exist before any setup method runs, because each of them reaches views
        // through it.
        binding = ActivityPostDiscussionBinding.inflate(getLayoutInflater());
        mImages = new ArrayList<>();
        setContentView(binding.getRoot());
        // This runs before mAction is assigned below. That is fine because its click listeners
        // only touch mAction later, on a user tap.
        setupCarModelTag();
        setupTitleAndDescription();
        // Also creates mTagsAdapter through setupPostTags. load() below relies on both adapters
        // existing.
        setupImageComponents();
        if (sAction == null) {
            mAction = new Action();
        } else {
            mAction = sAction;
            // The edited flag is what makes addPoll refuse to change an existing poll.
            sAction.edited = true;
            load();
        }
        // The type is forced to "ask" even when editing. saveAction may still change it to
        // "youtube" or "instagram" for a single linked item.
        mAction.type = "ask";
        // Comes last because it assigns sheetBehavior, which the title and description touch
        // listeners read once the user starts typing.
        setupBottomSheet();
    }

    private void setupImageComponents() {
        // A PagerSnapHelper makes the horizontal preview settle on one item at a time.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(binding.mainPage.preview);
        HorizontalSpaceItemDecoration itemDecoration = new HorizontalSpaceItemDecoration(CarMeetsApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.padding_med));
        binding.mainPage.preview.addItemDecoration(itemDecoration);

        setupPostTags();

        // Initialise the image list
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mImageList = binding.imagePage.images;
        mImageList.setHasFixedSize(true);
        mImageList.setLayoutManager(layoutManager);
        mImagePageAdapter = new PostImageAdapter(this, mImages);
        // The ItemTouchHelper sends drag and swipe gestures on the image list to mImagePageAdapter
        // through the library callback, configured by the three flags.
        RVHItemTouchHelperCallback touchHelperCallback = new RVHItemTouchHelperCallback(mImagePageAdapter, true, false, false);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
        itemTouchHelper.attachToRecyclerView(mImageList);
        mImageList.setAdapter(mImagePageAdapter);

        binding.imagePage.addPhoto.setOnClickListener(view -> {
            // Without permission, the request is made first. pickingVideo is set to false so that
            // the permission result reopens the photo picker rather than the video picker.
            if (!PhotoTools.checkPermission(DiscussionPostActivity.this)) {
                pickingVideo = false;
                PhotoTools.askForPermission(DiscussionPostActivity.this);
            } else {
                PhotoTools.pickMultiplePhotos(DiscussionPostActivity.this);
            }
        });

        // The video button appears only when the config flag allows video or the current user is
        // an admin.
        binding.imagePage.addVideo.setVisibility(CMConfig.CONFIG_VIDEO || User.isAdmin() ? View.VISIBLE : View.GONE);
        binding.mainPage.profile.setUser(User.me());
    }

    private void setupTitleAndDescription() {
        mTitle = binding.mainPage.title;
        // Touching a text field collapses an expanded sheet so the field is not covered. Returning
        // false lets the EditText still take focus and place the cursor.
        mTitle.setOnTouchListener((v, event) -> {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            return false;
        });
        mDescription = binding.mainPage.description;
        mDescription.setOnTouchListener((v, event) -> {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            return false;
        });
    }

    /**
     * Runs only in edit mode, after both adapters exist. Pictures are loaded before the poll and
     * tags, but none of these steps depends on another.
     */
    private void load() {
        loadTitleAndDescription();
        loadPics();
        loadPoll();
        loadTags();
    }

    private void loadTitleAndDescription(){
        if(sAction != null) {
            if (sAction.questionTitle != null) {
                binding.mainPage.title.setText(sAction.questionTitle);
            }
            if (sAction.questionDescription != null) {
                binding.mainPage.description.setText(sAction.questionDescription);
            }
        }
    }

    /**
     * The single media item is added before the photo list, so an edited post's main media stays
     * first in mImages.
     */
    private void loadPics(){
        if(sAction != null) {
            if (sAction.media != null) {
                loadImage();
            }
            if (sAction.photos != null) {
                loadImages();
            }
        }
        initMainPageAdapter();
        // mImages was changed directly rather than through the adapter, so the image page must be
        // told to redraw.
        mImagePageAdapter.notifyDataSetChanged();
    }

    private void loadImage(){
        mImages.add(Uri.parse(sAction.media.getUrl()));
    }

    private void loadImages(){
        for (String photo : sAction.photos) {
            mImages.add(Uri.parse(photo));
        }
    }

    /**
     * Builds the horizontal preview on the main page. Keys of photoToUrl come first, then every
     * mImages entry not already among those keys, so no item appears twice.
     */
    private void initMainPageAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.mainPage.preview.setLayoutManager(layoutManager);
        ArrayList<String> images = new ArrayList<>();
        for (String s : photoToUrl.keySet()) {
            images.add(s);
        }
        for (Uri uri : mImages) {
            if (!photoToUrl.containsKey(uri.toString())) {
                images.add(uri.toString());
            }
        }
        mMainPageAdapter = new DisplayImageAdapter(this, images);
        mMainPageAdapter.setListener(null);
        double avgAspectRatio = mImagePageAdapter.getAspectRatioAvg();
        // Preview height starts as screen width divided by the configured ratio. If the images
        // give a positive average ratio, that average is used instead. With more than one image,
        // the width first loses pxFromDp(32) for side padding. For example, a 1080 px screen and
        // an average of 1.5 give 720 px; with two images, and pxFromDp(32) returning 64, the
        // height is (1080 - 64) / 1.5, which rounds down to 677 px.
        int previewHeight = (int) (CarMeetsApp.getScreenWidth() / CMConfig.CONFIG_ASPECT_RATIO);
        if (avgAspectRatio > 0) {
            previewHeight = (int) (CarMeetsApp.getScreenWidth() / avgAspectRatio);
            if (mImages.size() > 1) {
                previewHeight = (int) ((CarMeetsApp.getScreenWidth() - PhotoTools.pxFromDp(16 * 2)) / avgAspectRatio);
            }
        }
        binding.mainPage.preview.getLayoutParams().height = previewHeight;
        binding.mainPage.preview.setAdapter(mMainPageAdapter);
        // With no media, the preview is hidden, so its height has no visible effect.
        binding.mainPage.preview.setVisibility(mImages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void loadPoll(){
        // A NullPointerException anywhere while filling the poll is logged, and the form continues
        // without the poll.
        try {
            if (sAction != null && sAction.poll != null) {
                binding.mainPage.poll.setPollOptions(sAction.poll.options, false);

                // An existing poll is shown disabled and cannot be edited.
                binding.mainPage.poll.setEnabled(false);
                binding.mainPage.poll.setFocusable(false);
                binding.mainPage.poll.setClickable(false);

                binding.mainPage.pollLayout.setEnabled(false);
                binding.mainPage.pollLayout.setFocusable(false);
                binding.mainPage.pollLayout.setClickable(false);

                // The reduced alpha marks the poll as read-only while keeping it visible.
                binding.mainPage.pollLayout.setVisibility(View.VISIBLE);
                binding.mainPage.pollLayout.setAlpha(0.5f);
            }
        } catch (NullPointerException e){
            Logger.i("Poll null pointer");
        }
    }

    private void loadTags(){
        if(sAction != null && sAction.tags != null) {
            List<Tags> tags = new ArrayList<>();
            for (String tag : sAction.tags) {
                Tags newTag = new Tags(tag);
                tags.add(newTag);
            }
            loadTags(tags);
        }
    }

    /**
     * The tag section is only ever shown here, never hidden, so an empty list leaves its
     * visibility as it was. setTags replaces the adapter's tags rather than adding to them.
     */
    private void loadTags(List<Tags> tags) {
        ArrayList<String> tagStrings = new ArrayList<>();
        for (Tags tag : tags) {
            tagStrings.add(tag.tag);
        }
        if (tagStrings.size() > 0) {
            binding.mainPage.tagsLayout.setVisibility(View.VISIBLE);
            binding.mainPage.tags.setVisibility(View.VISIBLE);
        }
        mTagsAdapter.setTags(tagStrings);
    }

    /**
     * In edit mode, the stored relation text fills the chip and counts as a chosen make/model.
     */
    private void setupCarModelTag() {
        if (sAction != null && sAction.questionRelation != null) {
            binding.mainPage.tagMakeModel.setText(sAction.questionRelation);
            hasTagMakeModel = true;
        }
        // The chip acts as a toggle based on its text. The placeholder means nothing is chosen,
        // and a tap opens TagMakeModelActivity. Any other text means a choice exists, and a tap
        // clears the text, the model ids and the flag. The AddVehicleTagEvent and
        // AddVehiclePageEvent handlers below are what fill it again.
        binding.mainPage.tagMakeModel.setOnClickListener((view) -> {
            if (binding.mainPage.tagMakeModel.getText().toString().equals("select make & model")) {
                navigateTo(TagMakeModelActivity.class);
            } else {
                binding.mainPage.tagMakeModel.setText("select make & model");
                mAction.car2dbModel_ids.clear();
                hasTagMakeModel = false;
            }
        });

        if (sAction != null && sAction.questionTopic != null){
            binding.mainPage.selectTopic.setText(sAction.questionTopic);
            hasTopic = true;
        }
        // Works like the make/model chip. The placeholder opens SelectTopicDialog, whose choice
        // comes back through the SelectTopicEvent handler. Any other text clears the displayed
        // topic and the flag.
        binding.mainPage.selectTopic.setOnClickListener((view) -> {
            if (binding.mainPage.selectTopic.getText().toString().equals("select topic")) {
                SelectTopicDialog dialog = new SelectTopicDialog();
                dialog.show(getSupportFragmentManager(), "");
            } else {
                binding.mainPage.selectTopic.setText("select topic");
                hasTopic = false;
            }
        });
    }

    /**
     * Starts posting. It validates the form, uploads any media that is not yet hosted, then hands
     * off to saveAction. Every path after the progress dialog appears either reaches saveAction or
     * dismisses the dialog on failure.
     */
    public void post(View view) {

        // All three are required together: a make/model, a topic and a non-empty title. Missing
        // any one shows the same toast and posts nothing.
        if(!hasTagMakeModel || !hasTopic || mTitle.getText().length() == 0){
            Toast.makeText(getApplicationContext(), R.string.add_model_or_topic_title, Toast.LENGTH_SHORT).show();
            return;
        }

        String title = mTitle.getText().toString();
        String description = mDescription.getText().toString();

        if(!title.isEmpty() || !description.isEmpty()) {
            // A non-empty result from validateProfanity2 counts as a hit. That result is rendered
            // as HTML back into the field, and posting stops so the user can edit. The title is
            // checked before the description.
            if (!StringUtils.validateProfanity2(title, R.raw.profanitylist_message).isEmpty()) {
                mTitle.setText(Html.fromHtml(StringUtils.validateProfanity2(title, R.raw.profanitylist_message)));
                Toast.makeText(getApplicationContext(), R.string.message_profane, Toast.LENGTH_SHORT).show();
                return;
            }

            if (!StringUtils.validateProfanity2(description, R.raw.profanitylist_message).isEmpty()) {
                mDescription.setText(Html.fromHtml(StringUtils.validateProfanity2(description, R.raw.profanitylist_message)));
                Toast.makeText(getApplicationContext(), R.string.message_profane, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The dialog cannot be cancelled. It is dismissed by the upload failure callback, by
        // saveAction's early exits and by the save callback in saveActionHelper.
        mProgressDialog = new DonutDialog(this);
        mProgressDialog.setMessage("Posting...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        mAction.questionTitle = title;
        mAction.questionDescription = description;

        mAction.user = User.me();

        // The upload path handles several items, or a single YouTube, Instagram or video item. A
        // single plain photo goes to the next branch, and no media goes straight to saveAction.
        if (mImages.size() > 1 || (mImages.size() == 1 && PhotoTools.isYouTubeURL(mImages.get(0).toString())) || (mImages.size() == 1 && PhotoTools.isInstagramURL(mImages.get(0).toString())) || (mImages.size() == 1 && PhotoTools.isVideoFile(mImages.get(0)))) {
            mAction.aspectRatio = mImagePageAdapter.getAspectRatioAvg();
            // In edit mode, media and photos already stored on the action are removed from
            // mImages, so only new items are uploaded. Because mImages itself shrinks, saveAction
            // later sees the reduced list.
            if (mAction.media != null && PostActivity.contains(mImages, Uri.parse(mAction.media.getUrl()))) {
                mImages.remove(Uri.parse(mAction.media.getUrl()));
            }
            // Skip photos that were already uploaded with the post being edited
            if (sAction != null && sAction.photos != null) {
                for (String photo : sAction.photos) {
                    if (PostActivity.contains(mImages, Uri.parse(photo))) {
                        mImages.remove(Uri.parse(photo));
                    }
                }
            }
            // If every item was already uploaded, there is nothing to send, so the action is saved
            // directly.
            if (mImages.size() == 0) {
                saveAction();
            } else {
                PhotoTools.uploadMultiple(this, mImages, new PhotoTools.UploadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        mProgressDialog.setItemProgress(0);
                        mProgressDialog.setMessage("Uploading " + progress + " of " + mImages.size());
                    }

                    @Override
                    public void onItemProgress(int progress) {
                        mProgressDialog.setItemProgress(progress);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed upload leaves the action unsaved and the user on the form, so
                        // Post can be pressed again.
                        mProgressDialog.dismissAllowingStateLoss();
                        FirebaseCrashlytics.getInstance().log(e.toString());
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Failed to upload: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinished(ArrayList<String> urls) {
                        mProgressDialog.setMessage(getString(R.string.posting));
                        for (String url : urls) {
                            if (!photoToUrl.containsKey(url) && !url.isEmpty()) {
                                photoToUrl.put(url, "");
                            }
                            if (CarMeetsApp.getInstance().instagramS3toCDN.containsKey(url)) {
                                String cdnUrl = CarMeetsApp.getInstance().instagramS3toCDN.get(url);
                                String instagramURL = CarMeetsApp.getInstance().instagramCDNtoUrl.get(cdnUrl);
                                photoToUrl.put(url, instagramURL);
                            }
                        }
                        mAction.addPhotosAndUrls(photoToUrl);
                        saveAction();
                    }
                });
            }
        } else if (mImages.size() == 1) {
            // A single plain photo skips uploading when its URL contains "amazon" or equals the
            // current media URL. Otherwise, PhotoTools.getPhotoFromURI produces the media
            // asynchronously and the save continues in its callback.
            mAction.aspectRatio = mImagePageAdapter.getAspectRatioAvg();
            if (PhotoTools.isInstagramURL(mImages.get(0).toString())) {
                for (String key : photoToUrl.keySet()) {
                    mAction.photos.add(key);
                    mAction.urls.add(photoToUrl.get(key));
                }
                saveAction();
            } else if (mImages.get(0).toString().contains("amazon") || (mAction.media != null && mImages.get(0).toString().equals(mAction.media.getUrl()))) {
                saveAction();
            } else {
                PhotoTools.getPhotoFromURI(this, mImages.get(0), media -> {
                    mAction.media = media;
                    saveAction();
                });
            }
        } else {
            saveAction();
        }
    }

    /**
     * Final preparation before saving. It collects tags, picks the type, checks club posting
     * rights and handles an optional poll. saveActionHelper does the actual save.
     */
    private void saveAction() {
        KeyboardUtils.hideKeyboard(this);
        mAction.tags = mTagsAdapter.getTags();
        // The type changes only for exactly one item. A YouTube link alongside other media leaves
        // the type as "ask".
        if (mImages.size() == 1 && PhotoTools.isYouTubeURL(mImages.get(0).toString())) {
            mAction.type = "youtube";
        }
        if (mImages.size() == 1 && PhotoTools.isInstagramURL(mImages.get(0).toString())) {
            mAction.type = "instagram";
        }
        // In a club where only admins may post, a non-admin is stopped here and the dialog is
        // closed without saving.
        if (mAction.hasClub() && mAction.club.adminsOnlyPost && !CarMeetsApp.getInstance().amClubAdmin(mAction.club)) {
            Toast.makeText(getApplicationContext(), R.string.only_admins_allowed, Toast.LENGTH_SHORT).show();
            mProgressDialog.dismissAllowingStateLoss();
            return;
        }
        mAction.article = article;

        // One option is rejected as too few. Two or more are saved as a Poll first, and the action
        // is saved in that callback. The return below keeps the action from being saved a second
        // time synchronously.
        mPollOptions = binding.mainPage.poll.getPollOptions();
        if (!mPollOptions.isEmpty()) {
            if (mPollOptions.size() == 1) {
                Toast.makeText(this, R.string.more_than_one_option, Toast.LENGTH_SHORT).show();
                mProgressDialog.dismissAllowingStateLoss();
            } else {
                Poll poll = new Poll(mPollOptions);
                poll.save(e -> {
                    mAction.poll = poll;
                    saveActionHelper();
                });
            }
            return;
        }
        saveActionHelper();
    }

    private void saveActionHelper() {
        // The performance trace is stopped inside the save callback, so it covers the whole save
        // on both success and failure.
        Trace trace = CarMeetsApp.getInstance().startTrace("Post");
        mAction.save(e -> {
            mProgressDialog.dismissAllowingStateLoss();
            if (e == null) {
                setResult(RESULT_OK);
                CarMeetsApp.getInstance().logAnalyticsEvent("create_post");
                // On success, the tagged-user push reads the saved description. The activity then
                // finishes, and the feed and tag-follow events are posted with the saved action.
                pushToTaggedUsers(mAction.questionDescription, mAction, null, null);
                finish();
                EventBus.getDefault().post(new GoToFeedEvent(mAction));
                EventBus.getDefault().post(new FollowTagEvent(mAction.tags));
            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                // On failure, the dialog is already dismissed and the activity stays open, so the
                // user can retry posting.
                Toast.makeText(getApplicationContext(), "Failed to post message\n" + e.getMessage() + ": " + e.getCode(), Toast.LENGTH_SHORT).show();
            }
            trace.stop();
        });
    }

    @Override
    public void onBackPressed() {
        // On the image page, Back flips to the main page with reversed animations instead of
        // leaving.
        if (getPart() == 1) {
            binding.flipper.setInAnimation(this, R.anim.enter_left);
            binding.flipper.setOutAnimation(this, R.anim.exit_right);
            binding.flipper.showPrevious();
            return;
        }
        // With no media and an empty title, the activity closes at once with a slide-down exit.
        // Otherwise the user confirms discarding the post first.
        if (mImages.isEmpty() && mTitle.getText().length() <= 0) {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.exit_bottom);
        } else {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage(R.string.discard_post);
            builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                dialog.dismiss();
                // Confirming discard closes the activity without the custom exit transition used
                // on the direct path.
                super.onBackPressed();
            })
                    .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
            builder.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The two Instagram lookup maps live on the application object, so they are emptied here
        // and their entries do not carry over into the next post.
        CarMeetsApp.getInstance().instagramS3toCDN.clear();
        CarMeetsApp.getInstance().instagramCDNtoUrl.clear();
        setResult(RESULT_OK);
    }

    @Override
    public void onMultiImageSelected(List<Uri> uris, String tag) {
        Logger.d("images = " + uris.toString());
        // Picked images go through the adapter, which then hides the empty-state text and scrolls
        // to show the new items.
        mImagePageAdapter.addImages(uris);
        binding.imagePage.noImages.setVisibility(View.GONE);
        scrollToBottom();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                // A finished crop replaces the original Uri at its position in mImages with the
                // cropped Uri, keeping the order.
                int index = mImages.indexOf(result.getOriginalUri());
                mImages.set(index, resultUri);
                mImagePageAdapter.notifyDataSetChanged();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(getApplicationContext(), "Error cropping: " + error, Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            Uri selectedVideoUri = data.getData();
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                long time;
                try {
                    // The duration metadata is in milliseconds and is compared against
                    // CONFIG_VIDEO_MAX_LENGTH in the same unit. The dialog divides by 1000 to show
                    // seconds, so a limit of 60000 is shown as 60.
                    retriever.setDataSource(CarMeetsApp.getInstance(), selectedVideoUri);
                    time = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } finally {
                    // The retriever is released even if reading the duration throws.
                    retriever.release();
                }
                Logger.d("Video length: " + time + "/" + CMConfig.CONFIG_VIDEO_MAX_LENGTH);
                if (time > CMConfig.CONFIG_VIDEO_MAX_LENGTH) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.video_too_large)
                            .setMessage(getString(R.string.shorten_video, "" + CMConfig.CONFIG_VIDEO_MAX_LENGTH / 1000))
                            .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                            .show();
                } else {
                    mImagePageAdapter.addImage(selectedVideoUri);
                    binding.imagePage.noImages.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Toast.makeText(this, "Failed to add video. Please make sure the video is stored locally on your device", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. On success, the picker the user was trying to
        // open is reopened, according to pickingVideo.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pickingVideo) {
                addVideo(findViewById(R.id.add_video));
            } else {
                PhotoTools.pickMultiplePhotos(this);
            }
        } else {
            Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries the clipboard first: if it yields a YouTube ID, the video is added without a dialog.
     * An empty ID means the clipboard held no usable link, so the user is asked to paste one.
     */
    public void youtube(View view) {
        String url = CarMeetsApp.getInstance().getClipboard();
        String id = PhotoTools.getYouTubeVideoId(url);
        if (!id.isEmpty()) {
            addYouTube(id);
            Toast.makeText(this, getString(R.string.pasted_clip), Toast.LENGTH_SHORT).show();
        } else {
            EditText input = new EditText(this);
            // The input gets 24 dp padding on the sides and half that above and below.
            int padding = PhotoTools.pxFromDp(24);
            input.setPadding(padding, padding / 2, padding, padding / 2);
            input.setHint("Paste the video link");
            new AlertDialog.Builder(this)
                    .setTitle("Add YouTube video")
                    .setView(input)
                    .setPositiveButton("Add", (dialog, which) -> {
                        String url1 = PhotoTools.getYouTubeVideoId(input.getText().toString());
                        if (!url1.isEmpty()) {
                            addYouTube(url1);
                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid YouTube link", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> {
                    })
                    .show();
        }
    }

    /**
     * Same flow as youtube(), except the full link is passed along with the post ID so it can be
     * kept as the photo's source.
     */
    public void instagram(View view) {
        String clip = CarMeetsApp.getInstance().getClipboard();
        String urlId = PhotoTools.getInstagramPostId(clip);
        if (!urlId.isEmpty()) {
            addIG(urlId, clip);
            Toast.makeText(this, getString(R.string.pasted_clip), Toast.LENGTH_SHORT).show();
        } else {
            EditText input = new EditText(this);
            int padding = PhotoTools.pxFromDp(24);
            input.setPadding(padding, padding / 2, padding, padding / 2);
            input.setHint("Paste the post link");
            new AlertDialog.Builder(this)
                    .setTitle("Add Instagram post")
                    .setView(input)
                    .setPositiveButton("Add", (dialog, which) -> {
                        String link = input.getText().toString();
                        String urlId2 = PhotoTools.getInstagramPostId(link);
                        if (!urlId2.isEmpty()) {
                            addIG(urlId2, link);
                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid post link", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> {
                    })
                    .show();
        }
    }

    private void addIG(String id, String clip) {
        // The thumbnail comes from the "thumbnail_url" field of the JSON response. If the request
        // fails, it is logged and no image is added.
        PhotoTools.getInstagramPhotoFromURL(PhotoTools.getInstagramURL(id), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("Failed to get user image");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    String urlData = jsonObject.get("thumbnail_url").toString();
                    // Adapter and view changes are posted to the main looper because this callback
                    // may run on a background thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mImagePageAdapter.addImage(Uri.parse(urlData));
                            scrollToBottom();
                            // Records thumbnail URL to post link. After upload, post() follows
                            // instagramS3toCDN and then this map to find the link to store with
                            // the photo.
                            CarMeetsApp.getInstance().instagramCDNtoUrl.put(urlData, clip);
                        }
                    });
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(e.toString());
                    e.printStackTrace();
                    Logger.e("Failed to get user image bytes");
                }
            }
        });
    }

    private void addYouTube(String id) {
        // Only the thumbnail image is added to the list; the video itself is not downloaded.
        Uri thumbnail = Uri.parse(PhotoTools.getYouTubeThumbnail(id));
        mImagePageAdapter.addImage(thumbnail);
        scrollToBottom();
    }

    private void scrollToBottom() {
        mImageList.smoothScrollToPosition(mImagePageAdapter.getItemCount());
    }

    public void addVideo(View view) {
        // pickingVideo is set after the request call, but the permission result arrives later
        // through a callback, so onRequestPermissionsResult still sees true.
        if (!PhotoTools.checkPermission(DiscussionPostActivity.this)) {
            PhotoTools.askForPermission(DiscussionPostActivity.this);
            pickingVideo = true;
        } else {
            // The picked video comes back through onActivityResult, where its length is checked
            // before it is added.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_VIDEO);
        }
    }

    /**
     * Toggles the poll section. An edited action's poll cannot be removed. An empty poll is hidden
     * at once, and a poll with options asks for confirmation first.
     */
    public void addPoll(View view) {
        if (binding.mainPage.pollLayout.getVisibility() == View.VISIBLE) {
            if (mAction.edited) {
                Toast.makeText(this, "Poll can not be edited", Toast.LENGTH_SHORT).show();
            } else {
                if (binding.mainPage.poll.getPollOptions().isEmpty()) {
                    hidePoll();
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.discard_poll)
                            .setPositiveButton(R.string.yes, (dialog, which) -> hidePoll())
                            .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                            .show();
                }
            }
        } else {
            // Opening restores the last saved options. The scroll is delayed 300 ms so it runs
            // after the newly shown poll is laid out and can reach the bottom.
            binding.mainPage.pollLayout.setVisibility(View.VISIBLE);
            binding.mainPage.poll.requestFocus();
            binding.mainPage.poll.setPollOptions(mPollOptions);
            binding.mainPage.scroller.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.mainPage.scroller.fullScroll(View.FOCUS_DOWN);
                    binding.mainPage.poll.requestFocus();
                }
            }, 300);
        }
    }

    private void hidePoll() {
        binding.mainPage.pollLayout.setVisibility(View.GONE);
        binding.mainPage.poll.setPollOptions(mPollOptions);
        // Resetting the button background and clearing the options returns the poll to its unused
        // look.
        binding.mainPage.addPoll.setBackgroundResource(R.drawable.grey_circle);
        binding.mainPage.poll.clearOptions();
    }

    /**
     * Suggestions are fetched in the background before the adapter is created. The input's adapter
     * is set later on the UI thread, so the order here does not matter.
     */
    private void setupPostTags() {
        loadDefaultPostTags();
        mTagsAdapter = new PostTagsAdapter();
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        binding.mainPage.tags.setLayoutManager(layoutManager);
        binding.mainPage.tags.setAdapter(mTagsAdapter);
        binding.mainPage.addTag.setOnClickListener(view -> {
            // Adding is allowed while fewer than 15 tags exist, so at most 15 can be added here.
            // Tags are stored lowercased and trimmed. A blank entry is ignored, but the input is
            // still cleared.
            if (mTagsAdapter.getItemCount() < 15) {
                String tag = binding.mainPage.tagInput.getText().toString();
                if (StringUtils.validateProfanity2(tag).isEmpty()) {
                    if (!tag.trim().isEmpty()) {
                        mTagsAdapter.addTag(tag.toLowerCase().trim());
                    }
                    binding.mainPage.tagInput.setText("");
                } else {
                    // A profane tag is not added; the HTML-rendered result replaces the input so
                    // the user can see it.
                    binding.mainPage.tagInput.setText(Html.fromHtml(StringUtils.validateProfanity2(tag)));
                    Toast.makeText(this, "Profanity detected", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Reached maximum amount of tags", Toast.LENGTH_SHORT).show();
            }
        });
        binding.mainPage.tagExpandable.setOnClickListener(v -> {
            // A rotation of -90 marks the collapsed state: tapping shows the tags and turns the
            // arrow back to 0, and the reverse hides them.
            if (v.getRotation() == ((float) -90)) {
                binding.mainPage.tags.setVisibility(View.VISIBLE);
                v.setRotation(0);
            } else {
                binding.mainPage.tags.setVisibility(View.GONE);
                v.setRotation(-90);
            }
        });
    }

    /**
     * After viewPostTagList, the current tags are posted as an AddTagEvent 500 ms later. While
     * this activity is registered, its own AddTagEvent handler also receives the event and resets
     * the adapter to the same list.
     */
    public void addTags(View view) {
        CarMeetsApp.getInstance().viewPostTagList();
        List<Tags> tags = new ArrayList<>();
        for (String tag : mTagsAdapter.getTags()) {
            Tags addTag = new Tags(tag);
            tags.add(addTag);
        }
        new Handler().postDelayed( () ->
                EventBus.getDefault().post(new AddTagEvent(tags)),500);
    }

    /**
     * Flips forward with the mirror animations of onBackPressed, then rebuilds the main-page
     * preview the same way initMainPageAdapter does.
     */
    public void next(View view) {
        binding.flipper.setInAnimation(this, R.anim.enter_right);
        binding.flipper.setOutAnimation(this, R.anim.exit_left);
        binding.flipper.showNext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.mainPage.preview.setLayoutManager(layoutManager);
        ArrayList<String> images = new ArrayList<>();
        for (String s : photoToUrl.keySet()) {
            images.add(s);
        }
        for (Uri uri : mImages) {
            if (!photoToUrl.containsKey(uri.toString())) {
                images.add(uri.toString());
            }
        }
        mMainPageAdapter = new DisplayImageAdapter(this, images);
        mMainPageAdapter.setListener(null);
        double avgAspectRatio = mImagePageAdapter.getAspectRatioAvg();
        int previewHeight = (int) (CarMeetsApp.getScreenWidth() / CMConfig.CONFIG_ASPECT_RATIO);
        if (avgAspectRatio > 0) {
            previewHeight = (int) (CarMeetsApp.getScreenWidth() / avgAspectRatio);
            if (mImages.size() > 1) {
                previewHeight = (int) ((CarMeetsApp.getScreenWidth() - PhotoTools.pxFromDp(16 * 2)) / avgAspectRatio);
            }
        }
        binding.mainPage.preview.getLayoutParams().height = previewHeight;
        binding.mainPage.preview.setAdapter(mMainPageAdapter);
        binding.mainPage.preview.setVisibility(mImages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private int getPart() {
        // 0 while the main page is showing, 1 for the image page. onBackPressed uses this to
        // decide whether to flip back.
        return findViewById(R.id.main_page).getVisibility() == View.VISIBLE ? 0 : 1;
    }

    private void loadDefaultPostTags() {
        // Network I/O must stay off the main thread. The finished adapter is handed back to the UI
        // through runOnUiThread.
        new Thread(() -> {
            try {
                String urlString = CarMeetsApp.getInstance().getString(R.string.post_tag_data_s3);
                URL url = new URL(urlString);
                URLConnection urlConnection = url.openConnection();
                byte[] buffer;
                try (DataInputStream stream = new DataInputStream(urlConnection.getInputStream())) {
                    int contentLength = urlConnection.getContentLength();
                    // The buffer is sized from Content-Length. An unknown length throws, is caught
                    // below and logged, and the input then has no suggestions.
                    if (contentLength < 0) {
                        throw new IOException("Unknown content length");
                    }
                    buffer = new byte[contentLength];
                    stream.readFully(buffer);
                }
                String tags = new String(buffer);
                // Each line of the downloaded text becomes one suggestion.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_tag_recommendation, new ArrayList<>(Arrays.asList(tags.split("\n"))));
                runOnUiThread(() ->
                        binding.mainPage.tagInput.setAdapter(adapter));
            } catch (Exception e) {
                Logger.e("Failed to load post tags: " + e);
                e.printStackTrace();
            }
        }).start();
    }

    @Subscribe
    public void onMessageEvent(SelectTopicEvent event) {
        // The visible text is the topic label, while the action stores the event's key.
        binding.mainPage.selectTopic.setText(event.topic);
        hasTopic = true;
        mAction.questionTopic = event.key;
    }

    @Subscribe
    public void onMessageEvent(AddPollOptionEvent event) {
        // Adding an option grows the drawer padding by the poll's height, so the form can scroll
        // past it, and collapses the sheet. Removing an option shrinks the padding by the same
        // amount. Editing a layout param height does not relayout by itself, hence the
        // requestLayout at the end.
        if (event.isCreatePollOption) {
            binding.mainPage.scroller.fullScroll(View.FOCUS_DOWN);
            binding.mainPage.drawerPadding.getLayoutParams().height += binding.mainPage.poll.getHeight();
            binding.mainPage.poll.requestFocus();


            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            binding.mainPage.drawerPadding.getLayoutParams().height -= binding.mainPage.poll.getHeight();
        }
        binding.mainPage.drawerPadding.requestLayout();

    }

    @Subscribe
    public void onMessageEvent(AddTagEvent event) {
        if (event.tags != null) {
            ArrayList<String> tags = new ArrayList<>();
            for (Tags tag : event.tags) {
                tags.add(tag.tag);
            }
            if (tags.size() > 0) {
                binding.mainPage.tagsLayout.setVisibility(View.VISIBLE);
                binding.mainPage.tags.setVisibility(View.VISIBLE);
            }
            mTagsAdapter.setTags(tags);
        }
    }

    @Subscribe
    public void onMessageEvent(RemoveTagEvent event){

        // Hides the tag section without changing the adapter's tags.
        binding.mainPage.tagsLayout.setVisibility(View.GONE);
        binding.mainPage.tags.setVisibility(View.GONE);
    }

    private void setupBottomSheet(){

        // Each state change rebuilds the drawer's layout. Expanded gives a vertical list of
        // full-width rows with labels. Collapsed gives three equal columns with the labels hidden.
        // Both states also resize the padding views so the form can scroll clear of the sheet.
        sheetBehavior = BottomSheetBehavior.from(binding.mainPage.bottomSheet);
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState){
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED: {

                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // The keyboard is hidden so the expanded sheet is not pushed up or covered
                        // by it.
                        imm.hideSoftInputFromWindow(binding.mainPage.bottomSheet.getWindowToken(), 0);

                        binding.mainPage.addMediaLayout.setTranslationX(16);
                        binding.mainPage.addPollLayout.setTranslationX(16);
                        binding.mainPage.addTagsLayout.setTranslationX(16);

                        TransitionManager.beginDelayedTransition(binding.mainPage.drawer);
                        // RecyclerView.VERTICAL and HORIZONTAL have the same values as
                        // LinearLayout's orientation constants, so they work on this LinearLayout.
                        binding.mainPage.drawer.setOrientation(RecyclerView.VERTICAL);
                        binding.mainPage.drawer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        // A weight sum of 0 or less makes the LinearLayout add up its children's
                        // weights instead, which suits wrap-content rows.
                        binding.mainPage.drawer.setWeightSum(0);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        binding.mainPage.addMediaLayout.setLayoutParams(layoutParams);
                        binding.mainPage.addPollLayout.setLayoutParams(layoutParams);
                        binding.mainPage.addTagsLayout.setLayoutParams(layoutParams);

                        binding.mainPage.addMediaLayout.setGravity(Gravity.LEFT);
                        binding.mainPage.addPollLayout.setGravity(Gravity.LEFT);
                        binding.mainPage.addTagsLayout.setGravity(Gravity.LEFT);
                        binding.mainPage.addMediaLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        binding.mainPage.addPollLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        binding.mainPage.addTagsLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.mainPage.addMedia.getLayoutParams();
                        params.gravity = Gravity.CENTER;
                        binding.mainPage.addMedia.setLayoutParams(params);

                        params = (LinearLayout.LayoutParams) binding.mainPage.addPoll.getLayoutParams();
                        params.gravity = Gravity.CENTER;
                        binding.mainPage.addPoll.setLayoutParams(params);

                        params = (LinearLayout.LayoutParams) binding.mainPage.addTags.getLayoutParams();
                        params.gravity = Gravity.CENTER;
                        binding.mainPage.addTags.setLayoutParams(params);

                        // bottomPadding gets the Post button's height, keeping the last drawer row
                        // above that button.
                        params = new LinearLayout.LayoutParams(0, binding.mainPage.post.getHeight(), 0);
                        binding.mainPage.bottomPadding.setLayoutParams(params);
                        binding.mainPage.bottomPadding.setVisibility(View.VISIBLE);

                        binding.mainPage.txtMedia.setVisibility(View.VISIBLE);
                        binding.mainPage.txtPoll.setVisibility(View.VISIBLE);
                        binding.mainPage.txtTags.setVisibility(View.VISIBLE);

                        binding.mainPage.drawerPadding.setVisibility(View.VISIBLE);
                        // drawerPadding adds the sheet, poll title, tag container and poll
                        // heights, so the form can scroll all its fields above the expanded sheet.
                        binding.mainPage.drawerPadding.getLayoutParams().height = binding.mainPage.bottomSheet.getHeight() + binding.mainPage.pollTitle.getHeight() + binding.mainPage.addTagContainer.getHeight() + binding.mainPage.poll.getHeight();

                        binding.mainPage.scrollbarLayout.invalidate();
                        binding.mainPage.scrollbarLayout.requestLayout();
                        // In the expanded layout, the peek height is just the Post button.
                        sheetBehavior.setPeekHeight(binding.mainPage.post.getHeight());

                        break;
                    }
                    case BottomSheetBehavior.STATE_COLLAPSED: {

                        binding.mainPage.txtMedia.setVisibility(View.GONE);
                        binding.mainPage.txtPoll.setVisibility(View.GONE);
                        binding.mainPage.txtTags.setVisibility(View.GONE);

                        binding.mainPage.drawer.setOrientation(RecyclerView.HORIZONTAL);
                        binding.mainPage.drawer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        binding.mainPage.drawer.setWeightSum(3);

                        // Weight 1 each, a width of 0 and a weight sum of 3 give three equal
                        // columns, each 500 px tall.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 500, 1);

                        binding.mainPage.addMediaLayout.setLayoutParams(layoutParams);
                        binding.mainPage.addPollLayout.setLayoutParams(layoutParams);
                        binding.mainPage.addTagsLayout.setLayoutParams(layoutParams);

                        LinearLayout.LayoutParams paddingParams = new LinearLayout.LayoutParams(0, binding.mainPage.post.getHeight(), 0);
                        // Collapsed peek height is the Post button plus one item row plus the
                        // indicator plus 50 px, so the row of icons stays visible.
                        sheetBehavior.setPeekHeight(binding.mainPage.post.getHeight() + binding.mainPage.addMediaLayout.getHeight() + binding.mainPage.indicator.getHeight() + 50);
                        binding.mainPage.bottomPadding.setLayoutParams(paddingParams);
                        binding.mainPage.bottomPadding.setVisibility(View.VISIBLE);

                        binding.mainPage.addMediaLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                        binding.mainPage.addPollLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                        binding.mainPage.addTagsLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.mainPage.addMedia.getLayoutParams();
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        binding.mainPage.addMedia.setLayoutParams(params);

                        params = (LinearLayout.LayoutParams) binding.mainPage.addPoll.getLayoutParams();
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        binding.mainPage.addPoll.setLayoutParams(params);

                        params = (LinearLayout.LayoutParams) binding.mainPage.addTags.getLayoutParams();
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        binding.mainPage.addTags.setLayoutParams(params);

                        binding.mainPage.addMediaLayout.animate().translationY(0);
                        binding.mainPage.addPollLayout.animate().translationY(0);
                        binding.mainPage.addTagsLayout.animate().translationY(0);

                        binding.mainPage.drawerPadding.setVisibility(View.VISIBLE);
                        // Only half the sheet height is used here because the collapsed sheet
                        // covers less of the form.
                        binding.mainPage.drawerPadding.getLayoutParams().height = binding.mainPage.bottomSheet.getHeight() / 2 + binding.mainPage.pollTitle.getHeight() + binding.mainPage.addTagContainer.getHeight() + binding.mainPage.poll.getHeight();

                        binding.mainPage.scrollbarLayout.invalidate();
                        binding.mainPage.scrollbarLayout.requestLayout();

                        break;
                    }
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // The form starts expanded. The expanded-layout changes are also applied directly below,
        // so the first screen matches the expanded look without relying on the callback.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        binding.mainPage.addMediaLayout.setTranslationX(16);
        binding.mainPage.addPollLayout.setTranslationX(16);
        binding.mainPage.addTagsLayout.setTranslationX(16);

        binding.mainPage.txtMedia.setVisibility(View.VISIBLE);
        binding.mainPage.txtPoll.setVisibility(View.VISIBLE);
        binding.mainPage.txtTags.setVisibility(View.VISIBLE);

        binding.mainPage.drawerPadding.setVisibility(View.VISIBLE);
        binding.mainPage.drawerPadding.getLayoutParams().height = binding.mainPage.bottomSheet.getHeight() + binding.mainPage.pollTitle.getHeight() + binding.mainPage.addTagContainer.getHeight() + binding.mainPage.poll.getHeight();

        binding.mainPage.scrollbarLayout.invalidate();
        binding.mainPage.scrollbarLayout.requestLayout();

        // A short tap runs the item's action, a longer press collapses the sheet
        binding.mainPage.addMediaLayout.setOnTouchListener(new View.OnTouchListener() {
            private long startClickTime;
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The press time is recorded here and compared on ACTION_UP. Returning
                        // true for ACTION_DOWN is what makes the later events of the gesture reach
                        // this listener.
                        startClickTime = System.currentTimeMillis();
                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A press shorter than the system tap timeout counts as a tap and flips to
                        // the image page through next(). A longer press collapses the sheet
                        // instead.
                        if (System.currentTimeMillis() - startClickTime < ViewConfiguration.getTapTimeout()) {
                            next(view);
                        }else{
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                        dY = view.getY() - event.getRawY();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        binding.mainPage.addPollLayout.setOnTouchListener(new View.OnTouchListener() {
            private long startClickTime;
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = System.currentTimeMillis();
                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Same timing rule as the media item. A tap toggles the poll through
                        // addPoll.
                        if (System.currentTimeMillis() - startClickTime < ViewConfiguration.getTapTimeout()) {
                            addPoll(view);
                        }else{
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                        dY = view.getY() - event.getRawY();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        binding.mainPage.addTagsLayout.setOnTouchListener(new View.OnTouchListener() {
            private long startClickTime;
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = System.currentTimeMillis();
                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Same timing rule again. A tap opens the tag list through addTags.
                        if (System.currentTimeMillis() - startClickTime < ViewConfiguration.getTapTimeout()) {
                            addTags(view);
                        }else{
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                        dY = view.getY() - event.getRawY();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    float dX;
    float dY;

    @Subscribe
    public void onMessageEvent(AddVehicleTagEvent event) {
        // A chosen model sets the chip, the flag, a model id and the relation text. A vehicle
        // without a model only sets the relation, so hasTagMakeModel stays false and post() still
        // asks for a model. The vehicle is stored whenever one is present.
        if(event.model != null) {
            binding.mainPage.tagMakeModel.setText(event.model.getMakeModelName());
            hasTagMakeModel = true;
            mAction.car2dbModel_ids.add(event.model.getId());
            mAction.questionRelation = event.model.getMakeModelName();
        }
        else if(event.vehicle != null) {
            mAction.questionRelation = event.vehicle.make + event.vehicle.model;
        }
        if(event.vehicle != null){
            mAction.vehicle = event.vehicle;
        }
    }

    @Subscribe
    public void onMessageEvent(AddVehiclePageEvent event) {
        // Same as the model branch of the AddVehicleTagEvent handler; this event carries no
        // vehicle.
        if(event.model != null) {
            binding.mainPage.tagMakeModel.setText(event.model.getMakeModelName());
            mAction.car2dbModel_ids.add(event.model.getId());
            mAction.questionRelation = event.model.getMakeModelName();
            hasTagMakeModel = true;
        }
    }

    @Subscribe
    public void onMessageEvent(RemovePostImageEvent event) {
        // The main-page adapter takes the image as a string, the image-page adapter as a Uri.
        mMainPageAdapter.removeImage(event.uri.toString());
        mImagePageAdapter.removeImage(event.uri);
        // In edit mode, sAction is the same object as mAction. Dropping the photo and rebuilding
        // photos and urls, and clearing media when it matches, removes the image from the action
        // that will be saved.
        if (sAction != null) {
            sAction.photoToUrl.remove(event.uri.toString());
            sAction.setPhotosAndUrls(sAction.photoToUrl);
            if(sAction.media != null && sAction.media.getUrl().toString().equals(event.uri.toString())) {
                sAction.media = null;
            }
        }
    }
}

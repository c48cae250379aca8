/*
 * Loads one stored post (a Parse "Action" object) by the id in the launching intent and lets the
 * user edit it, then saves it back. onBaseCreate builds the screen and fetches the object in the
 * background. On success the object is wrapped in mAction, mirrored in the static sAction, and
 * load() fills every section from it. The screen is a two-page flipper: an image page holding the
 * ordered media list, and a main page with the message, tags, event, vehicle, club and a disabled
 * poll, under a bottom-sheet drawer of actions. post() checks the input, uploads only media that
 * is not stored yet, and hands off to saveAction() and saveActionHelper(), which write the object
 * and post GoToFeedEvent. Other screens change the edit through EventBus events handled at the end
 * of the class, and the static fields are cleared in onDestroy.
 */
package com.norbenor.carmeets.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.metrics.Trace;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.ClubAdapter;
import com.norbenor.carmeets.adapter.DisplayImageAdapter;
import com.norbenor.carmeets.adapter.PostImageAdapter;
import com.norbenor.carmeets.adapter.PostTagsAdapter;
import com.norbenor.carmeets.adapter.TagVehicleAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityPostBinding;
import com.norbenor.carmeets.dialog.CMImagePicker;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.event.AddPollOptionEvent;
import com.norbenor.carmeets.event.AddTagEvent;
import com.norbenor.carmeets.event.AddVehicleTagEvent;
import com.norbenor.carmeets.event.GoToFeedEvent;
import com.norbenor.carmeets.event.RemovePostImageEvent;
import com.norbenor.carmeets.event.RemoveTagEvent;
import com.norbenor.carmeets.event.RemoveVehicleTagEvent;
import com.norbenor.carmeets.event.SelectVehicleEvent;
import com.norbenor.carmeets.event.TagEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.HorizontalSpaceItemDecoration;
import com.norbenor.carmeets.util.KeyboardUtils;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.StringUtils;
import com.norbenor.carmeets.util.Tags;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.theartofdev.edmodo.cropper.CropImage;

import github.nisrulz.recyclerviewhelper.RVHItemTouchHelperCallback;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class EditPostActivity extends TaggingActivity implements CMImagePicker.OnMultiImageSelectedListener {

    /**
     * Intent extra key holding the object id of the Action to edit; onBaseCreate reads it.
     */
    public static final String ID = "id";
    public static final String POST = "post";
    /**
     * Intent extra keys read by getSharedItem: TEXT is a shared string (link or message) and
     * IMAGES a parcelable list of Uris to append.
     */
    public static String TEXT = "text", IMAGES = "images";
    /**
     * Request code for the video picker. onActivityResult handles any RESULT_OK result whose code
     * is not the crop code as a picked video, without comparing it to this value.
     */
    private static final int PICK_VIDEO = 278;
    /**
     * Records whether the pending permission request came from addVideo (true) or the add-photo
     * button (false), so onRequestPermissionsResult resumes the matching picker.
     */
    public boolean pickingVideo = false;
    public static final int REQUEST_CODE = 284;
    private List<String> mPollOptions = new ArrayList<>();
    /**
     * View binding for the whole screen; imagePage and mainPage are the two flipper pages.
     */
    private ActivityPostBinding binding;
    private PostImageAdapter mImagePageAdapter;
    private EditText mMessage;
    private RecyclerView mImageList;
    private AlertDialog mDialog;
    /**
     * Ordered media for the post: remote URLs for stored media and local Uris for new picks.
     * Handed to mImagePageAdapter when it is built; new media is added through that adapter, while
     * post(), saveAction() and initMainPageAdpater() read this list directly.
     */
    private List<Uri> mImages;
    private DonutDialog mProgressDialog;
    private BottomSheetBehavior sheetBehavior;
    private PostTagsAdapter mTagsAdapter;
    private TagVehicleAdapter carModelAdapter;
    private TagVehicleAdapter myVehicleAdapter;
    private DisplayImageAdapter mMainPageAdapter;

    /**
     * After a successful load this is the same instance as sAction, so changes made through either
     * name are seen through both.
     */
    private Action mAction;
    /**
     * Static handle on the post being edited, so it is reachable from code holding no reference to
     * this activity; onDestroy resets it to null.
     */
    public static Action sAction;
    /**
     * Club the post is filed under. Set from the loaded action, from the club picker, or before
     * launch; post() copies it into mAction.club, and onDestroy clears it.
     */
    public static Club sClub;
    /**
     * Static list of Uris with no reader in this class; onDestroy resets it to null.
     */
    public static List<Uri> sUris;

    /**
     * Layout params of the vehicle button captured straight after inflation, before loadVehicle or
     * expand()/collapse() change them; tagVehicle restores them when the vehicle is untagged.
     */
    private ViewGroup.LayoutParams vehicleDefaultParams;
    /**
     * Maps each uploaded image URL to the link it came from, or an empty string when it has none.
     * onFinished fills it after an upload, and initMainPageAdpater lists its keys ahead of local
     * media.
     */
    private HashMap<String, String> photoToUrl = new HashMap<>();

    /**
     * When true and sClub is set, a successful save opens that club; onDestroy resets it to false.
     */
    public static boolean showClubOnPost;

    /**
     * Link preview returned by the article detector, with the detected "url" added. Null means no
     * article; saveAction copies it into the action as it stands, so null there clears it.
     */
    private JSONObject article;

    /**
     * Written by the drawer-item touch listeners on down and up as the view's x position minus the
     * raw touch x; dY holds the same for y.
     */
    float dX;
    float dY;

    /**
     * onStart runs on every return to the foreground, and EventBus throws if a subscriber
     * registers twice, hence the check. Unregistering happens only in onDestroy, so events still
     * arrive while the activity is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The vehicle button's params are read before setContentView, straight from inflation. The
     * Action is fetched asynchronously: until the callback succeeds, mAction and sAction are null
     * and none of the load steps have run; on failure only a toast is shown and the screen stays
     * open and empty.
     */
    @Override
    protected void onBaseCreate(@Nullable Bundle savedInstanceState) {
        binding = ActivityPostBinding.inflate(getLayoutInflater());
        mImages = new ArrayList<>();
        vehicleDefaultParams = binding.mainPage.addVehicle.getLayoutParams();
        setContentView(binding.getRoot());

        // Both tag-vehicle lists and the bottom sheet are set up before the fetch, since later
        // events and drawer taps rely on their adapters and sheetBehavior.
        setupTagVehicleElements();
        setupBottomSheet();
        binding.imagePage.title.setText("Edit Post");
        mMessage = binding.mainPage.message;

        String id = getIntent().getStringExtra(ID);

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Action");
        query.getInBackground(id, (action, e) -> {
            if (e == null) {
                mAction = new Action(action);
                sAction = mAction;
                // load() runs inside the query callback, so every load step sees a non-null
                // mAction and sAction.
                load();
            } else {
                Toast.makeText(getApplicationContext(), "Failed to load post", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The order here matters. setupPics creates mImagePageAdapter and setupPostTags creates
     * mTagsAdapter, and loadPics, loadTags and getSharedItem all use those adapters. getSharedItem
     * runs last, so a shared TEXT extra replaces the message that loadMessage just set, and shared
     * images are appended after the stored media.
     */
    private void load() {
        setupPics();
        setupPostTags();
        // Marks the object as edited before any save.
        sAction.edited = true;
        loadUser();
        loadMessage();
        loadPics();
        loadPoll();
        if (sAction.tags != null) {
            // Stored tag strings are wrapped in Tags objects only to fit loadTags, which turns
            // them back into strings.
            List<Tags> tagsList = new ArrayList<>();
            for (String tag : sAction.tags) {
                tagsList.add(new Tags(tag));
            }
            loadTags(tagsList);
        }
        loadVehicle(sAction.vehicle);
        loadEvent(sAction.event, false);
        loadClubs();
        getSharedItem(getIntent());
    }

    /**
     * Builds the two media lists. The main-page preview snaps one item at a time with spacing
     * between items; the image page is a vertical list whose rows can be dragged to reorder the
     * shared media order.
     */
    private void setupPics() {
        binding.imagePage.noImages.setVisibility(View.GONE);

        new PagerSnapHelper().attachToRecyclerView(binding.mainPage.preview);
        int marginPx = CarMeetsApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.padding_med);
        HorizontalSpaceItemDecoration itemDecoration = new HorizontalSpaceItemDecoration(marginPx);
        binding.mainPage.preview.addItemDecoration(itemDecoration);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mImageList = binding.imagePage.images;
        mImageList.setHasFixedSize(true);
        mImageList.setLayoutManager(manager);
        mImagePageAdapter = new PostImageAdapter(this, mImages);

        RVHItemTouchHelperCallback callback = new RVHItemTouchHelperCallback(mImagePageAdapter, true, false, false);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mImageList);
        mImageList.setAdapter(mImagePageAdapter);

        // Without storage permission, clears pickingVideo and asks for it;
        // onRequestPermissionsResult then opens the multi-photo picker once it is granted. With
        // permission, the picker opens directly and its result arrives in onMultiImageSelected.
        binding.imagePage.addPhoto.setOnClickListener(v2 -> {
            if (!PhotoTools.checkPermission(this)) {
                pickingVideo = false;
                PhotoTools.askForPermission(EditPostActivity.this);
            } else {
                PhotoTools.pickMultiplePhotos(EditPostActivity.this);
            }
        });

        // The add-video button is shown when the video config flag is on or the current user is an
        // admin; otherwise it is removed from layout.
        binding.imagePage.addVideo.setVisibility((CMConfig.CONFIG_VIDEO || User.isAdmin())?View.VISIBLE:View.GONE);

    }

    /**
     * Sets up two horizontal lists, each with its own TagVehicleAdapter: one for tagged car models
     * and one, in "vehicle" mode, for the user's tagged vehicles. Item animators are turned off,
     * so adapter changes redraw without change animations. The AddVehicleTagEvent and
     * RemoveVehicleTagEvent handlers change both lists.
     */
    private void setupTagVehicleElements() {
        // car models
        LinearLayoutManager carModelsLayoutManager = new LinearLayoutManager(this);
        carModelsLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        carModelAdapter = new TagVehicleAdapter(this);
        binding.mainPage.carModelList.setLayoutManager(carModelsLayoutManager);
        binding.mainPage.carModelList.setItemAnimator(null);
        binding.mainPage.carModelList.setAdapter(carModelAdapter);

        // vehicles
        LinearLayoutManager myVehicleLayoutManager = new LinearLayoutManager(this);
        myVehicleLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        myVehicleAdapter = new TagVehicleAdapter(this);
        myVehicleAdapter.setMode("vehicle");
        binding.mainPage.myVehicleList.setLayoutManager(myVehicleLayoutManager);
        binding.mainPage.myVehicleList.setItemAnimator(null);
        binding.mainPage.myVehicleList.setAdapter(myVehicleAdapter);

    }

    private void loadUser() {
        binding.mainPage.profile.setUser(User.me());
    }

    /**
     * An empty stored message leaves the field untouched. The mention tagging and the article
     * detector are attached after setText, so putting the stored text in does not start article
     * detection.
     */
    private void loadMessage() {
        if (!mAction.message.isEmpty()) {
            mMessage.setText(mAction.message);
        }
        setupTagging(binding.mainPage.usersList, mMessage, false);
        setupArticleDetection();
    }

    /**
     * The single media item is added before the photo list, so when both exist the media URL sits
     * at index 0. The preview is then rebuilt and the image page refreshed from the filled list.
     */
    private void loadPics() {
        if (sAction.media != null) {
            loadImage();
        }
        if (sAction.photos != null) {
            loadImages();
        }
        initMainPageAdpater();
        mImagePageAdapter.notifyDataSetChanged();
        loadVideos();
        loadSocialMedia();
    }

    private void loadVideos() {

    }

    private void loadSocialMedia() {

    }

    private void loadImage() {
        mImages.add(Uri.parse(sAction.media.getUrl()));
    }

    private void loadImages() {
        for (String image : sAction.photos) {
            mImages.add(Uri.parse(image));
        }
    }

    /**
     * A stored poll is shown with its options but disabled, unfocusable, unclickable and at half
     * opacity, so its options cannot be changed here. A NullPointerException while filling it is
     * logged and skips the rest of the setup.
     */
    private void loadPoll() {
        try {
            if (sAction.poll != null) {
                binding.mainPage.poll.setPollOptions(sAction.poll.options, false);
                binding.mainPage.poll.setEnabled(false);
                binding.mainPage.poll.setFocusable(false);
                binding.mainPage.poll.setClickable(false);
                binding.mainPage.pollLayout.setEnabled(false);
                binding.mainPage.pollLayout.setFocusable(false);
                binding.mainPage.pollLayout.setClickable(false);
                binding.mainPage.pollLayout.setVisibility(View.VISIBLE);
                binding.mainPage.pollLayout.setAlpha(0.5f);
            }
        } catch (NullPointerException e) {
            Logger.i("Poll null pointer");
        }
    }

    /**
     * Replaces the tag adapter's contents with the given tags. The tag section is made visible
     * only when at least one tag exists; an empty list empties the adapter but leaves visibility
     * as it was.
     */
    private void loadTags(List<Tags> tags) {
        ArrayList<String> tagList = new ArrayList<>();
        for (Tags t : tags) {
            tagList.add(t.tag);
        }
        if (tagList.size() > 0) {
            binding.mainPage.tagsLayout.setVisibility(View.VISIBLE);
            binding.mainPage.tags.setVisibility(View.VISIBLE);
        }
        mTagsAdapter.setTags(tagList);
    }

    /**
     * A null vehicle leaves the button as it is. Otherwise the button gets 3 dp padding, a fully
     * transparent color filter so no tint covers the photo, and the vehicle image loaded
     * circle-cropped.
     */
    private void loadVehicle(Vehicle vehicle) {
        if (vehicle != null) {
            int padding = PhotoTools.pxFromDp(3);
            binding.mainPage.addVehicle.setPadding(padding, padding, padding, padding);
            binding.mainPage.addVehicle.setColorFilter(Color.argb(0, 255, 255, 255));
            Glide.with(this)
                    .load(vehicle.image.getUrl())
                    .circleCrop()
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(binding.mainPage.addVehicle);
        }
    }

    /**
     * A null event changes nothing. When isEvent is true, the remove button is hidden and the
     * event row's click listener is replaced with a no-op, so the event stays fixed. Otherwise the
     * remove button clears mAction.event and hides the event container.
     */
    private void loadEvent(Event event, boolean isEvent) {
        if (event != null) {
            binding.mainPage.eventContainer.setVisibility(View.VISIBLE);
            binding.mainPage.eventName.setText(event.name);
            if (isEvent) {
                binding.mainPage.eventX.setVisibility(View.GONE);
                binding.mainPage.tagEventLayout.setOnClickListener(v -> {});
            }
            binding.mainPage.eventX.setOnClickListener(v -> {
                mAction.event = null;
                binding.mainPage.eventContainer.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Sets up the club chip and the club picker grid.
     */
    private void loadClubs() {
        // sAction and mAction are the same object here, so a stored club is copied into sClub.
        // With no stored club, sClub keeps any value set before launch and that club is shown.
        if (sAction.club != null) {
            sClub = mAction.club;
        }
        if (sClub != null) {
            binding.mainPage.tagClub.setText(sClub.name);
            binding.mainPage.tagClub.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        CarMeetsApp.setupTouchFeedback(false, true, binding.mainPage.tagClub);
        // The tap branches on mAction.club, not on the displayed sClub. With no club it opens the
        // picker; with a club it resets the chip to "my feed" with the dropdown icon and clears
        // both fields.
        binding.mainPage.tagClub.setOnClickListener(v -> {
            if (mAction.club == null) {
                toggleClubPicker();
            } else {
                binding.mainPage.tagClub.setText(R.string.my_feed);
                binding.mainPage.tagClub.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dropdown, 0);
                mAction.club = null;
                sClub = null;
            }
        });

        // Two-column staggered grid listing the user's clubs with an empty filter. Description,
        // join and unread markers are turned off, so the grid is only for picking.
        StaggeredGridLayoutManager lmg = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        lmg.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        binding.mainPage.clubs.setLayoutManager(lmg);
        ClubAdapter adapter = new ClubAdapter(this);
        adapter.showDesc = false;
        adapter.allowJoin = false;
        adapter.showUnread = false;
        adapter.setClubs(CarMeetsApp.getInstance().getMyClubs(""));
        // Picking a club sets the chip text, stores the club in both mAction.club and sClub, drops
        // the dropdown icon and closes the picker.
        adapter.setOnPickListener(club -> {
            binding.mainPage.tagClub.setText(club.name);
            mAction.club = club;
            sClub = club;
            binding.mainPage.tagClub.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toggleClubPicker();
        });
        binding.mainPage.clubs.setAdapter(adapter);
        binding.mainPage.searchClubs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    final String query = s.toString();
                    // Debounce: each change schedules a check 500 ms later, and the search runs
                    // only if the field still holds the text captured for that change. Typing "a",
                    // "ab", "abc" quickly schedules three checks, but only the last matches the
                    // field and runs one search for "abc".
                    new Handler().postDelayed(() -> {
                        if (query.equals(binding.mainPage.searchClubs.getText().toString())) {
                            adapter.setClubs(CarMeetsApp.getInstance().getMyClubs(query));
                        }
                    }, 500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * A TEXT extra is treated, in this order, as an Instagram link, a YouTube link (non-empty
     * video id), or plain message text put through the tagging formatter. An IMAGES extra is
     * appended to the media list through the adapter.
     */
    private void getSharedItem(Intent intent) {
        if (intent.hasExtra(TEXT)) {
            String message = intent.getStringExtra(TEXT);
            if (PhotoTools.isInstagramURL(message)) {
                addIG(PhotoTools.getInstagramPostId(message), message);
            } else {
                String videoId = PhotoTools.getYouTubeVideoId(message);
                if (!videoId.isEmpty()) {
                    addYouTube(videoId);
                } else {
                    StringUtils.setTaggedString(mMessage, message, false);
                }
            }
        }
        if (intent.hasExtra(IMAGES)) {
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(IMAGES);
            mImagePageAdapter.addImages(uris);
            binding.imagePage.noImages.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the post button. At least one media item is required, checked before the
     * profanity check. The progress dialog cannot be cancelled and is dismissed only by an upload
     * failure, a refused club, or the save callback. The path depends on the media: many or
     * special items go through a multi-upload, and a single plain image is converted only when it
     * is not already stored.
     */
    public void post(View v) {
        if (mImages.isEmpty()) {
            Toast toast = Toast.makeText(getApplicationContext(), R.string.add_photo_or_video, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, -150);
            toast.show();
            return;
        }

        String message = mMessage.getText().toString();

        // validateProfanity2 returns an empty string for clean text and, judging by the
        // Html.fromHtml call, marked-up text otherwise. The marked version replaces the message so
        // the user sees what was flagged, and nothing is saved.
        if (!message.isEmpty() && !StringUtils.validateProfanity2(message, R.raw.profanitylist_message).isEmpty()) {
            mMessage.setText(Html.fromHtml(StringUtils.validateProfanity2(message, R.raw.profanitylist_message)));
            Toast.makeText(getApplicationContext(), R.string.message_profane, Toast.LENGTH_SHORT).show();
            return;
        }

        mProgressDialog = new DonutDialog(this);
        mProgressDialog.setMessage("Posting...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // save message and user to action
        mAction.message = message;
        // The message and author are written on the shared object now; both stay set even if the
        // upload or save below fails.
        mAction.user = User.me();

        if (sClub != null) {
            mAction.club = sClub;
        }

        // Takes the multi-upload path for more than one item, or for a single item that is a
        // YouTube thumbnail, an Instagram link or a video file.
        if (mImages.size() > 1
                || (mImages.size() == 1 && PhotoTools.isYouTubeURL(mImages.get(0).toString()))
                || (mImages.size() == 1 && PhotoTools.isInstagramURL(mImages.get(0).toString())) // is ig
                || (mImages.size() == 1 && PhotoTools.isVideoFile(mImages.get(0)))
                ) {

            mAction.aspectRatio = mImagePageAdapter.getAspectRatioAvg();

            // don't upload unless necessary (don't upload old image)
            List<Uri> newImages = new ArrayList<>(mImages);
            if (mAction.media != null && contains(newImages, Uri.parse(mAction.media.getUrl()))) {
                newImages.remove(Uri.parse(mAction.media.getUrl()));
            }
            for (String p : sAction.photos) {
                if (contains(newImages, Uri.parse(p))) {
                    newImages.remove(Uri.parse(p));
                }
            }
            if (newImages.size() == 0) {
                saveAction();
            } else {
                // Uploads run with callbacks: onProgress gives the item number in this pass,
                // onItemProgress gives progress within one item, and onFinished gives the
                // resulting URLs.
                PhotoTools.uploadMultiple(this, newImages, new PhotoTools.UploadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        mProgressDialog.setItemProgress(0);
                        // The total counts only the items in this upload pass, because stored
                        // items were removed from newImages above.
                        mProgressDialog.setMessage("Uploading " + progress + " of " + newImages.size());
                    }

                    @Override
                    public void onItemProgress(int progress) {
                        mProgressDialog.setItemProgress(progress);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // On failure the dialog closes and the post stays on screen, so the user
                        // can try again.
                        mProgressDialog.dismissAllowingStateLoss();
                        FirebaseCrashlytics.getInstance().log(e.toString());
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Failed to upload: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinished(ArrayList<String> images) {
                        mProgressDialog.setMessage(getString(R.string.posting));
                        // Each new non-empty URL gets an empty link entry. If the uploaded URL is
                        // a known Instagram image, the two app-wide maps are chained to find the
                        // original post link: uploaded URL K maps to thumbnail C in
                        // instagramS3toCDN, and C maps to link L in instagramCDNtoUrl, so
                        // photoToUrl[K] becomes L.
                        for (String image : images) {
                            if (!photoToUrl.containsKey(image) && !image.isEmpty()) {
                                photoToUrl.put(image, "");
                            }
                            if (CarMeetsApp.getInstance().instagramS3toCDN.containsKey(image)) {
                                String cdn = CarMeetsApp.getInstance().instagramS3toCDN.get(image);
                                photoToUrl.put(image, CarMeetsApp.getInstance().instagramCDNtoUrl.get(cdn));
                            }
                        }
                        mAction.addPhotosAndUrls(photoToUrl);
                        saveAction();
                    }
                });
            }
        } else if (mImages.size() == 1) {
            // From here on the list holds exactly one item that is none of YouTube, Instagram or
            // video.
            mAction.aspectRatio = mImagePageAdapter.getAspectRatioAvg();

            // save instagram details here
            if (PhotoTools.isInstagramURL(mImages.get(0).toString())) {
                for (String s3url : photoToUrl.keySet()) {
                    mAction.photos.add(s3url);
                    mAction.urls.add(photoToUrl.get(s3url));
                }
                saveAction();
            } else {
                // don't upload unless necessary
                if (!mImages.get(0).toString().contains("amazon")
                        && (mAction.media == null || !mImages.get(0).toString().equals(mAction.media.getUrl()))) {
                    PhotoTools.getPhotoFromURI(this, mImages.get(0), cacheImage -> {
                        mAction.media = cacheImage;
                        saveAction();
                    });
                } else {
                    // old image
                    saveAction();
                }
            }
        } else {
            saveAction();
        }
    }

    /**
     * The type parameter named Uri is a generic placeholder that hides android.net.Uri, so this
     * works on any element type. It matches by identity or equals; a null item matches only a null
     * element, and an empty list returns false.
     */
    public static <Uri> boolean contains(final List<Uri> list, final Uri item) {
        for (final Uri cmp : list) {
            if (cmp == item || (item != null && item.equals(cmp))) return true;
        }
        return false;
    }

    /**
     * Final step before writing, reached after any uploads have finished. It copies the tags from
     * the adapter and sets the type for a single YouTube or Instagram item. It checks that the
     * user may post to an admins-only club, and if not it closes the dialog and stops without
     * saving. Then it sets the article and tagged models and saves.
     */
    private void saveAction() {
        KeyboardUtils.hideKeyboard(EditPostActivity.this);

        mAction.tags = mTagsAdapter.getTags();

        if (mImages.size() == 0) {
            mAction.media = null;
        }
        if (mImages.size() == 1 && PhotoTools.isYouTubeURL(mImages.get(0).toString())) {
            mAction.type = "youtube";
        }
        if (mImages.size() == 1 && PhotoTools.isInstagramURL(mImages.get(0).toString())) {
            mAction.type = "instagram";
        }

        // The club is refused only when it exists, allows only admins to post, and the current
        // user is not one of its admins.
        if (mAction.hasClub() && mAction.club.adminsOnlyPost
                && !CarMeetsApp.getInstance().amClubAdmin(mAction.club)) {
            Toast.makeText(getApplicationContext(), R.string.only_admins_allowed, Toast.LENGTH_SHORT).show();
            mProgressDialog.dismissAllowingStateLoss();
            return;
        }

        mAction.article = article;

        saveTaggedModels();

        saveActionHelper();
    }

    /**
     * Appends the id of each tagged car model to the action's list; it never clears that list
     * first, so the ids are added to whatever the list already holds.
     */
    private void saveTaggedModels() {
        for (Car2DbModel model : carModelAdapter.getTaggedModelList()) {
            mAction.car2dbModel_ids.add(model.getId());
        }
    }

    /**
     * Writes the action in the background, with a performance trace named "Post" that stops after
     * either outcome. The dialog closes before the result is handled.
     */
    private void saveActionHelper() {
        Trace t = CarMeetsApp.getInstance().startTrace("Post");
        mAction.save(e -> {
            mProgressDialog.dismissAllowingStateLoss();
            if (e == null) {
                // On success: RESULT_OK is set, the club is opened if requested, the club's post
                // count is reset, the analytics event is logged, and mentioned users are notified
                // through the base-class helper. Then the activity finishes and GoToFeedEvent is
                // posted with the saved action.
                setResult(RESULT_OK);
                if (sClub != null && showClubOnPost) {
                    CarMeetsApp.getInstance().viewClub(sClub.getId());
                }
                if (mAction.club != null) {
                    CarMeetsApp.getInstance().resetClubPostCount(mAction.club);
                }
                CarMeetsApp.getInstance().logAnalyticsEvent("edit_post");
                pushToTaggedUsers(mAction.message, mAction, null, null);
                finish();
                EventBus.getDefault().post(new GoToFeedEvent(mAction));
            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();

                // On failure the screen stays open and the toast shows the Parse error message and
                // code.
                Toast.makeText(getApplicationContext(), "Failed to post message\n" + e.getMessage() + ": " + e.getCode(), Toast.LENGTH_SHORT).show();
            }
            t.stop();
        });
    }

    /**
     * Handled in priority order: an open club picker closes; on the image page (getPart() == 1)
     * the flipper slides back to the main page; with no media and an empty message the screen
     * closes with a slide-down; otherwise a confirmation dialog asks before leaving.
     */
    @Override
    public void onBackPressed() {
        if (binding.mainPage.tagClubContainer.getVisibility() == View.VISIBLE) {
            toggleClubPicker();
        } else if (getPart() == 1) {
            binding.flipper.setInAnimation(this, R.anim.enter_left);
            binding.flipper.setOutAnimation(this, R.anim.exit_right);
            binding.flipper.showPrevious();
        } else if (mImages.isEmpty() && mMessage.getText().length() <= 0) {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.exit_bottom);
        } else {
            android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(this);
            b.setMessage(R.string.discard_edit)
                    .setPositiveButton(R.string.yes, (dialog, id) -> {
                        dialog.dismiss();
                        super.onBackPressed();
                    })
                    .setNegativeButton(R.string.no, (dialog, id) -> dialog.dismiss());
            b.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        try {
            mImageList.setAdapter(null);
            binding.mainPage.carModelList.setAdapter(null);
            binding.mainPage.myVehicleList.setAdapter(null);
            binding.mainPage.clubs.setAdapter(null);
            binding.mainPage.tags.setAdapter(null);
            binding.mainPage.preview.setAdapter(null);
            binding.mainPage.tagInput.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sAction = null;
        sClub = null;
        sUris = null;
        showClubOnPost = false;

        CarMeetsApp.getInstance().instagramCDNtoUrl.clear();
        CarMeetsApp.getInstance().instagramS3toCDN.clear();

        setResult(RESULT_OK);
    }

    /**
     * Works as a toggle. A tagged vehicle is cleared and the button gets back its default params,
     * icon and grey circle. Otherwise a vehicle selector opens with request id 345, which the
     * SelectVehicleEvent handler checks before it accepts the result and closes mDialog.
     */
    public void tagVehicle(View v) {
        if (mAction.vehicle != null) {
            mAction.vehicle = null;
            binding.mainPage.addVehicle.setLayoutParams(vehicleDefaultParams);
            binding.mainPage.addVehicle.setImageResource(R.drawable.tag_vehicle);
            binding.mainPage.addVehicle.setBackgroundResource(R.drawable.grey_circle);
        } else {
            mDialog = CarMeetsApp.getInstance().selectVehicle(this, 345, null, false, null);
        }
    }

    /**
     * Does not navigate itself: it sets the vehicle button's click listener so that a later tap on
     * that button opens TagMakeModelActivity.
     */
    public void newTagVehicle(View v) {
        binding.mainPage.addVehicle.setOnClickListener(v2 -> navigateTo(TagMakeModelActivity.class));
    }

    /**
     * Opens the event list; the chosen event comes back through the TagEvent handler.
     */
    public void tagEvent(View v) {
        Intent tagEvent = new Intent(this, EventListActivity.class);
        startActivity(tagEvent);
    }

    /* listener */

    @Override
    public void onMultiImageSelected(List<Uri> uris, String tag) {
        Logger.d("images = " + uris.toString());
        mImagePageAdapter.addImages(uris);
        binding.imagePage.noImages.setVisibility(View.GONE);
        scrollToBottom();
    }

    /* image cropping and picked videos */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = result.getUri();
                int i = mImages.indexOf(result.getOriginalUri());
                mImages.set(i, uri);
                mImagePageAdapter.notifyDataSetChanged();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                java.lang.Exception error = result.getError();
                Toast.makeText(getApplicationContext(), "Error cropping: " + error, Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();

            try {
                // Any failure here, such as a missing duration (parseLong on null throws
                // NumberFormatException) or a source that cannot be opened, ends in the "store
                // locally" toast. The retriever is released in the finally block even when reading
                // fails.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                long length;
                try {
                    mmr.setDataSource(CarMeetsApp.getInstance(), uri);
                    length = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } finally {
                    mmr.release();
                }
                Logger.d("Video length: " + length + "/" + CMConfig.CONFIG_VIDEO_MAX_LENGTH);

                if (length > CMConfig.CONFIG_VIDEO_MAX_LENGTH) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.video_too_large)
                            .setMessage(getString(R.string.shorten_video, (CMConfig.CONFIG_VIDEO_MAX_LENGTH / 1000) + ""))
                            .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                            .show();
                } else {
                    mImagePageAdapter.addImage(uri);
                    binding.imagePage.noImages.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Toast.makeText(this, "Failed to add video. Please make sure the video is stored locally on your device", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pickingVideo) {
                addVideo(findViewById(R.id.add_video));
            } else {
                PhotoTools.pickMultiplePhotos(EditPostActivity.this);
            }
        } else {
            Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
        }
    }

    /* social media */

    public void youtube(View v) {
        String videoId = PhotoTools.getYouTubeVideoId(CarMeetsApp.getInstance().getClipboard());
        if (!videoId.isEmpty()) {
            addYouTube(videoId);
            Toast.makeText(this, getString(R.string.pasted_clip), Toast.LENGTH_SHORT).show();
        } else {
            EditText et = new EditText(this);
            int padding = PhotoTools.pxFromDp(24);
            et.setPadding(padding, padding / 2, padding, padding / 2);
            et.setHint("Paste the video link");
            new AlertDialog.Builder(this)
                    .setTitle("Add YouTube video")
                    .setView(et)
                    .setPositiveButton("Add", (dialog, which) -> {
                        String videoId2 = PhotoTools.getYouTubeVideoId(et.getText().toString());
                        if (!videoId2.isEmpty()) {
                            addYouTube(videoId2);
                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid YouTube link", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> {})
                    .show();
        }
    }

    /**
     * Works like youtube(), but keeps the full pasted link as well as the post id, so addIG can
     * record the original link for the thumbnail.
     */
    public void instagram(View v) {
        String clip = CarMeetsApp.getInstance().getClipboard();
        String postId = PhotoTools.getInstagramPostId(clip);
        if (!postId.isEmpty()) {
            addIG(postId, clip);
            Toast.makeText(this, getString(R.string.pasted_clip), Toast.LENGTH_SHORT).show();
        } else {
            EditText et = new EditText(this);
            int padding = PhotoTools.pxFromDp(24);
            et.setPadding(padding, padding / 2, padding, padding / 2);
            et.setHint("Paste the post link");
            new AlertDialog.Builder(this)
                    .setTitle("Add Instagram post")
                    .setView(et)
                    .setPositiveButton("Add", (dialog, which) -> {
                        String link = et.getText().toString();
                        String postId2 = PhotoTools.getInstagramPostId(link);
                        if (!postId2.isEmpty()) {
                            addIG(postId2, link);
                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid post link", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> {})
                    .show();
        }
    }

    /**
     * Fetches JSON for the Instagram post and reads its "thumbnail_url". OkHttp calls back on a
     * background thread, so adding to the adapter is posted to the main looper. The thumbnail URL
     * is also recorded with the original link in the app-wide instagramCDNtoUrl map, which the
     * upload step in post() uses to attach the link. A network or parsing failure is only logged
     * and adds nothing.
     */
    private void addIG(String postId, String clip) {
        String url = PhotoTools.getInstagramURL(postId);
        PhotoTools.getInstagramPhotoFromURL(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("Failed to get user image");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    JSONObject obj = new JSONObject(body);
                    String imageURL = obj.get("thumbnail_url").toString();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mImagePageAdapter.addImage(Uri.parse(imageURL));
                            CarMeetsApp.getInstance().instagramCDNtoUrl.put(imageURL, clip);
                            scrollToBottom();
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

    /**
     * The YouTube thumbnail URL is the media item for the video; post() and saveAction() recognise
     * it with isYouTubeURL.
     */
    private void addYouTube(String videoId) {
        Uri thumbnail = Uri.parse(PhotoTools.getYouTubeThumbnail(videoId));
        mImagePageAdapter.addImage(thumbnail);
        scrollToBottom();
    }

    /**
     * Scrolls to the item count, one past the last index, so the list scrolls to its end.
     */
    private void scrollToBottom() {
        mImageList.smoothScrollToPosition(mImagePageAdapter.getItemCount());
    }

    /**
     * Clearing the search text also fires the search watcher, which reloads the full club list 500
     * ms later. When opening, the bottom sheet is hidden and collapsed, the keyboard is closed,
     * and the search field gets focus with the grid at the top. When closing, the sheet expands,
     * and after 250 ms the message gets focus back and the sheet is shown again.
     */
    private void toggleClubPicker() {
        binding.mainPage.searchClubs.setText("");
        final boolean visible = binding.mainPage.tagClubContainer.getVisibility() == View.GONE;
        binding.mainPage.tagClubContainer.setVisibility(visible?View.VISIBLE:View.GONE);
        if (visible) {
            binding.mainPage.bottomSheet.setVisibility(View.GONE);
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(binding.mainPage.tagClubContainer.getWindowToken(), 0);
            binding.mainPage.searchClubs.requestFocus();
            binding.mainPage.clubs.scrollToPosition(0);
        } else {
            binding.mainPage.searchClubs.clearFocus();
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            new Handler().postDelayed(() -> {
                binding.mainPage.message.requestFocus();
                binding.mainPage.bottomSheet.setVisibility(View.VISIBLE);
            }, 250);
        }
    }

    /**
     * Links the message field with the bottom sheet and the article preview.
     */
    private void setupArticleDetection() {
        // Tapping the article card asks before removing it; removing sets article to null, so a
        // later link can be detected again.
        binding.mainPage.articleContainer.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle("Remove article?")
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    article = null;
                    binding.mainPage.articleContainer.setVisibility(View.GONE);
                })
                .setNegativeButton(R.string.no, (dialog, which) -> {})
                .show());
        mMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the message collapses an expanded sheet; returning false lets the
                // EditText still handle the touch.
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                return false;
            }
        });
        mMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // matches() requires the whole text to be a URL: a message that is only a link
                // starts detection, while the same link after other words does not. Once an
                // article is set, no further detection runs until it is removed. Each qualifying
                // change sends its own request with a new client.
                if (Patterns.WEB_URL.matcher(cs.toString()).matches() && article == null) {
                    final String url = cs.toString();
                    Logger.d("Article detected: " + url);
                    OkHttpClient client = new OkHttpClient();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("url", url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The request is a JSON POST of {"url": text}. A response without "title" or
                    // "imageLink" makes getString throw, and the exception is only printed, so no
                    // preview appears.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
                    Request req = new Request.Builder().url(CarMeetsApp.ARTICLE_URL).post(body).build();
                    client.newCall(req).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call c, IOException e) {
                            Logger.e("Failed to get response from Article Detector");
                        }

                        @Override
                        public void onResponse(Call c, Response res) {
                            try {
                                final JSONObject json = new JSONObject(res.body().string());
                                final String title = json.getString("title");
                                final String imageLink = json.getString("imageLink");
                                Logger.d("Response from Article Detector --> " + title + " | " + imageLink);

                                // add url to json response
                                json.put("url", url);
                                // article is set on the OkHttp thread, and the views are changed
                                // only inside runOnUiThread. An empty imageLink hides the image
                                // instead of loading it.
                                article = json;

                                runOnUiThread(() -> {
                                    binding.mainPage.articleContainer.setVisibility(View.VISIBLE);
                                    if (imageLink.isEmpty()) {
                                        binding.mainPage.articleImage.setVisibility(View.GONE);
                                    } else {
                                        Glide.with(CarMeetsApp.getInstance())
                                                .load(imageLink)
                                                .error(R.drawable.ic_broken_image)
                                                .apply(PhotoTools.PREFER_RGB_565)
                                                .into(binding.mainPage.articleImage);
                                        binding.mainPage.articleImage.setVisibility(View.VISIBLE);
                                    }
                                    binding.mainPage.articleName.setText(title);
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Without permission, asks for it and sets pickingVideo so the grant reopens this method. With
     * permission, opens the system picker on external video, and the result comes back in
     * onActivityResult.
     */
    public void addVideo(View v) {
        if (!PhotoTools.checkPermission(this)) {
            PhotoTools.askForPermission(this);
            pickingVideo = true;
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_VIDEO);
        }
    }

    /**
     * Starts loading the tag suggestions in the background, then builds a wrapping tag list.
     * Adding a tag is refused at 15 tags. Profane input is replaced by its marked version, and a
     * blank tag is dropped while the field is still cleared. Accepted tags are lowercased and
     * trimmed, so "  Turbo " becomes "turbo".
     */
    private void setupPostTags() {
        loadDefaultPostTags();
        mTagsAdapter = new PostTagsAdapter();
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        binding.mainPage.tags.setLayoutManager(layoutManager);
        binding.mainPage.tags.setAdapter(mTagsAdapter);
        binding.mainPage.addTag.setOnClickListener(v -> {
            if (mTagsAdapter.getItemCount() < 15) {
                String tag = binding.mainPage.tagInput.getText().toString();
                if (StringUtils.validateProfanity2(tag).isEmpty()) {
                    if (!tag.trim().isEmpty()) {
                        mTagsAdapter.addTag(tag.toLowerCase().trim());
                    }
                    binding.mainPage.tagInput.setText("");
                } else {
                    binding.mainPage.tagInput.setText(Html.fromHtml(StringUtils.validateProfanity2(tag)));
                    Toast.makeText(this, "Profanity detected", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Reached maximum amount of tags", Toast.LENGTH_SHORT).show();
            }
        });
        // The arrow's rotation stores the state: -90 degrees means the tag list is hidden. Each
        // tap flips both the list visibility and the rotation.
        binding.mainPage.tagExpandable.setOnClickListener(v -> {
            if (-90f == v.getRotation()) {
                binding.mainPage.tags.setVisibility(View.VISIBLE);
                v.setRotation(0f);
            } else {
                binding.mainPage.tags.setVisibility(View.GONE);
                v.setRotation(-90f);
            }
        });
    }

    /**
     * Opens the post-tag list screen, then posts the current tags 500 ms later. This activity
     * subscribes to AddTagEvent too, so it also receives that post and reloads the same tags.
     */
    public void addTags(View v) {
        CarMeetsApp.getInstance().viewPostTagList();
        final ArrayList<Tags> tagsList = new ArrayList<>();
        for (String tag : mTagsAdapter.getTags()) {
            tagsList.add(new Tags(tag));
        }
        new Handler().postDelayed(() -> EventBus.getDefault().post(new AddTagEvent(tagsList)), 500);
    }

    /**
     * Slides the flipper forward to the image page and rebuilds the main-page preview from the
     * current media.
     */
    public void next(View v) {
        binding.flipper.setInAnimation(this, R.anim.enter_right);
        binding.flipper.setOutAnimation(this, R.anim.exit_left);
        binding.flipper.showNext();
        initMainPageAdpater();
    }

    // load preview of images into main page
    private void initMainPageAdpater() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        binding.mainPage.preview.setLayoutManager(manager);

        // load s3 (old) and local images
        ArrayList<String> mImagesStrings = new ArrayList<>();
        for (String s : photoToUrl.keySet()) {
            mImagesStrings.add(s);
        }
        for (Uri u : mImages) {
            if (!photoToUrl.containsKey(u.toString())) {
                mImagesStrings.add(u.toString());
            }
        }

        mMainPageAdapter = new DisplayImageAdapter(this, mImagesStrings);
        mMainPageAdapter.setListener(null);

        double ratio = mImagePageAdapter.getAspectRatioAvg();
        int height = (int) ((double) CarMeetsApp.getScreenWidth() / CMConfig.CONFIG_ASPECT_RATIO);
        if (ratio > 0) {
            height = (int) ((double) CarMeetsApp.getScreenWidth() / ratio);
            if (mImages.size() > 1) {
                height = (int) ((double) (CarMeetsApp.getScreenWidth() - PhotoTools.pxFromDp(32)) / ratio);
            }
        }
        binding.mainPage.preview.getLayoutParams().height = height;
        binding.mainPage.preview.setAdapter(mMainPageAdapter);
        binding.mainPage.preview.setVisibility(mImages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 0 while the main page is visible, otherwise 1 (the image page).
     */
    private int getPart() {
        return findViewById(R.id.main_page).getVisibility() == View.VISIBLE ? 0 : 1;
    }

    /**
     * Runs on a plain thread: reads the whole file at the configured URL into a buffer sized by
     * its reported length, decodes it with the platform charset, and uses each line as one
     * autocomplete suggestion. The adapter is set on the UI thread. Any exception is only printed,
     * and the tag input then has no suggestions.
     */
    private void loadDefaultPostTags() {
        new Thread(() -> {
            try {
                URL url = new URL(CarMeetsApp.getInstance().getString(R.string.post_tag_data_s3));
                URLConnection connection = url.openConnection();
                int length = connection.getContentLength();
                byte[] buffer = new byte[length];
                DataInputStream stream = new DataInputStream(connection.getInputStream());
                try {
                    stream.readFully(buffer);
                } finally {
                    stream.close();
                }
                String input = new String(buffer);
                ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.item_tag_recommendation, new ArrayList<>(Arrays.asList(input.split("\n"))));
                runOnUiThread(() -> binding.mainPage.tagInput.setAdapter(arrayAdapter));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    // subscribes and events
    @Subscribe
    public void onMessageEvent(AddPollOptionEvent e) {
        if (e.isCreatePollOption) {
            binding.mainPage.scroller.fullScroll(View.FOCUS_DOWN);
            ViewGroup.LayoutParams params = binding.mainPage.drawerPadding.getLayoutParams();
            params.height += binding.mainPage.poll.getHeight();
            binding.mainPage.poll.requestFocus();
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            ViewGroup.LayoutParams params = binding.mainPage.drawerPadding.getLayoutParams();
            params.height -= binding.mainPage.poll.getHeight();
        }
        binding.mainPage.drawerPadding.requestLayout();
    }

    @Subscribe
    public void onMessageEvent(SelectVehicleEvent event) {
        // 345 is the request id passed by tagVehicle; selections made for other ids are ignored
        // here.
        if (event.id == 345) {
            mDialog.dismiss();
            mAction.vehicle = event.getVehicle();
            loadVehicle(mAction.vehicle);
        }
    }

    @Subscribe
    public void onMessageEvent(TagEvent event) {
        // An event chosen from the event screen (from equals "event") is shown locked; from any
        // other source it stays removable.
        mAction.event = event.mEvent;
        boolean isEvent = event.from.equals("event");
        loadEvent(mAction.event, isEvent);
    }

    @Subscribe
    public void onMessageEvent(AddTagEvent event) {
        if (event.tags != null) {
            loadTags(event.tags);
        }
    }

    @Subscribe
    public void onMessageEvent(RemoveTagEvent event) {
        binding.mainPage.tagsLayout.setVisibility(View.GONE);
        binding.mainPage.tags.setVisibility(View.GONE);
    }

    @Subscribe
    public void onMessageEvent(RemovePostImageEvent event) {
        mMainPageAdapter.removeImage(event.uri.toString());
        mImagePageAdapter.removeImage(event.uri);
        sAction.photoToUrl.remove(event.uri.toString());
        sAction.setPhotosAndUrls(sAction.photoToUrl);
        if (sAction.media != null && sAction.media.getUrl().toString().equals(event.uri.toString())) {
            sAction.media = null;
        }
    }

    /**
     * Links the sheet's settled states to the drawer layouts: expanded calls expand() and
     * collapsed calls collapse(). The padding height computed here uses view heights read before
     * the first layout pass, when they are 0; the collapse() posted 100 ms later recomputes the
     * drawer with measured sizes.
     */
    private void setupBottomSheet() {
        sheetBehavior = BottomSheetBehavior.from(binding.mainPage.bottomSheet);
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        expand();
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        collapse();
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                    case BottomSheetBehavior.STATE_SETTLING:
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        binding.mainPage.addMediaLayout.setTranslationX(16f);
        binding.mainPage.tagEventLayout.setTranslationX(16f);
        binding.mainPage.addVehicleLayout.setTranslationX(16f);
        binding.mainPage.addPollLayout.setTranslationX(16f);
        binding.mainPage.addTagsLayout.setTranslationX(16f);
        binding.mainPage.txtMedia.setVisibility(View.VISIBLE);
        binding.mainPage.txtEvent.setVisibility(View.VISIBLE);
        binding.mainPage.txtVehicle.setVisibility(View.VISIBLE);
        binding.mainPage.txtPoll.setVisibility(View.VISIBLE);
        binding.mainPage.txtTags.setVisibility(View.VISIBLE);
        binding.mainPage.drawerPadding.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = binding.mainPage.drawerPadding.getLayoutParams();
        params.height = binding.mainPage.bottomSheet.getHeight()
                + binding.mainPage.pollTitle.getHeight()
                + binding.mainPage.addTagContainer.getHeight()
                + binding.mainPage.poll.getHeight();
        binding.mainPage.scrollbarLayout.invalidate();
        binding.mainPage.scrollbarLayout.requestLayout();

        // Each drawer item tells a tap from a press: when the time from down to up is under the
        // system tap timeout, the item's action runs; a longer press only collapses the sheet.
        // Each listener keeps its own start time, and touch actions other than down and up return
        // false.
        binding.mainPage.addMediaLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = System.currentTimeMillis();
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = System.currentTimeMillis() - startClickTime;
                        if (clickDuration < ViewConfiguration.getTapTimeout()) {
                            next(v);
                        } else {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                        dY = v.getY() - event.getRawY();
                        break;
                    default:
                        return false;
                }
                return true;
            }
            private long startClickTime;
        });

        binding.mainPage.tagEventLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = System.currentTimeMillis();
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = System.currentTimeMillis() - startClickTime;
                        if (clickDuration < ViewConfiguration.getTapTimeout()) {
                            tagEvent(v);
                        } else {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                        dY = v.getY() - event.getRawY();
                        break;
                    default:
                        return false;
                }
                return true;
            }
            private long startClickTime;
        });

        binding.mainPage.addVehicleLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = System.currentTimeMillis();
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = System.currentTimeMillis() - startClickTime;
                        if (clickDuration < ViewConfiguration.getTapTimeout()) {
                            newTagVehicle(v);
                        } else {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                        dY = v.getY() - event.getRawY();
                        break;
                    default:
                        return false;
                }
                return true;
            }
            private long startClickTime;
        });

        // The poll item has no tap action; only a press longer than the tap timeout does anything,
        // and it collapses the sheet.
        binding.mainPage.addPollLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = System.currentTimeMillis();
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = System.currentTimeMillis() - startClickTime;
                        if (clickDuration >= ViewConfiguration.getTapTimeout()) {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                        dY = v.getY() - event.getRawY();
                        break;
                    default:
                        return false;
                }
                return true;
            }
            private long startClickTime;
        });

        binding.mainPage.addTagsLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = System.currentTimeMillis();
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = System.currentTimeMillis() - startClickTime;
                        if (clickDuration < ViewConfiguration.getTapTimeout()) {
                            addTags(v);
                        } else {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                        dY = v.getY() - event.getRawY();
                        break;
                    default:
                        return false;
                }
                return true;
            }
            private long startClickTime;
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collapse();
            }
        }, 100);
    }

    /**
     * Turns the drawer into a vertical list: the keyboard is closed, each row spans the width with
     * its icon centered and label shown, and the scroll padding covers the full sheet height. The
     * peek height becomes the post button's height. TransitionManager animates the switch.
     */
    private void expand() {

        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(binding.mainPage.bottomSheet.getWindowToken(), 0);
        binding.mainPage.addMediaLayout.setTranslationX(16f);
        binding.mainPage.tagEventLayout.setTranslationX(16f);
        binding.mainPage.addVehicleLayout.setTranslationX(16f);
        binding.mainPage.addPollLayout.setTranslationX(16f);
        binding.mainPage.addTagsLayout.setTranslationX(16f);

        TransitionManager.beginDelayedTransition(binding.mainPage.drawer);
        binding.mainPage.drawer.setOrientation(LinearLayout.VERTICAL);
        binding.mainPage.drawer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        binding.mainPage.drawer.setWeightSum(0);
        LinearLayout.LayoutParams containerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.mainPage.addMediaLayout.setLayoutParams(containerParams);
        binding.mainPage.tagEventLayout.setLayoutParams(containerParams);
        binding.mainPage.addVehicleLayout.setLayoutParams(containerParams);
        binding.mainPage.addPollLayout.setLayoutParams(containerParams);
        binding.mainPage.addTagsLayout.setLayoutParams(containerParams);

        binding.mainPage.addMediaLayout.setGravity(Gravity.LEFT);
        binding.mainPage.tagEventLayout.setGravity(Gravity.LEFT);
        binding.mainPage.addVehicleLayout.setGravity(Gravity.LEFT);
        binding.mainPage.addPollLayout.setGravity(Gravity.LEFT);
        binding.mainPage.addTagsLayout.setGravity(Gravity.LEFT);

        binding.mainPage.addMediaLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        binding.mainPage.tagEventLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        binding.mainPage.addVehicleLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        binding.mainPage.addPollLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        binding.mainPage.addTagsLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        LinearLayout.LayoutParams params2 = (LayoutParams) binding.mainPage.addMedia.getLayoutParams();
        params2.gravity = Gravity.CENTER;
        binding.mainPage.addMedia.setLayoutParams(params2);
        LinearLayout.LayoutParams params3 = (LayoutParams) binding.mainPage.tagEvent.getLayoutParams();
        params3.gravity = Gravity.CENTER;
        binding.mainPage.tagEvent.setLayoutParams(params3);
        LinearLayout.LayoutParams params4 = (LayoutParams) binding.mainPage.addVehicle.getLayoutParams();
        params4.gravity = Gravity.CENTER;
        binding.mainPage.addVehicle.setLayoutParams(params4);
        LinearLayout.LayoutParams params5 = (LayoutParams) binding.mainPage.addPoll.getLayoutParams();
        params5.gravity = Gravity.CENTER;
        binding.mainPage.addPoll.setLayoutParams(params5);
        LinearLayout.LayoutParams params6 = (LayoutParams) binding.mainPage.addTags.getLayoutParams();
        params6.gravity = Gravity.CENTER;
        binding.mainPage.addTags.setLayoutParams(params6);


        LinearLayout.LayoutParams bpParams = new LayoutParams(0, binding.mainPage.post.getHeight(), 0);
        binding.mainPage.bottomPadding.setLayoutParams(bpParams);
        binding.mainPage.bottomPadding.setVisibility(View.VISIBLE);

        binding.mainPage.txtMedia.setVisibility(View.VISIBLE);
        binding.mainPage.txtEvent.setVisibility(View.VISIBLE);
        binding.mainPage.txtVehicle.setVisibility(View.VISIBLE);
        binding.mainPage.txtPoll.setVisibility(View.VISIBLE);
        binding.mainPage.txtTags.setVisibility(View.VISIBLE);
        binding.mainPage.drawerPadding.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = binding.mainPage.drawerPadding.getLayoutParams();
        params.height = binding.mainPage.bottomSheet.getHeight()
                + binding.mainPage.pollTitle.getHeight()
                + binding.mainPage.addTagContainer.getHeight()
                + binding.mainPage.poll.getHeight();
        binding.mainPage.scrollbarLayout.invalidate();
        binding.mainPage.scrollbarLayout.requestLayout();

        sheetBehavior.setPeekHeight(binding.mainPage.post.getHeight());
    }

    /**
     * Turns the drawer into one row of five equal columns: weightSum 5, each item has weight 1,
     * width 0 and height 500 px, and the labels are hidden. One LayoutParams object is shared by
     * all five items, so changing it later would change them all. The peek height is the post
     * button plus one item plus the indicator plus 50 px, and the padding uses half the sheet
     * height.
     */
    private void collapse() {

        binding.mainPage.txtMedia.setVisibility(View.GONE);
        binding.mainPage.txtEvent.setVisibility(View.GONE);
        binding.mainPage.txtVehicle.setVisibility(View.GONE);
        binding.mainPage.txtPoll.setVisibility(View.GONE);
        binding.mainPage.txtTags.setVisibility(View.GONE);

        binding.mainPage.drawer.setOrientation(LinearLayout.HORIZONTAL);
        binding.mainPage.drawer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        binding.mainPage.drawer.setWeightSum(5);
        LinearLayout.LayoutParams containerParams = new LayoutParams(0, 500, 1);
        binding.mainPage.addMediaLayout.setLayoutParams(containerParams);
        binding.mainPage.tagEventLayout.setLayoutParams(containerParams);
        binding.mainPage.addVehicleLayout.setLayoutParams(containerParams);
        binding.mainPage.addPollLayout.setLayoutParams(containerParams);
        binding.mainPage.addTagsLayout.setLayoutParams(containerParams);


        LinearLayout.LayoutParams bpParams = new LayoutParams(0, binding.mainPage.post.getHeight(), 0);
        sheetBehavior.setPeekHeight(binding.mainPage.post.getHeight() + binding.mainPage.addMediaLayout.getHeight() + binding.mainPage.indicator.getHeight() + 50);
        binding.mainPage.bottomPadding.setLayoutParams(bpParams);
        binding.mainPage.bottomPadding.setVisibility(View.VISIBLE);

        binding.mainPage.addMediaLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        binding.mainPage.tagEventLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        binding.mainPage.addVehicleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        binding.mainPage.addPollLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        binding.mainPage.addTagsLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams params2 = (LayoutParams) binding.mainPage.addMedia.getLayoutParams();
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        binding.mainPage.addMedia.setLayoutParams(params2);
        LinearLayout.LayoutParams params3 = (LayoutParams) binding.mainPage.tagEvent.getLayoutParams();
        params3.gravity = Gravity.CENTER_HORIZONTAL;
        binding.mainPage.tagEvent.setLayoutParams(params3);
        LinearLayout.LayoutParams params4 = (LayoutParams) binding.mainPage.addVehicle.getLayoutParams();
        params4.gravity = Gravity.CENTER_HORIZONTAL;
        binding.mainPage.addVehicle.setLayoutParams(params4);
        LinearLayout.LayoutParams params5 = (LayoutParams) binding.mainPage.addPoll.getLayoutParams();
        params5.gravity = Gravity.CENTER_HORIZONTAL;
        binding.mainPage.addPoll.setLayoutParams(params5);
        LinearLayout.LayoutParams params6 = (LayoutParams) binding.mainPage.addTags.getLayoutParams();
        params6.gravity = Gravity.CENTER_HORIZONTAL;
        binding.mainPage.addTags.setLayoutParams(params6);


        binding.mainPage.addMediaLayout.animate().translationY(0);
        binding.mainPage.tagEventLayout.animate().translationY(0);
        binding.mainPage.addVehicleLayout.animate().translationY(0);
        binding.mainPage.addPollLayout.animate().translationY(0);
        binding.mainPage.addTagsLayout.animate().translationY(0);
        binding.mainPage.drawerPadding.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = binding.mainPage.drawerPadding.getLayoutParams();
        params.height = binding.mainPage.bottomSheet.getHeight() / 2
                + binding.mainPage.pollTitle.getHeight()
                + binding.mainPage.addTagContainer.getHeight()
                + binding.mainPage.poll.getHeight();
        binding.mainPage.scrollbarLayout.invalidate();
        binding.mainPage.scrollbarLayout.requestLayout();
    }

    @Subscribe
    public void onMessageEvent(RemoveVehicleTagEvent event) {
        // Removing a vehicle also removes its car model. A model removed on its own is dropped
        // only while no remaining tagged vehicle uses it.
        if (event.vehicle != null) {
            myVehicleAdapter.removeVehicle(event.vehicle);
            carModelAdapter.removeCarModel(event.vehicle.modelDb);
        }
        if (event.model != null && !myVehicleAdapter.hasVehicle(event.model)) {
            carModelAdapter.removeCarModel(event.model);
        }
    }

    @Subscribe
    public void onMessageEvent(AddVehicleTagEvent event) {
        if (event.model != null) {
            carModelAdapter.addModel(event.model);
        }
        if (event.vehicle != null) {
            myVehicleAdapter.addVehicle(event.vehicle);
            mAction.vehicle = event.vehicle;
        }
    }
}

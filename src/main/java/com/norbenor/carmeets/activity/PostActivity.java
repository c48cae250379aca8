/*
 * Composes and publishes a post, either new or an edit of an existing Action handed in through the
 * static fields sAction, sUris and sClub. A view flipper holds two pages: the main page (caption,
 * preview strip, club, event, vehicle, poll, tags and article card) and the image page (a
 * reorderable list of photos, videos and YouTube or Instagram thumbnails). EventBus events from
 * other screens update the draft while the activity is registered between onStart and onDestroy.
 * Posting runs postAction, which validates, uploads media through PhotoTools, then calls
 * saveAction, which saves any poll before saveActionHelper saves the Action. onDestroy clears the
 * static handoff fields and the app-wide Instagram maps.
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
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.norbenor.carmeets.event.FollowTagEvent;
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
import com.norbenor.carmeets.util.Poll;
import com.norbenor.carmeets.util.StringUtils;
import com.norbenor.carmeets.util.Tags;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.theartofdev.edmodo.cropper.CropImage;

import github.nisrulz.recyclerviewhelper.RVHItemTouchHelperCallback;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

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

public class PostActivity extends TaggingActivity implements CMImagePicker.OnMultiImageSelectedListener
{
    /**
     * Intent extra keys read by getSharedItem. TEXT carries a string that may be an Instagram
     * link, a YouTube link or plain caption text; IMAGES carries a parcelable list of Uris to
     * append to the draft.
     */
    public static String IMAGES = "images", TEXT = "text";
    public static final int REQUEST_CODE = 284;
    /**
     * Read only after a successful save: when sClub is set and this flag is true, saveActionHelper
     * opens that club. onDestroy resets it to false so one launch's choice does not carry into the
     * next.
     */
    public static boolean showClubOnPost = false;
    /**
     * Static handoff set by the launching screen before start. sAction is the post being edited,
     * sUris its media and sClub a club the post is locked to; onBaseCreate reads them, and
     * onDestroy nulls all three so a later launch starts empty.
     */
    public static List<Uri> sUris;
    public static Action sAction;
    public static Club sClub;
    public static final String POST = "post", ID = "id";
    /**
     * Request code passed when launching the gallery video picker in addVideo.
     */
    private static final int PICK_VIDEO = 278;
    /**
     * Remembers which picker to open once storage permission is granted: the add-photo button sets
     * it false, addVideo sets it true, and onRequestPermissionsResult branches on it.
     */
    public boolean pickingVideo = false;
    private EditText mMessage;
    private PostImageAdapter mImagePageAdapter;
    private DisplayImageAdapter mMainPageAdapter;
    private Action mAction;
    /**
     * Ordered media of the draft: local file Uris, remote photo URLs of an edited post, YouTube
     * thumbnail URLs and Instagram thumbnail URLs. postAction uses its size and the kind of its
     * first entry to choose between uploading, a single-file save or a direct save.
     */
    private List<Uri> mImages;
    private AlertDialog mDialog;
    private RecyclerView mImageList;
    private DonutDialog mProgressDialog;
    private PostTagsAdapter mTagsAdapter;
    private ActivityPostBinding binding;
    private BottomSheetBehavior sheetBehavior;
    private List<String> mPollOptions = new ArrayList<>();
    /**
     * Filled in onFinished from the names the upload returns. Being a LinkedHashMap, iteration
     * follows insertion order, so photo names and their links stay paired in upload order when
     * handed to addPhotosAndUrls or listed first by the preview builders.
     */
    private LinkedHashMap<String, String> photoToUrl = new LinkedHashMap<>();  // uploaded photo as key, linked post url (or empty) as value
    /**
     * JSON from the article detector with the detected "url" added to it. It is set on the network
     * callback thread, cleared when the user removes the card, and copied into mAction.article in
     * saveAction; while non-null no further detection runs.
     */
    private JSONObject article;

    /**
     * carModelAdapter lists tagged car models and myVehicleAdapter, switched to "vehicle" mode,
     * lists the tagged vehicle; checkVehicleLayout shows or hides each row by its item count, and
     * saveTaggedModels reads the tagged models from carModelAdapter.
     */
    private TagVehicleAdapter myVehicleAdapter, carModelAdapter;

    /**
     * Generic helper whose type parameter is named Uri, shadowing android.net.Uri, so it works for
     * any element type. An element matches by identity or by equals on itemToFind; a null
     * itemToFind matches only a null element through the identity check, for example contains([a,
     * null], null) is true and contains([a], null) is false.
     */
    public static <Uri> boolean contains(List<Uri> list, Uri itemToFind) {
        for (Uri item : list) {
            if (item == itemToFind || (itemToFind != null && itemToFind.equals(item))) {
                return true;
            }
        }
        return false;
    }

    /**
     * onStart runs on each return to the screen, so registration is guarded to avoid registering
     * twice. Unregistering happens only in onDestroy, so events posted while another screen is on
     * top (tag lists, model picker) still reach this activity.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Setup order matters: the binding and mImages exist before anything else;
     * setupTagVehicleElements creates the two vehicle adapters loadVehicle needs; setupPics
     * creates mTagsAdapter and mImagePageAdapter, which loadTags, loadPics and getSharedItem use.
     */
    @Override
    protected void onBaseCreate(Bundle savedInstance)
    {

        binding = ActivityPostBinding.inflate(getLayoutInflater());
        mImages = new ArrayList<>();
        setContentView(binding.getRoot());

        setupTagVehicleElements();

        setupBottomSheet();

        mMessage = binding.mainPage.message;

        // A new post starts as a fresh Action of type "message". In edit mode the existing Action
        // is reused and marked edited, and its media Uris seed mImages so the image page lists
        // them.
        if (sAction == null)
        {
            mAction = new Action();
            mAction.type = "message";
        }
        else {
            sAction.edited = true;
            mAction = sAction;
            if (sUris != null)
                mImages.addAll(sUris);

            // In edit mode the empty placeholder is hidden at once and the image page title names
            // what the media is being added to; the vehicle wins when both a vehicle and an event
            // are set, and the event's club name, if any, labels the club button.
            binding.imagePage.noImages.setVisibility(View.GONE);
            if (sAction.vehicle != null) {
                binding.imagePage.title.setText(R.string.adding_media_to);
                binding.imagePage.taggedItem.setText(sAction.vehicle.name);
                binding.imagePage.taggedItem.setVisibility(View.VISIBLE);
            } else if (sAction.event != null) {
                binding.imagePage.title.setText(R.string.adding_media_to);
                binding.imagePage.taggedItem.setText(sAction.event.name);
                binding.imagePage.taggedItem.setVisibility(View.VISIBLE);
                if (sAction.event.club != null) binding.mainPage.tagClub.setText(sAction.event.club.name);
            }
        }

        loadTutorial();

        setUpUser();

        // setupPics must come before loadPics, since initMainPageAdaper inside loadPics reads the
        // aspect ratio from mImagePageAdapter.
        setupPics();

        loadPics();

        loadMessage();

        loadPoll();

        loadTags();

        setupTagging(binding.mainPage.usersList, mMessage, false);

        setupArticleDetection();

        // The edited post's event is shown unlocked (locked false), so the user can still remove
        // it with its X button.
        if (sAction != null)
            loadEvent(sAction.event,false);

        loadClubs();

        loadVehicle();

        // Runs last so shared text and images are appended after any media already loaded from the
        // edited post.
        getSharedItem(getIntent());
    }


    /**
     * Looks up the current user's UserStatus row and shows the club-picker tooltip unless
     * tutorial.selectClubWhenPostingButtonTutorial.status equals "done". The error argument is not
     * read: a failed query gives a null object, which throws like a missing key does, and every
     * exception path in the catch shows the tooltip as well.
     */
    private void loadTutorial(){
        ParseQuery<ParseObject> userStatus = ParseQuery.getQuery("UserStatus");
        userStatus.whereEqualTo("user", User.me());
        userStatus.getFirstInBackground((object, e) -> {
            try {
                String selectClubWhenPostingButtonTutorialTutorialStatus = object.getJSONObject("tutorial").getJSONObject("selectClubWhenPostingButtonTutorial").getString("status");
                if(!selectClubWhenPostingButtonTutorialTutorialStatus.equals("done"))
                    CarMeetsApp.getInstance().showTooltipOnView(this,binding.mainPage.tagClub,"selectClubWhenPostingButtonTutorial",R.string.tutorial_select_clubs_title,R.string.tutorial_select_clubs,false,0,0,0);
            }catch(Exception exception){
                CarMeetsApp.getInstance().showTooltipOnView(this,binding.mainPage.tagClub,"selectClubWhenPostingButtonTutorial",R.string.tutorial_select_clubs_title,R.string.tutorial_select_clubs,false,0,0,0);
                exception.printStackTrace();
            }

        });

    }

    /**
     * Converts the edited post's tag strings into Tags for the list overload; on a new post, or an
     * edit without tags, nothing happens and the tag section stays as laid out.
     */
    private void loadTags() {
        if (sAction != null && sAction.tags != null) {
            List<Tags> tags = new ArrayList<>();
            for (String str : sAction.tags) {
                tags.add(new Tags(str));
            }
            loadTags(tags);
        }
    }

    /**
     * Reveals the tags section only when at least one tag exists, but always replaces the adapter
     * contents, so an empty list clears it.
     */
    private void loadTags(List<Tags> tags) {
        ArrayList<String> t = new ArrayList<String>();
        for (Tags tag : tags) {
            t.add(tag.tag);
        }
        if (t.size() > 0) {
            binding.mainPage.tagsLayout.setVisibility(View.VISIBLE);
            binding.mainPage.tags.setVisibility(View.VISIBLE);
        }
        mTagsAdapter.setTags(t);
    }

    /**
     * Shows the event chip for a non-null event. With locked true the X is hidden and the event
     * button's click is replaced by a no-op; the X listener is attached either way and clears
     * mAction.event and hides the chip.
     */
    private void loadEvent(Event event, boolean locked) {
        if(event != null){
            binding.mainPage.eventContainer.setVisibility(View.VISIBLE);
            binding.mainPage.eventName.setText(event.name);
            if (locked)
            {
                binding.mainPage.eventX.setVisibility(View.GONE);
                binding.mainPage.tagEventLayout.setOnClickListener(view -> {
                });
            }
            binding.mainPage.eventX.setOnClickListener(view -> {
                mAction.event = null;
                binding.mainPage.eventContainer.setVisibility(View.GONE);
            });
        }

    }


    /**
     * Shows the edited post's poll read-only: options are filled without editing, both the widget
     * and its layout are disabled, unfocusable and unclickable, and alpha 0.5 greys them out. A
     * NullPointerException, such as from missing options, is only logged and leaves the poll
     * hidden.
     */
    private void loadPoll(){
        try {
            if(sAction != null && sAction.poll != null){
                binding.mainPage.poll.setPollOptions(sAction.poll.options,false);

                binding.mainPage.poll.setEnabled(false);
                binding.mainPage.poll.setFocusable(false);
                binding.mainPage.poll.setClickable(false);

                binding.mainPage.pollLayout.setEnabled(false);
                binding.mainPage.pollLayout.setFocusable(false);
                binding.mainPage.pollLayout.setClickable(false);
                binding.mainPage.pollLayout.setVisibility(View.VISIBLE);
                binding.mainPage.pollLayout.setAlpha(0.5f);

            }
        }catch (NullPointerException e){
            Logger.i("Poll null pointer");
        }
    }

    /**
     * For an edited post the single media file is added before the photo URLs, so it appears
     * first; the main preview is then built and the image list refreshed with what mImages now
     * holds.
     */
    private void loadPics(){
        if(sAction != null){
            if (sAction.media != null){
                loadImage();
            }
            if (sAction.photos != null){
                loadImages();
            }
        }

        initMainPageAdaper();
        mImagePageAdapter.notifyDataSetChanged();
    }

    private void loadImage(){
        mImages.add(Uri.parse(sAction.media.getUrl()));
    }


    private void loadImages(){
        for(String url : sAction.photos){
            mImages.add(Uri.parse(url));
        }
    }

    /**
     * Builds the horizontal preview: uploaded names from photoToUrl first, then each mImages entry
     * whose text is not already a key. Height starts at screen width divided by
     * CONFIG_ASPECT_RATIO; with a positive average ratio it becomes width / ratio, and with
     * several items 32dp are subtracted first. Example: width 1080, ratio 1.5 gives 720; with two
     * items at 3px per dp, (1080 - 96) / 1.5 = 656.
     */
    private void initMainPageAdaper() {
        LinearLayoutManager imageLayoutManager = new LinearLayoutManager(this);
        imageLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.mainPage.preview.setLayoutManager(imageLayoutManager);

        ArrayList<String> allImages = new ArrayList<>();
        for (String url : photoToUrl.keySet()) {
            allImages.add(url);
        }
        for (Uri uri : mImages) {
            if (!photoToUrl.containsKey(uri.toString())) {
                allImages.add(uri.toString());
            }
        }

        mMainPageAdapter = new DisplayImageAdapter(this, allImages);
        mMainPageAdapter.setListener(null);

        double ratio = mImagePageAdapter.getAspectRatioAvg();
        int imgHeight = (int) (CarMeetsApp.getScreenWidth() / CMConfig.CONFIG_ASPECT_RATIO);
        if (ratio > 0) {
            imgHeight = (int) (CarMeetsApp.getScreenWidth() / ratio);
            if (mImages.size() > 1) {
                imgHeight = (int)((CarMeetsApp.getScreenWidth() - PhotoTools.pxFromDp(32)) / ratio);
            }
        }
        binding.mainPage.preview.getLayoutParams().height = imgHeight;
        binding.mainPage.preview.setAdapter(mMainPageAdapter);
        // An empty draft hides the preview strip entirely instead of showing a blank row.
        binding.mainPage.preview.setVisibility(mImages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Only a non-empty existing message is written back into the field; new posts have no message,
     * so the field keeps its hint.
     */
    private void loadMessage(){
        if (mAction.message != null && !mAction.message.isEmpty()){
            mMessage.setText(mAction.message);
        }
        setupTagging(binding.mainPage.usersList, mMessage, false);
        setupArticleDetection();
    }

    /**
     * Preview strip: PagerSnapHelper makes it settle on one item per swipe and the decoration
     * spaces items by padding_med. Image page: a vertical list with a drag-and-drop touch callback
     * so the user can reorder media before posting.
     */
    private void setupPics(){
        new PagerSnapHelper().attachToRecyclerView(binding.mainPage.preview);
        int space = CarMeetsApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.padding_med);
        HorizontalSpaceItemDecoration decoration = new HorizontalSpaceItemDecoration(space);
        binding.mainPage.preview.addItemDecoration(decoration);

        setupPostTags();

        LinearLayoutManager imageLayoutManager = new LinearLayoutManager(this);
        imageLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mImageList = binding.imagePage.images;
        mImageList.setHasFixedSize(true);
        mImageList.setLayoutManager(imageLayoutManager);

        mImagePageAdapter = new PostImageAdapter(this, mImages);
        RVHItemTouchHelperCallback drag_dropCallback = new RVHItemTouchHelperCallback(mImagePageAdapter, true, false, false);
        ItemTouchHelper touchHelper = new ItemTouchHelper(drag_dropCallback);
        touchHelper.attachToRecyclerView(mImageList);
        mImageList.setAdapter(mImagePageAdapter);

        binding.imagePage.addPhoto.setOnClickListener(view -> {
            // Without storage permission the photo choice is recorded and permission is requested;
            // onRequestPermissionsResult opens the photo picker on grant.
            if (!PhotoTools.checkPermission(this)) {
                pickingVideo = false;
                PhotoTools.askForPermission(this);
            } else {
                PhotoTools.pickMultiplePhotos(this);
            }
        });

        // The add-video button stays visible only when video is enabled in config or the user is
        // an admin; otherwise it is removed from layout.
        binding.imagePage.addVideo.setVisibility((!CMConfig.CONFIG_VIDEO && !User.isAdmin())? View.GONE: View.VISIBLE);
    }

    private void setUpUser(){
        binding.mainPage.profile.setUser(User.me());
    }

    /**
     * loadCarModel starts an asynchronous fetch first; the edited post's vehicle is then added to
     * myVehicleAdapter and made the post's vehicle, with its model added and then passed to
     * removeX on carModelAdapter, the same sequence AddVehicleTagEvent uses.
     */
    private void loadVehicle () {
        loadCarModel();
        if (sAction!=null && sAction.vehicle != null) {
            if (sAction.vehicle.modelDb != null) carModelAdapter.addModel(sAction.vehicle.modelDb);
            myVehicleAdapter.addVehicle(sAction.vehicle);
            mAction.vehicle = sAction.vehicle;
            if (sAction.vehicle.modelDb != null) carModelAdapter.removeX(sAction.vehicle.modelDb);
        }
    }

    /**
     * Fetches the Car2DbModel rows whose objectId is in the edited post's id list and adds them to
     * carModelAdapter. On error nothing is added, but checkVehicleLayout still runs so row
     * visibility matches what the adapters hold.
     */
    private void loadCarModel () {
        if (sAction != null) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Car2DbModel");
            query.whereContainedIn("objectId",sAction.car2dbModel_ids);
            query.findInBackground((objects, e) -> {
                if (e == null){
                    ArrayList<Car2DbModel> car2DbModels = new ArrayList<>();
                    for (ParseObject object: objects){
                        car2DbModels.add(new Car2DbModel(object));
                    }
                    carModelAdapter.addModels(car2DbModels);
                }
                checkVehicleLayout();
            });
        }
    }



    /**
     * Both rows are horizontal lists backed by separate TagVehicleAdapter instances; only the
     * vehicle list is switched to "vehicle" mode.
     */
    private void setupTagVehicleElements(){
        // car model list
        LinearLayoutManager taggedModelLayoutManager = new LinearLayoutManager(this);
        taggedModelLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        carModelAdapter = new TagVehicleAdapter(this);
        binding.mainPage.carModelList.setLayoutManager(taggedModelLayoutManager);
        binding.mainPage.carModelList.setItemAnimator(null);
        binding.mainPage.carModelList.setAdapter(carModelAdapter);

        // myVehicle list
        LinearLayoutManager myVehicleLayoutManager = new LinearLayoutManager(this);
        myVehicleLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        myVehicleAdapter = new TagVehicleAdapter(this);
        myVehicleAdapter.setMode("vehicle");
        binding.mainPage.myVehicleList.setLayoutManager(myVehicleLayoutManager);
        binding.mainPage.myVehicleList.setItemAnimator(null);
        binding.mainPage.myVehicleList.setAdapter(myVehicleAdapter);
    }

    float dX;
    float dY;

    /**
     * Drives the drawer of five action rows (media, event, vehicle, poll, tags). Expanded shows a
     * vertical, labelled, full-width list; collapsed shows a horizontal strip of five equal cells
     * without labels. The callback rebuilds layout params, gravity, label visibility, peek height
     * and drawerPadding on each state change, then asks the scroll layout to re-layout.
     */
    private void setupBottomSheet(){
        sheetBehavior = BottomSheetBehavior.from(binding.mainPage.bottomSheet);
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // react to state change
                switch (newState) {

                    // expand
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // The keyboard is hidden on expand so it does not cover the expanded list.
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(binding.mainPage.bottomSheet.getWindowToken(), 0);

                        binding.mainPage.addMediaLayout.setTranslationX(16);
                        binding.mainPage.tagEventLayout.setTranslationX(16);
                        binding.mainPage.addVehicleLayout.setTranslationX(16);
                        binding.mainPage.addPollLayout.setTranslationX(16);
                        binding.mainPage.addTagsLayout.setTranslationX(16);
                        TransitionManager.beginDelayedTransition(binding.mainPage.drawer);
                        binding.mainPage.drawer.setOrientation(LinearLayout.VERTICAL);
                        binding.mainPage.drawer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        binding.mainPage.drawer.setWeightSum(0);
                        // One WRAP_CONTENT params object is given to all five rows, then each
                        // row's width is raised to MATCH_PARENT.
                        LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        binding.mainPage.addMediaLayout.setLayoutParams(pParams);
                        binding.mainPage.tagEventLayout.setLayoutParams(pParams);
                        binding.mainPage.addVehicleLayout.setLayoutParams(pParams);
                        binding.mainPage.addPollLayout.setLayoutParams(pParams);
                        binding.mainPage.addTagsLayout.setLayoutParams(pParams);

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

                        LinearLayout.LayoutParams rBtnParams = (LinearLayout.LayoutParams) binding.mainPage.addMedia.getLayoutParams();
                        rBtnParams.gravity = Gravity.CENTER;
                        binding.mainPage.addMedia.setLayoutParams(rBtnParams);
                        LinearLayout.LayoutParams rBtnTagEventsParams = (LinearLayout.LayoutParams) binding.mainPage.tagEvent.getLayoutParams();
                        rBtnTagEventsParams.gravity = Gravity.CENTER;
                        binding.mainPage.tagEvent.setLayoutParams(rBtnTagEventsParams);
                        LinearLayout.LayoutParams rBtnVehicleParams = (LinearLayout.LayoutParams) binding.mainPage.addVehicle.getLayoutParams();
                        rBtnVehicleParams.gravity = Gravity.CENTER;
                        binding.mainPage.addVehicle.setLayoutParams(rBtnVehicleParams);
                        LinearLayout.LayoutParams rBtnPollParams = (LinearLayout.LayoutParams) binding.mainPage.addPoll.getLayoutParams();
                        rBtnPollParams.gravity = Gravity.CENTER;
                        binding.mainPage.addPoll.setLayoutParams(rBtnPollParams);
                        LinearLayout.LayoutParams rBtnTagsParams = (LinearLayout.LayoutParams) binding.mainPage.addTags.getLayoutParams();
                        rBtnTagsParams.gravity = Gravity.CENTER;
                        binding.mainPage.addTags.setLayoutParams(rBtnTagsParams);

                        // bottomPadding is sized to the post button's height with zero width,
                        // keeping room under the drawer for the button.
                        LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(0, binding.mainPage.post.getHeight(), 0);
                        binding.mainPage.bottomPadding.setLayoutParams(lP);
                        binding.mainPage.bottomPadding.setVisibility(View.VISIBLE);

                        binding.mainPage.txtMedia.setVisibility(View.VISIBLE);
                        binding.mainPage.txtEvent.setVisibility(View.VISIBLE);
                        binding.mainPage.layoutVehicle.setVisibility(View.VISIBLE);
                        binding.mainPage.txtVehicle.setVisibility(View.VISIBLE);
                        binding.mainPage.txtPoll.setVisibility(View.VISIBLE);
                        binding.mainPage.txtTags.setVisibility(View.VISIBLE);
                        binding.mainPage.drawerPadding.setVisibility(View.VISIBLE);
                        // Blank space under the content so it can scroll clear of the sheet.
                        // Example: sheet 600px, poll title 40, tag input 100, poll 200 gives 940;
                        // the collapsed case uses half the sheet, 300 + 340 = 640.
                        binding.mainPage.drawerPadding.getLayoutParams().height = binding.mainPage.bottomSheet.getHeight() +
                                binding.mainPage.pollTitle.getHeight() + binding.mainPage.addTagContainer.getHeight() + binding.mainPage.poll.getHeight();

                        binding.mainPage.scrollbarLayout.invalidate();
                        binding.mainPage.scrollbarLayout.requestLayout();

                        // When expanded, the peek height is just the post button, so dragging down
                        // leaves only the button visible.
                        sheetBehavior.setPeekHeight(binding.mainPage.post.getHeight());
                        break;

                    // collapse
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        binding.mainPage.txtMedia.setVisibility(View.GONE);
                        binding.mainPage.txtEvent.setVisibility(View.GONE);
                        binding.mainPage.layoutVehicle.setVisibility(View.GONE);
                        binding.mainPage.txtVehicle.setVisibility(View.GONE);
                        binding.mainPage.txtPoll.setVisibility(View.GONE);
                        binding.mainPage.txtTags.setVisibility(View.GONE);
                        binding.mainPage.drawer.setOrientation(LinearLayout.HORIZONTAL);
                        binding.mainPage.drawer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        binding.mainPage.drawer.setWeightSum(5);
                        // weightSum 5 with weight 1 per row gives each of the five rows a fifth of
                        // the width; 500 is the row height in pixels.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 500, 1);
                        binding.mainPage.addMediaLayout.setLayoutParams(params);
                        binding.mainPage.tagEventLayout.setLayoutParams(params);
                        binding.mainPage.addVehicleLayout.setLayoutParams(params);
                        binding.mainPage.addPollLayout.setLayoutParams(params);
                        binding.mainPage.addTagsLayout.setLayoutParams(params);

                        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0, binding.mainPage.post.getHeight(), 0);
                        // Collapsed peek leaves the post button, the button strip, the indicator
                        // and 50px visible; example 120 + 150 + 10 + 50 = 330px.
                        sheetBehavior.setPeekHeight(binding.mainPage.post.getHeight() + binding.mainPage.addMediaLayout.getHeight() + binding.mainPage.indicator.getHeight() + 50);
                        binding.mainPage.bottomPadding.setLayoutParams(lParams);
                        binding.mainPage.bottomPadding.setVisibility(View.VISIBLE);

                        binding.mainPage.addMediaLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                        binding.mainPage.tagEventLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                        binding.mainPage.addVehicleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                        binding.mainPage.addPollLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                        binding.mainPage.addTagsLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                        LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) binding.mainPage.addMedia.getLayoutParams();
                        btnParams.gravity = Gravity.CENTER_HORIZONTAL;
                        binding.mainPage.addMedia.setLayoutParams(btnParams);
                        LinearLayout.LayoutParams btnTagEventsParams = (LinearLayout.LayoutParams) binding.mainPage.tagEvent.getLayoutParams();
                        btnTagEventsParams.gravity = Gravity.CENTER_HORIZONTAL;
                        binding.mainPage.tagEvent.setLayoutParams(btnTagEventsParams);
                        LinearLayout.LayoutParams btnVehicleParams = (LinearLayout.LayoutParams) binding.mainPage.addVehicle.getLayoutParams();
                        btnVehicleParams.gravity = Gravity.CENTER_HORIZONTAL;
                        binding.mainPage.addVehicle.setLayoutParams(btnVehicleParams);
                        LinearLayout.LayoutParams btnPollParams = (LinearLayout.LayoutParams) binding.mainPage.addPoll.getLayoutParams();
                        btnPollParams.gravity = Gravity.CENTER_HORIZONTAL;
                        binding.mainPage.addPoll.setLayoutParams(btnPollParams);
                        LinearLayout.LayoutParams btnTagsParams = (LinearLayout.LayoutParams) binding.mainPage.addTags.getLayoutParams();
                        btnTagsParams.gravity = Gravity.CENTER_HORIZONTAL;
                        binding.mainPage.addTags.setLayoutParams(btnTagsParams);

                        binding.mainPage.addMediaLayout.animate().translationY(0);
                        binding.mainPage.tagEventLayout.animate().translationY(0);
                        binding.mainPage.addVehicleLayout.animate().translationY(0);
                        binding.mainPage.addPollLayout.animate().translationY(0);
                        binding.mainPage.addTagsLayout.animate().translationY(0);
                        binding.mainPage.drawerPadding.setVisibility(View.VISIBLE);
                        binding.mainPage.drawerPadding.getLayoutParams().height = binding.mainPage.bottomSheet.getHeight() / 2 +
                                binding.mainPage.pollTitle.getHeight() + binding.mainPage.addTagContainer.getHeight() + binding.mainPage.poll.getHeight();

                        binding.mainPage.scrollbarLayout.invalidate();
                        binding.mainPage.scrollbarLayout.requestLayout();
                        break;

                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // react to dragging events
            }
        });
        // The sheet starts expanded; the lines below also apply the expanded look directly
        // (offsets, labels, drawer padding).
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        binding.mainPage.addMediaLayout.setTranslationX(16);
        binding.mainPage.tagEventLayout.setTranslationX(16);
        binding.mainPage.addVehicleLayout.setTranslationX(16);
        binding.mainPage.addPollLayout.setTranslationX(16);
        binding.mainPage.addTagsLayout.setTranslationX(16);
        binding.mainPage.txtMedia.setVisibility(View.VISIBLE);
        binding.mainPage.txtEvent.setVisibility(View.VISIBLE);
        binding.mainPage.layoutVehicle.setVisibility(View.VISIBLE);
        binding.mainPage.txtVehicle.setVisibility(View.VISIBLE);
        binding.mainPage.txtPoll.setVisibility(View.VISIBLE);
        binding.mainPage.txtTags.setVisibility(View.VISIBLE);
        binding.mainPage.drawerPadding.setVisibility(View.VISIBLE);
        binding.mainPage.drawerPadding.getLayoutParams().height = binding.mainPage.bottomSheet.getHeight() +
                binding.mainPage.pollTitle.getHeight() + binding.mainPage.addTagContainer.getHeight() + binding.mainPage.poll.getHeight();

        binding.mainPage.scrollbarLayout.invalidate();
        binding.mainPage.scrollbarLayout.requestLayout();

        // Each drawer row uses its own touch listener instead of a click listener. A down followed
        // by an up within the platform tap timeout counts as a tap and runs the row's action; a
        // longer press collapses the sheet. Example with a 100ms timeout: down at 1000, up at 1050
        // gives 50 and opens the image page. Other actions return false so they are not consumed.
        binding.mainPage.addMediaLayout.setOnTouchListener(new View.OnTouchListener() {
            private long startClickTime;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = System.currentTimeMillis();
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = System.currentTimeMillis() - startClickTime;
                        if(clickDuration < ViewConfiguration.getTapTimeout()){
                            //click event has occurred
                            next(v);
                        } else {
                            // collapse
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                        dY = v.getY() - event.getRawY();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        // Same tap-or-collapse handling; a tap opens the event list.
        binding.mainPage.tagEventLayout.setOnTouchListener(new View.OnTouchListener() {
            private long startClickTime;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = System.currentTimeMillis();
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = System.currentTimeMillis() - startClickTime;
                        if(clickDuration < ViewConfiguration.getTapTimeout()){
                            //click event has occurred
                            PostActivity.this.tagEvent(v);
                        } else {
                            // collapse
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                        dY = v.getY() - event.getRawY();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        // Same tap-or-collapse handling; a tap opens the make and model tagging screen.
        binding.mainPage.addVehicleLayout.setOnTouchListener(new View.OnTouchListener() {
            private long startClickTime;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = System.currentTimeMillis();
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = System.currentTimeMillis() - startClickTime;
                        if(clickDuration < ViewConfiguration.getTapTimeout()){
                            //click event has occurred
                            PostActivity.this.newTagVehicle(v);
                        } else {
                            // collapse
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                        dY = v.getY() - event.getRawY();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        // Same tap-or-collapse handling; a tap toggles the poll editor.
        binding.mainPage.addPollLayout.setOnTouchListener(new View.OnTouchListener() {
            private long startClickTime;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = System.currentTimeMillis();
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = System.currentTimeMillis() - startClickTime;
                        if(clickDuration < ViewConfiguration.getTapTimeout()){
                            //click event has occurred
                            PostActivity.this.addPoll(v);
                        } else {
                            // collapse
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                        dY = v.getY() - event.getRawY();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        // Same tap-or-collapse handling; a tap opens the post tag list.
        binding.mainPage.addTagsLayout.setOnTouchListener(new View.OnTouchListener() {
            private long startClickTime;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = System.currentTimeMillis();
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = System.currentTimeMillis() - startClickTime;
                        if(clickDuration < ViewConfiguration.getTapTimeout()){
                            //click event has occurred
                            PostActivity.this.addTags(v);
                        } else {
                            // collapse
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                        dY = v.getY() - event.getRawY();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Handles content shared into the app. Shared text is tried as an Instagram link, then as a
     * YouTube link (non-empty id), and otherwise becomes the caption through setTaggedString.
     * Shared images are appended through the image adapter and the empty placeholder hidden.
     */
    private void getSharedItem(Intent intent) {
        if (intent.hasExtra(TEXT)) {
            String sharedText = intent.getStringExtra(TEXT);
            if (PhotoTools.isInstagramURL(sharedText)) {
                String postId = PhotoTools.getInstagramPostId(sharedText);
                addIG(postId, sharedText);
            } else {
                String youtubeId = PhotoTools.getYouTubeVideoId(sharedText);
                if (!youtubeId.isEmpty()) {
                    addYouTube(youtubeId);
                } else {
                    StringUtils.setTaggedString(mMessage, sharedText, false);
                }
            }
        }
        if (intent.hasExtra(IMAGES)) {
            ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(IMAGES);
            mImagePageAdapter.addImages(imageUris);
            binding.imagePage.noImages.setVisibility(View.GONE);
        }
    }

    /**
     * Before posting with no club chosen, a random draw below postToClubSuggestionFrequency asks
     * whether to post to a club. Example: frequency 0.3, draw 0.25 shows the dialog, draw 0.4
     * posts. "Yes" opens the club picker and does not post; "No" posts. Any exception here, such
     * as a missing config key, falls back to posting directly.
     */
    public void post(View view) {
        try {
            Random rand = new Random();
            if (rand.nextDouble() <= CMConfig.POSTING.getDouble("postToClubSuggestionFrequency")
                    && mAction.club == null) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.posting_club_tip_title)
                        .setMessage(R.string.posting_club_tip_content)
                        .setPositiveButton(R.string.posting_club_tip_yes, (dialog, which) -> {
                            tagClubListener();
                        })
                        .setNegativeButton(R.string.posting_club_tip_no, (dialog, which) -> {
                            postAction();
                            dialog.dismiss();
                        }).create();
                alertDialog.show();
            } else {
                postAction();
            }
        } catch (Exception e) {
            postAction();
            e.printStackTrace();
        }
    }

    /**
     * Validates the draft, then routes media: several items or one YouTube, Instagram or video
     * item go through the multi-upload path; one plain image is saved as a single media file or
     * reused when already stored. Each path ends in saveAction, which does the remaining checks
     * and the save.
     */
    @SuppressWarnings("ConstantConditions")
    public void postAction() {
        // User must choose some kind of photo (app photos, online photos, or videos)
        if (mImages.isEmpty()) {
            Toast toast = Toast.makeText(getApplicationContext(), R.string.add_photo_or_video, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, -150);
            toast.show();
            return;
        }

        String msg = mMessage.getText().toString();
        // User may add a caption but it should pass the filter
        if (!msg.isEmpty() && !StringUtils.validateProfanity2(msg, R.raw.profanitylist_message).isEmpty()) {
            mMessage.setText(Html.fromHtml(StringUtils.validateProfanity2(msg, R.raw.profanitylist_message)));
            Toast.makeText(getApplicationContext(), R.string.message_profane, Toast.LENGTH_SHORT).show();
            return;
        }
        // All pass; proceed to post
        mProgressDialog = new DonutDialog(this);
        mProgressDialog.setMessage("Posting...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mAction.message = msg;
        mAction.user = User.me();
        // A locked club from the launching screen overrides any club picked in the dialog.
        if (sClub != null) mAction.club = sClub;

        if (mImages.size() > 1
                || (mImages.size() == 1 && PhotoTools.isYouTubeURL(mImages.get(0).toString()))
                || (mImages.size() == 1 && PhotoTools.isInstagramURL(mImages.get(0).toString()))
                || (mImages.size() == 1 && PhotoTools.isVideoFile(mImages.get(0)))) {
            // more than 1 image or contains non-jpg files (youtube or mov) (We must upload them to the server)
            mAction.aspectRatio = mImagePageAdapter.getAspectRatioAvg();
            // Items already on the server (the edited post's media URL and photo URLs) are removed
            // from mImages before uploading, so only new items upload; when none remain the Action
            // is saved directly.
            if (mAction.media != null && contains(mImages, Uri.parse(mAction.media.getUrl()))) {
                mImages.remove(Uri.parse(mAction.media.getUrl()));
            }
            for (String uri : mAction.photos) {
                if (contains(mImages, Uri.parse(uri))) {
                    mImages.remove(Uri.parse(uri));
                }
            }
            if (mImages.size() == 0)
                saveAction();
            else
                PhotoTools.uploadMultiple(this, mImages, new PhotoTools.UploadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        // progress counts items; the per-item bar resets to 0 for each new item
                        // and the message reads, for example, "Uploading 2 of 3".
                        mProgressDialog.setItemProgress(0);
                        mProgressDialog.setMessage("Uploading " + progress + " of " + mImages.size());
                    }

                    @Override
                    public void onItemProgress(int progress) {
                        mProgressDialog.setItemProgress(progress);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mProgressDialog.dismissAllowingStateLoss();
                        FirebaseCrashlytics.getInstance().log(e.toString());
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Failed to upload: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    // Each non-empty returned name becomes a photoToUrl key with an empty link
                    // unless already present. When the name maps in instagramS3toCDN to an
                    // Instagram thumbnail URL, the original post link recorded by addIG in
                    // instagramCDNtoUrl replaces the empty link, so the photo keeps pointing back
                    // at its post.
                    @Override
                    public void onFinished(ArrayList<String> names) {
                        mProgressDialog.setMessage(getString(R.string.posting));
                        for (String name : names) {
                            if (!photoToUrl.containsKey(name) && !name.isEmpty()) {
                                photoToUrl.put(name, "");
                            }
                            if (CarMeetsApp.getInstance().instagramS3toCDN.containsKey(name)) {
                                // link the uploaded Instagram image back to its post
                                String instagramId = CarMeetsApp.getInstance().instagramS3toCDN.get(name);
                                photoToUrl.put(name, CarMeetsApp.getInstance().instagramCDNtoUrl.get(instagramId));
                            }
                        }
                        mAction.addPhotosAndUrls(photoToUrl);
                        saveAction();
                    }
                });
        } else if (mImages.size() == 1) {
            // only 1 image
            mAction.aspectRatio = mImagePageAdapter.getAspectRatioAvg();
            if (PhotoTools.isInstagramURL(mImages.get(0).toString())) {
                for (String url : photoToUrl.keySet()) {
                    mAction.photos.add(url);
                    mAction.urls.add(photoToUrl.get(url));
                }
                saveAction();
            } else if (mImages.get(0).toString().contains("amazon")
                    || (mAction.media != null && mImages.get(0).toString().equals(mAction.media.getUrl()))) {
                // image from S3 does not need to be uploaded
                saveAction();
            } else {
                // request only 1 item...save its url to parse directly
                PhotoTools.getPhotoFromURI(this, mImages.get(0), mediaFile -> {
                    mAction.media = mediaFile;
                    saveAction();
                });
            }
        } else {
            // no image
            saveAction();
        }
    }

    /**
     * Final checks before saving. A lone YouTube or Instagram item sets the type; other posts keep
     * their type. A club restricted to admin posts stops non-admins with a toast and closes the
     * dialog. The article and tagged model ids are copied into the Action.
     */
    private void saveAction(){
        KeyboardUtils.hideKeyboard(this);
        mAction.tags = mTagsAdapter.getTags();
        if (mImages.size() == 1 && PhotoTools.isYouTubeURL(mImages.get(0).toString())) {
            mAction.type = "youtube";
        }
        if (mImages.size() == 1 && PhotoTools.isInstagramURL(mImages.get(0).toString())) {
            mAction.type = "instagram";
        }
        if (mAction.hasClub() && mAction.club.adminsOnlyPost && !CarMeetsApp.getInstance().amClubAdmin(mAction.club)) {
            Toast.makeText(getApplicationContext(), R.string.only_admins_allowed, Toast.LENGTH_SHORT).show();
            mProgressDialog.dismissAllowingStateLoss();
            return;
        }
        mAction.article = article;
        saveTaggedModels();
        // Poll options are re-read from the widget; keeping them in mPollOptions lets addPoll and
        // hidePoll restore them later.
        mPollOptions = binding.mainPage.poll.getPollOptions();
        if (!mPollOptions.isEmpty()) {
            // A one-option poll is refused: the dialog closes and nothing is saved, so the user
            // can add options and post again. Two or more options save a Poll first and the Action
            // is saved from its callback.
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
        } else {
            saveActionHelper();
        }
    }

    /**
     * Appends the id of each model tagged in carModelAdapter to the Action's model id list.
     */
    private void saveTaggedModels() {
        List<Car2DbModel> ma = carModelAdapter.getTaggedModelList();
        for (Car2DbModel c2m : ma) {
            mAction.car2dbModel_ids.add(c2m.getId());
        }
    }

    /**
     * Saves the Action inside a "Post" performance trace. On success it marks the result OK,
     * optionally opens the locked club, resets the club's post count, logs the analytics event,
     * notifies mentioned users, finishes, and posts GoToFeedEvent and FollowTagEvent for other
     * screens. On failure a toast shows the message and code. The dialog closes and the trace
     * stops in both cases.
     */
    private void saveActionHelper(){
        Trace trace = CarMeetsApp.getInstance().startTrace("Post");
        mAction.save(e -> {
            mProgressDialog.dismissAllowingStateLoss();
            if (e == null) {
                setResult(Activity.RESULT_OK);
                if (sClub != null && showClubOnPost)
                    CarMeetsApp.getInstance().viewClub(sClub.getId());
                if (mAction.club != null) CarMeetsApp.getInstance().resetClubPostCount(mAction.club);

                CarMeetsApp.getInstance().logAnalyticsEvent("create_post");
                pushToTaggedUsers(mAction.message, mAction, null, null);
                finish();
                EventBus.getDefault().post(new GoToFeedEvent(mAction));
                EventBus.getDefault().post(new FollowTagEvent(mAction.tags));


            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Failed to post message\n" + e.getMessage() + ": " + e.getCode(), Toast.LENGTH_SHORT).show();
            }
            trace.stop();
        });
    }

    /**
     * Back first closes an open club picker, then returns from the image page to the main page; an
     * empty draft closes with the slide-down exit; otherwise the user must confirm discarding the
     * post.
     */
    @Override
    public void onBackPressed() {
        if (binding.mainPage.tagClubContainer.getVisibility() == View.VISIBLE) {
            toggleClubPicker();
            return;
        }
        if (getPart() == 1) {
            binding.flipper.setInAnimation(this, R.anim.enter_left);
            binding.flipper.setOutAnimation(this, R.anim.exit_right);
            binding.flipper.showPrevious();
        } else if (mImages.isEmpty() && mMessage.getText().length() <= 0) {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.exit_bottom);
        } else {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage(R.string.discard_post)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        dialog.dismiss();
                        super.onBackPressed();
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> {
                        dialog.dismiss();
                    });
            builder.show();
        }
    }

    /**
     * Unregisters from EventBus and detaches the preview adapter, with failures only printed. The
     * static handoff fields and the app-wide Instagram maps are cleared so the next post starts
     * with no stale edit, club or Instagram links.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        try {
            EventBus.getDefault().unregister(this);
            binding.mainPage.preview.setAdapter(null);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        sAction = null;
        sClub = null;
        sUris = null;
        showClubOnPost = false;
        CarMeetsApp.getInstance().instagramS3toCDN.clear();
        CarMeetsApp.getInstance().instagramCDNtoUrl.clear();
        setResult(RESULT_OK);
    }

    /******* Tag Car ********/
    @Subscribe public void onMessageEvent(SelectVehicleEvent event) {
        if (event.id == 345) {
            mDialog.dismiss();
            mAction.vehicle = event.getVehicle();
            int padding = PhotoTools.pxFromDp(3);
            binding.mainPage.addVehicle.setPadding(padding, padding, padding, padding);
            binding.mainPage.addVehicle.setColorFilter(Color.argb(0, 255, 255, 255));
            Glide.with(this)
                    .load(event.getVehicle().image.getUrl())
                    .circleCrop()
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(binding.mainPage.addVehicle);
        }
    }

    /**
     * Toggles the vehicle tag: with a vehicle set it is cleared and the button restored to its
     * icon, 13dp padding and grey circle; otherwise the selection dialog opens with id 345,
     * answered by the SelectVehicleEvent subscriber.
     */
    public void tagVehicle (View view) {
        if (mAction.vehicle != null){
            mAction.vehicle = null;
            binding.mainPage.addVehicle.setImageResource(R.drawable.tag_vehicle);
            int padding = PhotoTools.pxFromDp(13);
            binding.mainPage.addVehicle.setPadding(padding, padding, padding, padding);
            binding.mainPage.addVehicle.setBackgroundResource(R.drawable.grey_circle);
        } else {
            mDialog = CarMeetsApp.getInstance().selectVehicle(this, 345, null, false, null);
        }
    }

    /**
     * The AddVehicleTagEvent and RemoveVehicleTagEvent subscribers below are what update this
     * screen's vehicle and model rows.
     */
    public void newTagVehicle (View view) {
        navigateTo(TagMakeModelActivity.class);
    }

    /******* Tag Event ********/
    public void tagEvent (View view) {
        // Started without a result request; the TagEvent subscriber is what sets mAction.event.
        startActivity(new Intent(this, EventListActivity.class));
    }

    /************ Main page *****************/

    @Override
    public void onMultiImageSelected(List<Uri> images, String origin) {
        Logger.d("images = " + images.toString());
        mImagePageAdapter.addImages(images);
        binding.imagePage.noImages.setVisibility(View.GONE);
        scrollToBottom();
    }

    /**
     * A crop result replaces the original Uri at its position in mImages with the cropped one; a
     * crop error is only toasted. Any other OK result is taken as a picked video: its duration is
     * read and, if above CONFIG_VIDEO_MAX_LENGTH milliseconds, a dialog states the limit in
     * seconds (60000 gives 60); otherwise the video is appended.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                mImages.set(mImages.indexOf(result.getOriginalUri()), resultUri);
                mImagePageAdapter.notifyDataSetChanged();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(getApplicationContext(), "Error cropping: " + error, Toast.LENGTH_SHORT).show();
            }
        }
        else if (resultCode == RESULT_OK) {
            Uri videoUri = null;
            if (data != null) {
                videoUri = data.getData();
            }

            try {
                // The retriever is released in finally even when setDataSource or parsing the
                // duration throws; such failures, or a null Uri, reach the outer catch and its
                // toast.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                long timeInMs;
                try {
                    retriever.setDataSource(CarMeetsApp.getInstance(), videoUri);
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    timeInMs = Long.parseLong(time);
                } finally {
                    retriever.release();
                }
                Logger.d("Video length: " + timeInMs + "/" + CMConfig.CONFIG_VIDEO_MAX_LENGTH);
                if (timeInMs > CMConfig.CONFIG_VIDEO_MAX_LENGTH) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle(R.string.video_too_large)
                            .setMessage(getString(R.string.shorten_video, "" + CMConfig.CONFIG_VIDEO_MAX_LENGTH / 1000))
                            .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                            .create().show();
                } else {
                    mImagePageAdapter.addImage(videoUri);
                    binding.imagePage.noImages.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Toast.makeText(this, "Failed to add video. Please make sure the video is stored locally on your device", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the first grant result is checked; on grant the picker chosen before asking (video or
     * photos) opens, otherwise a denial toast shows.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull
            String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pickingVideo) {
                addVideo(findViewById(R.id.add_video));
            } else
                PhotoTools.pickMultiplePhotos(this);
        } else {
            Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the clipboard first: a YouTube link there is added at once with a toast. Otherwise a
     * dialog asks for a link; an invalid one shows "Invalid YouTube link" and adds nothing.
     */
    public void youtube(View view) {
        String clip = CarMeetsApp.getInstance().getClipboard();
        String youtubeId = PhotoTools.getYouTubeVideoId(clip);
        if (!youtubeId.isEmpty()) {
            addYouTube(youtubeId);
            Toast.makeText(this, getString(R.string.pasted_clip), Toast.LENGTH_SHORT).show();
        } else {
            EditText input = new EditText(this);
            int p = PhotoTools.pxFromDp(24);
            input.setPadding(p, p / 2, p, p / 2);
            input.setHint("Paste the video link");
            new AlertDialog.Builder(this)
                    .setTitle("Add YouTube video")
                    .setView(input)
                    .setPositiveButton("Add", (dialog, which) -> {
                        String input1 = input.getText().toString();
                        String youtubeId1 = PhotoTools.getYouTubeVideoId(input1);
                        if (!youtubeId1.isEmpty()) {
                            addYouTube(youtubeId1);
                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid YouTube link", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> {
                    }).show();
        }
    }

    /**
     * Same clipboard-then-dialog flow for Instagram; the pasted link itself is passed to addIG so
     * it can later be stored as the photo's post link.
     */
    public void instagram(View view) {
        String clip = CarMeetsApp.getInstance().getClipboard();
        String instagramId = PhotoTools.getInstagramPostId(clip);
        if (!instagramId.isEmpty()) {
            addIG(instagramId, clip);
            Toast.makeText(this, getString(R.string.pasted_clip), Toast.LENGTH_SHORT).show();
        } else {
            EditText input = new EditText(this);
            int p = PhotoTools.pxFromDp(24);
            input.setPadding(p, p / 2, p, p / 2);
            input.setHint("Paste the post link");
            new AlertDialog.Builder(this)
                    .setTitle("Add Instagram post")
                    .setView(input)
                    .setPositiveButton("Add", (dialog, which) -> {
                        String input12 = input.getText().toString();
                        String instagramId1 = PhotoTools.getInstagramPostId(input12);
                        if (!instagramId1.isEmpty()) {
                            addIG(instagramId1, input12);
                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid post link", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> {
                    })
                    .show();
        }
    }

    /**
     * Fetches the post's JSON, reads thumbnail_url and, on the main looper so adapter and list
     * change on the UI thread, appends the thumbnail and records thumbnail URL to original link in
     * instagramCDNtoUrl, which onFinished reads after upload. Network failures and parse errors
     * are only logged and add nothing.
     */
    private void addIG(String instagramId, String clip) {
        PhotoTools.getInstagramPhotoFromURL(PhotoTools.getInstagramURL(instagramId), new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                Logger.e("Failed to get user image");
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    String webInfo = response.body().string();
                    String urlString = new JSONObject(webInfo).get("thumbnail_url").toString();

                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mImagePageAdapter.addImage(Uri.parse(urlString));
                            scrollToBottom();
                            CarMeetsApp.getInstance().instagramCDNtoUrl.put(urlString, clip);
                        }
                    };
                    mainHandler.post(myRunnable);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(e.toString());
                    e.printStackTrace();
                    Logger.e("Failed to get user image bytes");
                }
            }
        });
    }

    /**
     * Adds the video's thumbnail URL as the draft item for a YouTube id.
     */
    private void addYouTube(String youtubeId) {
        Uri uri = Uri.parse(PhotoTools.getYouTubeThumbnail(youtubeId));
        mImagePageAdapter.addImage(uri);
        scrollToBottom();
    }

    /**
     * Scrolls to the item count so a just-added item at the end of the list comes into view.
     */
    private void scrollToBottom() {
        mImageList.smoothScrollToPosition(mImagePageAdapter.getItemCount());
    }

    /* Post to another club */
    private void toggleClubPicker() {
        binding.mainPage.searchClubs.setText("");
        boolean show = binding.mainPage.tagClubContainer.getVisibility() == View.GONE;
        binding.mainPage.tagClubContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            binding.mainPage.bottomSheet.setVisibility(View.GONE);
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.mainPage.tagClubContainer.getWindowToken(), 0);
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
     * Acts as a toggle: with no club the picker opens; with a club chosen it is cleared and the
     * button goes back to the "my feed" label with its dropdown icon.
     */
    private void tagClubListener() {
        if (mAction.club == null) {
            toggleClubPicker();
        } else {
            binding.mainPage.tagClub.setText(R.string.my_feed);
            binding.mainPage.tagClub.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dropdown, 0);
            mAction.club = null;
        }
    }

    /**
     * A locked sClub fixes the label and disables the button; otherwise tapping toggles the
     * picker. The picker is a two-column grid of the user's clubs; picking one sets mAction.club,
     * drops the dropdown icon and closes the picker.
     */
    private void loadClubs() {
        if (sClub != null) {
            binding.mainPage.tagClub.setText(sClub.name);
            binding.mainPage.tagClub.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            binding.mainPage.tagClub.setEnabled(false);
        } else {
            CarMeetsApp.setupTouchFeedback(false, true, binding.mainPage.tagClub);
            binding.mainPage.tagClub.setOnClickListener(view -> tagClubListener());
        }

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.mainPage.clubs.setLayoutManager(layoutManager);
        ClubAdapter adapter = new ClubAdapter(this);
        adapter.showDesc = false;
        adapter.allowJoin = false;
        adapter.showUnread = false;
        adapter.setClubs(CarMeetsApp.getInstance().getMyClubs(""));
        adapter.setOnPickListener(club -> {
            binding.mainPage.tagClub.setText(club.name);
            mAction.club = club;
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
                    String searchText = s.toString();
                    // Search is debounced: each change schedules a 500ms check that filters only
                    // if the text is still the same. Typing "abc" quickly queries once, for "abc".
                    new Handler().postDelayed(() -> {
                        if (searchText.equals(binding.mainPage.searchClubs.getText().toString()))
                            adapter.setClubs(CarMeetsApp.getInstance().getMyClubs(searchText));
                    }, 500);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Wires the article card and the message field. Tapping the card asks before removing the
     * article. Touching or editing the message collapses the sheet. When the whole message is a
     * web URL and no article exists yet, the URL is posted to the article detector and the reply
     * fills the card.
     */
    private void setupArticleDetection() {
        binding.mainPage.articleContainer.setOnClickListener(view -> {
            new AlertDialog.Builder(this)
                    .setTitle("Remove article?")
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        article = null;
                        binding.mainPage.articleContainer.setVisibility(View.GONE);
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> {})
                    .show();
        });

        mMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                return false;
            }
        });

        mMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // matches() requires the whole text to be a URL, so "see example.com" is not
                // detected while "example.com" alone is; once article is set, later edits send no
                // requests.
                if (Patterns.WEB_URL.matcher(s.toString()).matches() && article == null) {
                    String url = s.toString();
                    Logger.d("Article detected: " + url);
                    OkHttpClient client = new OkHttpClient();
                    JSONObject jsonParams = new JSONObject();
                    try {
                        jsonParams.put("url", url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString());
                    Request request = new Request.Builder()
                            .url(CarMeetsApp.ARTICLE_URL)
                            .post(body)
                            .build();

                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.e("Failed to get response from Article Detector");
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // A reply without "title" or "imageLink" throws in getString and is
                            // caught, leaving article null so a later edit can retry; an empty
                            // image link hides the image view.
                            try {
                                JSONObject resp = new JSONObject(response.body().string());
                                String title = resp.getString("title");
                                String imageLink = resp.getString("imageLink");
                                Logger.d("Response from Article Detector --> " + title + " | " + imageLink);
                                resp.put("url", url);
                                article = resp;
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
     * Without permission the video choice is recorded so onRequestPermissionsResult returns here
     * after a grant; with permission the gallery video picker opens.
     */
    public void addVideo (View view) {
        if (!PhotoTools.checkPermission(this)) {
            PhotoTools.askForPermission(this);
            pickingVideo = true;
        } else {
            Intent pickVideo = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickVideo, PICK_VIDEO);
        }
    }

    /**
     * Toggles the poll editor. A visible poll with no options hides at once; with options the user
     * must confirm discarding them. Opening restores the last saved options and, after 300ms,
     * scrolls to the bottom and focuses the poll so it is in view.
     */
    public void addPoll(View view) {
        if (binding.mainPage.pollLayout.getVisibility() == View.VISIBLE) {
            if (binding.mainPage.poll.getPollOptions().isEmpty()) {
                hidePoll();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.discard_poll)
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            hidePoll();
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
            }
        }
        else {
            binding.mainPage.pollLayout.setVisibility(View.VISIBLE);
            binding.mainPage.poll.requestFocus();
            binding.mainPage.poll.setPollOptions(mPollOptions);
            binding.mainPage.scroller.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.mainPage.scroller.fullScroll(ScrollView.FOCUS_DOWN);
                    binding.mainPage.poll.requestFocus();
                }
            }, 300);
        }
    }

    /**
     * Hides the editor, resets the widget to the saved options, restores the grey button
     * background and clears the widget's options.
     */
    private void hidePoll() {
        binding.mainPage.pollLayout.setVisibility(View.GONE);
        binding.mainPage.poll.setPollOptions(mPollOptions);
        binding.mainPage.addPoll.setBackgroundResource(R.drawable.grey_circle);
        binding.mainPage.poll.clearOptions();
    }

    /**
     * Starts the suggestion download, then sets up a flex-wrapping tag list. Adding stops at 15
     * tags; flagged input is replaced by the marked string and not added; clean input is trimmed
     * and lowercased, so "  JDM " becomes "jdm"; blank input is just cleared.
     */
    private void setupPostTags() {
        loadDefaultPostTags();

        mTagsAdapter = new PostTagsAdapter();
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        binding.mainPage.tags.setLayoutManager(layoutManager);
        binding.mainPage.tags.setAdapter(mTagsAdapter);

        binding.mainPage.addTag.setOnClickListener(view -> {
            if (mTagsAdapter.getItemCount() < 15) {
                String tag_profane = binding.mainPage.tagInput.getText().toString();
                if (StringUtils.validateProfanity2(tag_profane).isEmpty()) {
                    if (!tag_profane.trim().isEmpty()) {
                        mTagsAdapter.addTag(tag_profane.toLowerCase().trim());
                    }
                    binding.mainPage.tagInput.setText("");
                } else {
                    binding.mainPage.tagInput.setText(Html.fromHtml(StringUtils.validateProfanity2(tag_profane)));
                    Toast.makeText(this, "Profanity detected", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Reached maximum amount of tags", Toast.LENGTH_SHORT).show();
            }
        });

        // The arrow's rotation stores the collapsed state: -90 means collapsed, so a tap shows the
        // tags and rotates to 0, and vice versa.
        binding.mainPage.tagExpandable.setOnClickListener(view -> {
            if (view.getRotation() == -90) {
                binding.mainPage.tags.setVisibility(View.VISIBLE);
                view.setRotation(0);
            } else {
                binding.mainPage.tags.setVisibility(View.GONE);
                view.setRotation(-90);
            }
        });
    }

    /**
     * Opens the tag list screen, then after 500ms posts the current tags in an AddTagEvent; this
     * activity's own AddTagEvent subscriber also receives it and sets the same tags again.
     */
    public void addTags(View view) {
        CarMeetsApp.getInstance().viewPostTagList();
        List<Tags> tags = new ArrayList<>();
        for (String tag : mTagsAdapter.getTags()) {
            tags.add(new Tags(tag));
        }
        new Handler().postDelayed(() -> EventBus.getDefault().post(new AddTagEvent(tags)), 500);
    }

    /**
     * Hides the tag section and its input and empties the adapter.
     */
    private void hideTags() {
        binding.mainPage.tags.setVisibility(View.GONE);
        binding.mainPage.addTagContainer.setVisibility(View.GONE);
        binding.mainPage.tagsTitle.setVisibility(View.GONE);
        binding.mainPage.addTags.setBackgroundResource(R.drawable.grey_circle);
        mTagsAdapter.clear();
    }

    /**
     * Flips to the next page with a right-to-left animation and rebuilds the preview from the
     * current media, using the same ordering and height rule as initMainPageAdaper, so reorders
     * and additions made on the image page show up.
     */
    public void next(View view) {
        binding.flipper.setInAnimation(this, R.anim.enter_right);
        binding.flipper.setOutAnimation(this, R.anim.exit_left);
        binding.flipper.showNext();

        LinearLayoutManager imageLayoutManager = new LinearLayoutManager(this);
        imageLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.mainPage.preview.setLayoutManager(imageLayoutManager);

        ArrayList<String> allImages = new ArrayList<>();
        for (String url : photoToUrl.keySet()) {
            allImages.add(url);
        }
        for (Uri uri : mImages) {
            if (!photoToUrl.containsKey(uri.toString())) {
                allImages.add(uri.toString());
            }
        }

        DisplayImageAdapter adapter = new DisplayImageAdapter(this, allImages);
        adapter.setListener(null);
        double ratio = mImagePageAdapter.getAspectRatioAvg();
        int imgHeight = (int) (CarMeetsApp.getScreenWidth() / CMConfig.CONFIG_ASPECT_RATIO);
        if (ratio > 0) {
            imgHeight = (int) (CarMeetsApp.getScreenWidth() / ratio);
            if (mImages.size() > 1) {
                imgHeight = (int)((CarMeetsApp.getScreenWidth() - PhotoTools.pxFromDp(32)) / ratio);
            }
        }
        binding.mainPage.preview.getLayoutParams().height = imgHeight;
        binding.mainPage.preview.setAdapter(adapter);
        binding.mainPage.preview.setVisibility(mImages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private int getPart() {
        return (findViewById(R.id.main_page).getVisibility() == View.VISIBLE ? 0 : 1);
    }

    /**
     * On a background thread, reads a newline-separated tag list from the configured address into
     * a buffer sized by the reported content length, then sets the autocomplete adapter on the UI
     * thread. Any failure, including a missing length of -1 that makes the allocation throw, is
     * caught and leaves no suggestions.
     */
    private void loadDefaultPostTags() {
        new Thread(() -> {
            try {
                URL u = new URL(CarMeetsApp.getInstance().getString(R.string.post_tag_data_s3));
                int contentLength = u.openConnection().getContentLength();
                byte[] buffer = new byte[contentLength];
                DataInputStream stream = new DataInputStream(u.openStream());
                try {
                    stream.readFully(buffer);
                } finally {
                    stream.close();
                }
                String result = new String(buffer);
                ArrayList<String> tags = new ArrayList<String>(Arrays.asList(result.split("\n")));
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(PostActivity.this, R.layout.item_tag_recommendation, tags);
                runOnUiThread(() -> binding.mainPage.tagInput.setAdapter(adapter));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    // ---------- EventBus --------

    @Subscribe
    public void onMessageEvent(AddPollOptionEvent event)
    {
        if (event.isCreatePollOption) {
            binding.mainPage.scroller.fullScroll(ScrollView.FOCUS_DOWN);
            binding.mainPage.drawerPadding.getLayoutParams().height += binding.mainPage.poll.getHeight();
            binding.mainPage.poll.requestFocus();
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            binding.mainPage.drawerPadding.getLayoutParams().height -= binding.mainPage.poll.getHeight();
        }
        binding.mainPage.drawerPadding.requestLayout();
    }

    /**
     * Sets the post's event. When it comes from the "event" source the event is locked: the X is
     * hidden, the row's touch listener removed and its click made a no-op. The X listener, when
     * shown, clears the event.
     */
    @Subscribe
    public void onMessageEvent(TagEvent event) {
        binding.mainPage.eventContainer.setVisibility(View.VISIBLE);
        binding.mainPage.eventName.setText(event.mEvent.name);
        mAction.event = event.mEvent;
        if (event.from.equals("event")) {
            binding.mainPage.eventX.setVisibility(View.GONE);
            binding.mainPage.tagEventLayout.setOnTouchListener(null);
            binding.mainPage.tagEventLayout.setOnClickListener(view -> {});
        }
        binding.mainPage.eventX.setOnClickListener(view -> {
            mAction.event = null;
            binding.mainPage.eventContainer.setVisibility(View.GONE);
        });
    }

    @Subscribe
    public void onMessageEvent(AddTagEvent event) {
        // Same handling as the list form of loadTags, except a null tag list is ignored and leaves
        // the current tags unchanged.
        if (event.tags != null) {
            ArrayList<String> t = new ArrayList<String>();
            for (Tags tag : event.tags) {
                t.add(tag.tag);
            }
            if (t.size() > 0) {
                binding.mainPage.tagsLayout.setVisibility(View.VISIBLE);
                binding.mainPage.tags.setVisibility(View.VISIBLE);
            }
            mTagsAdapter.setTags(t);
        }
    }

    /**
     * Only hides the tag section; the adapter keeps its tags, so they are still saved with the
     * post.
     */
    @Subscribe
    public void onMessageEvent(RemoveTagEvent event) {
        binding.mainPage.tagsLayout.setVisibility(View.GONE);
        binding.mainPage.tags.setVisibility(View.GONE);
    }

    /**
     * Removing a vehicle also removes its model; a model removed alone is dropped only when no
     * remaining vehicle uses it. Both rows' visibility is refreshed afterwards.
     */
    @Subscribe
    public void onMessageEvent(RemoveVehicleTagEvent event) {
        if (event.vehicle != null) {
            myVehicleAdapter.removeVehicle(event.vehicle);
            carModelAdapter.removeCarModel(event.vehicle.modelDb);
        }

        if (event.model != null && !myVehicleAdapter.hasVehicle(event.model)) {
            carModelAdapter.removeCarModel(event.model);
        }

        checkVehicleLayout();

    }

    /**
     * The model is added before the vehicle; a vehicle also becomes the post's vehicle, and when
     * both arrive together removeX is applied to the model, as in loadVehicle.
     */
    @Subscribe
    public void onMessageEvent(AddVehicleTagEvent event) {
        if (event.model != null) {
            carModelAdapter.addModel(event.model);
        }
        if (event.vehicle != null) {
            myVehicleAdapter.addVehicle(event.vehicle);
            mAction.vehicle = event.vehicle;
            if (event.model != null) carModelAdapter.removeX(event.model);
        }

        checkVehicleLayout();
    }

    /**
     * Shows each tag row only when its adapter holds at least one item.
     */
    public void checkVehicleLayout () {
        if (myVehicleAdapter.getItemCount() > 0) binding.mainPage.myVehicleLayout.setVisibility(View.VISIBLE);
        else binding.mainPage.myVehicleLayout.setVisibility(View.GONE);
        if (carModelAdapter.getItemCount() > 0) binding.mainPage.carModelLayout.setVisibility(View.VISIBLE);
        else binding.mainPage.carModelLayout.setVisibility(View.GONE);
    }


    /**
     * Removes the image from both adapters and from the Action's photo map, then rewrites its
     * photo and link lists from that map; if it was the single media file, that is cleared too.
     */
    @Subscribe
    public void onMessageEvent(RemovePostImageEvent event) {
        mMainPageAdapter.removeImage(event.uri.toString());
        mImagePageAdapter.removeImage(event.uri);
        if (mAction != null) {
            mAction.photoToUrl.remove(event.uri.toString());
            mAction.setPhotosAndUrls(mAction.photoToUrl);
            if (mAction.media != null && mAction.media.getUrl().toString().equals(event.uri.toString())) {
                mAction.media = null;
            }
        }
    }

}

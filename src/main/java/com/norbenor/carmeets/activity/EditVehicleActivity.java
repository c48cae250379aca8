/*
 * Drives the screen for creating or editing one vehicle in the user's garage, spread over a view
 * flipper with an add-media page and a details form. onBaseCreate binds the form and starts a
 * background download of make and model pairs for autocomplete. It then either loads an existing
 * garage vehicle named by the "id" extra or saves an empty placeholder vehicle. Choices made in
 * dialogs and other screens arrive through EventBus subscribers and onActivityResult, which write
 * into the form and mVehicle. Saving uploads any picked media in a fixed order, slices the
 * returned URLs back into cover, images and videos, then copies the form into mVehicle, validates
 * it and saves. Static chip-selection lists and static fields on VehicleListingForSaleActivity
 * carry state between this screen and the listing flow.
 */
package com.norbenor.carmeets.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adroitandroid.chipcloud.Chip;
import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.HorizontalAdapter;
import com.norbenor.carmeets.adapter.PostImageAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityEditVehicleMainBinding;
import com.norbenor.carmeets.dialog.CMImagePicker;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.dialog.ListingDialog;
import com.norbenor.carmeets.dialog.MenuDialog;
import com.norbenor.carmeets.dialog.SelectOwnershipDialog;
import com.norbenor.carmeets.dialog.SelectTitleStatusDialog;
import com.norbenor.carmeets.dialog.SelectTransmissionDialog;
import com.norbenor.carmeets.dialog.VehicleImagePicker;
import com.norbenor.carmeets.event.AddCustomVehicleEvent;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.event.CarUpdatedEvent;
import com.norbenor.carmeets.event.FlipperEvent;
import com.norbenor.carmeets.event.ListingSaleEvent;
import com.norbenor.carmeets.event.ModEvent;
import com.norbenor.carmeets.event.SelectForSaleEvent;
import com.norbenor.carmeets.event.SelectMenuEvent;
import com.norbenor.carmeets.event.SelectMenuEvent.MenuType;
import com.norbenor.carmeets.event.SelectTitleStatusEvent;
import com.norbenor.carmeets.event.SelectTransmissionEvent;
import com.norbenor.carmeets.event.SelectVehicleEvent;
import com.norbenor.carmeets.fragment.vehicle.ViewVehicleFragment;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.Currency;
import com.norbenor.carmeets.util.Listing;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.NumberUtils;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.StringUtils;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.view.CMMediaView;
import com.norbenor.carmeets.view.ModsView;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.theartofdev.edmodo.cropper.CropImage;

import github.nisrulz.recyclerviewhelper.RVHItemTouchHelperCallback;

import java.io.DataInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.essentials.collections.Multimap;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Allows to edit information about self owned vehicles.
 */
public class EditVehicleActivity extends BaseActivity
        implements CMImagePicker.OnMultiImageSelectedListener, VehicleImagePicker.OnMultiImageSelectedListener {

    /**
     * Status labels compared against SelectForSaleEvent.status and passed to setForSale; only
     * FOR_SALE reveals the for-sale fields and the tag chips.
     */
    public static final String CURRENTLY_OWNED = "Currently Owned";

    public static final String FOR_SALE = "For Sale";

    public static final String PREVIOUSLY_OWNED = "Previously Owned";
    public static final String SOLD = "Sold";
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; each must
     * differ from the others and from the photo and crop request codes, or results would be routed
     * to the wrong case.
     */
    private static final int PICK_LOCATION = 652;
    private static final int PICK_MARKET_VIDEO = 279;
    private static final int PICK_VIDEO = 278;
    /**
     * Chip indexes of the selected official category, kept to at most one entry by the chip
     * listener. Being static, it is shared by every instance of this activity, which is why
     * setupChips clears it on each create.
     */
    private static ArrayList<Integer> mCategory = new ArrayList<>();

    /**
     * Chip indexes of the selected tags, at most four, read by saveAction to rebuild
     * mVehicle.tags; static and cleared in setupChips like mCategory.
     */
    private static ArrayList<Integer> mTag = new ArrayList<>();
    /**
     * Set when addVideo had to request permission, so onRequestPermissionsResult can resume the
     * cover-video pick; cleared there.
     */
    public boolean pickingVideo;
    /**
     * Set when a market-video pick had to request permission, so the grant resumes that pick
     * instead of opening the photo picker; cleared in onRequestPermissionsResult.
     */
    public boolean marketVideo;
    private ActivityEditVehicleMainBinding mainBinding;
    private RecyclerView addPhotoRecycler, addVideoRecycler;
    /**
     * Set by save to record which groups went into the upload list, so onFinished knows where each
     * group's URLs start.
     */
    private boolean hasCover, hasImages, hasVideo;
    private HorizontalAdapter horizontalImageAdapter, horizontalVideoAdapter;
    private EditText mCarFax;
    private EditText mDescription;
    private AlertDialog mDialog;
    private EditText mExteriorColor;
    private EditText mHP;
    private PostImageAdapter mImageAdapter;
    private RecyclerView mImageList;
    private PostImageAdapter mImagePageAdapter;
    private EditText mInteriorColor;
    private EditText mLocation;
    private ImageView mMainImageView;
    private AutoCompleteTextView mMake;
    private EditText mMileage;
    private AutoCompleteTextView mModel;
    private boolean mNewCar;
    private LinearLayout mOwnershipStatus;
    private PlacesClient mPlacesClient;
    private EditText mPreviousCount;
    private EditText mPrice;
    private EditText mTQ;
    private String mTrans;
    private LinearLayout mTransmissionLayout;
    private EditText mTrim;
    private EditText mVIN;
    private Vehicle mVehicle;
    private EditText mYear;
    private EditText mYoutubeLink;
    /**
     * Width over height of a frame of the picked cover video, e.g. 1920 by 1080 gives about 1.78.
     * It stays 0 until Glide delivers the bitmap, and 0 is written as 1 in coverMedia.
     */
    private double mediaAspectRatio;
    private ModsView modsView;
    private LinearLayout mtitleStatusLayout;
    /**
     * Cover-video list behind mImagePageAdapter; save treats it as a cover only when it holds
     * exactly one entry, which then goes first in the upload.
     */
    private List<Uri> mVideo = new ArrayList<>();
    /**
     * Market images, handed to both mImageAdapter and horizontalImageAdapter, and filled from the
     * vehicle's existing marketImages URLs when editing.
     */
    private List<Uri> mImages = new ArrayList<>();
    /**
     * Market videos, handed the same way to mVideoAdapter and horizontalVideoAdapter; uploaded
     * after the cover and the images.
     */
    private List<Uri> mVideos = new ArrayList<>();
    private String from = "";
    /**
     * Milliseconds in a day (24 × 60 × 60 × 1000). Being long, oneDay * 30 is computed in long
     * arithmetic and yields 2,592,000,000, which is beyond int range.
     */
    private long oneDay = 86400000;
    private User mOwner = null;
    private DonutDialog mProgressDialog;
    private PostImageAdapter mVideoAdapter;
    private RecyclerView mVideoList;
    private CMMediaView mVideoView;
    private ChipCloud mOfficialCategoryChip;

    private ChipCloud mTagChip;

    /**
     * Creates an instance
     */
    public EditVehicleActivity() {
        allowedDuringOnboarding = true;
    }

    /**
     * Downloads the make and model list on a new thread and calls the listener from that same
     * thread, so callers must switch to the UI thread before touching views. Keys of the resulting
     * multimap are makes and values are models.
     */
    private static void loadVehicleData(final VehicleDataListener listener) {
        new Thread(() -> {
            try {
                URL url = new URL(CarMeetsApp.getInstance().getString(R.string.vehicle_data_s3));
                URLConnection urlConnection = url.openConnection();
                int contentLength = urlConnection.getContentLength();

                DataInputStream stream = new DataInputStream(urlConnection.getInputStream());

                byte[] buffer;
                try {
                    // Sized from the reported content length; readFully blocks until the buffer is
                    // full, or throws if the stream ends first.
                    buffer = new byte[contentLength];
                    stream.readFully(buffer);
                } finally {
                    stream.close();
                }

                // Convert raw bytes to String
                String data = new String(buffer);

                // Parse make, models
                final Multimap<String, String> modelAndMake = Multimap.create(Multimap.ListType.REGULAR);
                // Each line must hold at least a make and a model separated by a comma: "A,B" adds
                // B under key A, fields after the second are ignored, and a line without a comma
                // throws, so the whole load ends in onFailure.
                String[] mms = data.split("\n");
                for (String mm : mms) {
                    String[] m = mm.split(",");
                    modelAndMake.putElement(m[0], m[1]);
                }

                // Still on the download thread here, which is why the listener in onBaseCreate
                // wraps its work in runOnUiThread.
                listener.onSuccess(modelAndMake);
            } catch (Exception e) {
                // Network errors, read errors and malformed lines all end here; the form keeps
                // working, only without make and model suggestions.
                listener.onFailure(e);
            }
        }).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because onStart runs again after every stop while the matching unregister is
        // only in onDestroy; EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Binds the form, wires every picker and dialog, then loads the vehicle named by the "id"
     * extra or creates a new one. Order matters: setupChips runs before loadOwnVehicle so the
     * chips exist to be selected, and the horizontal media strips are set up before loadOwnVehicle
     * touches their recyclers and lists.
     */
    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        mainBinding = ActivityEditVehicleMainBinding.inflate(getLayoutInflater());
        setContentView(mainBinding.getRoot());

        // Places client used in onActivityResult to turn a picked place id into coordinates.
        mPlacesClient = Places.createClient(this);

        // Extract extras
        final String vehicleId = getIntent().getStringExtra("id");

        // Cached references to the form's inputs; saveAction reads each of them back into
        // mVehicle.
        mYear = mainBinding.editVehicle.year;
        mMake = mainBinding.editVehicle.make;
        mModel = mainBinding.editVehicle.model;
        mTrim = mainBinding.editVehicle.trim;
        mDescription = mainBinding.editVehicle.description;
        mHP = mainBinding.editVehicle.hp;
        mTQ = mainBinding.editVehicle.tq;
        mPrice = mainBinding.editVehicle.price;
        mMileage = mainBinding.editVehicle.mileage;
        mVIN = mainBinding.editVehicle.vin;
        mCarFax = mainBinding.editVehicle.carfax;
        mYoutubeLink = mainBinding.editVehicle.youtubeLink;

        mMainImageView = mainBinding.editVehicle.photo;
        mVideoView = mainBinding.editVehicle.videoView;

        mOfficialCategoryChip = mainBinding.editVehicle.categoryChip;
        mTagChip = mainBinding.editVehicle.tagChip;
        mExteriorColor = mainBinding.editVehicle.exteriorColor;
        mInteriorColor = mainBinding.editVehicle.interiorColor;
        mPreviousCount = mainBinding.editVehicle.nPreviousOwners;
        mOwnershipStatus = mainBinding.editVehicle.ownershipStatus;
        mTransmissionLayout = mainBinding.editVehicle.transmissionLayout;
        mtitleStatusLayout = mainBinding.editVehicle.titleStatusLayout;
        setupAddImageComponent();
        setupAddVideoComponent();
        mLocation = mainBinding.editVehicle.location;
        // Not focusable so no keyboard opens; a tap starts PickLocationActivity limited to cities,
        // answered under PICK_LOCATION.
        mLocation.setFocusable(false);
        mLocation.setOnClickListener(view -> {
            Intent i = new Intent(EditVehicleActivity.this, PickLocationActivity.class);
            i.putExtra("only_cities", true);
            startActivityForResult(i, PICK_LOCATION);
        });
        setOwnershipListener();
        setTransmissionListener();
        setTitleListener();
        setDistanceUnit();
        setCurrencyUnit();
        setupChips();

        // Card behavior
        CarMeetsApp.setupTouchFeedback(false, true, mMainImageView);

        // Hidden until setForSale applies the For Sale status or a vehicle is chosen through
        // SelectVehicleEvent.
        mainBinding.editVehicle.forSaleContainer.setVisibility(View.GONE);
        mainBinding.editVehicle.selectMakeModel.setOnClickListener(v -> {
            startActivity(new Intent(EditVehicleActivity.this, SelectMakeAndModelActivity.class));
            // Hands the current vehicle to SelectMakeAndModelActivity through its static field.
            SelectMakeAndModelActivity.vehicle = mVehicle;
        });

        loadVehicleData(new VehicleDataListener() {
            @Override
            public void onSuccess(final Multimap<String, String> multimap) {
                // The listener runs on the download thread, so adapter setup is posted to the UI
                // thread.
                runOnUiThread(() -> {
                    // Set make adapter
                    Logger.d("Loaded vehicle data: " + multimap.keySet());
                    ArrayAdapter<String> makeAdapter = new ArrayAdapter<>(
                            EditVehicleActivity.this, android.R.layout.simple_dropdown_item_1line, multimap.keySet().toArray(new String[0]));
                    mMake.setAdapter(makeAdapter);

                    // During focus event, hook model autocomplete with correct make selected
                    mModel.setOnFocusChangeListener((v, hasFocus) -> {
                        String make = mMake.getText().toString().trim();
                        if (multimap.containsKey(make)) {
                            ArrayAdapter<String> models = new ArrayAdapter<>(EditVehicleActivity.this,
                                    android.R.layout.simple_dropdown_item_1line, multimap.get(make).toArray(new String[0]));
                            mModel.setAdapter(models);
                        }
                    });
                });
            }

            @Override
            public void onFailure(Exception e) {
                Logger.e("Failed to load vehicle data", e);
            }
        });

        // Save button
        mainBinding.editVehicle.save.setOnClickListener(v -> {
            // Disabled to block repeated taps while saving; the failure paths in saveAction and
            // saveMedia turn it back on, and a successful save finishes the activity.
            v.setClickable(false);
            save();
        });

        // Mods container
        modsView = mainBinding.editVehicle.modsView;
        modsView.setModTitleVisibility(false);

        // With an id, the vehicle must already be in the local garage. Without one, a new vehicle
        // is created and saved at once so it gets an object id, which the mods view and the
        // posted-vehicle image picker use.
        if (vehicleId != null && !vehicleId.isEmpty()) {
            loadOwnVehicle(vehicleId);
        } else {
            // Create a new vehicle
            mVehicle = new Vehicle();
            mVehicle.owner = User.me();

            // Hide mods
            modsView.setVisibility(View.GONE);

            // Save the placeholder object
            mVehicle.parseObject.put("owner", User.me());
            mVehicle.parseObject.put("owned", mVehicle.owned);
            mVehicle.parseObject.put("sold", mVehicle.sold);
            mVehicle.parseObject.put("for_sale", mVehicle.forSale);

            mVehicle.parseObject.saveInBackground(e -> {
                if (e != null) {
                    Logger.e("Failed to save vehicle placeholder", e);
                    return;
                }
                // Show mods
                modsView.setVisibility(View.VISIBLE);
                modsView.setVehicle(mVehicle);
            });

            // Marks the flow as new, which changes the back-press prompt, the placeholder cleanup
            // in onDestroy, whether the vehicle joins the garage after saving, and what the
            // listing screen receives.
            mNewCar = true;
        }
        // Built after loading, so the vertical lists' adapters start over the already-filled
        // mImages and mVideos.
        addImageSetup();
        addVideoSetup();
        // Cover-video adapter over mVideo; the PICK_VIDEO result adds to it.
        mImagePageAdapter = new PostImageAdapter(EditVehicleActivity.this, mVideo);
        // Only Nitro members are offered the cover-video button.
        if (CarMeetsApp.getInstance().isNitroMember()) {
            mainBinding.editVehicle.addVideo.setVisibility(View.VISIBLE);
        } else {
            mainBinding.editVehicle.addVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the add-media page between its image list and its video list, along with the
     * buttons that belong to each; any type other than "video" shows the image side.
     */
    @Subscribe
    public void onMessageEvent(FlipperEvent flipperEvent) {
        if (flipperEvent.type.equals("video")) {
            mainBinding.addImage.images.setVisibility(View.GONE);
            mainBinding.addImage.videos.setVisibility(View.VISIBLE);
            mainBinding.addImage.addPhoto.setVisibility(View.GONE);
            mainBinding.addImage.addPostedVehicle.setVisibility(View.GONE);
            mainBinding.addImage.addVideo.setVisibility(View.VISIBLE);
        } else {
            mainBinding.addImage.images.setVisibility(View.VISIBLE);
            mainBinding.addImage.videos.setVisibility(View.GONE);
            mainBinding.addImage.addPhoto.setVisibility(View.VISIBLE);
            mainBinding.addImage.addPostedVehicle.setVisibility(View.VISIBLE);
            mainBinding.addImage.addVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Horizontal strip of market videos on the details form, bound to mVideos. Without storage
     * permission, a tap requests it and sets marketVideo so a grant resumes the pick; with
     * permission the video picker opens at once.
     */
    private void setupAddVideoComponent() {
        addVideoRecycler = mainBinding.editVehicle.addVideoRecycler;
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.HORIZONTAL);
        addVideoRecycler.setLayoutManager(mLayoutManager);
        ArrayList<String> base64List = new ArrayList<>();
        horizontalVideoAdapter = new HorizontalAdapter(EditVehicleActivity.this, base64List, mainBinding.flipper, "video");
        addVideoRecycler.setAdapter(horizontalVideoAdapter);
        horizontalVideoAdapter.setImages(mVideos);
        mainBinding.addImage.addVideo.setOnClickListener(v -> {
            if (!PhotoTools.checkPermission(EditVehicleActivity.this)) {
                // No permission, ask for it
                PhotoTools.askForPermission(EditVehicleActivity.this);
                marketVideo = true;
            } else {
                // Pick market videos
                addMarketVideos(v);
            }
        });

    }

    /**
     * Horizontal strip of market images on the details form, bound to mImages. Images come from
     * two places: the multi-photo picker in PhotoTools, and VehicleImagePicker, which offers
     * images already posted for this vehicle and allows up to 50 picks.
     */
    private void setupAddImageComponent() {
        addPhotoRecycler = mainBinding.editVehicle.addPhotoRecycler;
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.HORIZONTAL);
        addPhotoRecycler.setLayoutManager(mLayoutManager);
        ArrayList<String> base64List = new ArrayList<>();
        horizontalImageAdapter = new HorizontalAdapter(EditVehicleActivity.this, base64List, mainBinding.flipper, "image");
        addPhotoRecycler.setAdapter(horizontalImageAdapter);
        horizontalImageAdapter.setImages(mImages);
        mainBinding.addImage.addPhoto.setOnClickListener(v -> {
            if (!PhotoTools.checkPermission(EditVehicleActivity.this)) {
                // No permission, ask for it
                PhotoTools.askForPermission(EditVehicleActivity.this);
            } else {
                // Pick market images
                PhotoTools.pickMultiplePhotos(EditVehicleActivity.this);
            }
        });
        mainBinding.addImage.addPostedVehicle.setOnClickListener(v -> {

            VehicleImagePicker vehicleImagePicker = new VehicleImagePicker.Builder(getPackageName())
                    .setVehicleId(mVehicle.parseObject.getObjectId())
                    .isMultiSelect()
                    .setMaximumMultiSelectCount(50)
                    .setMultiSelectBarBgColor(R.color.colorPrimary)
                    .setMultiSelectTextColor(R.color.white)
                    .setMultiSelectDoneTextColor(R.color.colorAccent)
                    .disableOverSelectionMessage()
                    .build();
            vehicleImagePicker.show(getSupportFragmentManager(), "picker");
        });
    }

    /**
     * Vertical list on the add-media page over the same mImages list, with an ItemTouchHelper
     * attached that is driven by mImageAdapter through RVHItemTouchHelperCallback.
     */
    private void addImageSetup() {

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);

        // Image adapters
        mImageList = mainBinding.addImage.images;
        mImageList.setHasFixedSize(true);
        mImageList.setLayoutManager(mLayoutManager);
        mImageAdapter = new PostImageAdapter(this, mImages);
        RVHItemTouchHelperCallback callback = new RVHItemTouchHelperCallback(mImageAdapter, true, false, false);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mImageList);
        mImageList.setAdapter(mImageAdapter);
    }

    /**
     * Same setup as addImageSetup, for mVideos on the add-media page's video list.
     */
    private void addVideoSetup() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);

        // Video adapters
        mVideoList = mainBinding.addImage.videos;
        mVideoList.setHasFixedSize(true);
        mVideoList.setLayoutManager(mLayoutManager);
        mVideoAdapter = new PostImageAdapter(this, mVideos);
        RVHItemTouchHelperCallback callback = new RVHItemTouchHelperCallback(mVideoAdapter, true, false, false);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mVideoList);
        mVideoList.setAdapter(mVideoAdapter);
    }

    /**
     * Non-members are refused a batch only when the list already holds more than 40 items. The
     * check runs before adding, so at 40 a batch of 10 is accepted and the list reaches 50. The
     * empty-state label is hidden even when a batch is refused.
     */
    @Override
    public void onMultiImageSelected(List<Uri> uriList, String tag) {
        Logger.d("images = " + uriList.toString());
        if (mImageAdapter.getItemCount() > 40 && !CarMeetsApp.getInstance().isNitroMember()) {
            Toast.makeText(EditVehicleActivity.this, "Nitro member can upload vehicle images more than 40", Toast.LENGTH_SHORT).show();
        } else {
            mImageAdapter.addImages(uriList);
        }

        mainBinding.addImage.noImages.setVisibility(View.GONE);
        mImageList.smoothScrollToPosition(mImageAdapter.getItemCount());
    }

    @Override
    public void onMultiVehicleImageSelected(List<String> vehicleImageList, String tag) {
        Logger.d("images = " + vehicleImageList.toString());
        ArrayList<Uri> uriList = new ArrayList<>();
        for (String image : vehicleImageList) {
            uriList.add(Uri.parse(image));
        }
        mImageAdapter.addImages(uriList);
        mainBinding.addImage.noImages.setVisibility(View.GONE);
        mImageList.smoothScrollToPosition(mImageAdapter.getItemCount());
    }

    /**
     * Button handler that moves the flipper one page forward; the horizontal strips are bound
     * again to the lists edited on the add-media page so the form shows those changes.
     */
    public void next(View view) {
        mainBinding.flipper.setInAnimation(this, R.anim.enter_right);
        mainBinding.flipper.setOutAnimation(this, R.anim.exit_left);
        mainBinding.flipper.showNext();

        horizontalImageAdapter.setImages(mImages);
        horizontalVideoAdapter.setImages(mVideos);
    }

    /**
     * Loads an vehicle from garage
     *
     * @param objectId object id of existing vehicle
     */
    private void loadOwnVehicle(String objectId) {
        mainBinding.editVehicle.label.setText(R.string.edit_vehicle);

        // Look if car is in garage
        for (Vehicle v : CarMeetsAPI.getInstance().getGarage()) {
            if (v.parseObject.getObjectId().equals(objectId)) {
                mVehicle = v;
                break;
            }
        }

        if (mVehicle == null) {
            Toast.makeText(this, "Error editing vehicle", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mOwner = mVehicle.owner();

        // The cover video is shown only to Nitro members. A coverMedia without "videoUrl" throws
        // JSONException before the view is touched, so its visibility stays unchanged.
        if (mVehicle.coverMedia != null && CarMeetsApp.getInstance().isNitroMember()) {
            JSONObject coverMedia = mVehicle.coverMedia;
            try {
                String videoUrl = coverMedia.getString("videoUrl");
                mVideoView.setVisibility(View.VISIBLE);
                mVideoView.setImage(videoUrl);
                mVideoView.setVideo(videoUrl);
                mVideoView.muteVideo();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mVideoView.setVisibility(View.GONE);
        }
        mVehicle.updateStatus();

        // Image
        if (mVehicle.image != null) {
            Glide.with(this).load(mVehicle.image.getUrl()).error(R.drawable.ic_broken_image).apply(PhotoTools.PREFER_RGB_565).into(mMainImageView);
        }

        mYear.setText("" + mVehicle.year);
        mMake.setText(mVehicle.make);
        mModel.setText(mVehicle.model);
        mTrim.setText(mVehicle.trim);

        mTrans = mVehicle.transmission;
        mainBinding.editVehicle.transmission.setText(mTrans);

        // Falls back to the older mods text when there is no description.
        if (mVehicle.description != null) {
            mDescription.setText(mVehicle.description);
        } else if (mVehicle.mods != null) {
            mDescription.setText(mVehicle.mods);
        }
        // Load city name
        mLocation.setText(mVehicle.city == null ? fetchLocation() : mVehicle.city);

        // Zero or negative horsepower, torque, price and mileage leave their fields empty instead
        // of showing the number.
        if (mVehicle.hp > 0) {
            mHP.setText("" + mVehicle.hp);
        }

        if (mVehicle.tq > 0) {
            mTQ.setText("" + mVehicle.tq);
        }
        // setForSale needs a non-null status, since it calls equals on it.
        mVehicle.updateStatus();
        setForSale(mVehicle.status);
        getResources().getStringArray(R.array.titles);
        if (mVehicle.exteriorColor != null) {
            mainBinding.editVehicle.exteriorColor.setText(mVehicle.exteriorColor);
        }
        if (mVehicle.interiorColor != null) {
            mainBinding.editVehicle.interiorColor.setText(mVehicle.interiorColor);
        }

        if (mVehicle.previousOwnerCount > 0) {
            mainBinding.editVehicle.nPreviousOwners.setText(String.valueOf(mVehicle.previousOwnerCount));
        }
        // The chips were built in setupChips from this same category array, so a label's position
        // is also its chip's child index.
        String[] officialCategories = CarMeetsApp.getCountryCategories();

        if (mVehicle.officialCategory != null) {
            for (int i = 0; i < officialCategories.length; i++) {
                if (mVehicle.officialCategory.equals(officialCategories[i])) {
                    Chip chip = (Chip) mOfficialCategoryChip.getChildAt(i);
                    chip.select();
                }
            }

        }

        // Tags are matched to chips by position in the same way; an index already in mTag is not
        // selected again.
        String[] tags = CarMeetsApp.getVehicleTags();
        if (mVehicle.tags != null) {
            for (String selectedTag : mVehicle.tags) {
                for (int i = 0; i < tags.length; i++) {
                    if (selectedTag.equals(tags[i])) {
                        if (!mTag.contains(i)) {
                            Chip chip = (Chip) mTagChip.getChildAt(i);
                            chip.select();
                        }
                    }
                }
            }
        }

        if (mVehicle.currency != null) {
            mainBinding.editVehicle.currencyUnit.setText(mVehicle.currency);
        }
        if (mVehicle.price > 0) {
            mPrice.setText("" + mVehicle.price);
        }
        if (mVehicle.mileageUnit != null) {
            mainBinding.editVehicle.distanceUnit.setText(mVehicle.mileageUnit);
        }
        if (mVehicle.mileage > 0) {
            mMileage.setText("" + mVehicle.mileage);
        }
        if (mVehicle.carfax != null) {
            mCarFax.setText(mVehicle.carfax);
        }
        if (mVehicle.youtubeLink != null) {
            mYoutubeLink.setText(mVehicle.youtubeLink);
        }
        if (mVehicle.title != null) {
            // Goes through setTitleStatus, which writes mVehicle.title as well as the label.
            setTitleStatus(mVehicle.title);
        }
        mVIN.setText(mVehicle.vin);
        // Deleting is offered only for an existing vehicle.
        mainBinding.editVehicle.delete.setVisibility(View.VISIBLE);
        modsView.setVehicle(mVehicle);

        // Stored market image URLs join mImages unless already present, so loading the same
        // vehicle again does not duplicate them.
        if (mVehicle.marketImages != null) {
            for (String image : mVehicle.marketImages) {
                Uri imageUri = Uri.parse(image);
                if (!mImages.contains(imageUri)) {
                    mImages.add(imageUri);
                }
            }
        }

        if (mVehicle.marketVideos != null) {
            for (String video : mVehicle.marketVideos) {
                Uri videoUri = Uri.parse(video);
                if (!mVideos.contains(videoUri)) {
                    mVideos.add(videoUri);
                }
            }
        }

        // The video strip is shown only when the vehicle has a listing.
        if (mVehicle.listing == null) {
            addVideoRecycler.setVisibility(View.GONE);

        } else {
            addVideoRecycler.setVisibility(View.VISIBLE);
        }
        horizontalVideoAdapter.setImages(mVideos);
        horizontalImageAdapter.setImages(mImages);

        // Hide soft keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mYear.getWindowToken(), 0);
        updateSelectMakeModelBtn();
    }

    /**
     * Builds both chip clouds from app-wide label arrays and installs listeners that keep
     * mCategory and mTag in step with the chips. Categories act as a single choice and are visible
     * only to Nitro members; tags allow up to four.
     */
    private void setupChips() {
        if (CarMeetsApp.getInstance().isNitroMember()) {
            mOfficialCategoryChip.setVisibility(View.VISIBLE);
            mainBinding.editVehicle.categoryTitle.setVisibility(View.VISIBLE);
        } else {
            mOfficialCategoryChip.setVisibility(View.GONE);
            mainBinding.editVehicle.categoryTitle.setVisibility(View.GONE);
        }
        final String[] officialCategories = CarMeetsApp.getCountryCategories();
        mCategory.clear();
        new ChipCloud.Configure()
                .chipCloud(mOfficialCategoryChip)
                .labels(officialCategories)
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        // The first pick records its index. Otherwise the earlier chip is
                        // deselected and replaced: with 5 selected, picking 2 deselects chip 5 and
                        // leaves mCategory as [2].
                        if (!mCategory.contains(index) && mCategory.size() == 0) {
                            mCategory.add(index);

                        } else {
                            // Only one category can be selected, deselect the previous one
                            Chip chip = (Chip) mOfficialCategoryChip.getChildAt(mCategory.get(0));
                            chip.deselect();
                            mCategory.remove(mCategory.get(0));
                            if (!mCategory.contains(index))
                                mCategory.add(index);
                        }
                    }

                    @Override
                    public void chipDeselected(int index) {
                        // Drops the single stored category; mCategory.get(0) returns an Integer,
                        // so remove works by value, not by position.
                        mCategory.remove(mCategory.get(0));
                    }
                })
                .build();

        final String[] tags = CarMeetsApp.getVehicleTags();
        mTag.clear();
        new ChipCloud.Configure()
                .chipCloud(mTagChip)
                .labels(tags)
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        // A fifth tag, or a repeat, is refused by deselecting the chip that was
                        // just selected, so mTag never holds more than four indexes.
                        if (!mTag.contains(index) && mTag.size() < 4) {
                            mTag.add(index);
                        } else {
                            Chip chip = (Chip) mTagChip.getChildAt(index);
                            chip.deselect();
                        }
                    }

                    @Override
                    public void chipDeselected(int index) {
                        // Integer.valueOf makes this call remove(Object); a plain int would remove
                        // by position instead.
                        mTag.remove(Integer.valueOf(index));
                    }
                })
                .build();
    }

    /**
     * Reverse-geocodes mVehicle.location to one address. The text is the locality, or the admin
     * area when there is none, then a comma and either the admin area for the United States or the
     * country name elsewhere: "Springfield" in "Ohio" gives "Springfield, Ohio", and "Lyon" in
     * France gives "Lyon, France". Any exception, including no result or no location, returns an
     * empty string.
     */
    private String fetchLocation() {

        List<Address> addresses;
        String city = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {
            addresses = geocoder.getFromLocation(mVehicle.location.getLatitude(), mVehicle.location.getLongitude(), 1);
            city = addresses.get(0).getLocality() != null ? addresses.get(0).getLocality() : addresses.get(0).getAdminArea();
            city += ", " + (addresses.get(0)
                    .getCountryName()
                    .equals("United States") ? addresses.get(0)
                    .getAdminArea() : "") + (addresses.get(0)
                    .getCountryName()
                    .equals("United States") ? "" : addresses.get(0)
                    .getCountryName());
        } catch (Exception e) {
            e.printStackTrace();
            city = "";
        }

        return city;
    }

    /**
     * Offers MI and KM in a MenuDialog typed DISTANCE; the choice returns as a SelectMenuEvent.
     */
    private void setDistanceUnit() {
        ArrayList<String> distanceList = new ArrayList<>();
        distanceList.add("MI");
        distanceList.add("KM");
        mainBinding.editVehicle.distanceUnit.setOnClickListener(v -> {
            MenuDialog fm = new MenuDialog(distanceList, MenuType.DISTANCE);
            fm.show(getSupportFragmentManager(), "setDistanceUnit");
        });
    }

    /**
     * The sublist is a view of the shared currency list, so it is copied into a new ArrayList for
     * MenuDialog; the choice returns as a SelectMenuEvent of type CURRENCY.
     */
    private void setCurrencyUnit() {

        mainBinding.editVehicle.currencyUnit.setOnClickListener(v -> {
            Currency.getInstance();
            // remove first element from list
            List<String> currencyList = Currency.currencyUnits.subList(1, Currency.getInstance()
                    .getSizeOfCurrencyList());
            ArrayList<String> arrayList = new ArrayList<>(currencyList);
            MenuDialog fm = new MenuDialog(arrayList, MenuType.CURRENCY);
            fm.show(getSupportFragmentManager(), "setCurrencyUnit");
        });
    }

    private void setOwnershipListener() {

        mOwnershipStatus.setOnClickListener(v -> new SelectOwnershipDialog()
                .show(getSupportFragmentManager(), "SelectOwnershipDialog"));
    }

    private void setTitleListener() {
        mtitleStatusLayout.setOnClickListener(v -> new SelectTitleStatusDialog()
                .show(getSupportFragmentManager(), "SelectOwnershipDialog"));
    }

    private void setTransmissionListener() {
        mTransmissionLayout.setOnClickListener(v -> new SelectTransmissionDialog()
                .show(getSupportFragmentManager(), "SelectTransmissionDialog"));
    }

    /**
     * Picks the main vehicle photo; the result arrives under PhotoTools.PICK_IMAGE and becomes
     * mVehicle.image.
     */
    public void selectPhoto(View v) {
        PhotoTools.pickImage(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri uri = result.getUri();
                // The cropped Uri takes the original's position, so the order of mImages is kept.
                mImages.set(mImages.indexOf(result.getOriginalUri()), uri);
                mImageAdapter.notifyDataSetChanged();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception exception = result.getError();
                Toast.makeText(getApplicationContext(), "Error cropping: " + exception, Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoTools.PICK_IMAGE:
                    // Shows the picked photo in the main image view and stores the result as
                    // mVehicle.image through the callback, which checkMandatoryField requires in
                    // every case.
                    PhotoTools.getPickedPhoto(data, false, mMainImageView, mainBinding.editVehicle.progress, this,
                            image -> mVehicle.image = image);
                    break;
                case PICK_VIDEO:
                    // The duration check in pickVideoListener runs first. Only a video within the
                    // limit reaches this callback, which previews it as the cover, measures its
                    // aspect ratio from a frame and adds it to mImagePageAdapter.
                    pickVideoListener(data.getData(), new PickVideoInterface() {
                        @Override
                        public void onListener(Activity activity, Uri videoUri) {
                            Glide.with(activity).load(videoUri).error(R.drawable.ic_broken_image).apply(PhotoTools.PREFER_RGB_565).into(mMainImageView);
                            Glide.with(activity).asBitmap().load(videoUri).error(R.drawable.ic_broken_image).apply(PhotoTools.PREFER_RGB_565).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Both sides are cast to double before dividing, so 1080 by
                                    // 1920 gives 0.5625 instead of integer 0.
                                    mediaAspectRatio = (double) resource.getWidth() / (double) resource.getHeight();
                                }
                            });
                            mVideoView.setVisibility(View.VISIBLE);
                            mVideoView.setVideo(videoUri.toString());
                            mVideoView.playVideo();
                            mImagePageAdapter.addImage(videoUri);
                        }
                    });
                    break;
                case PICK_MARKET_VIDEO:
                    pickVideoListener(data.getData(), new PickVideoInterface() {
                        @Override
                        public void onListener(Activity activity, Uri uri) {
                            // Adds the video through mVideoAdapter, then binds the horizontal
                            // strip to mVideos again and refreshes both adapters.
                            mVideoAdapter.addImage(uri);
                            horizontalVideoAdapter.setImages(mVideos);
                            horizontalVideoAdapter.notifyDataSetChanged();
                            mVideoAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case PICK_LOCATION:
                    String id = data.getStringExtra("selected_location_id");
                    String address = data.getStringExtra("selected_location");

                    // With a place id, the coordinates are fetched asynchronously and set only on
                    // success, so a failed fetch leaves location unchanged; the city text is set
                    // at once either way.
                    if (id != null && !id.isEmpty()) {
                        // Specify the fields to return.
                        List<Place.Field> placeFields = new ArrayList<>();
                        placeFields.add(Place.Field.ID);
                        placeFields.add(Place.Field.NAME);
                        placeFields.add(Place.Field.LAT_LNG);
                        placeFields.add(Place.Field.ADDRESS);

                        // Construct a request object, passing the place ID and fields array.
                        FetchPlaceRequest request = FetchPlaceRequest.newInstance(id, placeFields);

                        mPlacesClient.fetchPlace(request).addOnSuccessListener(response -> mVehicle.location = new ParseGeoPoint(response.getPlace().getLatLng().latitude, response.getPlace().getLatLng().longitude));
                    }

                    mVehicle.city = address;
                    mainBinding.editVehicle.location.setText(address);
                    break;
            }
        }

    }

    /**
     * Reads the video's duration in milliseconds and compares it with
     * CMConfig.CONFIG_VIDEO_MAX_LENGTH; the dialog divides that limit by 1000 to show seconds, so
     * a limit of 60000 would read 60. The retriever is released in finally even when reading
     * fails. Any exception, such as a source that cannot be opened or a missing duration, shows a
     * toast instead of calling back.
     */
    private void pickVideoListener(Uri uri, PickVideoInterface pickVideoInterface) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            long duration;
            try {
                mediaMetadataRetriever.setDataSource(CarMeetsApp.getInstance(), uri);
                duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
                mediaMetadataRetriever.release();
            }
            Logger.d("Video length: " + duration + "/" + CMConfig.CONFIG_VIDEO_MAX_LENGTH);
            if (duration > CMConfig.CONFIG_VIDEO_MAX_LENGTH) {
                new AlertDialog.Builder(EditVehicleActivity.this).setTitle(R.string.video_too_large)
                        .setMessage(getString(R.string.shorten_video, "" + CMConfig.CONFIG_VIDEO_MAX_LENGTH / 1000))
                        .setPositiveButton(R.string.ok, (di, which) -> di.dismiss()).show();
            } else {
                pickVideoInterface.onListener(this, uri);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Failed to add video. Please make sure the video is stored locally on your device", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Saves
     */
    private void save() {
        // Uploading is skipped only when there is no single cover video and mImages and mVideos
        // are both empty. Otherwise everything in mImages and mVideos goes to the
        // upload, including entries loaded from the vehicle's existing URLs.
        if (mVideo.size() != 1 && mImages.isEmpty() && mVideos.isEmpty()) {
            if (mVehicle != null)
                saveAction();
        } else {
            // Show save dialog
            mProgressDialog = new DonutDialog(this);
            mProgressDialog.setMessage(getString(R.string.posting));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            // Upload order is fixed: the cover first, then every image, then every video.
            // onFinished depends on this order to find each group's URLs.
            ArrayList<Uri> uris = new ArrayList<>();
            if (mVideo.size() == 1) {
                uris.addAll(mVideo);
                hasCover = true;
            }
            if (!mImages.isEmpty()) {
                for (Uri uri : mImages) {
                    uris.add(uri);
                }
                hasImages = true;
            }
            if (!mVideos.isEmpty()) {
                for (Uri uri : mVideos) {
                    uris.add(uri);
                }
                hasVideo = true;
            }
            saveMedia(uris);
        }
    }

    /**
     * Uploads the Uris in order and maps the returned URLs back by position. With a cover, 3
     * images and 2 videos: urls[0] is the cover, subList(1, 4) holds the images and subList(4, 6)
     * the videos. The progress dialog opened in save is dismissed on failure, or after saveAction
     * has been started.
     */
    private void saveMedia(ArrayList<Uri> imageUri) {
        PhotoTools.uploadMultiple(this, imageUri, new PhotoTools.UploadCallback() {
            @Override
            public void onProgress(int index) {
                // Resets per-item progress before showing "Uploading index of total" for the next
                // file.
                mProgressDialog.setItemProgress(0);
                mProgressDialog.setMessage("Uploading " + (index) + " of " + imageUri.size());
            }

            @Override
            public void onItemProgress(int progress) {
                mProgressDialog.setItemProgress(progress);
            }

            @Override
            public void onFailure(Exception e) {
                // Hide progress dialog
                mProgressDialog.dismissAllowingStateLoss();
                FirebaseCrashlytics.getInstance().log(e.toString());

                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Failed to upload: " + e.getMessage(), Toast.LENGTH_SHORT)
                        .show();
                mainBinding.editVehicle.save.setClickable(true);
            }

            @Override
            public void onFinished(ArrayList<String> urls) {
                // for Cover Video
                if (hasCover) {
                    try {

                        JSONObject coverMedia = new JSONObject();
                        // The thumbnail URL is derived from the uploaded video's URL, and the
                        // aspect ratio falls back to 1 when no frame was measured.
                        coverMedia.put("videoUrl", urls.get(0));
                        coverMedia.put("thumbnailUrl", PhotoTools.getVideoThumbnailURL(urls.get(0)));
                        if (mediaAspectRatio != 0) {
                            coverMedia.put("aspectRatio", mediaAspectRatio);

                        } else {
                            coverMedia.put("aspectRatio", 1);

                        }
                        mVehicle.coverMedia = coverMedia;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // for Images
                if (hasImages) {
                    int currentIndex = 0;
                    if (hasCover) {
                        currentIndex++;
                    }
                    // The second argument of subList is evaluated after the first, so currentIndex
                    // += size gives the end index: with a cover and 3 images this reads subList(1,
                    // 4).
                    mVehicle.marketImages = urls.subList(currentIndex, currentIndex += mImages.size());
                }
                // for Videos (uploaded after the cover video and the images)
                if (hasVideo) {
                    int currentIndex = 0;
                    if (hasCover) {
                        currentIndex++;
                    }
                    currentIndex += mImages.size();
                    // The videos take everything after the cover and the images, up to the end of
                    // the list.
                    mVehicle.marketVideos = urls.subList(currentIndex, urls.size());

                }

                saveAction();
                // Dismiss save dialog
                mProgressDialog.dismiss();
            }
        });

    }

    /**
     * Copies the form into mVehicle, validates it and saves. Checks run in this order: mandatory
     * fields, profanity in the description, price over 1,000,000,000, horsepower over 2500, torque
     * over 3000, then spaces in the VIN. The first failing check shows a toast and re-enables the
     * save button.
     */
    private void saveAction() {
        // Show save dialog
        DonutDialog progress = new DonutDialog(this);
        progress.setMessage("Saving vehicle...");
        progress.setCancelable(false);

        // The selected category's label is read from its chip; with none selected, an empty string
        // is stored.
        if (mCategory.size() > 0) {
            Chip chip = (Chip) mainBinding.editVehicle.categoryChip.getChildAt(mCategory.get(0));
            mVehicle.officialCategory = chip.getText()
                    .toString();
        } else {
            mVehicle.officialCategory = "";
        }

        // Tags are rebuilt from the selected chips' labels, replacing whatever the vehicle held
        // before; duplicate labels are skipped.
        if (mTag.size() > 0) {
            mVehicle.tags.clear();
            for (int i : mTag) {
                Chip chip = (Chip) mainBinding.editVehicle.tagChip.getChildAt(i);

                if (!mVehicle.tags.contains(chip.getText()
                        .toString())) {
                    mVehicle.tags.add(chip.getText()
                            .toString());
                }
            }
        } else {
            mVehicle.tags.clear();
        }
        mVehicle.exteriorColor = mExteriorColor.getText()
                .toString();
        mVehicle.interiorColor = mInteriorColor.getText()
                .toString();
        mVehicle.previousOwnerCount = NumberUtils.parseInt(mPreviousCount.getText()
                .toString());

        // Update vehicle values
        mVehicle.description = mDescription.getText()
                .toString();
        mVehicle.vin = mVIN.getText()
                .toString();
        mVehicle.carfax = mCarFax.getText()
                .toString();
        mVehicle.youtubeLink = mYoutubeLink.getText()
                .toString();
        mVehicle.city = mLocation.getText()
                .toString();
        // Math.abs turns a negative entry positive, e.g. "-300" becomes 300, so the upper-limit
        // checks below see the magnitude; price and mileage are kept as entered.
        mVehicle.hp = Math.abs(NumberUtils.parseInt(mHP.getText()
                .toString()));
        mVehicle.tq = Math.abs(NumberUtils.parseInt(mTQ.getText()
                .toString()));
        mVehicle.price = NumberUtils.parseInt(mPrice.getText()
                .toString());
        mVehicle.mileage = NumberUtils.parseInt(mMileage.getText()
                .toString());
        // Joins year, make, model and trim with spaces and trims the ends: 2019, "A", "B" and ""
        // give "2019 A B".
        mVehicle.name = (mVehicle.year + " " + mVehicle.make + " " + mVehicle.model + " " + mVehicle.trim).trim();

        // add currency unit
        mVehicle.currency = mainBinding.editVehicle.currencyUnit.getText()
                .toString();

        // Both units come from their labels, which SelectMenuEvent or loadOwnVehicle set.
        mVehicle.mileageUnit = mainBinding.editVehicle.distanceUnit.getText()
                .toString();

        if (mVehicle.forSale) {
            Date today = new Date();
            mVehicle.listingExpiration = new Date(today.getTime() + oneDay * 30);
        }

        Date today = new Date();
        // Expiration is set to 30 days from now for any status: 30 × 86,400,000 = 2,592,000,000
        // ms.
        mVehicle.listingExpiration = new Date(today.getTime() + oneDay * 30);
        // Taken from mTrans, which loadOwnVehicle or setTrans sets.
        mVehicle.transmission = mTrans;
        if (!checkMandatoryField()) {

            // The message names the fields for the current status; checkMandatoryField holds the
            // exact set.
            if (mVehicle.forSale) {
                Toast.makeText(getApplicationContext(), "Invalid or missing information. Please include a make, model, " +
                        "transmission, ownership, description and photo", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Fields missing
                Toast.makeText(getApplicationContext(), "Invalid or missing information. Please include a make, model, " +
                        "transmission, ownership and photo", Toast.LENGTH_SHORT)
                        .show();
            }
            mainBinding.editVehicle.save.setClickable(true);
        } else if (!StringUtils.validateProfanity2(mVehicle.description)
                .isEmpty()) {

            // A non-empty profanity result is rendered as HTML back into the description box.
            mainBinding.editVehicle.description.setText(Html.fromHtml(StringUtils.validateProfanity2(mVehicle.description)));
            Toast.makeText(getApplicationContext(), "Vehicle information contains words that are not allowed", Toast.LENGTH_SHORT)
                    .show();
            mainBinding.editVehicle.save.setClickable(true);
        } else if (mVehicle.price > 1000000000) {
            Toast.makeText(getApplicationContext(), "Vehicle price too high", Toast.LENGTH_SHORT)
                    .show();
            mainBinding.editVehicle.save.setClickable(true);
        } else if (mVehicle.hp > 2500) {
            Toast.makeText(getApplicationContext(), "Vehicle horsepower too high", Toast.LENGTH_SHORT)
                    .show();
            mainBinding.editVehicle.save.setClickable(true);
        } else if (mVehicle.tq > 3000) {
            Toast.makeText(getApplicationContext(), "Vehicle torque too high", Toast.LENGTH_SHORT)
                    .show();
            mainBinding.editVehicle.save.setClickable(true);
        } else if (mVehicle.vin.contains(" ")) {
            Toast.makeText(getApplicationContext(), "Incorrect VIN. Cannot have spaces", Toast.LENGTH_SHORT)
                    .show();
            mainBinding.editVehicle.save.setClickable(true);
        } else {
            progress.show();
            // On success: any loaded listing is posted, the garage updated, the QR splash opened 2
            // s later when onboarding is complete, AddVehiclePageEvent posted after 100 ms, and
            // the activity finished. On error the failure is logged and the save button
            // re-enabled.
            mVehicle.save(e -> {
                progress.dismissAllowingStateLoss();
                if (e == null) {
                    postLoadedListing();
                    refreshVehicleStatus();

                    if (CarMeetsApp.getInstance().isOnboardingComplete()) {
                        new Handler().postDelayed(() -> startActivity(new Intent(EditVehicleActivity.this, QRSplashActivity.class)), 2000);
                    }
                    new Handler().postDelayed(() -> {
                        EventBus.getDefault().post(new AddVehiclePageEvent());
                    }, 100);

                    finish();
                } else {
                    FirebaseCrashlytics.getInstance().log(e.toString());

                    mainBinding.editVehicle.save.setClickable(true);
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Cover-video pick. Without permission it requests it and sets pickingVideo so a grant resumes
     * here; otherwise the system video picker opens under PICK_VIDEO.
     */
    public void addVideo(View view) {
        if (!PhotoTools.checkPermission(this)) {
            // No permission, ask for it
            PhotoTools.askForPermission(this);
            pickingVideo = true;
        } else {
            // Pick video from an activity
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_VIDEO);
        }
    }

    /**
     * Market-video pick under PICK_MARKET_VIDEO, with the same permission handling, flagged by
     * marketVideo.
     */
    public void addMarketVideos(View view) {
        if (!PhotoTools.checkPermission(this)) {
            // No permission, ask for it
            PhotoTools.askForPermission(this);
            marketVideo = true;
        } else {
            // Pick video from an activity
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_MARKET_VIDEO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // If pickingVideo is set, the grant resumes the cover-video pick; if marketVideo is set,
        // the market-video pick; otherwise the multi-photo picker opens.
        boolean resumeVideo = pickingVideo;
        // Both flags are captured and cleared before acting so a later permission result is not
        // routed to an old pick.
        boolean resumeMarketVideo = marketVideo;
        pickingVideo = false;
        marketVideo = false;
        // An empty grantResults, as when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (resumeVideo)
                addVideo(mainBinding.editVehicle.addVideo);
            else if (resumeMarketVideo)
                addMarketVideos(mainBinding.addImage.addVideo);
            else
                PhotoTools.pickMultiplePhotos(EditVehicleActivity.this);
        } else {
            Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Check mandatory fields for the vehicle
     *
     * @return true if passed
     */
    private boolean checkMandatoryField() {

        // For sale also needs a description, a title, a location and a positive price and mileage.
        // In every case the year must be non-zero and make, model, transmission, status and image
        // must be present.
        if (mVehicle.forSale) {
            if (TextUtils.isEmpty(mVehicle.description) ||
                    mVehicle.year == 0 ||
                    TextUtils.isEmpty(mVehicle.make) ||
                    TextUtils.isEmpty(mVehicle.model) ||
                    TextUtils.isEmpty(mVehicle.transmission) ||
                    TextUtils.isEmpty(mVehicle.status) ||
                    mVehicle.image == null ||
                    mVehicle.title == null ||
                    mVehicle.location == null ||
                    mVehicle.price <= 0 ||
                    mVehicle.mileage <= 0)
                return false;
        } else {
            if (mVehicle.year == 0 ||
                    TextUtils.isEmpty(mVehicle.make) ||
                    TextUtils.isEmpty(mVehicle.status) ||
                    TextUtils.isEmpty(mVehicle.model) ||
                    TextUtils.isEmpty(mVehicle.transmission) ||
                    mVehicle.image == null)
                return false;
        }

        return true;
    }

    /**
     * Asks for confirmation first. The vehicle leaves the local garage whether or not the server
     * delete succeeds; only success posts CarUpdatedEvent(null) and closes the screen.
     */
    public void delete(View v) {
        if (mVehicle != null) {
            new AlertDialog.Builder(this).setMessage("Are you sure you want to delete this vehicle?")
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        // Show delete dialog
                        DonutDialog progress = new DonutDialog(EditVehicleActivity.this);
                        progress.setMessage("Removing vehicle...");
                        progress.show();

                        mVehicle.delete(e -> {
                            progress.dismissAllowingStateLoss();

                            // Remove from garage (local)
                            CarMeetsAPI.getInstance()
                                    .getGarage()
                                    .remove(mVehicle);

                            if (e == null) {
                                EventBus.getDefault()
                                        .post(new CarUpdatedEvent(null));

                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "Failed to remove vehicle", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    /**
     * Change view to owned status
     *
     * @param status status to set (see Vehicle)
     */
    private void setForSale(String status) {
        // Set label status
        mainBinding.editVehicle.forSaleContainer.setVisibility(status.equals(FOR_SALE) ? View.VISIBLE : View.GONE);
        // The container, tag chips, their prompt and tags section all follow the same rule, so
        // they appear together only for For Sale.
        mainBinding.editVehicle.tagChip.setVisibility(status.equals(FOR_SALE) ? View.VISIBLE : View.GONE);
        mainBinding.editVehicle.txtSelectTag.setVisibility(status.equals(FOR_SALE) ? View.VISIBLE : View.GONE);
        mainBinding.editVehicle.tags.setVisibility(status.equals(FOR_SALE) ? View.VISIBLE : View.GONE);

        mainBinding.editVehicle.ownedStatus.setText(status);
    }

    /**
     * Opens the vehicle chooser with id 345; the choice returns as a SelectVehicleEvent, whose
     * handler acts only on that same id and dismisses mDialog.
     */
    public void tagVehicle() {
        mDialog = CarMeetsApp.getInstance()
                .selectVehicle(this, 345, null, true, false, null);
    }

    /**
     * Maps 0, 1 and 2 to Manual, Automatic and Other with matching icons; any other value leaves
     * mTrans as it was but still rewrites the label.
     */
    private void setTrans(int trans) {
        switch (trans) {
            case 0:
                mTrans = "Manual";
                mainBinding.editVehicle.transmissionImg.setImageDrawable(getResources().getDrawable(R.drawable.transmission));

                break;
            case 1:
                mTrans = "Automatic";
                mainBinding.editVehicle.transmissionImg.setImageDrawable(getResources().getDrawable(R.drawable.automatic));

                break;
            case 2:
                mTrans = "Other";
                mainBinding.editVehicle.transmissionImg.setImageDrawable(getResources().getDrawable(R.drawable.other));

                break;
        }
        mainBinding.editVehicle.transmission.setText(mTrans);

    }

    private void setTitleStatus(String titleStatus) {
        // Unlike most fields, the title is written to mVehicle at once instead of in saveAction.
        mVehicle.title = titleStatus;
        mainBinding.editVehicle.titleStatus.setText(titleStatus);
    }

    @Subscribe
    public void onMessageEvent(SelectMenuEvent event) {

        // The type codes match those given to MenuDialog.
        switch (event.type) {
            case MenuType.DISTANCE:
                mainBinding.editVehicle.distanceUnit.setText(event.menu);
                // The vehicle is updated too, though saveAction reads both units from the labels
                // again.
                mVehicle.mileageUnit = event.menu;
                break;
            case MenuType.CURRENCY:
                mainBinding.editVehicle.currencyUnit.setText(event.menu);
                mVehicle.currency = event.menu;
                break;

        }
    }

    /**
     * Applies the chosen ownership status to mVehicle and the form. If the event carries a vehicle
     * and the status is For Sale, that vehicle replaces mVehicle and is reloaded. Otherwise
     * choosing For Sale, or arriving with "from" set to For Sale, opens the listing screen,
     * passing null for a new car, and 2 s later opens the vehicle chooser through tagVehicle.
     */
    @Subscribe
    public void onMessageEvent(SelectForSaleEvent event) {

        if (event.status.equals(FOR_SALE)) {
            mVehicle.updateForSale();
        } else if (event.status.equals(CURRENTLY_OWNED)) {
            mVehicle.updateCurrentlyOwned();
        } else if (event.status.equals(PREVIOUSLY_OWNED)) {
            mVehicle.updatePreviouslyOwned();
        } else if (event.status.equals(SOLD)) {
            mVehicle.updateSold();
        }
        // Status is recomputed after the flag update so setForSale sees the new value.
        mVehicle.updateStatus();
        setForSale(mVehicle.status);

        if (event.vehicle != null && event.status.equals(FOR_SALE)) {

            mVehicle = event.vehicle;
            loadOwnVehicle(mVehicle.getId());
            if (mVehicle.status != null && !mVehicle.status.isEmpty()) {
                setForSale(mVehicle.status);
            }
        } else if (event.status.equals(FOR_SALE) || FOR_SALE.equals(getIntent().getStringExtra("from"))) {
            Intent i = new Intent(EditVehicleActivity.this, VehicleListingForSaleActivity.class);
            if (mNewCar) {
                VehicleListingForSaleActivity.vehicle = null;
            } else {
                VehicleListingForSaleActivity.vehicle = mVehicle;

            }
            startActivity(i);

            new Handler().postDelayed(() -> tagVehicle(), 2000);
        }
    }

    /**
     * Handles the chooser opened by tagVehicle. A listing already loaded is posted to the chosen
     * vehicle at once; otherwise the listing state is reset and the user's unattached listings are
     * fetched. The chosen vehicle is then edited as an existing one.
     */
    @Subscribe
    public void onMessageEvent(SelectVehicleEvent event) {
        if (event.id == 345) {
            // Dismiss dialog
            mDialog.dismiss();

            // Set vehicle
            mVehicle = event.getVehicle();
            if (VehicleListingForSaleActivity.listingLoaded) {
                postLoadedListing();
            } else {

                VehicleListingForSaleActivity.initListingLoaded();
                fetchAndShowListings();
            }


            mNewCar = false;

            loadOwnVehicle(mVehicle.getId());
            mainBinding.editVehicle.forSaleContainer.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onMessageEvent(SelectTransmissionEvent event) {
        setTrans(event.transmissionType);
    }

    @Subscribe
    public void onMessageEvent(SelectTitleStatusEvent event) {
        setTitleStatus(event.titleStatus);
    }

    @Subscribe
    public void onMessageEvent(ModEvent event) {
        // Mods changed in another view, so the mods view reloads.
        modsView.refresh();
    }

    /**
     * Custom make and model entries set four fields on mVehicle without saving; saveAction stores
     * them. The label shows the year on one line and make with model on the next.
     */
    @Subscribe
    public void onMessageEvent(AddCustomVehicleEvent event) {
        mainBinding.editVehicle.makeModelStatus.setText(String.valueOf(event.year) + "\n");
        mainBinding.editVehicle.makeModelStatus.append(event.make + " " + event.model);
        mVehicle.make = event.make;
        mVehicle.model = event.model;
        mVehicle.trim = event.trim;
        mVehicle.year = event.year;
    }

    private void updateSelectMakeModelBtn() {
        // Three-line label: the year, then make and model, then trim.
        mainBinding.editVehicle.makeModelStatus.setText(String.valueOf(mVehicle.year) + "\n");
        mainBinding.editVehicle.makeModelStatus.append(mVehicle.make + " " + mVehicle.model + "\n");
        mainBinding.editVehicle.makeModelStatus.append(mVehicle.trim);
    }

    @Override
    public void onPause() {
        // Stops the cover video when the screen leaves the foreground.
        mVideoView.stopVideo();
        super.onPause();
    }

    /**
     * With a paid listing loaded, back asks before leaving and resets the listing state. Otherwise
     * getPart decides: 0, with the add-media page visible, flips back to the form; 1 for a new car
     * asks before discarding it; anything else closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (VehicleListingForSaleActivity.listingLoaded) {
            new AlertDialog.Builder(this).setMessage("Don't worry, you can use the paid listing later")
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        VehicleListingForSaleActivity.initListingLoaded();
                        super.onBackPressed();
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        } else if (getPart() == 0) {
            // Show previous part
            mainBinding.flipper.setInAnimation(this, R.anim.enter_left);
            mainBinding.flipper.setOutAnimation(this, R.anim.exit_right);
            mainBinding.flipper.showPrevious();
        } else if (getPart() == 1 && mNewCar) {
            new AlertDialog.Builder(this).setMessage("Discard this vehicle?")
                    .setPositiveButton(R.string.yes, (dialog, which) -> super.onBackPressed())
                    .setNegativeButton(R.string.no, null)
                    .show();
        } else if (getPart() == 2) {
            // Show previous part
            mainBinding.flipper.setInAnimation(this, R.anim.enter_left);
            mainBinding.flipper.setOutAnimation(this, R.anim.exit_right);
            mainBinding.flipper.showPrevious();
            mainBinding.flipper.showPrevious();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    private int getPart() {
        // 0 while the add-media page is visible, 1 otherwise.
        return findViewById(R.id.add_image).getVisibility() == View.VISIBLE ? 0 : 1;
    }

    /**
     * Unregisters from EventBus, detaches the four adapters, clears the static listing state, and
     * deletes the placeholder of a new car that never got an image. Exceptions while detaching are
     * only printed, so cleanup continues.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(EditVehicleActivity.this);
        try {
            addVideoRecycler.setAdapter(null);
            addPhotoRecycler.setAdapter(null);
            mVideoList.setAdapter(null);
            mImageList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        VehicleListingForSaleActivity.listingLoaded = false;
        VehicleListingForSaleActivity.listing = null;
        // Pairs with the placeholder save in onBaseCreate; a new vehicle that has an image is
        // kept.
        if (mNewCar && mVehicle.image == null) {
            mVehicle.parseObject
                    .deleteInBackground();
        }
    }

    /**
     * A new vehicle is added to the local garage and the garage refreshed, since an existing one
     * is already there; CarUpdatedEvent is posted in both cases.
     */
    private void refreshVehicleStatus() {

        // Refresh vehicles (update last operation)
        if (mNewCar) {
            CarMeetsAPI.getInstance()
                    .getGarage()
                    .add(mVehicle);
            CarMeetsAPI.getInstance()
                    .refreshGarage(User.me(), null);
        }
        // Send event
        EventBus.getDefault()
                .post(new CarUpdatedEvent(mVehicle));
    }

    /**
     * Attaches the listing loaded through ListingSaleEvent to mVehicle; does nothing when none is
     * loaded.
     */
    private void postLoadedListing() {
        if (VehicleListingForSaleActivity.listingLoaded)
            VehicleListingForSaleActivity.postListing(mVehicle);
    }

    @Subscribe
    public void onMessageEvent(AddVehiclePageEvent event) {
        // Only a selection that reaches page 4 or later carries model, series and trim. The
        // vehicle is saved immediately and, once that save succeeds, the form reloaded. A new car
        // joins the garage at its Save: a garage refresh now would delete it, as it has no image
        // yet.
        if (event.page >= 4) {
            mainBinding.editVehicle.makeModelStatus.setText(String.valueOf(event.year) + "\n");
            mainBinding.editVehicle.makeModelStatus.append(event.model.makeName + " " + event.model.name + "\n");
            mainBinding.editVehicle.makeModelStatus.append(event.serie.name);
            // Both the database entities and their plain-text names are stored on the vehicle.
            mVehicle.makeDb = event.make;
            mVehicle.modelDb = event.model;
            mVehicle.serieDb = event.serie;
            mVehicle.trimDb = event.trim;
            mVehicle.make = event.model.makeName;
            mVehicle.model = event.model.name;
            mVehicle.trim = event.trim.name;
            mVehicle.year = event.year;
            updateSelectMakeModelBtn();
            mVehicle.save(e -> {
                if (e != null) {
                    e.printStackTrace();
                    return;
                }
                // The alert flag is cleared locally and copied into ViewVehicleFragment's static
                // field.
                mVehicle.alert = false;
                ViewVehicleFragment.alert = mVehicle.alert;
                loadOwnVehicle(mVehicle.getId());
                postLoadedListing();
                if (!mNewCar) refreshVehicleStatus();
            });
        }
    }

    /**
     * Stores the chosen listing in VehicleListingForSaleActivity's static fields. It is posted at
     * once for an existing vehicle; for a new car the vehicle stays null and posting waits for
     * postLoadedListing after the vehicle is saved.
     */
    @Subscribe
    public void onMessageEvent(ListingSaleEvent listingSaleEvent) {
        VehicleListingForSaleActivity.listing = listingSaleEvent.listing;
        VehicleListingForSaleActivity.listingLoaded = true;
        if (mNewCar) {
            VehicleListingForSaleActivity.vehicle = null;
        } else {
            VehicleListingForSaleActivity.vehicle = mVehicle;
        }
        if (VehicleListingForSaleActivity.vehicle != null) {
            VehicleListingForSaleActivity.postListing(VehicleListingForSaleActivity.vehicle);
        }
    }

    /**
     * Finds the current user's Listing objects that have no vehicle, replaces the static list with
     * them, then offers them through showListings; a failed query is ignored.
     */
    public void fetchAndShowListings() {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Listing");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("vehicle", null);
        query.findInBackground((objects, e) -> {
            if (e == null) {
                VehicleListingForSaleActivity.listings = new ArrayList<>();
                for (ParseObject object : objects) {
                    VehicleListingForSaleActivity.listings.add(new Listing(object));
                }
                showListings();
            }
        });

    }

    /**
     * Opens the listing dialog only when no listing is loaded and the vehicle has none; any
     * exception while showing it is logged and reported with a toast.
     */
    private void showListings() {
        try {
            if (!VehicleListingForSaleActivity.listingLoaded && mVehicle.listing == null) {
                ListingDialog listingDialog = new ListingDialog(VehicleListingForSaleActivity.listings);
                listingDialog.show(getSupportFragmentManager(), "");
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("showListing error");
            Toast.makeText(this, "Your listing has some issue please contact support@app.example", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Callback for loadVehicleData; both methods run on the download thread, not the UI thread.
     */
    private interface VehicleDataListener {
        void onSuccess(Multimap<String, String> modelAndMake);

        void onFailure(Exception e);
    }

    /**
     * Interface for picking video
     */
    public interface PickVideoInterface {

        /**
         * Interface callback
         *
         * @param activity activity that has picked the video
         * @param videoUri uri of the video to load (can be from storage or network)
         */
        void onListener(Activity activity, Uri videoUri);
    }
}

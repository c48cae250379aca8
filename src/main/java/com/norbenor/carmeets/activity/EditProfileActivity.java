/*
 * Lets the signed-in user edit their profile fields, profile and cover photos, an optional cover
 * video, city, interests and emblem, and writes them to the current ParseUser. onBaseCreate fills
 * the views from User.me() and wires up the pickers. Picker results come back through
 * onActivityResult, which either stores the chosen files in fields or puts values on the user.
 * Tapping save disables the button and calls save(), which uploads a picked cover video first and
 * then runs saveAction(). saveAction validates the text fields, checks that the handle is free,
 * and saves. Each validation or save failure makes the button clickable again.
 */
package com.norbenor.carmeets.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.norbenor.carmeets.adapter.EmblemAdapter;
import com.norbenor.carmeets.adapter.PostImageAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityEditProfileBinding;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.event.ProfileUpdatedEvent;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.Emblem;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.StringUtils;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.view.CMMediaView;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends BaseActivity {

  /**
   * Request code that marks a cover photo result in onActivityResult. The profile photo uses
   * PhotoTools.PICK_IMAGE instead.
   */
  private static final int PICK_COVER = 3636;
  /**
   * Intent extra. When true, the page scrolls to its end shortly after opening.
   */
  public static final String SCROLL_TO_BOTTOM = "scroll_to_bottom";
  private ImageView mMainImageView;
  private EditText mName;
  private EditText mUsername;
  private EditText mEmail;
  private EditText mPhone;
  /**
   * Profile photo to save. It starts as the stored file and is replaced by a picked photo.
   * saveAction writes it back only when it is non-null.
   */
  private ParseFile mMainPhoto;
  private ImageView mCoverImage;
  /**
   * Stays null until a cover photo is picked, so the stored cover is kept unless the user chooses
   * a new one.
   */
  private ParseFile mCoverPhoto;
  private CheckBox mFullName;
  private EmblemAdapter mEmblemAdapter;
  private PostImageAdapter mImagePageAdapter;
  /**
   * Indices of the selected interest chips, kept in step by the chip listener in setupInterests.
   */
  private List<Integer> mSelectedInterests;
  private ActivityEditProfileBinding binding;
  private DonutDialog mProgressDialog;
  private EditText mBio;
  private Spinner mSpinner;
  private TextView mLocation;
  private PlacesClient mPlacesClient;
  private static final int PICK_LOCATION = 3434;
  /**
   * Set when addVideo has to ask for permission, so onRequestPermissionsResult knows to resume
   * video picking rather than photo picking.
   */
  public boolean pickingVideo = false;
  /**
   * Picked video URIs. The same list is handed to mImagePageAdapter, and save() uploads it only
   * when it holds exactly one entry.
   */
  private List<Uri> mVideo = new ArrayList<>();
  private static final int PICK_VIDEO = 278;
  private EditText mInstagram, mYoutube, mTikTok;
  /**
   * Only interest chip changes set this flag, and it decides whether pressing back asks to
   * discard.
   */
  private boolean interestsChanged = false;
  /**
   * Width divided by height of the picked video's decoded frame. It stays 0 until Glide delivers
   * the bitmap.
   */
  private double mediaAspectRatio;
  private CMMediaView mVideoView;
  /**
   * user is the live ParseUser that receives every edit. mUser wraps it only to read the stored
   * cover media JSON.
   */
  private ParseUser user = null;
  private User mUser = null;

  @Override protected void onBaseCreate(Bundle savedInstanceState) {
    binding = ActivityEditProfileBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // With no signed-in user there is nothing to edit, so the screen closes before any view is
    // bound to user data.
    if (User.me() == null) {
      finish();
      return;
    }

    user = User.me();
    mUser = new User(user);
    mSelectedInterests = new ArrayList<>();

    mName = binding.name;
    mUsername = binding.username;
    mEmail = binding.email;
    mPhone = binding.phone;
    mBio = binding.bio;

    mInstagram = binding.instagramLink;
    mYoutube = binding.youtubeLink;
    mTikTok = binding.tiktokLink;

    mLocation = binding.location;
    mMainImageView = binding.mainPhoto;
    mFullName = binding.displayFullName;
    CarMeetsApp.setupTouchFeedback(false, true, mMainImageView);
    mMainImageView.setOnClickListener(v -> {
      PhotoTools.pickImage(this);
    });
    mName.setText(user.getString("name"));
    mUsername.setText(user.getString("handle"));
    mEmail.setText(user.getEmail());
    mPhone.setText(user.getString("phone"));
    mBio.setText(user.getString("bio"));

    mInstagram.setText(user.getString("instagram"));
    mYoutube.setText(user.getString("youtube"));
    mTikTok.setText(user.getString("tikTok"));

    mMainPhoto = user.getParseFile("profile_image");
    mFullName.setChecked(user.getBoolean("display_full_name"));
    CarMeetsApp.displayProfilePic(getApplicationContext(), user, mMainImageView);
    mCoverImage = binding.cover;
    mVideoView = binding.videoView;

    // Only members of this tier see the add-video button, and only they get the stored cover video
    // shown below.
    if (CarMeetsApp.getInstance().isNitroMember()) {
      binding.addVideo.setVisibility(View.VISIBLE);
    } else {
      binding.addVideo.setVisibility(View.GONE);
    }

    if (user.has("cover_photo")) {
      Glide.with(this).load(user.getParseFile("cover_photo").getUrl())
          .error(R.drawable.ic_broken_image).apply(PhotoTools.PREFER_RGB_565).into(mCoverImage);
    }

    // The stored cover media is JSON whose videoUrl feeds both the preview image and playback. A
    // missing key throws JSONException, which is only logged and leaves the video view hidden.
    if (user.has("cover_media") && CarMeetsApp.getInstance().isNitroMember()) {
      JSONObject media = mUser.coverMedia;
      try {
        String videoUrl = media.getString("videoUrl");
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setImage(videoUrl);
        mVideoView.setVideo(videoUrl);
        mVideoView.muteVideo();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    if (user.has("location_name")) {
      mLocation.setText(user.getString("location_name"));
    }

    // Opens any image picker. The result returns as PICK_COVER.
    binding.coverSwitch.setOnClickListener((view) -> {
      Intent intent = new Intent();
      intent.setType("image/*");
      intent.setAction(Intent.ACTION_GET_CONTENT);
      startActivityForResult(Intent.createChooser(intent, "Select Cover Photo"), PICK_COVER);
    });

    // The button stays unclickable until save succeeds or a failure path restores it, so a double
    // tap cannot start two saves.
    binding.save.setOnClickListener(v -> {
      v.setClickable(false);
      save();
    });

    mPlacesClient = Places.createClient(this);

    binding.enterpriseSelector.setVisibility(View.GONE);

    // The picker is limited to cities and returns a place id, which is resolved in
    // onActivityResult.
    mLocation.setOnClickListener(view -> {
      Intent intent = new Intent(this, PickLocationActivity.class);
      intent.putExtra("only_cities", true);
      startActivityForResult(intent, PICK_LOCATION);
    });

    setupInterests();
    setupEmblems();

    // The scroll is posted 250 ms later so that root has been laid out and reports its height.
    if (getIntent().getBooleanExtra(SCROLL_TO_BOTTOM, false)) {
      new Handler().postDelayed(() -> {
        binding.scroller.smoothScrollTo(0, binding.root.getHeight());
      }, 250);
    }

    // Built over the same mVideo list that save() checks.
    mImagePageAdapter = new PostImageAdapter(this, mVideo);
  }

  @Override public void onPause() {
    // Stops cover video playback when the screen leaves the foreground.
    mVideoView.stopVideo();
    super.onPause();
  }

  @Override public void onBackPressed() {
    // Edits to text fields or photos do not trigger this prompt. Choosing no leaves the screen
    // open.
    if (interestsChanged) {
      new AlertDialog.Builder(this).setTitle(R.string.discard_changes)
          .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
            super.onBackPressed();
          }).setNegativeButton(R.string.no, (dialogInterface, i) -> {

      }).show();
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled pickers are ignored, so every field keeps its previous value.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case PhotoTools.PICK_IMAGE:
          // The callback only stores the returned ParseFile. The file is uploaded later, in
          // saveAction.
          PhotoTools.getPickedPhoto(data, true, mMainImageView, binding.progress, this, p -> {
            mMainPhoto = p;
          });
          break;
        case PICK_COVER:
          PhotoTools.getPickedPhoto(data, false, mCoverImage, null, this, p -> {
            mCoverPhoto = p;
          });
          break;
        case PICK_LOCATION:
          // Only a non-empty place id triggers a Places lookup, which asks for id, name,
          // coordinates and address.
          String place_id = data.getStringExtra("selected_location_id");

          if (place_id != null && !place_id.isEmpty()) {
            // Specify the fields to return.
            List<Place.Field> placeFields = new ArrayList<>();
            placeFields.add(Place.Field.ID);
            placeFields.add(Place.Field.NAME);
            placeFields.add(Place.Field.LAT_LNG);
            placeFields.add(Place.Field.ADDRESS);

            // Construct a request object, passing the place ID and fields array.
            FetchPlaceRequest request = FetchPlaceRequest.newInstance(place_id, placeFields);

            // Runs asynchronously. Only on success with a non-null address is the label updated
            // and location_name put on the user, to be written by the next save. A failed lookup
            // leaves the old location in place.
            mPlacesClient.fetchPlace(request).addOnSuccessListener(response -> {
              Place place = response.getPlace();
              Logger.d("Place found for location: " + place.getName());
              String location = place.getAddress();
              if (location != null) {
                mLocation.setText(location);
                User.me().put("location_name", location);
              }
            });
          }
          break;
        case PICK_VIDEO:
          Uri picked = data.getData();
          try {
            // Reads the clip length in milliseconds, and the retriever is released in finally even
            // when reading fails. A missing duration makes parseLong throw, which the outer catch
            // turns into the toast.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            long time;
            try {
              retriever.setDataSource(CarMeetsApp.getInstance(), picked);
              time = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
              retriever.release();
            }
            Logger.d("Video length: " + time + "/" + CMConfig.CONFIG_VIDEO_MAX_LENGTH);
            // Example: if the limit were 60000 ms, a 75000 ms clip would be rejected and the
            // dialog would ask for it to be shortened to 60 seconds.
            if (time > CMConfig.CONFIG_VIDEO_MAX_LENGTH) {
              new androidx.appcompat.app.AlertDialog.Builder(this)
                  .setTitle(R.string.video_too_large)
                  .setMessage(getString(R.string.shorten_video, (CMConfig.CONFIG_VIDEO_MAX_LENGTH / 1000) + ""))
                  .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                  .show();
            } else {
              Glide.with(this).load(picked)
                  .error(R.drawable.ic_broken_image).apply(PhotoTools.PREFER_RGB_565).into(mCoverImage);
              // Decodes a frame as a bitmap only to compute mediaAspectRatio; for example,
              // 1920x1080 gives about 1.78.
              Glide.with(this).asBitmap().load(picked)
                  .error(R.drawable.ic_broken_image).apply(PhotoTools.PREFER_RGB_565).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                  mediaAspectRatio = (double) resource.getWidth() / resource.getHeight();
                }
              });
              mVideoView.setVisibility(View.VISIBLE);
              mVideoView.setVideo(picked.toString());
              mVideoView.playVideo();
              mImagePageAdapter.addImage(picked);
            }
          } catch (Exception e) {
            Toast.makeText(this, "Failed to add video. Please make sure the video is stored locally on your device",
                Toast.LENGTH_LONG).show();
            e.printStackTrace();
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Picking needs permission first. Without it, the request is made and pickingVideo records that
   * this method should run again once access is granted.
   */
  public void addVideo(View view) {
    if (!PhotoTools.checkPermission(this)) {
      PhotoTools.askForPermission(this);
      pickingVideo = true;
    } else {
      Intent pickPhoto =
          new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
      startActivityForResult(pickPhoto, PICK_VIDEO);
    }
  }

  private void save() {
    // Exactly one picked video must be uploaded before the profile is saved, behind a progress
    // dialog that cannot be cancelled.
    if (mVideo.size() == 1) {
      mProgressDialog = new DonutDialog(this);
      mProgressDialog.setMessage(getString(R.string.posting));
      mProgressDialog.setCancelable(false);
      mProgressDialog.show();
      PhotoTools.uploadMultiple(this, mVideo, new PhotoTools.UploadCallback() {
        // progress is the count of the item now uploading, so the per-item bar is reset to 0 for
        // each new item.
        @Override public void onProgress(int progress) {
          mProgressDialog.setItemProgress(0);
          mProgressDialog.setMessage("Uploading " + progress + " of " + mVideo.size());
        }

        @Override public void onItemProgress(int progress) {
          mProgressDialog.setItemProgress(progress);
        }

        @Override public void onFailure(Exception exception) {
          mProgressDialog.dismissAllowingStateLoss();
          FirebaseCrashlytics.getInstance().log(exception.toString());
          exception.printStackTrace();
          Toast.makeText(getApplicationContext(), "Failed to upload: " + exception.getMessage(),
              Toast.LENGTH_SHORT).show();
          binding.save.setClickable(true);
        }

        // Builds the cover_media JSON from the uploaded URL, its thumbnail URL and the aspect
        // ratio. The ratio falls back to 1 when the frame never loaded. The method then continues
        // with saveAction.
        @Override public void onFinished(ArrayList<String> urls) {
          try {
            user = User.me();
            JSONObject jObject = new JSONObject();
            jObject.put("videoUrl", urls.get(0));
            jObject.put("thumbnailUrl", PhotoTools.getVideoThumbnailURL(urls.get(0)));

            if (mediaAspectRatio != 0) {
              jObject.put("aspectRatio", mediaAspectRatio);
            } else {
              jObject.put("aspectRatio", 1);
            }
            user.put("cover_media", jObject);

            if (user != null) {
              saveAction();
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          mProgressDialog.dismiss();
        }
      });
    } else {
      // With no video to upload, the profile is saved directly.
      if (user != null) {
        saveAction();
      }
    }
  }

  /**
   * Validation runs in a fixed order: empty name, name wording, empty email, empty handle, handle
   * wording, then bio wording. It stops at the first failure with a toast and a re-enabled button.
   * Only after every check passes are values put on the user and the handle checked for
   * uniqueness.
   */
  private void saveAction() {
    binding.usernameInput.setErrorEnabled(false);
    DonutDialog dialog = new DonutDialog(this);
    dialog.setMessage("Saving profile...");
    dialog.setCancelable(false);

    String name = mName.getText().toString();
    // Handles are stored in lowercase. Writing the value back shows the user the exact form that
    // will be checked and saved.
    String handle = mUsername.getText().toString().toLowerCase();
    mUsername.setText(handle);
    String email = mEmail.getText().toString();
    String phone = mPhone.getText().toString();
    String bio = mBio.getText().toString();

    String instagram = mInstagram.getText().toString();
    String youtube = mYoutube.getText().toString();
    String tikTok = mTikTok.getText().toString();

    if (TextUtils.isEmpty(name)) {
      Toast.makeText(getApplicationContext(), "Please provide your name", Toast.LENGTH_SHORT).show();
      binding.save.setClickable(true);
      return;
    }
    // A non-empty result from validateProfanity2 means disallowed words were found. That result is
    // rendered as HTML into the field so the user can see it.
    if (!(StringUtils.validateProfanity2(name).isEmpty())) {
      mName.setText(Html.fromHtml(StringUtils.validateProfanity2(name)));
      Toast.makeText(getApplicationContext(), "Name contains words that are not allowed", Toast.LENGTH_SHORT).show();
      binding.save.setClickable(true);
      return;
    }
    if (TextUtils.isEmpty(email)) {
      Toast.makeText(getApplicationContext(),
          "Please provide your email. This is useful for password recovery", Toast.LENGTH_SHORT).show();
      binding.save.setClickable(true);
      return;
    }
    if (TextUtils.isEmpty(handle)) {
      Toast.makeText(getApplicationContext(), "Please choose a valid username", Toast.LENGTH_SHORT).show();
      binding.save.setClickable(true);
      return;
    }
    if (!(StringUtils.validateProfanity2(handle).isEmpty())) {
      mUsername.setText(Html.fromHtml(StringUtils.validateProfanity2(handle)));
      Toast.makeText(getApplicationContext(), "Username contains words that are not allowed", Toast.LENGTH_SHORT)
          .show();
      binding.save.setClickable(true);
      return;
    }
    if (!(StringUtils.validateProfanity2(bio).isEmpty())) {
      mBio.setText(Html.fromHtml(StringUtils.validateProfanity2(bio)));
      Toast.makeText(getApplicationContext(), "Bio contains words that are not allowed", Toast.LENGTH_SHORT).show();
      binding.save.setClickable(true);
      return;
    }

    // The dialog is shown only after validation passes, so no early return can leave it open.
    dialog.show(getSupportFragmentManager(), "");

    user.put("name", name.trim());
    // setEmail is called only when the typed text differs from the stored address, and the
    // comparison is made before trimming.
    if (!email.equals(user.getEmail())) {
      user.setEmail(email.trim());
    }
    user.put("handle", handle.trim());
    user.put("phone", phone);
    user.put("bio", bio.trim());
    user.put("instagram", instagram.trim());
    user.put("youtube", youtube.trim());
    user.put("tikTok", tikTok.trim());
    user.put("display_full_name", mFullName.isChecked());
    // An empty selection removes the interests key instead of storing an empty list.
    if (mSelectedInterests.isEmpty()) {
      user.remove("interests");
    } else {
      user.put("interests", mSelectedInterests);
    }
    if (mCoverPhoto != null) {
      user.put("cover_photo", mCoverPhoto);
    }
    if (mMainPhoto != null) {
      user.put("profile_image", mMainPhoto);
    }
    // mEmblemAdapter exists only when setupEmblems found more than one grant. Otherwise the stored
    // emblem is left unchanged.
    if (mEmblemAdapter != null) {
      user.put("emblem", mEmblemAdapter.selected.parseObject);
    }

    // Counts other users with the same trimmed handle, excluding this user's own objectId. The
    // profile is saved only if the count is 0 and the query succeeded.
    ParseQuery<ParseUser> query = CarMeetsApp.getInstance().getUserQuery();
    query.whereNotEqualTo("objectId", user.getObjectId());
    query.whereEqualTo("handle", handle.trim());
    query.countInBackground((c, e) -> {
      if (c == 0 && e == null) {
        // The photo uploads are started without waiting for them to finish before the user save
        // begins.
        if (mMainPhoto != null) {
          mMainPhoto.saveInBackground();
        }
        if (mCoverPhoto != null) {
          mCoverPhoto.saveInBackground();
        }
        ParseQuery.clearAllCachedResults();
        // On success, a ProfileUpdatedEvent is posted for other listeners and the screen closes.
        // On failure, the error is logged and the button is re-enabled. isAdded guards against
        // dismissing a dialog that is no longer attached.
        user.saveInBackground((ParseException error) -> {
          if (dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
          }
          if (error == null) {
            Toast.makeText(getApplicationContext(), "Saved successfully", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new ProfileUpdatedEvent());
            finish();
          } else {
            Toast.makeText(getApplicationContext(), "Failed to save profile\n" + error.getMessage(),
                Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().log(error.toString());
            error.printStackTrace();
            binding.save.setClickable(true);
          }
        });
      } else {
        // Reached both for a taken handle and when the count query itself failed, and both cases
        // show the handle error.
        dialog.dismissAllowingStateLoss();
        binding.usernameInput.setErrorEnabled(true);
        binding.usernameInput.setError(getString(R.string.onboarding_error_profile_username, handle));
        binding.save.setClickable(true);
      }
    });
  }

  /**
   * Chips are labelled with the default interests, and the listener records or drops each index.
   * The remove call casts to Integer so the matching element is removed, not the entry at that
   * position.
   */
  private void setupInterests() {
    String[] interests = CarMeetsApp.getDefaultInterests();
    new ChipCloud.Configure().chipCloud(binding.chipCloud).labels(interests)
        .chipListener(new ChipListener() {
          @Override public void chipSelected(int index) {
            mSelectedInterests.add(index);
            interestsChanged = true;
          }

          @Override public void chipDeselected(int index) {
            mSelectedInterests.remove((Integer) index);
            interestsChanged = true;
          }
        }).build();

    // Restores the saved interests, then clears the flag so that restoring them does not count as
    // an unsaved change.
    for (Integer i : User.myInterests()) {
      binding.chipCloud.setSelectedChip(i);
    }
    interestsChanged = false;
  }

  private void setupEmblems() {
    // Emblem choice is offered only to users who already have an emblem, and only when the
    // EmblemGrants query returns more than one grant, since a single grant leaves nothing to
    // choose.
    if (User.me().has("emblem")) {
      ParseQuery<ParseObject> query = ParseQuery.getQuery("EmblemGrants");
      query.whereEqualTo("user", User.me());
      query.include("emblem");

      query.findInBackground((grants, e) -> {
        if (e == null && grants != null && grants.size() > 1) {
          binding.emblemsContainer.setVisibility(View.VISIBLE);
          List<Emblem> emblems = new ArrayList<>();
          for (ParseObject object : grants) {
            emblems.add(new Emblem(object.getParseObject("emblem")));
          }

          LinearLayoutManager layoutManager = new LinearLayoutManager(this);
          layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

          binding.emblems.setLayoutManager(layoutManager);
          // The adapter starts with the current emblem selected, and saveAction later reads its
          // selected field.
          mEmblemAdapter = new EmblemAdapter(this, emblems, new Emblem(User.me().getParseObject("emblem")));
          binding.emblems.setAdapter(mEmblemAdapter);
        }
      });
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // A granted result resumes the action that asked: video picking if pickingVideo is set,
    // otherwise picking several photos. An empty result counts as a denial.
    if (grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      if (pickingVideo)
        addVideo(binding.addVideo);
      else
        PhotoTools.pickMultiplePhotos(this);
    } else {
      Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
    }
  }
}

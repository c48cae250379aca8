/*
 * Creates or edits a club through the static sClub, which a caller can preset or which load()
 * fills by fetching the "id" extra or by creating an empty Club. Photo pickers, the location
 * picker and the category list feed state that save() validates and copies onto sClub before
 * saving it in the background. A successful save of a new club opens it and then the member picker
 * for invites. onDestroy() clears sClub, so each later launch starts from scratch. The nested
 * EditCommentActivity edits the message of one Comment or one post (Action), chosen by an intent
 * flag.
 */
package com.norbenor.carmeets.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.ClubCategoryAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityEditCommentBinding;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.Comment;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.StringUtils;
import com.norbenor.carmeets.util.User;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditClubActivity extends BaseActivity {

  /**
   * Shared with other screens: if it is already set when the activity opens, that club is edited
   * directly. Otherwise load() sets it. onDestroy() resets it to null.
   */
  public static Club sClub;
  private EditText mName;
  private EditText mDescription;
  private EditText mClubName;
  private TextView mLocation;

  /**
   * Held apart from sClub until save() so a picked photo is only committed on a successful
   * validation. These fields start as the club's existing photos in setupEditClub().
   */
  private ParseFile mMainPhoto;
  private ParseFile mCoverPhoto;
  private ImageView mMainImage;
  private ImageView mCoverImage;
  private CheckBox mInviteOnly;
  private CheckBox mAdminsOnly;
  private CheckBox mHideCounts;
  private RecyclerView list;

  /**
   * Request code for the system content chooser, distinct from PhotoTools.PICK_IMAGE so
   * onActivityResult can tell cover picks from main-photo picks.
   */
  private static final int PICK_COVER = 3636;
  private static final int PICK_LOCATION = 650;
  private PlacesClient mPlacesClient;
  private ClubCategoryAdapter mAdapter;

  @Override
  protected void onBaseCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_edit_club);
    // Used only to resolve the place ID returned by PickLocationActivity into a name and
    // coordinates.
    mPlacesClient = Places.createClient(this);

    mName = (EditText) findViewById(R.id.name);
    mClubName = (EditText) findViewById(R.id.clubname);
    mDescription = (EditText) findViewById(R.id.desc);
    mLocation = (TextView) findViewById(R.id.location);
    mMainImage = (ImageView) findViewById(R.id.main_photo);
    mCoverImage = (ImageView) findViewById(R.id.cover);
    mInviteOnly = (CheckBox) findViewById(R.id.inviteOnly);
    mAdminsOnly = (CheckBox) findViewById(R.id.adminsOnly);
    mHideCounts = (CheckBox) findViewById(R.id.hideCounts);
    // Must run before load(), because setupEditClub() pushes the club's categories into mAdapter.
    setupCategories();

    CarMeetsApp.setupTouchFeedback(false, true, mMainImage);
    mMainImage.setOnClickListener(v -> PhotoTools.pickImage(this));
    findViewById(R.id.cover_switch).setOnClickListener(v -> {
      Intent intent = new Intent();
      intent.setType("image/*");
      intent.setAction(Intent.ACTION_GET_CONTENT);
      startActivityForResult(Intent.createChooser(intent, "Select Cover Photo"), PICK_COVER);
    });
    mLocation.setOnClickListener(v -> {
      Intent intent = new Intent(this, PickLocationActivity.class);
      // Asks the picker to offer only cities, so the club location stays city-level.
      intent.putExtra("only_cities", true);
      startActivityForResult(intent, PICK_LOCATION);
    });

    findViewById(R.id.save).setOnClickListener(v -> {
      // While the club is still being fetched, sClub is null and the tap is ignored without
      // disabling the button.
      if (sClub == null) return;
      // Blocks double taps during the save. Every exit path in save() makes the button clickable
      // again.
      v.setClickable(false);
      save();
    });
    load(getIntent());
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    load(intent);
  }

  /**
   * The fetch is restricted to clubs whose admin is the current user, so a non-admin or an unknown
   * id gets no object and the form stays in create mode. A new Club skips setupEditClub(), so the
   * create labels from the layout stay in place.
   */
  private void load(Intent intent) {
    if (sClub == null) {
      if (intent.hasExtra("id")) {
        final String id = intent.getStringExtra("id");
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Club");
        query.whereEqualTo("admin", User.me());
        query.getInBackground(id, (clubObject, e) -> {
          if (clubObject != null) {
            sClub = new Club(clubObject);
            setupEditClub();
          }
        });
      } else {
        sClub = new Club();
      }
    } else {
      setupEditClub();
    }
  }

  /**
   * Turns the form into edit mode: it shows the edit label, the member-management and delete
   * controls, and the save-club text, and it fills every input from sClub.
   */
  private void setupEditClub() {
    ((TextView) findViewById(R.id.label)).setText(R.string.edit_club);
    findViewById(R.id.manage_members).setVisibility(View.VISIBLE);
    mMainPhoto = sClub.mainPhoto;
    mCoverPhoto = sClub.coverPhoto;
    findViewById(R.id.delete).setVisibility(View.VISIBLE);

    if (sClub.mainPhoto != null) {
      Glide.with(this)
          .load(sClub.mainPhoto.getUrl())
          .error(R.drawable.ic_broken_image)
          .apply(PhotoTools.PREFER_RGB_565)
          .into(mMainImage);
    }

    if (sClub.coverPhoto != null) {
      Glide.with(this)
          .load(sClub.coverPhoto.getUrl())
          .error(R.drawable.ic_broken_image)
          .apply(PhotoTools.PREFER_RGB_565)
          .into(mCoverImage);
    }
    if (sClub.clubname != null) {
      mClubName.setText(sClub.clubname);
    }
    mName.setText(sClub.name);
    mDescription.setText(sClub.description);
    // The place name is shown only when coordinates exist, because both values are set together in
    // onActivityResult.
    if (sClub.location != null) {
      mLocation.setText(sClub.locationName);
    }
    mInviteOnly.setChecked(sClub.inviteOnly);
    mAdminsOnly.setChecked(sClub.adminsOnlyPost);
    mHideCounts.setChecked(sClub.hideCounts);

    mAdapter.setSelectedIds(sClub.categories);
    ((TextView) findViewById(R.id.save)).setText(R.string.save_club);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case PICK_COVER:
          // The cover pick passes false and no progress view, while the main photo passes true
          // with a spinner. In both cases the field changes only when the upload callback delivers
          // the file.
          PhotoTools.getPickedPhoto(data, false, mCoverImage, null, this,
              uploadedFile -> mCoverPhoto = uploadedFile);
          break;
        case PhotoTools.PICK_IMAGE:
          PhotoTools.getPickedPhoto(data, true,
              mMainImage, findViewById(R.id.progress), this,
              uploadedFile -> mMainPhoto = uploadedFile);
          break;
        case PICK_LOCATION:
          String placeID = data.getStringExtra("selected_location_id");
          if (placeID != null && !placeID.isEmpty()) {
            List<Place.Field> placeFields = new ArrayList<>();
            placeFields.add(Place.Field.ID);
            placeFields.add(Place.Field.NAME);
            placeFields.add(Place.Field.LAT_LNG);
            placeFields.add(Place.Field.ADDRESS);
            FetchPlaceRequest request = FetchPlaceRequest.newInstance(placeID, placeFields);
            // The fetched name and point are written straight onto sClub instead of a staging
            // field, so save() does not copy them again. A failed fetch leaves the previous
            // location in place.
            mPlacesClient.fetchPlace(request).addOnSuccessListener(fetchPlaceResponse -> {
              Place place = fetchPlaceResponse.getPlace();
              Logger.d("Place found for location: " + place.getName());
              ParseGeoPoint point = new ParseGeoPoint(place.getLatLng().latitude,
                  place.getLatLng().longitude);
              final String name = place.getName();
              mLocation.setText(name);
              if (sClub != null) {
                sClub.locationName = name;
                sClub.location = point;
              }
            });
          }
      }
    }
  }

  private void setupCategories() {
    list = (RecyclerView) findViewById(R.id.category_list);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
    list.setLayoutManager(linearLayoutManager);
    mAdapter = new ClubCategoryAdapter(this, true);
    // Each newline-separated line of the config string becomes one selectable category.
    mAdapter.setCategories(Arrays.asList(CMConfig.CONFIG_CLUB_CATEGORIES.split("\n")));
    list.setAdapter(mAdapter);
  }

  private void save() {
    final DonutDialog dialog = new DonutDialog(this);
    dialog.setMessage(getString(R.string.saving_club));
    dialog.setCancelable(false);

    final String name = mName.getText().toString().trim();
    final String clubName = mClubName.getText().toString().trim();
    final String desc = mDescription.getText().toString().trim();
    final boolean inviteOnly = mInviteOnly.isChecked();
    final boolean adminsOnly = mAdminsOnly.isChecked();
    final boolean hideCounts = mHideCounts.isChecked();

    // Checks run in a fixed order and the first failure wins: name and description present, then
    // the profanity checks on name, description and slug, then the main photo, then at least one
    // category. The slug may be empty.
    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(desc)) {
      // A non-empty result means disallowed words were found. That result is rendered as HTML back
      // into the field so the user sees what to change.
      if (!StringUtils.validateProfanity2(name).isEmpty()) {
        mName.setText(Html.fromHtml(StringUtils.validateProfanity2(name)));
        Toast.makeText(getApplicationContext(), "Name contains words that are not allowed",
            Toast.LENGTH_SHORT).show();
        findViewById(R.id.save).setClickable(true);
      } else if (!StringUtils.validateProfanity2(desc).isEmpty()) {
        mDescription.setText(Html.fromHtml(StringUtils.validateProfanity2(desc)));
        Toast.makeText(getApplicationContext(), "Description contains words that are not allowed",
            Toast.LENGTH_SHORT).show();
        findViewById(R.id.save).setClickable(true);
      } else if (!StringUtils.validateProfanity2(clubName).isEmpty()) {
        mClubName.setText(Html.fromHtml(StringUtils.validateProfanity2(clubName)));
        Toast.makeText(getApplicationContext(), "URL Slug contains words that are not allowed",
            Toast.LENGTH_SHORT).show();
        findViewById(R.id.save).setClickable(true);
      } else if (mMainPhoto == null) {
        Toast.makeText(getApplicationContext(), "Please provide a profile photo for your Club",
            Toast.LENGTH_SHORT).show();
        findViewById(R.id.save).setClickable(true);
      } else if (mAdapter.getSelectedIds().isEmpty()) {
        Toast.makeText(getApplicationContext(), "Please choose a category for your Club",
            Toast.LENGTH_SHORT).show();
        findViewById(R.id.save).setClickable(true);
      } else {
        sClub.name = name;
        sClub.description = desc;
        sClub.clubname = clubName;
        sClub.inviteOnly = inviteOnly;
        sClub.adminsOnlyPost = adminsOnly;
        sClub.hideCounts = hideCounts;
        sClub.mainPhoto = mMainPhoto;
        sClub.coverPhoto = mCoverPhoto;
        // The saver is marked as admin locally, so the club is treated as theirs right after the
        // save without a reload.
        sClub.amAdmin = true;
        sClub.categories = mAdapter.getSelectedIds();
        // On a save error the dialog is closed and the button re-enabled, but the activity stays
        // open and no message is shown.
        sClub.save(e -> {
          findViewById(R.id.save).setClickable(true);
          dialog.dismissAllowingStateLoss();
          if (e == null) {
            if (sClub.isNew) {
              CarMeetsApp.getInstance().viewClub(sClub.getId());
              // Right after creating a club, offer to invite members
              new Handler().postDelayed(() -> {
                CarMeetsApp.pickUser(this, ViewClubActivity.INVITE_CLUB, true, false, false);
                SearchActivity.sClubInviteID = sClub.getId();
              }, 0);
            }
            finish();
          }
        });
        // The dialog is shown after the save starts, and the callback dismisses it with state loss
        // allowed because the activity may already be stopping.
        dialog.show();
      }
    } else {
      Toast.makeText(getApplicationContext(), "Please provide a name and description",
          Toast.LENGTH_SHORT).show();
      findViewById(R.id.save).setClickable(true);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Detaching the adapter is wrapped so that any exception is only logged and sClub is still
    // cleared below.
    try {
      list.setAdapter(null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    sClub = null;
  }

  public void delete(View view) {
    view.setClickable(false);
    new AlertDialog.Builder(this)
        .setTitle(R.string.delete_club)
        .setMessage(R.string.confirm_delete_club)
        .setNegativeButton(R.string.no, (dialogInterface, i) -> {
          dialogInterface.dismiss();
          view.setClickable(true);
        })
        .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
          dialogInterface.dismiss();
          // finish() runs whether or not the delete succeeded. Only success shows a toast.
          sClub.delete(e -> {
            finish();
            view.setClickable(true);
            if (e == null) {
              Toast.makeText(getApplicationContext(), "Club deleted", Toast.LENGTH_SHORT).show();
            }
          });
        })
        .setNegativeButton(R.string.no, (dialogInterface, i) -> {
          dialogInterface.dismiss();
          view.setClickable(true);
        })
        .show();
  }

  public void manageMembers(View view) {
    Intent intent = new Intent(this, ManageMembersActivity.class);
    // Passes the club's ID, so this works only for a club that has already been saved.
    intent.putExtra("id", sClub.getId());
    startActivity(intent);
  }

  /**
   * Loads either a Comment or, when POST is true, an Action by the ID extra. The save listener is
   * attached only after the load succeeds, so a failed load leaves a screen that cannot save.
   */
  public static class EditCommentActivity extends TaggingActivity {
    public static final String ID = "id";
    public static final String POST = "post";
    public static final int REQUEST_CODE = 284;
    private ActivityEditCommentBinding binding;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
      binding = ActivityEditCommentBinding.inflate(getLayoutInflater());
      setContentView(binding.getRoot());
      setupTagging(binding.usersList, binding.text, false);
      String id = getIntent().getStringExtra(ID);
      boolean isEditingPost = getIntent().getBooleanExtra(POST, false);
      if (!isEditingPost) {
        ParseQuery.getQuery("Comment").getInBackground(id, (object, e) -> {
          if (e == null) {
            Comment comment = new Comment(object);
            // Comments are shown with tag markup rendered, and tagging is set up on the same
            // field. Posts below get plain text.
            StringUtils.setTaggedString(binding.text, comment.message, false);
            binding.save.setOnClickListener(v -> {
              v.setEnabled(false);
              final DonutDialog dialog = new DonutDialog();
              dialog.show();
              // The trimmed text replaces the message as typed, and the edited flag marks it as
              // changed. RESULT_OK is returned only after the server accepts the save.
              comment.message = binding.text.getText().toString().trim();
              comment.edited = true;
              comment.save(e1 -> {
                dialog.dismissAllowingStateLoss();
                if (e1 == null) {
                  // Only the comment branch reports a tracking transaction. The post branch below
                  // does not.
                  CarMeetsApp.getInstance().transactionTracking("comment", comment);
                  setResult(RESULT_OK);
                  finish();
                } else {
                  v.setEnabled(true);
                  Toast.makeText(getApplicationContext(), "Failed to save comment",
                      Toast.LENGTH_SHORT).show();
                }
              });
            });
          } else {
            Toast.makeText(getApplicationContext(), "Failed to load comment", Toast.LENGTH_SHORT)
                .show();
          }
        });
      } else {
        ParseQuery.getQuery("Action").getInBackground(id, (object, e) -> {
          if (e == null) {
            binding.label.setText(getString(R.string.edit_post));
            Action action = new Action(object);
            binding.text.setText(action.message);
            binding.save.setOnClickListener(v -> {
              v.setEnabled(false);
              final DonutDialog dialog = new DonutDialog();
              dialog.show();
              action.message = binding.text.getText().toString().trim();
              action.edited = true;
              action.save(e1 -> {
                dialog.dismissAllowingStateLoss();
                if (e1 == null) {
                  setResult(RESULT_OK);
                  finish();
                } else {
                  v.setEnabled(true);
                  Toast.makeText(getApplicationContext(), "Failed to save post", Toast.LENGTH_SHORT)
                      .show();
                }
              });
            });
          } else {
            Toast.makeText(getApplicationContext(), "Failed to load post", Toast.LENGTH_SHORT)
                .show();
          }
        });
      }
    }
  }
}

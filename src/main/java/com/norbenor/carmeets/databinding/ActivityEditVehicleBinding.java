/*
 * Holds typed references to the views of the activity_edit_vehicle layout, so callers reach each
 * widget through a field instead of repeated lookups. Either inflate method builds the view tree
 * from that layout and hands it to bind. bind finds every required child by ID, stops at the first
 * one that is absent and throws with its name, and otherwise passes all of them to the private
 * constructor. The resulting object never changes: getRoot and the root field both return the
 * RelativeLayout that bind received.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.adroitandroid.chipcloud.ChipCloud;
import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMMediaView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.ModsView;

/**
 * Implements ViewBinding, whose only requirement is getRoot, so code written against that
 * interface can take this class without knowing its fields.
 */
public final class ActivityEditVehicleBinding implements ViewBinding {
  /**
   * Top of the bound tree, kept private and exposed through getRoot; the public root field below
   * refers to the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView addPhotoRecycler;

  @NonNull
  public final ImageView addVideo;

  @NonNull
  public final RecyclerView addVideoRecycler;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final EditText carfax;

  @NonNull
  public final ChipCloud categoryChip;

  @NonNull
  public final TextView categoryTitle;

  @NonNull
  public final TextView currencyUnit;

  @NonNull
  public final CMImageView delete;

  @NonNull
  public final EditText description;

  @NonNull
  public final TextView distanceUnit;

  @NonNull
  public final EditText exteriorColor;

  @NonNull
  public final LinearLayout forSaleContainer;

  @NonNull
  public final LinearLayout forSaleDetailsLayout;

  @NonNull
  public final EditText hp;

  @NonNull
  public final EditText interiorColor;

  @NonNull
  public final CMText label;

  @NonNull
  public final EditText location;

  /**
   * Typed as AutoCompleteTextView rather than EditText, so it can take a suggestion adapter; the
   * layout must declare this class or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AutoCompleteTextView make;

  @NonNull
  public final TextView makeModelStatus;

  @NonNull
  public final EditText mileage;

  @NonNull
  public final AutoCompleteTextView model;

  @NonNull
  public final ModsView modsView;

  @NonNull
  public final EditText nPreviousOwners;

  @NonNull
  public final TextView ownedStatus;

  @NonNull
  public final LinearLayout ownershipStatus;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final EditText price;

  @NonNull
  public final ProgressBar progress;

  /**
   * Not found by ID: bind fills it by casting the view it was given, so it is the same instance as
   * rootView and never a descendant.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CMText save;

  @NonNull
  public final LinearLayout selectMakeModel;

  @NonNull
  public final ChipCloud tagChip;

  @NonNull
  public final TextView tags;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView titleStatus;

  @NonNull
  public final LinearLayout titleStatusLayout;

  @NonNull
  public final EditText tq;

  @NonNull
  public final TextView transmission;

  @NonNull
  public final ImageView transmissionImg;

  @NonNull
  public final LinearLayout transmissionLayout;

  @NonNull
  public final EditText trim;

  @NonNull
  public final TextView txtSelectTag;

  @NonNull
  public final CMMediaView videoView;

  @NonNull
  public final EditText vin;

  @NonNull
  public final EditText year;

  @NonNull
  public final EditText youtubeLink;

  private ActivityEditVehicleBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView addPhotoRecycler, @NonNull ImageView addVideo,
      @NonNull RecyclerView addVideoRecycler, @NonNull AppBarLayout appBarLayout,
      @NonNull CMImageView back, @NonNull EditText carfax, @NonNull ChipCloud categoryChip,
      @NonNull TextView categoryTitle, @NonNull TextView currencyUnit, @NonNull CMImageView delete,
      @NonNull EditText description, @NonNull TextView distanceUnit, @NonNull EditText exteriorColor,
      @NonNull LinearLayout forSaleContainer, @NonNull LinearLayout forSaleDetailsLayout,
      @NonNull EditText hp, @NonNull EditText interiorColor, @NonNull CMText label,
      @NonNull EditText location, @NonNull AutoCompleteTextView make,
      @NonNull TextView makeModelStatus, @NonNull EditText mileage,
      @NonNull AutoCompleteTextView model, @NonNull ModsView modsView,
      @NonNull EditText nPreviousOwners, @NonNull TextView ownedStatus,
      @NonNull LinearLayout ownershipStatus, @NonNull ImageView photo, @NonNull EditText price,
      @NonNull ProgressBar progress, @NonNull RelativeLayout root, @NonNull CMText save,
      @NonNull LinearLayout selectMakeModel, @NonNull ChipCloud tagChip, @NonNull TextView tags,
      @NonNull ImageView titleImage, @NonNull TextView titleStatus,
      @NonNull LinearLayout titleStatusLayout, @NonNull EditText tq, @NonNull TextView transmission,
      @NonNull ImageView transmissionImg, @NonNull LinearLayout transmissionLayout,
      @NonNull EditText trim, @NonNull TextView txtSelectTag, @NonNull CMMediaView videoView,
      @NonNull EditText vin, @NonNull EditText year, @NonNull EditText youtubeLink) {
    // Plain field copies with no checks; the argument order in bind must match this parameter list
    // exactly, because many parameters share a type (14 are EditText) and a swap would still
    // compile.
    this.rootView = rootView;
    this.addPhotoRecycler = addPhotoRecycler;
    this.addVideo = addVideo;
    this.addVideoRecycler = addVideoRecycler;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.carfax = carfax;
    this.categoryChip = categoryChip;
    this.categoryTitle = categoryTitle;
    this.currencyUnit = currencyUnit;
    this.delete = delete;
    this.description = description;
    this.distanceUnit = distanceUnit;
    this.exteriorColor = exteriorColor;
    this.forSaleContainer = forSaleContainer;
    this.forSaleDetailsLayout = forSaleDetailsLayout;
    this.hp = hp;
    this.interiorColor = interiorColor;
    this.label = label;
    this.location = location;
    this.make = make;
    this.makeModelStatus = makeModelStatus;
    this.mileage = mileage;
    this.model = model;
    this.modsView = modsView;
    this.nPreviousOwners = nPreviousOwners;
    this.ownedStatus = ownedStatus;
    this.ownershipStatus = ownershipStatus;
    this.photo = photo;
    this.price = price;
    this.progress = progress;
    this.root = root;
    this.save = save;
    this.selectMakeModel = selectMakeModel;
    this.tagChip = tagChip;
    this.tags = tags;
    this.titleImage = titleImage;
    this.titleStatus = titleStatus;
    this.titleStatusLayout = titleStatusLayout;
    this.tq = tq;
    this.transmission = transmission;
    this.transmissionImg = transmissionImg;
    this.transmissionLayout = transmissionLayout;
    this.trim = trim;
    this.txtSelectTag = txtSelectTag;
    this.videoView = videoView;
    this.vin = vin;
    this.year = year;
    this.youtubeLink = youtubeLink;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view that was given to bind, which a caller can pass to setContentView or add to
    // a container.
    return rootView;
  }

  @NonNull
  public static ActivityEditVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout parameters from a container and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent; a non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_edit_vehicle, parent, false);
    // Attachment is done by hand after inflation; if attachToParent is true and parent is null,
    // this addView call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing ID throws only after the view has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEditVehicleBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, which the code after the block turns into a name.
    int id;
    // Each lookup breaks out of this block on null, so reaching the return means every ID was
    // found. Lookups run in a fixed order, so when several IDs are absent only the first one
    // checked is reported.
    missingId: {
      id = R.id.add_photo_recycler;
      // findViewById searches rootView and its descendants and returns the first match; the result
      // is cast to the local's type, so a view of another class under this ID throws
      // ClassCastException instead of taking the missing-ID path.
      RecyclerView addPhotoRecycler = rootView.findViewById(id);
      if (addPhotoRecycler == null) {
        break missingId;
      }

      id = R.id.add_video;
      ImageView addVideo = rootView.findViewById(id);
      if (addVideo == null) {
        break missingId;
      }

      id = R.id.add_video_recycler;
      RecyclerView addVideoRecycler = rootView.findViewById(id);
      if (addVideoRecycler == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      // back and delete use CMImageView from the app's view package, so the layout must declare
      // that class or a subclass for these IDs.
      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      // Example: if the layout lacks carfax, the five checks above pass, id becomes R.id.carfax,
      // the lookup returns null, and the break skips all remaining lookups and the constructor.
      id = R.id.carfax;
      EditText carfax = rootView.findViewById(id);
      if (carfax == null) {
        break missingId;
      }

      // categoryChip and tagChip are both ChipCloud; they differ only by ID, so swapping the two
      // IDs would compile and bind without error.
      id = R.id.category_chip;
      ChipCloud categoryChip = rootView.findViewById(id);
      if (categoryChip == null) {
        break missingId;
      }

      id = R.id.category_title;
      TextView categoryTitle = rootView.findViewById(id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.currency_unit;
      TextView currencyUnit = rootView.findViewById(id);
      if (currencyUnit == null) {
        break missingId;
      }

      id = R.id.delete;
      CMImageView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.distance_unit;
      TextView distanceUnit = rootView.findViewById(id);
      if (distanceUnit == null) {
        break missingId;
      }

      id = R.id.exterior_color;
      EditText exteriorColor = rootView.findViewById(id);
      if (exteriorColor == null) {
        break missingId;
      }

      id = R.id.for_sale_container;
      LinearLayout forSaleContainer = rootView.findViewById(id);
      if (forSaleContainer == null) {
        break missingId;
      }

      id = R.id.for_sale_details_layout;
      LinearLayout forSaleDetailsLayout = rootView.findViewById(id);
      if (forSaleDetailsLayout == null) {
        break missingId;
      }

      id = R.id.hp;
      EditText hp = rootView.findViewById(id);
      if (hp == null) {
        break missingId;
      }

      id = R.id.interior_color;
      EditText interiorColor = rootView.findViewById(id);
      if (interiorColor == null) {
        break missingId;
      }

      id = R.id.label;
      CMText label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.location;
      EditText location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      // make and model each need the AutoCompleteTextView type, so both the ID and the declared
      // class must be right for bind to succeed.
      id = R.id.make;
      AutoCompleteTextView make = rootView.findViewById(id);
      if (make == null) {
        break missingId;
      }

      id = R.id.make_model_status;
      TextView makeModelStatus = rootView.findViewById(id);
      if (makeModelStatus == null) {
        break missingId;
      }

      id = R.id.mileage;
      EditText mileage = rootView.findViewById(id);
      if (mileage == null) {
        break missingId;
      }

      id = R.id.model;
      AutoCompleteTextView model = rootView.findViewById(id);
      if (model == null) {
        break missingId;
      }

      id = R.id.modsView;
      ModsView modsView = rootView.findViewById(id);
      if (modsView == null) {
        break missingId;
      }

      id = R.id.n_previous_owners;
      EditText nPreviousOwners = rootView.findViewById(id);
      if (nPreviousOwners == null) {
        break missingId;
      }

      id = R.id.owned_status;
      TextView ownedStatus = rootView.findViewById(id);
      if (ownedStatus == null) {
        break missingId;
      }

      id = R.id.ownership_status;
      LinearLayout ownershipStatus = rootView.findViewById(id);
      if (ownershipStatus == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = rootView.findViewById(id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.price;
      EditText price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      // Last lookup before the root cast; a missing progress view is reported even when the root
      // is not a RelativeLayout.
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // Needs no lookup because root is rootView itself. The cast sits between the progress and
      // save lookups, so a root of another class fails with ClassCastException only after the
      // earlier lookups succeed.
      RelativeLayout root = (RelativeLayout) rootView;

      // Lookups resume after the root cast; they follow the field names in alphabetical order,
      // which is why root falls between progress and save.
      id = R.id.save;
      CMText save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.select_make_model;
      LinearLayout selectMakeModel = rootView.findViewById(id);
      if (selectMakeModel == null) {
        break missingId;
      }

      id = R.id.tag_chip;
      ChipCloud tagChip = rootView.findViewById(id);
      if (tagChip == null) {
        break missingId;
      }

      id = R.id.tags;
      TextView tags = rootView.findViewById(id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.title_image;
      ImageView titleImage = rootView.findViewById(id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.title_status;
      TextView titleStatus = rootView.findViewById(id);
      if (titleStatus == null) {
        break missingId;
      }

      id = R.id.title_status_layout;
      LinearLayout titleStatusLayout = rootView.findViewById(id);
      if (titleStatusLayout == null) {
        break missingId;
      }

      id = R.id.tq;
      EditText tq = rootView.findViewById(id);
      if (tq == null) {
        break missingId;
      }

      // transmission, transmissionImg and transmissionLayout are three separate IDs, each checked
      // on its own, so the layout needs all three.
      id = R.id.transmission;
      TextView transmission = rootView.findViewById(id);
      if (transmission == null) {
        break missingId;
      }

      id = R.id.transmission_img;
      ImageView transmissionImg = rootView.findViewById(id);
      if (transmissionImg == null) {
        break missingId;
      }

      id = R.id.transmission_layout;
      LinearLayout transmissionLayout = rootView.findViewById(id);
      if (transmissionLayout == null) {
        break missingId;
      }

      id = R.id.trim;
      EditText trim = rootView.findViewById(id);
      if (trim == null) {
        break missingId;
      }

      id = R.id.txt_select_tag;
      TextView txtSelectTag = rootView.findViewById(id);
      if (txtSelectTag == null) {
        break missingId;
      }

      // videoView uses CMMediaView from the app's view package; any other class under video_view
      // fails the cast on assignment.
      id = R.id.video_view;
      CMMediaView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.vin;
      EditText vin = rootView.findViewById(id);
      if (vin == null) {
        break missingId;
      }

      id = R.id.year;
      EditText year = rootView.findViewById(id);
      if (year == null) {
        break missingId;
      }

      // Last lookup; control reaches the constructor only when this one also succeeds.
      id = R.id.youtube_link;
      EditText youtubeLink = rootView.findViewById(id);
      if (youtubeLink == null) {
        break missingId;
      }

      // The cast repeats the one made for root, so the rootView and root fields hold the same
      // RelativeLayout; arguments follow the constructor's parameter order.
      return new ActivityEditVehicleBinding((RelativeLayout) rootView, addPhotoRecycler, addVideo,
          addVideoRecycler, appBarLayout, back, carfax, categoryChip, categoryTitle, currencyUnit,
          delete, description, distanceUnit, exteriorColor, forSaleContainer, forSaleDetailsLayout,
          hp, interiorColor, label, location, make, makeModelStatus, mileage, model, modsView,
          nPreviousOwners, ownedStatus, ownershipStatus, photo, price, progress, root, save,
          selectMakeModel, tagChip, tags, titleImage, titleStatus, titleStatusLayout, tq,
          transmission, transmissionImg, transmissionLayout, trim, txtSelectTag, videoView, vin,
          year, youtubeLink);
    }
    // Runs only after a break. getResourceName turns the numeric ID into its package:type/entry
    // form, so in the carfax case the name ends in id/carfax.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so bind and inflate declare nothing and the failure
    // reaches whoever called inflate; no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

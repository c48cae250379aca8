/*
 * Holds a typed reference to each view with an id in the activity_post_2 layout, so callers read
 * fields instead of repeating lookups. inflate builds the view tree from that layout and hands its
 * root to bind. bind looks up every required id in a fixed order, and only when all of them are
 * found does it build the instance through the private constructor. If any lookup returns null,
 * bind stops at that id and throws a NullPointerException naming it. getRoot returns the
 * CoordinatorLayout the binding was built from.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.PollView;
import com.norbenor.carmeets.view.UserPhotoView;

/**
 * Every field is final and set once by the constructor, so a binding reflects the views present
 * when bind ran. If the layout is inflated again, a new binding must be created, because the old
 * fields keep pointing at the old views.
 */
public final class ActivityPost2Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as CoordinatorLayout because bind
   * casts the root it receives to that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field holds the view whose id matches its name, for example addMedia for
   * R.id.add_media. The declared type is the one bind assigns the lookup result to, so if the
   * layout changes a view's class, bind fails with a ClassCastException rather than a missing-id
   * error.
   */
  @NonNull
  public final ImageView addMedia;

  @NonNull
  public final LinearLayout addMediaLayout;

  @NonNull
  public final ImageView addPoll;

  @NonNull
  public final LinearLayout addPollLayout;

  @NonNull
  public final TextView addTag;

  @NonNull
  public final LinearLayout addTagContainer;

  @NonNull
  public final ImageView addTags;

  @NonNull
  public final LinearLayout addTagsLayout;

  @NonNull
  public final ImageView addVehicle;

  @NonNull
  public final LinearLayout addVehicleLayout;

  @NonNull
  public final CardView articleContainer;

  @NonNull
  public final ImageView articleImage;

  @NonNull
  public final CMText articleName;

  @NonNull
  public final CMImageView back;

  /**
   * Typed as plain View, so any view class in the layout satisfies this field. The same holds for
   * drawerPadding and shadow.
   */
  @NonNull
  public final View bottomPadding;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ImageView calenderIcon;

  @NonNull
  public final RelativeLayout carModelLayout;

  @NonNull
  public final RecyclerView carModelList;

  @NonNull
  public final CMText carModelTitle;

  @NonNull
  public final RecyclerView clubs;

  @NonNull
  public final LinearLayout drawer;

  @NonNull
  public final View drawerPadding;

  @NonNull
  public final RelativeLayout eventContainer;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final ImageView eventX;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final LinearLayout layoutVehicle;

  @NonNull
  public final EditText message;

  @NonNull
  public final RelativeLayout myVehicleLayout;

  @NonNull
  public final RecyclerView myVehicleList;

  @NonNull
  public final CMText myVehicleTitle;

  @NonNull
  public final PollView poll;

  @NonNull
  public final RelativeLayout pollLayout;

  /**
   * Bound from R.id.pollTitle, which is already camelCase in the layout, unlike most ids here.
   * tagClubContainer and tagsTitle are bound the same way.
   */
  @NonNull
  public final CMText pollTitle;

  @NonNull
  public final CMText post;

  @NonNull
  public final RecyclerView preview;

  @NonNull
  public final UserPhotoView profile;

  @NonNull
  public final LinearLayout scrollbarLayout;

  @NonNull
  public final ScrollView scroller;

  @NonNull
  public final EditText searchClubs;

  @NonNull
  public final View shadow;

  @NonNull
  public final TextView tagClub;

  @NonNull
  public final LinearLayout tagClubContainer;

  @NonNull
  public final ImageView tagEvent;

  @NonNull
  public final LinearLayout tagEventLayout;

  @NonNull
  public final ImageView tagExpandable;

  @NonNull
  public final AutoCompleteTextView tagInput;

  @NonNull
  public final RecyclerView tags;

  @NonNull
  public final RelativeLayout tagsLayout;

  @NonNull
  public final CMText tagsTitle;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final TextView txtEvent;

  @NonNull
  public final TextView txtMedia;

  @NonNull
  public final TextView txtPoll;

  @NonNull
  public final TextView txtTags;

  @NonNull
  public final TextView txtVehicle;

  @NonNull
  public final RecyclerView usersList;

  /**
   * Private, so bind is the only way to create an instance. Many parameters share a type, such as
   * the many LinearLayout and TextView arguments. Swapping two of them, here or in bind's call,
   * still compiles, but silently binds the wrong views.
   */
  private ActivityPost2Binding(@NonNull CoordinatorLayout rootView, @NonNull ImageView addMedia,
      @NonNull LinearLayout addMediaLayout, @NonNull ImageView addPoll,
      @NonNull LinearLayout addPollLayout, @NonNull TextView addTag,
      @NonNull LinearLayout addTagContainer, @NonNull ImageView addTags,
      @NonNull LinearLayout addTagsLayout, @NonNull ImageView addVehicle,
      @NonNull LinearLayout addVehicleLayout, @NonNull CardView articleContainer,
      @NonNull ImageView articleImage, @NonNull CMText articleName, @NonNull CMImageView back,
      @NonNull View bottomPadding, @NonNull LinearLayout bottomSheet,
      @NonNull ImageView calenderIcon, @NonNull RelativeLayout carModelLayout,
      @NonNull RecyclerView carModelList, @NonNull CMText carModelTitle,
      @NonNull RecyclerView clubs, @NonNull LinearLayout drawer, @NonNull View drawerPadding,
      @NonNull RelativeLayout eventContainer, @NonNull TextView eventName,
      @NonNull ImageView eventX, @NonNull LinearLayout indicator,
      @NonNull LinearLayout layoutVehicle, @NonNull EditText message,
      @NonNull RelativeLayout myVehicleLayout, @NonNull RecyclerView myVehicleList,
      @NonNull CMText myVehicleTitle, @NonNull PollView poll, @NonNull RelativeLayout pollLayout,
      @NonNull CMText pollTitle, @NonNull CMText post, @NonNull RecyclerView preview,
      @NonNull UserPhotoView profile, @NonNull LinearLayout scrollbarLayout,
      @NonNull ScrollView scroller, @NonNull EditText searchClubs, @NonNull View shadow,
      @NonNull TextView tagClub, @NonNull LinearLayout tagClubContainer,
      @NonNull ImageView tagEvent, @NonNull LinearLayout tagEventLayout,
      @NonNull ImageView tagExpandable, @NonNull AutoCompleteTextView tagInput,
      @NonNull RecyclerView tags, @NonNull RelativeLayout tagsLayout,
      @NonNull CMText tagsTitle, @NonNull LinearLayout top, @NonNull TextView txtEvent,
      @NonNull TextView txtMedia, @NonNull TextView txtPoll, @NonNull TextView txtTags,
      @NonNull TextView txtVehicle, @NonNull RecyclerView usersList) {
    this.rootView = rootView;
    this.addMedia = addMedia;
    this.addMediaLayout = addMediaLayout;
    this.addPoll = addPoll;
    this.addPollLayout = addPollLayout;
    this.addTag = addTag;
    this.addTagContainer = addTagContainer;
    this.addTags = addTags;
    this.addTagsLayout = addTagsLayout;
    this.addVehicle = addVehicle;
    this.addVehicleLayout = addVehicleLayout;
    this.articleContainer = articleContainer;
    this.articleImage = articleImage;
    this.articleName = articleName;
    this.back = back;
    this.bottomPadding = bottomPadding;
    this.bottomSheet = bottomSheet;
    this.calenderIcon = calenderIcon;
    this.carModelLayout = carModelLayout;
    this.carModelList = carModelList;
    this.carModelTitle = carModelTitle;
    this.clubs = clubs;
    this.drawer = drawer;
    this.drawerPadding = drawerPadding;
    this.eventContainer = eventContainer;
    this.eventName = eventName;
    this.eventX = eventX;
    this.indicator = indicator;
    this.layoutVehicle = layoutVehicle;
    this.message = message;
    this.myVehicleLayout = myVehicleLayout;
    this.myVehicleList = myVehicleList;
    this.myVehicleTitle = myVehicleTitle;
    this.poll = poll;
    this.pollLayout = pollLayout;
    this.pollTitle = pollTitle;
    this.post = post;
    this.preview = preview;
    this.profile = profile;
    this.scrollbarLayout = scrollbarLayout;
    this.scroller = scroller;
    this.searchClubs = searchClubs;
    this.shadow = shadow;
    this.tagClub = tagClub;
    this.tagClubContainer = tagClubContainer;
    this.tagEvent = tagEvent;
    this.tagEventLayout = tagEventLayout;
    this.tagExpandable = tagExpandable;
    this.tagInput = tagInput;
    this.tags = tags;
    this.tagsLayout = tagsLayout;
    this.tagsTitle = tagsTitle;
    this.top = top;
    this.txtEvent = txtEvent;
    this.txtMedia = txtMedia;
    this.txtPoll = txtPoll;
    this.txtTags = txtTags;
    this.txtVehicle = txtVehicle;
    this.usersList = usersList;
  }

  /**
   * Returns the same view object that was passed to bind, so anything done with it acts on the
   * tree whose children the fields point to.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout's root gets no layout params generated from a container and is
   * not attached anywhere.
   */
  @NonNull
  public static ActivityPost2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachment turned off and, if requested, added by hand
   * afterwards. A non-null parent still lets inflate build the root's layout params. When
   * attachToParent is true, parent must not be null, or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityPost2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, and bind
    // needs that root.
    View root = inflater.inflate(R.layout.activity_post_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. If a required view is missing, the root is already attached to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any view whose subtree contains all the required ids. The root itself must be a
   * CoordinatorLayout, or the final constructor call throws a ClassCastException.
   */
  @NonNull
  public static ActivityPost2Binding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still holds the id that was not
    // found.
    int id;
    // Every failed lookup breaks out of this labeled block, leaving id set to that view's id. The
    // return at the end of the block is reached only when every lookup succeeded. For example, if
    // add_tag is absent, the first four lookups pass and the fifth breaks with id equal to
    // R.id.add_tag, which the exception message then names.
    missingId: {
      id = R.id.add_media;
      // findViewById checks rootView and its descendants. If several views share an id, only one
      // of them is bound, and the rest are unreachable through this class.
      ImageView addMedia = rootView.findViewById(id);
      if (addMedia == null) {
        break missingId;
      }

      id = R.id.add_media_layout;
      LinearLayout addMediaLayout = rootView.findViewById(id);
      if (addMediaLayout == null) {
        break missingId;
      }

      id = R.id.add_poll;
      ImageView addPoll = rootView.findViewById(id);
      if (addPoll == null) {
        break missingId;
      }

      id = R.id.add_poll_layout;
      LinearLayout addPollLayout = rootView.findViewById(id);
      if (addPollLayout == null) {
        break missingId;
      }

      id = R.id.add_tag;
      TextView addTag = rootView.findViewById(id);
      if (addTag == null) {
        break missingId;
      }

      id = R.id.add_tag_container;
      LinearLayout addTagContainer = rootView.findViewById(id);
      if (addTagContainer == null) {
        break missingId;
      }

      id = R.id.add_tags;
      ImageView addTags = rootView.findViewById(id);
      if (addTags == null) {
        break missingId;
      }

      id = R.id.add_tags_layout;
      LinearLayout addTagsLayout = rootView.findViewById(id);
      if (addTagsLayout == null) {
        break missingId;
      }

      id = R.id.add_vehicle;
      ImageView addVehicle = rootView.findViewById(id);
      if (addVehicle == null) {
        break missingId;
      }

      id = R.id.add_vehicle_layout;
      LinearLayout addVehicleLayout = rootView.findViewById(id);
      if (addVehicleLayout == null) {
        break missingId;
      }

      id = R.id.article_container;
      CardView articleContainer = rootView.findViewById(id);
      if (articleContainer == null) {
        break missingId;
      }

      id = R.id.article_image;
      ImageView articleImage = rootView.findViewById(id);
      if (articleImage == null) {
        break missingId;
      }

      id = R.id.article_name;
      CMText articleName = rootView.findViewById(id);
      if (articleName == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_padding;
      // Any view class passes here. Only a missing id can fail this step.
      View bottomPadding = rootView.findViewById(id);
      if (bottomPadding == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.calender_icon;
      ImageView calenderIcon = rootView.findViewById(id);
      if (calenderIcon == null) {
        break missingId;
      }

      id = R.id.car_model_layout;
      RelativeLayout carModelLayout = rootView.findViewById(id);
      if (carModelLayout == null) {
        break missingId;
      }

      id = R.id.car_model_list;
      // Lookups only confirm the views exist. No adapter or layout manager is set on this or any
      // other RecyclerView, so callers must configure them before use.
      RecyclerView carModelList = rootView.findViewById(id);
      if (carModelList == null) {
        break missingId;
      }

      id = R.id.car_model_title;
      CMText carModelTitle = rootView.findViewById(id);
      if (carModelTitle == null) {
        break missingId;
      }

      id = R.id.clubs;
      RecyclerView clubs = rootView.findViewById(id);
      if (clubs == null) {
        break missingId;
      }

      id = R.id.drawer;
      LinearLayout drawer = rootView.findViewById(id);
      if (drawer == null) {
        break missingId;
      }

      id = R.id.drawer_padding;
      View drawerPadding = rootView.findViewById(id);
      if (drawerPadding == null) {
        break missingId;
      }

      id = R.id.event_container;
      RelativeLayout eventContainer = rootView.findViewById(id);
      if (eventContainer == null) {
        break missingId;
      }

      id = R.id.event_name;
      TextView eventName = rootView.findViewById(id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.event_x;
      ImageView eventX = rootView.findViewById(id);
      if (eventX == null) {
        break missingId;
      }

      id = R.id.indicator;
      LinearLayout indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.layout_vehicle;
      LinearLayout layoutVehicle = rootView.findViewById(id);
      if (layoutVehicle == null) {
        break missingId;
      }

      id = R.id.message;
      EditText message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.my_vehicle_layout;
      RelativeLayout myVehicleLayout = rootView.findViewById(id);
      if (myVehicleLayout == null) {
        break missingId;
      }

      id = R.id.my_vehicle_list;
      RecyclerView myVehicleList = rootView.findViewById(id);
      if (myVehicleList == null) {
        break missingId;
      }

      id = R.id.my_vehicle_title;
      CMText myVehicleTitle = rootView.findViewById(id);
      if (myVehicleTitle == null) {
        break missingId;
      }

      id = R.id.poll;
      // PollView, CMText, CMImageView and UserPhotoView are app view classes. An element of a
      // different class under these ids fails at the assignment, not at the null check.
      PollView poll = rootView.findViewById(id);
      if (poll == null) {
        break missingId;
      }

      id = R.id.poll_layout;
      RelativeLayout pollLayout = rootView.findViewById(id);
      if (pollLayout == null) {
        break missingId;
      }

      id = R.id.pollTitle;
      CMText pollTitle = rootView.findViewById(id);
      if (pollTitle == null) {
        break missingId;
      }

      id = R.id.post;
      CMText post = rootView.findViewById(id);
      if (post == null) {
        break missingId;
      }

      id = R.id.preview;
      RecyclerView preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.profile;
      UserPhotoView profile = rootView.findViewById(id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.scrollbar_layout;
      LinearLayout scrollbarLayout = rootView.findViewById(id);
      if (scrollbarLayout == null) {
        break missingId;
      }

      id = R.id.scroller;
      ScrollView scroller = rootView.findViewById(id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.search_clubs;
      EditText searchClubs = rootView.findViewById(id);
      if (searchClubs == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tag_club;
      TextView tagClub = rootView.findViewById(id);
      if (tagClub == null) {
        break missingId;
      }

      id = R.id.tagClubContainer;
      LinearLayout tagClubContainer = rootView.findViewById(id);
      if (tagClubContainer == null) {
        break missingId;
      }

      id = R.id.tag_event;
      ImageView tagEvent = rootView.findViewById(id);
      if (tagEvent == null) {
        break missingId;
      }

      id = R.id.tag_event_layout;
      LinearLayout tagEventLayout = rootView.findViewById(id);
      if (tagEventLayout == null) {
        break missingId;
      }

      id = R.id.tag_expandable;
      ImageView tagExpandable = rootView.findViewById(id);
      if (tagExpandable == null) {
        break missingId;
      }

      id = R.id.tag_input;
      // Typed as AutoCompleteTextView, so a plain EditText under tag_input would fail the cast
      // even though it is a text field.
      AutoCompleteTextView tagInput = rootView.findViewById(id);
      if (tagInput == null) {
        break missingId;
      }

      id = R.id.tags;
      RecyclerView tags = rootView.findViewById(id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.tags_layout;
      RelativeLayout tagsLayout = rootView.findViewById(id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.tagsTitle;
      CMText tagsTitle = rootView.findViewById(id);
      if (tagsTitle == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      id = R.id.txt_event;
      TextView txtEvent = rootView.findViewById(id);
      if (txtEvent == null) {
        break missingId;
      }

      id = R.id.txt_media;
      TextView txtMedia = rootView.findViewById(id);
      if (txtMedia == null) {
        break missingId;
      }

      id = R.id.txt_poll;
      TextView txtPoll = rootView.findViewById(id);
      if (txtPoll == null) {
        break missingId;
      }

      id = R.id.txt_tags;
      TextView txtTags = rootView.findViewById(id);
      if (txtTags == null) {
        break missingId;
      }

      id = R.id.txt_vehicle;
      TextView txtVehicle = rootView.findViewById(id);
      if (txtVehicle == null) {
        break missingId;
      }

      // This is the final lookup. Reaching past it means every required view exists in the
      // subtree.
      id = R.id.users_list;
      RecyclerView usersList = rootView.findViewById(id);
      if (usersList == null) {
        break missingId;
      }

      // The cast happens only after all lookups succeed, so a root of the wrong type is reported
      // as a ClassCastException, not as a missing id. The arguments must follow the constructor's
      // parameter order exactly.
      return new ActivityPost2Binding((CoordinatorLayout) rootView, addMedia, addMediaLayout,
          addPoll, addPollLayout, addTag, addTagContainer, addTags, addTagsLayout, addVehicle,
          addVehicleLayout, articleContainer, articleImage, articleName, back, bottomPadding,
          bottomSheet, calenderIcon, carModelLayout, carModelList, carModelTitle, clubs, drawer,
          drawerPadding, eventContainer, eventName, eventX, indicator, layoutVehicle, message,
          myVehicleLayout, myVehicleList, myVehicleTitle, poll, pollLayout, pollTitle, post,
          preview, profile, scrollbarLayout, scroller, searchClubs, shadow, tagClub, tagClubContainer,
          tagEvent, tagEventLayout, tagExpandable, tagInput, tags, tagsLayout, tagsTitle, top,
          txtEvent, txtMedia, txtPoll, txtTags, txtVehicle, usersList);
    }
    // Converts the numeric id into its full resource name in package:type/entry form, which makes
    // the failure message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding whose
    // fields could be null despite their NonNull annotations.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

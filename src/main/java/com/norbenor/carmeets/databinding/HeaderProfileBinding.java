/*
 * Binds the views of the header_profile layout, a profile header with counts, lists, trophy images
 * and social links, into one object of final fields. inflate builds the view tree and hands it to
 * bind. bind resolves each required id from the root and fails on the first one not found, naming
 * it in the exception. Two fields are not plain lookups: rootProfileHeader is the root view
 * itself, and suggestedUsersContainer wraps an included sub-view in its own
 * ItemSuggestedUsersBinding. That nested bind runs during this bind, so its own required views
 * must be present too.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.adroitandroid.chipcloud.ChipCloud;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.CoverView;
import com.norbenor.carmeets.view.ProfileCompletionWidget;
import com.norbenor.carmeets.view.UserPhotoView;

public final class HeaderProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CMText addInterests;

  @NonNull
  public final CMText bio;

  @NonNull
  public final FloatingActionButton chat;

  @NonNull
  public final ChipCloud chipCloud;

  @NonNull
  public final LinearLayout clubTitle;

  @NonNull
  public final RecyclerView clubs;

  @NonNull
  public final ProfileCompletionWidget completionWidget;

  /**
   * One of several app-specific views (along with completionWidget and mainPhoto) whose behaviour
   * lives in their own classes; this binding only holds the reference.
   */
  @NonNull
  public final CoverView cover;

  @NonNull
  public final RecyclerView dealsList;

  @NonNull
  public final CMText dealsTitle;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final RecyclerView events;

  @NonNull
  public final CMText eventsTitle;

  @NonNull
  public final CMText follow;

  @NonNull
  public final LinearLayout followerContainer;

  @NonNull
  public final TextView followerCount;

  @NonNull
  public final LinearLayout followingContainer;

  @NonNull
  public final TextView followingCount;

  @NonNull
  public final RecyclerView garage;

  @NonNull
  public final CMText garageCount;

  @NonNull
  public final ImageView instagram;

  @NonNull
  public final CMText interestsTitle;

  /**
   * The name mirrors the layout id linearLayout3 as it stands; bind treats it like any other
   * required view.
   */
  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout listGridSelector;

  @NonNull
  public final CMText location;

  @NonNull
  public final UserPhotoView mainPhoto;

  @NonNull
  public final CMText name;

  @NonNull
  public final TextView noTrophiesCollected;

  @NonNull
  public final TextView platform;

  @NonNull
  public final LinearLayout rootProfileHeader;

  @NonNull
  public final CMText seeMoreClubs;

  @NonNull
  public final LinearLayout socialContainer;

  @NonNull
  public final ItemSuggestedUsersBinding suggestedUsersContainer;

  @NonNull
  public final LinearLayout trophies;

  @NonNull
  public final ImageView trophy;

  @NonNull
  public final ImageView trophy1;

  @NonNull
  public final ImageView trophy2;

  @NonNull
  public final ImageView trophy3;

  @NonNull
  public final ImageView trophy4;

  @NonNull
  public final ImageView trophy5;

  @NonNull
  public final CMText trophyCount;

  @NonNull
  public final LinearLayout trophyLayout;

  @NonNull
  public final TextView trophyScoreCount;

  @NonNull
  public final LinearLayout trophyScoreLayout;

  @NonNull
  public final TextView trophyScoreTitle;

  @NonNull
  public final CMText type;

  @NonNull
  public final TextView viewAllTrophies;

  @NonNull
  public final ImageView youtube;

  /**
   * Private, so instances come only from bind, after every lookup and the nested binding have
   * succeeded. Each argument is stored unchanged, and its position must match the argument list in
   * bind's return statement, since many parameters share a type and a swap would still compile.
   */
  private HeaderProfileBinding(@NonNull LinearLayout rootView, @NonNull CMText addInterests,
      @NonNull CMText bio, @NonNull FloatingActionButton chat, @NonNull ChipCloud chipCloud,
      @NonNull LinearLayout clubTitle, @NonNull RecyclerView clubs,
      @NonNull ProfileCompletionWidget completionWidget, @NonNull CoverView cover,
      @NonNull RecyclerView dealsList, @NonNull CMText dealsTitle, @NonNull ImageView emblem,
      @NonNull RecyclerView events, @NonNull CMText eventsTitle, @NonNull CMText follow,
      @NonNull LinearLayout followerContainer, @NonNull TextView followerCount,
      @NonNull LinearLayout followingContainer, @NonNull TextView followingCount,
      @NonNull RecyclerView garage, @NonNull CMText garageCount, @NonNull ImageView instagram,
      @NonNull CMText interestsTitle, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout listGridSelector, @NonNull CMText location,
      @NonNull UserPhotoView mainPhoto, @NonNull CMText name,
      @NonNull TextView noTrophiesCollected, @NonNull TextView platform,
      @NonNull LinearLayout rootProfileHeader, @NonNull CMText seeMoreClubs,
      @NonNull LinearLayout socialContainer,
      @NonNull ItemSuggestedUsersBinding suggestedUsersContainer, @NonNull LinearLayout trophies,
      @NonNull ImageView trophy, @NonNull ImageView trophy1, @NonNull ImageView trophy2,
      @NonNull ImageView trophy3, @NonNull ImageView trophy4, @NonNull ImageView trophy5,
      @NonNull CMText trophyCount, @NonNull LinearLayout trophyLayout,
      @NonNull TextView trophyScoreCount, @NonNull LinearLayout trophyScoreLayout,
      @NonNull TextView trophyScoreTitle, @NonNull CMText type, @NonNull TextView viewAllTrophies,
      @NonNull ImageView youtube) {
    this.rootView = rootView;
    this.addInterests = addInterests;
    this.bio = bio;
    this.chat = chat;
    this.chipCloud = chipCloud;
    this.clubTitle = clubTitle;
    this.clubs = clubs;
    this.completionWidget = completionWidget;
    this.cover = cover;
    this.dealsList = dealsList;
    this.dealsTitle = dealsTitle;
    this.emblem = emblem;
    this.events = events;
    this.eventsTitle = eventsTitle;
    this.follow = follow;
    this.followerContainer = followerContainer;
    this.followerCount = followerCount;
    this.followingContainer = followingContainer;
    this.followingCount = followingCount;
    this.garage = garage;
    this.garageCount = garageCount;
    this.instagram = instagram;
    this.interestsTitle = interestsTitle;
    this.linearLayout3 = linearLayout3;
    this.listGridSelector = listGridSelector;
    this.location = location;
    this.mainPhoto = mainPhoto;
    this.name = name;
    this.noTrophiesCollected = noTrophiesCollected;
    this.platform = platform;
    this.rootProfileHeader = rootProfileHeader;
    this.seeMoreClubs = seeMoreClubs;
    this.socialContainer = socialContainer;
    this.suggestedUsersContainer = suggestedUsersContainer;
    this.trophies = trophies;
    this.trophy = trophy;
    this.trophy1 = trophy1;
    this.trophy2 = trophy2;
    this.trophy3 = trophy3;
    this.trophy4 = trophy4;
    this.trophy5 = trophy5;
    this.trophyCount = trophyCount;
    this.trophyLayout = trophyLayout;
    this.trophyScoreCount = trophyScoreCount;
    this.trophyScoreLayout = trophyScoreLayout;
    this.trophyScoreTitle = trophyScoreTitle;
    this.type = type;
    this.viewAllTrophies = viewAllTrophies;
    this.youtube = youtube;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater make layout params suited to it, while attachToRoot
    // stays false. Adding the view is then left to the attachToParent check below.
    View root = inflater.inflate(R.layout.header_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderProfileBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id kept for the error message.
    int id;
    // Leaving this block by break skips the return and falls through to the throw, so the final id
    // value always identifies the failed lookup.
    missingId: {
      id = R.id.add_interests;
      CMText addInterests = rootView.findViewById(id);
      if (addInterests == null) {
        break missingId;
      }

      id = R.id.bio;
      CMText bio = rootView.findViewById(id);
      if (bio == null) {
        break missingId;
      }

      id = R.id.chat;
      FloatingActionButton chat = rootView.findViewById(id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.chip_cloud;
      ChipCloud chipCloud = rootView.findViewById(id);
      if (chipCloud == null) {
        break missingId;
      }

      id = R.id.club_title;
      LinearLayout clubTitle = rootView.findViewById(id);
      if (clubTitle == null) {
        break missingId;
      }

      id = R.id.clubs;
      RecyclerView clubs = rootView.findViewById(id);
      if (clubs == null) {
        break missingId;
      }

      id = R.id.completion_widget;
      ProfileCompletionWidget completionWidget = rootView.findViewById(id);
      if (completionWidget == null) {
        break missingId;
      }

      id = R.id.cover;
      CoverView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.dealsList;
      RecyclerView dealsList = rootView.findViewById(id);
      if (dealsList == null) {
        break missingId;
      }

      id = R.id.deals_title;
      CMText dealsTitle = rootView.findViewById(id);
      if (dealsTitle == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.events;
      RecyclerView events = rootView.findViewById(id);
      if (events == null) {
        break missingId;
      }

      id = R.id.events_title;
      CMText eventsTitle = rootView.findViewById(id);
      if (eventsTitle == null) {
        break missingId;
      }

      id = R.id.follow;
      CMText follow = rootView.findViewById(id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.follower_container;
      LinearLayout followerContainer = rootView.findViewById(id);
      if (followerContainer == null) {
        break missingId;
      }

      id = R.id.follower_count;
      TextView followerCount = rootView.findViewById(id);
      if (followerCount == null) {
        break missingId;
      }

      id = R.id.following_container;
      LinearLayout followingContainer = rootView.findViewById(id);
      if (followingContainer == null) {
        break missingId;
      }

      id = R.id.following_count;
      TextView followingCount = rootView.findViewById(id);
      if (followingCount == null) {
        break missingId;
      }

      id = R.id.garage;
      RecyclerView garage = rootView.findViewById(id);
      if (garage == null) {
        break missingId;
      }

      id = R.id.garage_count;
      CMText garageCount = rootView.findViewById(id);
      if (garageCount == null) {
        break missingId;
      }

      id = R.id.instagram;
      ImageView instagram = rootView.findViewById(id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.interests_title;
      CMText interestsTitle = rootView.findViewById(id);
      if (interestsTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.listGridSelector;
      LinearLayout listGridSelector = rootView.findViewById(id);
      if (listGridSelector == null) {
        break missingId;
      }

      id = R.id.location;
      CMText location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.main_photo;
      UserPhotoView mainPhoto = rootView.findViewById(id);
      if (mainPhoto == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.no_trophies_collected;
      TextView noTrophiesCollected = rootView.findViewById(id);
      if (noTrophiesCollected == null) {
        break missingId;
      }

      id = R.id.platform;
      TextView platform = rootView.findViewById(id);
      if (platform == null) {
        break missingId;
      }

      // Taken from the root by cast, not by findViewById, so id keeps the previous value here;
      // this cast also fails with a ClassCastException if the root is not a LinearLayout.
      LinearLayout rootProfileHeader = (LinearLayout) rootView;

      id = R.id.see_more_clubs;
      CMText seeMoreClubs = rootView.findViewById(id);
      if (seeMoreClubs == null) {
        break missingId;
      }

      id = R.id.social_container;
      LinearLayout socialContainer = rootView.findViewById(id);
      if (socialContainer == null) {
        break missingId;
      }

      id = R.id.suggested_users_container;
      // Looked up as a plain View because only the nested binding needs its exact type.
      View suggestedUsersContainer = rootView.findViewById(id);
      if (suggestedUsersContainer == null) {
        break missingId;
      }
      // Binds the included view into its own binding object. Any exception raised by the nested
      // bind for its required views is not caught here and propagates out of this method as is.
      ItemSuggestedUsersBinding binding_suggestedUsersContainer = ItemSuggestedUsersBinding.bind(suggestedUsersContainer);

      id = R.id.trophies;
      LinearLayout trophies = rootView.findViewById(id);
      if (trophies == null) {
        break missingId;
      }

      id = R.id.trophy;
      ImageView trophy = rootView.findViewById(id);
      if (trophy == null) {
        break missingId;
      }

      id = R.id.trophy_1;
      ImageView trophy1 = rootView.findViewById(id);
      if (trophy1 == null) {
        break missingId;
      }

      id = R.id.trophy_2;
      ImageView trophy2 = rootView.findViewById(id);
      if (trophy2 == null) {
        break missingId;
      }

      id = R.id.trophy_3;
      ImageView trophy3 = rootView.findViewById(id);
      if (trophy3 == null) {
        break missingId;
      }

      id = R.id.trophy_4;
      ImageView trophy4 = rootView.findViewById(id);
      if (trophy4 == null) {
        break missingId;
      }

      id = R.id.trophy_5;
      ImageView trophy5 = rootView.findViewById(id);
      if (trophy5 == null) {
        break missingId;
      }

      id = R.id.trophy_count;
      CMText trophyCount = rootView.findViewById(id);
      if (trophyCount == null) {
        break missingId;
      }

      id = R.id.trophy_layout;
      LinearLayout trophyLayout = rootView.findViewById(id);
      if (trophyLayout == null) {
        break missingId;
      }

      id = R.id.trophy_score_count;
      TextView trophyScoreCount = rootView.findViewById(id);
      if (trophyScoreCount == null) {
        break missingId;
      }

      id = R.id.trophy_score_layout;
      LinearLayout trophyScoreLayout = rootView.findViewById(id);
      if (trophyScoreLayout == null) {
        break missingId;
      }

      id = R.id.trophy_score_title;
      TextView trophyScoreTitle = rootView.findViewById(id);
      if (trophyScoreTitle == null) {
        break missingId;
      }

      id = R.id.type;
      CMText type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      id = R.id.view_all_trophies;
      TextView viewAllTrophies = rootView.findViewById(id);
      if (viewAllTrophies == null) {
        break missingId;
      }

      id = R.id.youtube;
      ImageView youtube = rootView.findViewById(id);
      if (youtube == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded and the nested binding was built. rootView is
      // cast again here, so rootView and rootProfileHeader end up holding the same reference.
      return new HeaderProfileBinding((LinearLayout) rootView, addInterests, bio, chat, chipCloud,
          clubTitle, clubs, completionWidget, cover, dealsList, dealsTitle, emblem, events,
          eventsTitle, follow, followerContainer, followerCount, followingContainer, followingCount,
          garage, garageCount, instagram, interestsTitle, linearLayout3, listGridSelector, location,
          mainPhoto, name, noTrophiesCollected, platform, rootProfileHeader, seeMoreClubs,
          socialContainer, binding_suggestedUsersContainer, trophies, trophy, trophy1, trophy2,
          trophy3, trophy4, trophy5, trophyCount, trophyLayout, trophyScoreCount,
          trophyScoreLayout, trophyScoreTitle, type, viewAllTrophies, youtube);
    }
    // Runs only after a break; getResourceName turns the failed integer id into its full
    // "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failures inside the nested suggested-users binding do not arrive here, because they throw
    // from ItemSuggestedUsersBinding.bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps the new_header_profile layout onto typed, final view fields, so callers can reach its views
 * without repeated lookups. Both inflate methods build the view tree and pass its root to bind.
 * bind resolves each required id in a fixed order and passes every found view to the private
 * constructor. The first lookup that returns null ends the sequence and becomes a
 * NullPointerException naming that id, so a binding is never built with only some of its views.
 * The suggested users block is bound through its own nested binding type rather than held as a
 * single view.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMMediaView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.CoverView;
import com.norbenor.carmeets.view.ProfileCompletionWidget;
import com.norbenor.carmeets.view.UserPhotoView;

public final class NewHeaderProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It holds the same object as rootProfileHeader,
   * because bind passes the root view for both constructor parameters.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CMText bio;

  @NonNull
  public final ImageView chat;

  @NonNull
  public final LinearLayout chatFollowLayout;

  @NonNull
  public final ProfileCompletionWidget completionWidget;

  @NonNull
  public final CoverView cover;

  @NonNull
  public final TextView editProfile;

  @NonNull
  public final ImageView emblem;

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
  public final ImageView instagram;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final CMText location;

  @NonNull
  public final UserPhotoView mainPhoto;

  @NonNull
  public final CMText name;

  @NonNull
  public final LinearLayout nitroLayout;

  @NonNull
  public final TextView nitroLevel;

  @NonNull
  public final TextView noTrophiesCollected;

  @NonNull
  public final TextView platform;

  @NonNull
  public final TextView postCount;

  @NonNull
  public final ViewPager profilePager;

  @NonNull
  public final CoordinatorLayout rootProfileHeader;

  @NonNull
  public final LinearLayout socialContainer;

  @NonNull
  public final LinearLayout socialStat;

  @NonNull
  public final CheckBox subscription;

  /**
   * The included suggested users block as a nested binding, so callers reach its inner views
   * through that type's fields rather than by searching this header.
   */
  @NonNull
  public final ItemSuggestedUsersBinding suggestedUsersContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ImageView tiktok;

  @NonNull
  public final LinearLayout trophies;

  /**
   * Five fixed trophy slots, each looked up and required on its own. The layout must declare all
   * five ids, or bind stops at the first absent one.
   */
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
  public final LinearLayout trophyLayout;

  @NonNull
  public final TextView trophyScoreCount;

  @NonNull
  public final LinearLayout trophyScoreLayout;

  @NonNull
  public final TextView trophyScoreTitle;

  @NonNull
  public final CMMediaView videoView;

  @NonNull
  public final ImageView youtube;

  private NewHeaderProfileBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CMText bio, @NonNull ImageView chat, @NonNull LinearLayout chatFollowLayout,
      @NonNull ProfileCompletionWidget completionWidget, @NonNull CoverView cover,
      @NonNull TextView editProfile, @NonNull ImageView emblem, @NonNull CMText follow,
      @NonNull LinearLayout followerContainer, @NonNull TextView followerCount,
      @NonNull LinearLayout followingContainer, @NonNull TextView followingCount,
      @NonNull ImageView instagram, @NonNull TextView likeCount, @NonNull CMText location,
      @NonNull UserPhotoView mainPhoto, @NonNull CMText name, @NonNull LinearLayout nitroLayout,
      @NonNull TextView nitroLevel, @NonNull TextView noTrophiesCollected,
      @NonNull TextView platform, @NonNull TextView postCount, @NonNull ViewPager profilePager,
      @NonNull CoordinatorLayout rootProfileHeader, @NonNull LinearLayout socialContainer,
      @NonNull LinearLayout socialStat, @NonNull CheckBox subscription,
      @NonNull ItemSuggestedUsersBinding suggestedUsersContainer, @NonNull TabLayout tabLayout,
      @NonNull ImageView tiktok, @NonNull LinearLayout trophies, @NonNull ImageView trophy1,
      @NonNull ImageView trophy2, @NonNull ImageView trophy3, @NonNull ImageView trophy4,
      @NonNull ImageView trophy5, @NonNull LinearLayout trophyLayout,
      @NonNull TextView trophyScoreCount, @NonNull LinearLayout trophyScoreLayout,
      @NonNull TextView trophyScoreTitle, @NonNull CMMediaView videoView,
      @NonNull ImageView youtube) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bio = bio;
    this.chat = chat;
    this.chatFollowLayout = chatFollowLayout;
    this.completionWidget = completionWidget;
    this.cover = cover;
    this.editProfile = editProfile;
    this.emblem = emblem;
    this.follow = follow;
    this.followerContainer = followerContainer;
    this.followerCount = followerCount;
    this.followingContainer = followingContainer;
    this.followingCount = followingCount;
    this.instagram = instagram;
    this.likeCount = likeCount;
    this.location = location;
    this.mainPhoto = mainPhoto;
    this.name = name;
    this.nitroLayout = nitroLayout;
    this.nitroLevel = nitroLevel;
    this.noTrophiesCollected = noTrophiesCollected;
    this.platform = platform;
    this.postCount = postCount;
    this.profilePager = profilePager;
    this.rootProfileHeader = rootProfileHeader;
    this.socialContainer = socialContainer;
    this.socialStat = socialStat;
    this.subscription = subscription;
    this.suggestedUsersContainer = suggestedUsersContainer;
    this.tabLayout = tabLayout;
    this.tiktok = tiktok;
    this.trophies = trophies;
    this.trophy1 = trophy1;
    this.trophy2 = trophy2;
    this.trophy3 = trophy3;
    this.trophy4 = trophy4;
    this.trophy5 = trophy5;
    this.trophyLayout = trophyLayout;
    this.trophyScoreCount = trophyScoreCount;
    this.trophyScoreLayout = trophyScoreLayout;
    this.trophyScoreTitle = trophyScoreTitle;
    this.videoView = videoView;
    this.youtube = youtube;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout that bind received, whether or not inflate attached it to a
    // parent.
    return rootView;
  }

  @NonNull
  public static NewHeaderProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes cannot be resolved against a
    // parent's LayoutParams; the caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewHeaderProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets LayoutInflater build LayoutParams suited to
    // the parent's type without adding the view. The addView below then attaches it only on
    // request. A true attachToParent needs a non-null parent, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.new_header_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if an id is missing the exception is thrown after the
    // view has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static NewHeaderProfileBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed, and the message below can name it.
    int id;
    // Each step sets id, then searches rootView and its descendants for it. A null result breaks
    // out of the block, skipping the return and falling through to the throw. Because the order is
    // fixed, when several ids are absent only the first one in this sequence is reported. For
    // example, with both cover and name missing, the exception names cover.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bio;
      CMText bio = rootView.findViewById(id);
      if (bio == null) {
        break missingId;
      }

      id = R.id.chat;
      ImageView chat = rootView.findViewById(id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.chat_follow_layout;
      LinearLayout chatFollowLayout = rootView.findViewById(id);
      if (chatFollowLayout == null) {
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

      id = R.id.edit_profile;
      TextView editProfile = rootView.findViewById(id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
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

      id = R.id.instagram;
      ImageView instagram = rootView.findViewById(id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.like_count;
      TextView likeCount = rootView.findViewById(id);
      if (likeCount == null) {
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

      id = R.id.nitro_layout;
      LinearLayout nitroLayout = rootView.findViewById(id);
      if (nitroLayout == null) {
        break missingId;
      }

      id = R.id.nitro_level;
      TextView nitroLevel = rootView.findViewById(id);
      if (nitroLevel == null) {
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

      id = R.id.post_count;
      TextView postCount = rootView.findViewById(id);
      if (postCount == null) {
        break missingId;
      }

      id = R.id.profile_pager;
      ViewPager profilePager = rootView.findViewById(id);
      if (profilePager == null) {
        break missingId;
      }

      // The root is itself this view, so there is no lookup and no null check. A root that is not
      // a CoordinatorLayout throws ClassCastException here instead of the missing-view exception.
      CoordinatorLayout rootProfileHeader = (CoordinatorLayout) rootView;

      id = R.id.social_container;
      LinearLayout socialContainer = rootView.findViewById(id);
      if (socialContainer == null) {
        break missingId;
      }

      id = R.id.social_stat;
      LinearLayout socialStat = rootView.findViewById(id);
      if (socialStat == null) {
        break missingId;
      }

      id = R.id.subscription;
      CheckBox subscription = rootView.findViewById(id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.suggested_users_container;
      // Fetched as a plain View because only the nested binding needs its concrete type. It is
      // then handed to that binding's bind, so the included block's children are resolved within
      // this subtree rather than the whole header.
      View suggestedUsersContainer = rootView.findViewById(id);
      if (suggestedUsersContainer == null) {
        break missingId;
      }
      ItemSuggestedUsersBinding binding_suggestedUsersContainer = ItemSuggestedUsersBinding.bind(suggestedUsersContainer);

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tiktok;
      ImageView tiktok = rootView.findViewById(id);
      if (tiktok == null) {
        break missingId;
      }

      id = R.id.trophies;
      LinearLayout trophies = rootView.findViewById(id);
      if (trophies == null) {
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

      id = R.id.video_view;
      CMMediaView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.youtube;
      ImageView youtube = rootView.findViewById(id);
      if (youtube == null) {
        break missingId;
      }

      // rootView is cast again for the first parameter. rootProfileHeader is that same reference,
      // so getRoot and the public field always return one object.
      return new NewHeaderProfileBinding((CoordinatorLayout) rootView, appBar, bio, chat,
          chatFollowLayout, completionWidget, cover, editProfile, emblem, follow, followerContainer,
          followerCount, followingContainer, followingCount, instagram, likeCount, location,
          mainPhoto, name, nitroLayout, nitroLevel, noTrophiesCollected, platform, postCount,
          profilePager, rootProfileHeader, socialContainer, socialStat, subscription,
          binding_suggestedUsersContainer, tabLayout, tiktok, trophies, trophy1, trophy2, trophy3,
          trophy4, trophy5, trophyLayout, trophyScoreCount, trophyScoreLayout, trophyScoreTitle,
          videoView, youtube);
    }
    // The name has the form package:type/entry. For example, a failed bio lookup yields
    // "com.norbenor.carmeets:id/bio".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked and nothing in this class catches it, so a layout lacking any
    // required id fails at the caller's bind or inflate call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

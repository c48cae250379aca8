/*
 * Wraps the views of the activity_post_discussion_1 layout so callers reach them through typed
 * final fields instead of repeated findViewById calls. Either inflate overload inflates that
 * layout and passes the root to bind. bind looks up thirty-five child ids in a fixed order and
 * builds the object only when all of them are found. A missing id stops the lookups at once with a
 * NullPointerException naming that id, so no instance is ever partly filled.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.PollView;
import com.norbenor.carmeets.view.UserPhotoView;

/**
 * Implements ViewBinding, so getRoot returns the top view and every public field is a view found
 * somewhere under it.
 */
public final class ActivityPostDiscussion1Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows ViewBinding's View to
   * CoordinatorLayout so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Like every public field below, set once in the constructor and never null, because bind calls
   * the constructor only after all thirty-five lookups have returned a view.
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
  public final CMImageView back;

  @NonNull
  public final View bottomPadding;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final EditText description;

  @NonNull
  public final LinearLayout drawer;

  @NonNull
  public final View drawerPadding;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final PollView poll;

  @NonNull
  public final RelativeLayout pollLayout;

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
  public final TextView selectTopic;

  @NonNull
  public final View shadow;

  @NonNull
  public final ImageView tagExpandable;

  @NonNull
  public final AutoCompleteTextView tagInput;

  @NonNull
  public final TextView tagMakeModel;

  @NonNull
  public final RecyclerView tags;

  @NonNull
  public final RelativeLayout tagsLayout;

  @NonNull
  public final CMText tagsTitle;

  @NonNull
  public final EditText title;

  @NonNull
  public final TextView txtMedia;

  @NonNull
  public final TextView txtPoll;

  @NonNull
  public final TextView txtTags;

  /**
   * Private, so bind is the one way to build an instance; the constructor only stores the
   * references and checks nothing itself.
   */
  private ActivityPostDiscussion1Binding(@NonNull CoordinatorLayout rootView, @NonNull ImageView addMedia,
      @NonNull LinearLayout addMediaLayout, @NonNull ImageView addPoll,
      @NonNull LinearLayout addPollLayout, @NonNull TextView addTag,
      @NonNull LinearLayout addTagContainer, @NonNull ImageView addTags,
      @NonNull LinearLayout addTagsLayout, @NonNull CMImageView back,
      @NonNull View bottomPadding, @NonNull LinearLayout bottomSheet,
      @NonNull EditText description, @NonNull LinearLayout drawer,
      @NonNull View drawerPadding, @NonNull LinearLayout indicator, @NonNull PollView poll,
      @NonNull RelativeLayout pollLayout, @NonNull CMText pollTitle, @NonNull CMText post,
      @NonNull RecyclerView preview, @NonNull UserPhotoView profile,
      @NonNull LinearLayout scrollbarLayout, @NonNull ScrollView scroller,
      @NonNull TextView selectTopic, @NonNull View shadow, @NonNull ImageView tagExpandable,
      @NonNull AutoCompleteTextView tagInput, @NonNull TextView tagMakeModel,
      @NonNull RecyclerView tags, @NonNull RelativeLayout tagsLayout,
      @NonNull CMText tagsTitle, @NonNull EditText title, @NonNull TextView txtMedia,
      @NonNull TextView txtPoll, @NonNull TextView txtTags) {
    // Plain field copies with no view work, so the cost of binding is only the lookups already
    // done in bind.
    this.rootView = rootView;
    this.addMedia = addMedia;
    this.addMediaLayout = addMediaLayout;
    this.addPoll = addPoll;
    this.addPollLayout = addPollLayout;
    this.addTag = addTag;
    this.addTagContainer = addTagContainer;
    this.addTags = addTags;
    this.addTagsLayout = addTagsLayout;
    this.back = back;
    this.bottomPadding = bottomPadding;
    this.bottomSheet = bottomSheet;
    this.description = description;
    this.drawer = drawer;
    this.drawerPadding = drawerPadding;
    this.indicator = indicator;
    this.poll = poll;
    this.pollLayout = pollLayout;
    this.pollTitle = pollTitle;
    this.post = post;
    this.preview = preview;
    this.profile = profile;
    this.scrollbarLayout = scrollbarLayout;
    this.scroller = scroller;
    this.selectTopic = selectTopic;
    this.shadow = shadow;
    this.tagExpandable = tagExpandable;
    this.tagInput = tagInput;
    this.tagMakeModel = tagMakeModel;
    this.tags = tags;
    this.tagsLayout = tagsLayout;
    this.tagsTitle = tagsTitle;
    this.title = title;
    this.txtMedia = txtMedia;
    this.txtPoll = txtPoll;
    this.txtTags = txtTags;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same view on every call: the one bind received, which for inflate is the freshly
    // inflated layout.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to apply to and the
   * root stays detached; the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityPostDiscussion1Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument form, so both paths end in bind and fail the same way on a
    // missing id.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static ActivityPostDiscussion1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while leaving the add to the check below. Inflating with true would return parent instead of
    // the layout root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_post_discussion_1, parent, false);
    // The view is attached after inflation but before bind, so a missing id throws with the root
    // already added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required ids, including one inflated elsewhere, and
   * findViewById also matches the root itself. Lookups run in declaration order and stop at the
   * first absent id, so only the first missing view is reported even when several are missing.
   */
  @NonNull
  public static ActivityPostDiscussion1Binding bind(@NonNull View rootView) {
    // Each lookup leaves its id set, so a missing view can be named after the break.
    int id;
    // The labelled block gives every failed lookup a single exit: break skips the return and falls
    // through to the throw below.
    missingId: {
      // Each id is assigned just before its lookup. For example, if add_media is present but
      // add_media_layout is not, the break leaves id on add_media_layout and that is the name
      // reported.
      id = R.id.add_media;
      // findViewById's result is cast to the declared type, so a view with this id but an
      // unrelated class fails with ClassCastException rather than the missing-view error.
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

      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_padding;
      View bottomPadding = rootView.findViewById(id);
      if (bottomPadding == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = rootView.findViewById(id);
      if (description == null) {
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

      id = R.id.indicator;
      LinearLayout indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.poll;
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

      id = R.id.select_topic;
      TextView selectTopic = rootView.findViewById(id);
      if (selectTopic == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tag_expandable;
      ImageView tagExpandable = rootView.findViewById(id);
      if (tagExpandable == null) {
        break missingId;
      }

      id = R.id.tag_input;
      AutoCompleteTextView tagInput = rootView.findViewById(id);
      if (tagInput == null) {
        break missingId;
      }

      id = R.id.tag_make_model;
      TextView tagMakeModel = rootView.findViewById(id);
      if (tagMakeModel == null) {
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

      id = R.id.title;
      EditText title = rootView.findViewById(id);
      if (title == null) {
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

      // The cast assumes the layout's top view is a CoordinatorLayout; a root of another type
      // passes every lookup and then fails here with ClassCastException.
      return new ActivityPostDiscussion1Binding((CoordinatorLayout) rootView, addMedia,
          addMediaLayout, addPoll, addPollLayout, addTag, addTagContainer, addTags, addTagsLayout,
          back, bottomPadding, bottomSheet, description, drawer, drawerPadding, indicator, poll,
          pollLayout, pollTitle, post, preview, profile, scrollbarLayout, scroller, selectTopic,
          shadow, tagExpandable, tagInput, tagMakeModel, tags, tagsLayout, tagsTitle, title,
          txtMedia, txtPoll, txtTags);
    }
    // id still holds the failed lookup, so the message names it in package:type/entry form, e.g. a
    // missing tag_input gives "com.norbenor.carmeets:id/tag_input".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so inflate and bind declare nothing, and the failure
    // surfaces at bind time rather than later, when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

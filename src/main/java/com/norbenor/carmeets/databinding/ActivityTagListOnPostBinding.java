/*
 * Holds typed references to the views of the activity_tag_list_on_post layout, so callers avoid
 * repeated lookups. Both inflate methods build the layout from R.layout.activity_tag_list_on_post
 * and pass the result to bind. bind looks up each required child by id in a fixed order and calls
 * the private constructor only after every lookup succeeds. A lookup that returns null aborts
 * binding with a NullPointerException naming that id, so an instance exists only when all ten
 * child views were found.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityTagListOnPostBinding implements ViewBinding {
  /**
   * The layout's top view. It is kept private and exposed through getRoot, which the ViewBinding
   * interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView cancel;

  @NonNull
  public final LinearLayout discoverTop;

  @NonNull
  public final TextView done;

  @NonNull
  public final EditText input;

  @NonNull
  public final RecyclerView popularTagList;

  @NonNull
  public final TextView recentTitle;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final TextView selectedTitle;

  @NonNull
  public final RecyclerView tagRecentRecycler;

  @NonNull
  public final RecyclerView tagSelectedRecycler;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null. The constructor stores them without further checks.
   */
  private ActivityTagListOnPostBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView cancel, @NonNull LinearLayout discoverTop, @NonNull TextView done,
      @NonNull EditText input, @NonNull RecyclerView popularTagList,
      @NonNull TextView recentTitle, @NonNull SwipeRefreshLayout refresh,
      @NonNull TextView selectedTitle, @NonNull RecyclerView tagRecentRecycler,
      @NonNull RecyclerView tagSelectedRecycler) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.discoverTop = discoverTop;
    this.done = done;
    this.input = input;
    this.popularTagList = popularTagList;
    this.recentTitle = recentTitle;
    this.refresh = refresh;
    this.selectedTitle = selectedTitle;
    this.tagRecentRecycler = tagRecentRecycler;
    this.tagSelectedRecycler = tagSelectedRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagListOnPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params from the XML are not resolved against any
    // container. The view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagListOnPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root rather than
    // the parent; a given parent only supplies layout params. Attaching is done separately below,
    // so attachToParent true requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_tag_list_on_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagListOnPostBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each lookup below leaves this block at the first null and skips the rest. For example, if
    // cancel and discover_top resolve but done does not, id is R.id.done when control reaches the
    // throw.
    missingId: {
      id = R.id.cancel;
      // findViewById searches rootView and its descendants. The cast throws ClassCastException if
      // the view with this id is not a CircleImageView.
      CircleImageView cancel = (CircleImageView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.discover_top;
      LinearLayout discoverTop = (LinearLayout) rootView.findViewById(id);
      if (discoverTop == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = (TextView) rootView.findViewById(id);
      if (done == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = (EditText) rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.popular_tag_list;
      RecyclerView popularTagList = (RecyclerView) rootView.findViewById(id);
      if (popularTagList == null) {
        break missingId;
      }

      id = R.id.recent_title;
      TextView recentTitle = (TextView) rootView.findViewById(id);
      if (recentTitle == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.selected_title;
      TextView selectedTitle = (TextView) rootView.findViewById(id);
      if (selectedTitle == null) {
        break missingId;
      }

      id = R.id.tag_recent_recycler;
      RecyclerView tagRecentRecycler = (RecyclerView) rootView.findViewById(id);
      if (tagRecentRecycler == null) {
        break missingId;
      }

      id = R.id.tag_selected_recycler;
      RecyclerView tagSelectedRecycler = (RecyclerView) rootView.findViewById(id);
      if (tagSelectedRecycler == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout's top view is a
      // LinearLayout.
      return new ActivityTagListOnPostBinding((LinearLayout) rootView, cancel, discoverTop, done,
          input, popularTagList, recentTitle, refresh, selectedTitle, tagRecentRecycler,
          tagSelectedRecycler);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message reads
    // like "Missing required view with ID: <package>:id/done".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

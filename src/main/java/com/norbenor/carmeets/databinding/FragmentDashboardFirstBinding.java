/*
 * Binds the fragment_dashboard_first layout to typed fields for a create section, active and past
 * promotion lists with their headers and empty-state texts, and several images. The root is a
 * SwipeRefreshLayout and is also exposed as activeRefresh. The inflate overloads read the layout
 * and hand its root to bind. bind resolves sixteen children by ID in field order and fails on the
 * first one missing. Field order matters only for which missing view the error reports, since the
 * search stops at the first null.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentDashboardFirstBinding implements ViewBinding {
  /**
   * The root is a SwipeRefreshLayout, so getRoot returns that type rather than a plain layout.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView active;

  @NonNull
  public final TextView activeEmptyState;

  /**
   * Same object as rootView; bind casts the root instead of finding it by ID.
   */
  @NonNull
  public final SwipeRefreshLayout activeRefresh;

  /**
   * A CircleImageView from the circleimageview library, looked up like the platform views.
   */
  @NonNull
  public final CircleImageView add;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView createDescription;

  @NonNull
  public final RelativeLayout createLayout;

  @NonNull
  public final LinearLayout createLinearLayout;

  @NonNull
  public final TextView createTitle;

  @NonNull
  public final LinearLayout joinCarmeetsLayout;

  @NonNull
  public final TextView past;

  @NonNull
  public final TextView pastEmptyState;

  @NonNull
  public final ImageView pic;

  /**
   * Paired with activeEmptyState and pastEmptyState below: one list and one empty-state text each
   * for active and past promotions.
   */
  @NonNull
  public final RecyclerView promotionActiveList;

  @NonNull
  public final RecyclerView promotionPastList;

  @NonNull
  public final LinearLayout viewActivePromotions;

  @NonNull
  public final LinearLayout viewPastPromotions;

  private FragmentDashboardFirstBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView active, @NonNull TextView activeEmptyState,
      @NonNull SwipeRefreshLayout activeRefresh, @NonNull CircleImageView add,
      @NonNull ImageView arrow, @NonNull TextView createDescription,
      @NonNull RelativeLayout createLayout, @NonNull LinearLayout createLinearLayout,
      @NonNull TextView createTitle, @NonNull LinearLayout joinCarmeetsLayout,
      @NonNull TextView past, @NonNull TextView pastEmptyState, @NonNull ImageView pic,
      @NonNull RecyclerView promotionActiveList, @NonNull RecyclerView promotionPastList,
      @NonNull LinearLayout viewActivePromotions, @NonNull LinearLayout viewPastPromotions) {
    this.rootView = rootView;
    this.active = active;
    this.activeEmptyState = activeEmptyState;
    this.activeRefresh = activeRefresh;
    this.add = add;
    this.arrow = arrow;
    this.createDescription = createDescription;
    this.createLayout = createLayout;
    this.createLinearLayout = createLinearLayout;
    this.createTitle = createTitle;
    this.joinCarmeetsLayout = joinCarmeetsLayout;
    this.past = past;
    this.pastEmptyState = pastEmptyState;
    this.pic = pic;
    this.promotionActiveList = promotionActiveList;
    this.promotionPastList = promotionPastList;
    this.viewActivePromotions = viewActivePromotions;
    this.viewPastPromotions = viewPastPromotions;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root for bind; the parent only supplies layout params, and
    // attaching is done below on request.
    View root = inflater.inflate(R.layout.fragment_dashboard_first, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardFirstBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Every lookup first stores its ID in id, so a break leaves id naming the view that was
    // absent, for example R.id.past when active through join_carmeets_layout were found.
    missingId: {
      id = R.id.active;
      TextView active = rootView.findViewById(id);
      if (active == null) {
        break missingId;
      }

      id = R.id.active_empty_state;
      TextView activeEmptyState = rootView.findViewById(id);
      if (activeEmptyState == null) {
        break missingId;
      }

      // The cast sits between lookups: active and active_empty_state are checked first. If the
      // root is not a SwipeRefreshLayout, a ClassCastException is thrown here instead of a
      // missing-view error.
      SwipeRefreshLayout activeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.add;
      CircleImageView add = rootView.findViewById(id);
      if (add == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      // The IDs from createDescription to createTitle are camelCase while the rest are snake_case;
      // each must match the layout exactly, or the lookup returns null and reports that ID.
      id = R.id.createDescription;
      TextView createDescription = rootView.findViewById(id);
      if (createDescription == null) {
        break missingId;
      }

      id = R.id.createLayout;
      RelativeLayout createLayout = rootView.findViewById(id);
      if (createLayout == null) {
        break missingId;
      }

      id = R.id.createLinearLayout;
      LinearLayout createLinearLayout = rootView.findViewById(id);
      if (createLinearLayout == null) {
        break missingId;
      }

      id = R.id.createTitle;
      TextView createTitle = rootView.findViewById(id);
      if (createTitle == null) {
        break missingId;
      }

      id = R.id.join_carmeets_layout;
      LinearLayout joinCarmeetsLayout = rootView.findViewById(id);
      if (joinCarmeetsLayout == null) {
        break missingId;
      }

      id = R.id.past;
      TextView past = rootView.findViewById(id);
      if (past == null) {
        break missingId;
      }

      id = R.id.past_empty_state;
      TextView pastEmptyState = rootView.findViewById(id);
      if (pastEmptyState == null) {
        break missingId;
      }

      id = R.id.pic;
      ImageView pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.promotion_active_list;
      RecyclerView promotionActiveList = rootView.findViewById(id);
      if (promotionActiveList == null) {
        break missingId;
      }

      id = R.id.promotion_past_list;
      RecyclerView promotionPastList = rootView.findViewById(id);
      if (promotionPastList == null) {
        break missingId;
      }

      id = R.id.view_active_promotions;
      LinearLayout viewActivePromotions = rootView.findViewById(id);
      if (viewActivePromotions == null) {
        break missingId;
      }

      id = R.id.view_past_promotions;
      LinearLayout viewPastPromotions = rootView.findViewById(id);
      if (viewPastPromotions == null) {
        break missingId;
      }

      // All sixteen lookups have passed by this point; activeRefresh and the cast root are one
      // object, passed twice to fill both rootView and activeRefresh.
      return new FragmentDashboardFirstBinding((SwipeRefreshLayout) rootView, active,
          activeEmptyState, activeRefresh, add, arrow, createDescription, createLayout,
          createLinearLayout, createTitle, joinCarmeetsLayout, past, pastEmptyState, pic,
          promotionActiveList, promotionPastList, viewActivePromotions, viewPastPromotions);
    }
    // getResourceName turns the stored id into its full resource name for the message, so the
    // thrown NullPointerException identifies the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_add_my_clubs layout: three LinearLayout entries and one ImageView under a
 * LinearLayout root, exposed as final fields. Inflation and binding run as one chain: inflate
 * creates the tree, bind resolves each id in order, and the private constructor stores the result,
 * so a binding exists only when all four views were found.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ViewAddMyClubsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clubAdd1;

  @NonNull
  public final LinearLayout clubAdd2;

  @NonNull
  public final LinearLayout clubAdd3;

  /**
   * Found by searching from the root rather than from clubAdd3, so its place in the tree does not
   * matter to bind as long as the id is present.
   */
  @NonNull
  public final ImageView clubAdd3Img;

  private ViewAddMyClubsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clubAdd1,
      @NonNull LinearLayout clubAdd2, @NonNull LinearLayout clubAdd3,
      @NonNull ImageView clubAdd3Img) {
    this.rootView = rootView;
    this.clubAdd1 = clubAdd1;
    this.clubAdd2 = clubAdd2;
    this.clubAdd3 = clubAdd3;
    this.clubAdd3Img = clubAdd3Img;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddMyClubsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddMyClubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the layout root comes back and
    // parent-based layout parameters are still applied.
    View root = inflater.inflate(R.layout.view_add_my_clubs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddMyClubsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Checks run club_add_1, club_add_2, club_add_3, then club_add_3_img; with the last two
    // absent, the message names club_add_3 only, since the search stops there.
    missingId: {
      id = R.id.club_add_1;
      LinearLayout clubAdd1 = rootView.findViewById(id);
      if (clubAdd1 == null) {
        break missingId;
      }

      id = R.id.club_add_2;
      LinearLayout clubAdd2 = rootView.findViewById(id);
      if (clubAdd2 == null) {
        break missingId;
      }

      id = R.id.club_add_3;
      LinearLayout clubAdd3 = rootView.findViewById(id);
      if (clubAdd3 == null) {
        break missingId;
      }

      id = R.id.club_add_3_img;
      ImageView clubAdd3Img = rootView.findViewById(id);
      if (clubAdd3Img == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other class throws ClassCastException here after all
      // four lookups have succeeded.
      return new ViewAddMyClubsBinding((LinearLayout) rootView, clubAdd1, clubAdd2, clubAdd3,
          clubAdd3Img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

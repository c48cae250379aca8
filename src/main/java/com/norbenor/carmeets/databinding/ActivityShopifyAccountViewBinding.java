/*
 * Binds the views of the activity_shopify_account_view layout. inflate turns the layout into a
 * view tree and passes it to bind. bind finds the header, the back image, the label and login
 * texts, and the row layouts by id, and keeps them in final fields. The public root field and
 * getRoot return the same LinearLayout, so either one can be used where the top view is needed.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

public final class ActivityShopifyAccountViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final CMText label;

  @NonNull
  public final CMText login;

  @NonNull
  public final RelativeLayout loginLayout;

  @NonNull
  public final RelativeLayout ordersReturns;

  @NonNull
  public final RelativeLayout privacyPolicy;

  @NonNull
  public final RelativeLayout returnPolicy;

  /**
   * Holds the same object as rootView, because bind casts the view it was given instead of looking
   * up an id for it.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RelativeLayout termsConditionsPolicy;

  private ActivityShopifyAccountViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout appBarLayout, @NonNull CMImageView back, @NonNull CMText label,
      @NonNull CMText login, @NonNull RelativeLayout loginLayout,
      @NonNull RelativeLayout ordersReturns, @NonNull RelativeLayout privacyPolicy,
      @NonNull RelativeLayout returnPolicy, @NonNull LinearLayout root,
      @NonNull RelativeLayout termsConditionsPolicy) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.label = label;
    this.login = login;
    this.loginLayout = loginLayout;
    this.ordersReturns = ordersReturns;
    this.privacyPolicy = privacyPolicy;
    this.returnPolicy = returnPolicy;
    this.root = root;
    this.termsConditionsPolicy = termsConditionsPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopifyAccountViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout parameters declared on the XML root are not applied until the
    // view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopifyAccountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here and calls addView below, so bind runs on the layout root itself.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_shopify_account_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopifyAccountViewBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    // Each lookup sets id first, so a break reports the view that was missing. For example, a tree
    // without return_policy passes seven checks (appBarLayout through privacy_policy) and then
    // reports return_policy.
    missingId: {
      id = R.id.appBarLayout;
      RelativeLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.label;
      CMText label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.login;
      CMText login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      RelativeLayout loginLayout = rootView.findViewById(id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.orders_returns;
      RelativeLayout ordersReturns = rootView.findViewById(id);
      if (ordersReturns == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      RelativeLayout privacyPolicy = rootView.findViewById(id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.return_policy;
      RelativeLayout returnPolicy = rootView.findViewById(id);
      if (returnPolicy == null) {
        break missingId;
      }

      // The cast runs before the last check, so a missing terms_conditions_policy still throws
      // even though root is already set. A root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.terms_conditions_policy;
      RelativeLayout termsConditionsPolicy = rootView.findViewById(id);
      if (termsConditionsPolicy == null) {
        break missingId;
      }

      return new ActivityShopifyAccountViewBinding((LinearLayout) rootView, appBarLayout, back,
          label, login, loginLayout, ordersReturns, privacyPolicy, returnPolicy, root,
          termsConditionsPolicy);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

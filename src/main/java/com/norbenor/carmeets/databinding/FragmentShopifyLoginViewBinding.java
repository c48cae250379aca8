/*
 * Binds the account login layout, exposing its create-account row and its email and password
 * fields. inflate builds the view tree from the layout resource and passes its root to bind. bind
 * finds the three children by ID in that order and throws a NullPointerException naming the first
 * one that is absent. The root LinearLayout is stored twice, privately for getRoot and publicly as
 * root, so both refer to the same view.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentShopifyLoginViewBinding implements ViewBinding {
    public final RelativeLayout createAccount;
    public final EditText email;
    public final EditText password;
    /**
     * Same object as rootView; set from the root argument rather than from a child lookup.
     */
    public final LinearLayout root;
    private final LinearLayout rootView;

    private FragmentShopifyLoginViewBinding(LinearLayout rootView, RelativeLayout createAccount, EditText email, EditText password, LinearLayout root) {
        this.rootView = rootView;
        this.createAccount = createAccount;
        this.email = email;
        this.password = password;
        this.root = root;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentShopifyLoginViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentShopifyLoginViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only to resolve the root's layout parameters; attaching happens
        // separately below and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_shopify_login_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentShopifyLoginViewBinding bind(View rootView) {
        int id = R.id.create_account;
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.create_account);
        if (relativeLayout != null) {
            id = R.id.email;
            EditText editText = (EditText) rootView.findViewById(R.id.email);
            if (editText != null) {
                id = R.id.password;
                EditText editText2 = (EditText) rootView.findViewById(R.id.password);
                if (editText2 != null) {
                    // The root is cast twice, for rootView and root; a root that is not a
                    // LinearLayout throws ClassCastException here, after all three lookups have
                    // succeeded.
                    return new FragmentShopifyLoginViewBinding((LinearLayout) rootView, relativeLayout, editText, editText2, (LinearLayout) rootView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

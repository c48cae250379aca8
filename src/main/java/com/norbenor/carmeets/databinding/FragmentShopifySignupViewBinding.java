/*
 * Binds the account sign-up layout, giving typed access to five text fields: confirm password,
 * email, first name, last name and password. inflate creates the view tree from the layout
 * resource and passes its root to bind. bind looks up the fields by ID in that order and stops at
 * the first missing one with a NullPointerException naming it. The root LinearLayout fills both
 * the private rootView returned by getRoot and the public root field.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentShopifySignupViewBinding implements ViewBinding {
    public final EditText confirmPassword;
    public final EditText email;
    public final EditText firstName;
    public final EditText lastName;
    public final EditText password;
    /**
     * Refers to the same view as rootView; no separate child is looked up for it.
     */
    public final LinearLayout root;
    private final LinearLayout rootView;

    private FragmentShopifySignupViewBinding(LinearLayout rootView, EditText confirmPassword, EditText email, EditText firstName, EditText lastName, EditText password, LinearLayout root) {
        this.rootView = rootView;
        this.confirmPassword = confirmPassword;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.password = password;
        this.root = root;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentShopifySignupViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentShopifySignupViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent contributes only layout parameters; when
        // attachToParent is true the next step adds the root, and a null parent then throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_shopify_signup_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentShopifySignupViewBinding bind(View rootView) {
        // Each lookup first stores its ID in id; e.g. with confirm_password and email present but
        // first_name absent, the thrown message names first_name and last_name and password are
        // never searched.
        int id = R.id.confirm_password;
        EditText editText = (EditText) rootView.findViewById(R.id.confirm_password);
        if (editText != null) {
            id = R.id.email;
            EditText editText2 = (EditText) rootView.findViewById(R.id.email);
            if (editText2 != null) {
                id = R.id.first_name;
                EditText editText3 = (EditText) rootView.findViewById(R.id.first_name);
                if (editText3 != null) {
                    id = R.id.last_name;
                    EditText editText4 = (EditText) rootView.findViewById(R.id.last_name);
                    if (editText4 != null) {
                        id = R.id.password;
                        EditText editText5 = (EditText) rootView.findViewById(R.id.password);
                        if (editText5 != null) {
                            return new FragmentShopifySignupViewBinding((LinearLayout) rootView, editText, editText2, editText3, editText4, editText5, (LinearLayout) rootView);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

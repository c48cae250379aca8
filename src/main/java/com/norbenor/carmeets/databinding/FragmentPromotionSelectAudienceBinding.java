/*
 * Binds the promotion audience selection layout. inflate builds the view tree from the layout
 * resource and passes its root to bind. bind finds two linear layouts, two radio buttons and a
 * text view by ID and stores them, with the root, in final fields. A missing child stops binding
 * and raises a NullPointerException naming that child's resource; otherwise the holder is
 * returned, and callers reach the views through its public fields and getRoot.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentPromotionSelectAudienceBinding implements ViewBinding {
    public final LinearLayout automaticLayout;
    public final RadioButton automaticOption;
    public final TextView defineAudience;
    public final LinearLayout manualLayout;
    public final RadioButton manualOption;
    /**
     * Returned by getRoot; bind casts the given root to RelativeLayout, so a different root type
     * throws ClassCastException.
     */
    private final RelativeLayout rootView;

    private FragmentPromotionSelectAudienceBinding(RelativeLayout rootView, LinearLayout automaticLayout, RadioButton automaticOption, TextView defineAudience, LinearLayout manualLayout, RadioButton manualOption) {
        this.rootView = rootView;
        this.automaticLayout = automaticLayout;
        this.automaticOption = automaticOption;
        this.defineAudience = defineAudience;
        this.manualLayout = manualLayout;
        this.manualOption = manualOption;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentPromotionSelectAudienceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentPromotionSelectAudienceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the parent only supplies layout parameters; attaching, when
        // requested, happens in the next step and requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_promotion_select_audience, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPromotionSelectAudienceBinding bind(View rootView) {
        // Lookups run automatic_layout, automatic_option, defineAudience, manual_layout,
        // manual_option, and id holds the one being tried; so if automatic_option is absent, the
        // message names automatic_option and the later three are not searched.
        int id = R.id.automatic_layout;
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.automatic_layout);
        if (linearLayout != null) {
            id = R.id.automatic_option;
            RadioButton radioButton = (RadioButton) rootView.findViewById(R.id.automatic_option);
            if (radioButton != null) {
                id = R.id.defineAudience;
                TextView textView = (TextView) rootView.findViewById(R.id.defineAudience);
                if (textView != null) {
                    id = R.id.manual_layout;
                    LinearLayout linearLayout2 = (LinearLayout) rootView.findViewById(R.id.manual_layout);
                    if (linearLayout2 != null) {
                        id = R.id.manual_option;
                        RadioButton radioButton2 = (RadioButton) rootView.findViewById(R.id.manual_option);
                        if (radioButton2 != null) {
                            // Reached only when all five views exist.
                            return new FragmentPromotionSelectAudienceBinding((RelativeLayout) rootView, linearLayout, radioButton, textView, linearLayout2, radioButton2);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

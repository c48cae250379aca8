/*
 * Wraps the sales detail layout, whose root is a LinearLayout, in a binding that exposes nothing
 * but that root; inflate builds the view tree from the layout resource, and bind casts and stores
 * the root without looking up any children.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentSalesDetailBinding implements ViewBinding {
    private final LinearLayout rootView;

    private FragmentSalesDetailBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentSalesDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSalesDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sales_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSalesDetailBinding bind(View rootView) {
        // With no child views to look up, the root is the only thing checked; a root that is not a
        // LinearLayout fails at the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new FragmentSalesDetailBinding((LinearLayout) rootView);
    }
}

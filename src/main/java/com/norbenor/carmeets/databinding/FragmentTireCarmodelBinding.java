/*
 * Binds the tire car-model layout, whose root is a NestedScrollView, exposing a detail layout, two
 * RecyclerViews, an image, a relative layout and two text views as public final fields. inflate
 * creates the view tree from the layout resource and hands the root to bind. bind finds the
 * children by ID in a fixed order and throws a NullPointerException naming the first one that is
 * absent. The scroller field is not looked up: it is the root itself cast to NestedScrollView, so
 * scroller and getRoot return the same view.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentTireCarmodelBinding implements ViewBinding {
    public final LinearLayout detailLayout;
    public final RecyclerView dimensionList;
    public final ImageView image;
    public final RelativeLayout layout;
    public final RecyclerView list;
    public final TextView name;
    private final NestedScrollView rootView;
    /**
     * Set from the root rather than from a child lookup, so it is always the same object as
     * rootView.
     */
    public final NestedScrollView scroller;
    public final TextView viewAllTires;

    private FragmentTireCarmodelBinding(NestedScrollView rootView, LinearLayout detailLayout, RecyclerView dimensionList, ImageView image, RelativeLayout layout, RecyclerView list, TextView name, NestedScrollView scroller, TextView viewAllTires) {
        this.rootView = rootView;
        this.detailLayout = detailLayout;
        this.dimensionList = dimensionList;
        this.image = image;
        this.layout = layout;
        this.list = list;
        this.name = name;
        this.scroller = scroller;
        this.viewAllTires = viewAllTires;
    }

    @Override // androidx.viewbinding.ViewBinding
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    public static FragmentTireCarmodelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentTireCarmodelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; adding the root to it is done by hand
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_tire_carmodel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentTireCarmodelBinding bind(View rootView) {
        // Order: detail_layout, dimension_list, image, layout, list, name, view_all_tires, and id
        // holds whichever is being tried; a missing image, for instance, is reported as image
        // while layout, list and the later IDs go unsearched.
        int id = R.id.detail_layout;
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.detail_layout);
        if (linearLayout != null) {
            id = R.id.dimension_list;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.dimension_list);
            if (recyclerView != null) {
                id = R.id.image;
                ImageView imageView = (ImageView) rootView.findViewById(R.id.image);
                if (imageView != null) {
                    id = R.id.layout;
                    RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.layout);
                    if (relativeLayout != null) {
                        id = R.id.list;
                        RecyclerView recyclerView2 = (RecyclerView) rootView.findViewById(R.id.list);
                        if (recyclerView2 != null) {
                            id = R.id.name;
                            TextView textView = (TextView) rootView.findViewById(R.id.name);
                            if (textView != null) {
                                // The root is cast before the last lookup, so a root that is not a
                                // NestedScrollView throws ClassCastException even if
                                // view_all_tires is missing.
                                NestedScrollView nestedScrollView = (NestedScrollView) rootView;
                                id = R.id.view_all_tires;
                                TextView textView2 = (TextView) rootView.findViewById(R.id.view_all_tires);
                                if (textView2 != null) {
                                    return new FragmentTireCarmodelBinding((NestedScrollView) rootView, linearLayout, recyclerView, imageView, relativeLayout, recyclerView2, textView, nestedScrollView, textView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves id to its package-qualified resource name so the error shows a name rather than
        // a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the see-more-users layout, giving typed access to a progress bar, an empty-result text
 * view and a RecyclerView. inflate creates the view tree from the layout resource and passes its
 * root to bind. bind finds the three children by ID in that order and stores them with the root in
 * final fields. It then returns the holder, or throws a NullPointerException carrying the resource
 * name of the first child it could not find.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentSeeMoreUsersBinding implements ViewBinding {
    public final ProgressBar loading;
    public final TextView noResult;
    public final RecyclerView recycler;
    /**
     * Returned by getRoot; bind casts the root argument to RelativeLayout, so other root types
     * fail with ClassCastException.
     */
    private final RelativeLayout rootView;

    private FragmentSeeMoreUsersBinding(RelativeLayout rootView, ProgressBar loading, TextView noResult, RecyclerView recycler) {
        this.rootView = rootView;
        this.loading = loading;
        this.noResult = noResult;
        this.recycler = recycler;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentSeeMoreUsersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSeeMoreUsersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so attachToParent alone decides whether the
        // root is added to parent.
        View root = inflater.inflate(R.layout.fragment_see_more_users, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSeeMoreUsersBinding bind(View rootView) {
        // id is updated before each lookup, so if loading is present but no_result is missing, the
        // message names no_result and recycler is not searched.
        int id = R.id.loading;
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.loading);
        if (progressBar != null) {
            id = R.id.no_result;
            TextView textView = (TextView) rootView.findViewById(R.id.no_result);
            if (textView != null) {
                id = R.id.recycler;
                RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
                if (recyclerView != null) {
                    return new FragmentSeeMoreUsersBinding((RelativeLayout) rootView, progressBar, textView, recyclerView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

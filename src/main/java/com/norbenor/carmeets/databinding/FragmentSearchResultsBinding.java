/*
 * Binds the search results layout so code can reach its empty-state text view, its RecyclerView
 * and its SwipeRefreshLayout through public final fields. inflate creates the view tree from the
 * layout resource and hands the root to bind. bind looks up the three children by ID in that order
 * and returns a holder only if all of them exist. Otherwise it throws a NullPointerException
 * naming the first absent ID.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentSearchResultsBinding implements ViewBinding {
    public final TextView noRecentSearch;
    public final RecyclerView recycler;
    public final SwipeRefreshLayout refresh;
    /**
     * Exposed through getRoot; bind requires the root it is given to be a RelativeLayout, or the
     * cast throws ClassCastException.
     */
    private final RelativeLayout rootView;

    private FragmentSearchResultsBinding(RelativeLayout rootView, TextView noRecentSearch, RecyclerView recycler, SwipeRefreshLayout refresh) {
        this.rootView = rootView;
        this.noRecentSearch = noRecentSearch;
        this.recycler = recycler;
        this.refresh = refresh;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentSearchResultsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSearchResultsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Detached inflation lets the parent supply layout parameters without adding the view; it
        // is added below only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_search_results, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSearchResultsBinding bind(View rootView) {
        // If no_recent_search and recycler are found but refresh is not, id is R.id.refresh when
        // the nested checks fall through, and the error reports that name.
        int id = R.id.no_recent_search;
        TextView textView = (TextView) rootView.findViewById(R.id.no_recent_search);
        if (textView != null) {
            id = R.id.recycler;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
            if (recyclerView != null) {
                id = R.id.refresh;
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
                if (swipeRefreshLayout != null) {
                    return new FragmentSearchResultsBinding((RelativeLayout) rootView, textView, recyclerView, swipeRefreshLayout);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

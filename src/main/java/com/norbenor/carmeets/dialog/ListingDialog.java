/*
 * Lists Listing items in a vertical bottom sheet through ListingAdapter. The constructor that
 * takes a list stores each listing's ParseObject in the arguments. When the framework recreates
 * the sheet through the no-argument constructor, onCreateView rebuilds Listing objects from those
 * rows, so the same list reappears.
 */
package com.norbenor.carmeets.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.ListingAdapter;
import com.norbenor.carmeets.databinding.DialogListingBinding;
import com.norbenor.carmeets.util.Listing;
import com.parse.ParseObject;

import java.util.ArrayList;

public class ListingDialog extends BottomSheetDialogFragment {

    private DialogListingBinding binding;
    private LinearLayoutManager manager;
    private BottomSheetDialogFragment bottomSheetDialogFragment;
    private ArrayList<Listing> listings;

    /**
     * Used by the framework when recreating the fragment; onCreateView then reads the rows from
     * the arguments, so they must have been set by the other constructor.
     */
    public ListingDialog() {
    }

    public ListingDialog(ArrayList<Listing> listings) {
        this.listings = listings;
        ArrayList<ParseObject> rows = new ArrayList<>();
        // Only each listing's ParseObject goes into the arguments, since Bundle holds Parcelables;
        // the Listing wrappers are recreated from these rows later.
        for (Listing listing : listings) {
            rows.add(listing.parseObject);
        }
        Bundle args = new Bundle();
        args.putParcelableArrayList("listings", rows);
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle b) {
        bottomSheetDialogFragment = this;
        // Rebuilt by the framework: the listings come back from their rows in the arguments.
        if (listings == null) {
            listings = new ArrayList<>();
            for (ParseObject row : getArguments().<ParseObject>getParcelableArrayList("listings")) {
                listings.add(new Listing(row));
            }
        }
        View v = inflater.inflate(R.layout.dialog_listing, root, false);
        binding = DialogListingBinding.bind(v);
        final ListingAdapter adapter = new ListingAdapter(bottomSheetDialogFragment, R.layout.item_simple_txt);
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        // The snap helper makes a fling come to rest with the nearest item centred in the list.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(binding.recycler);
        binding.recycler.setLayoutManager(manager);
        binding.recycler.setAdapter(adapter);
        // The listings reach the adapter only after it is attached, whether they came from the
        // constructor or from the arguments.
        adapter.setListings(listings);
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}

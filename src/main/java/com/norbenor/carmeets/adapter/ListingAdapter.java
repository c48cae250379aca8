/*
 * Shows a list of sale listings inside a bottom sheet, with one text row per listing. Each row's
 * label depends on the listing's type. Tapping a row posts a ListingSaleEvent carrying that
 * listing on the default EventBus and then dismisses the sheet. The caller supplies the row
 * layout, which must contain the view that ItemSimpleTxtBinding binds.
 */
package com.norbenor.carmeets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norbenor.carmeets.databinding.ItemSimpleTxtBinding;
import com.norbenor.carmeets.event.ListingSaleEvent;
import com.norbenor.carmeets.util.Listing;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ListingAdapter extends RecyclerView.Adapter<ListingAdapter.Listingholder> {
    private BottomSheetDialogFragment mDialog;
    private List<Listing> listings = new ArrayList<>();
    private int resource;

    public ListingAdapter(BottomSheetDialogFragment dialog, int resource) {
        this.mDialog = dialog;
        this.resource = resource;
    }

    /**
     * The caller's list is kept by reference, not copied, and every row is redrawn. A null list
     * makes getItemCount throw.
     */
    public void setListings(List<Listing> listings) {
        this.listings = listings;
        notifyDataSetChanged();
    }

    @Override
    public Listingholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(resource, parent, false);
        return new ListingAdapter.Listingholder(v);
    }

    @Override
    public void onBindViewHolder(Listingholder holder, int position) {
        Listing listing = listings.get(position);
        // Only the exact type "featured" gets the featured label. Any other value, including an
        // unknown one, shows the premium label, and a null type throws.
        String txt = listing.type.equals("featured") ? "\ud83d\ude97 Featured Listing" : "\u26fd Premium Listing";
        holder.text.setText(txt);

        holder.itemView.setOnClickListener((v) -> {
            // The listing captured at bind time is the one sent. Subscribers receive it before the
            // sheet is dismissed.
            EventBus.getDefault().post(new ListingSaleEvent(listing));
            mDialog.dismiss();
        });
    }

    @Override
    public int getItemCount() {
        return listings.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position counts as its own view type, so a holder is only recycled back into the
        // same position.
        return position;
    }

    public class Listingholder extends RecyclerView.ViewHolder {
        private ItemSimpleTxtBinding binding;
        public TextView text;

        public Listingholder(View itemView) {
            super(itemView);
            binding = ItemSimpleTxtBinding.bind(itemView);
            text = binding.text;
        }
    }
}

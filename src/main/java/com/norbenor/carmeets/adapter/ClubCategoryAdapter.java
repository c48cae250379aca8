/*
 * Shows category names as selectable chips in one of two modes fixed at construction. In single
 * choice, four built-in entries come first, one selection is kept in mSelectedId, and the listener
 * hears of each new choice. In multiple choice, taps toggle names in mSelectedIds and the listener
 * is not called. Each tap redraws the whole list so every chip works out its selected state again.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClubCategoryAdapter extends RecyclerView.Adapter<ClubCategoryAdapter.ViewHolder> {

    /**
     * When true, taps are ignored and no touch feedback is set up on bind.
     */
    public boolean blockTouch = false;

    private List<String> mCategories = new ArrayList<>();
    /**
     * Used by multiple choice; in single mode, names filled in through setSelectedIds still show
     * as selected.
     */
    private List<String> mSelectedIds = new ArrayList<>();
    private String mSelectedId;
    private boolean mMultiChoice;
    private Activity mActivity;

    private CategoryClickListener mListener;

    public ClubCategoryAdapter(Activity activity, boolean multi) {
        mActivity = activity;
        mMultiChoice = multi;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mActivity = null;
    }

    public void setListener(CategoryClickListener listener) {
        mListener = listener;
    }

    /**
     * In single mode each insert at index 0 goes in front of the last, so the names end up as All,
     * New, Local, Verified before the given ones, and All becomes selected. Example: [Drift]
     * becomes [All, New, Local, Verified, Drift]. Every call resets the selection to All.
     */
    public void setCategories(List<String> categories) {
        mCategories.clear();
        mCategories.addAll(categories);
        if (!mMultiChoice) {
            mCategories.add(0, "Verified");
            mCategories.add(0, "Local");
            mCategories.add(0, "New");
            mCategories.add(0, "All");
            mSelectedId = mCategories.get(0);
        }
        notifyDataSetChanged();
    }

    public List<String> getSelectedIds() {
        // Returns the adapter's own list, so changes made by the caller change the selection.
        return mSelectedIds;
    }

    public void setSelectedIds(List<String> selectedIds) {
        mSelectedIds.clear();
        if (selectedIds != null)
            mSelectedIds.addAll(selectedIds);
        notifyDataSetChanged();
    }

    public String getSelectedId() {
        return mSelectedId;
    }

    @Override
    public ClubCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ClubCategoryAdapter.ViewHolder holder, int position) {

        if (!blockTouch)
            CarMeetsApp.setupTouchFeedback(false, true, holder.root);
        String category = mCategories.get(holder.getAdapterPosition());
        holder.name.setText(category.toUpperCase());
        // Selected in single mode when the name equals mSelectedId, or in either mode when it is
        // in mSelectedIds. The click lambda keeps this value, which is why each tap redraws the
        // whole list.
        boolean selected = (mSelectedId != null && mSelectedId.equals(category) && !mMultiChoice) || mSelectedIds.contains(category);
        holder.name.setBackgroundResource(selected ? R.drawable.green_pill : R.drawable.dark_grey_pill);
        // The unselected chip is dark grey in every theme: its words take the grey that reads on it.
        holder.name.setTextColor(mActivity.getResources().getColor(selected ? R.color.white : R.color.textColorSecondary));

        holder.root.setOnClickListener(v -> {
            if (blockTouch)
                return;
            if (mMultiChoice) {
                if (selected) {
                    mSelectedIds.remove(category);
                } else {
                    mSelectedIds.add(category);
                }
            } else if (!selected) {
                mSelectedId = category;
                if (mListener != null) {
                    mListener.onCategoryClick(category);
                }
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    public interface CategoryClickListener {
        void onCategoryClick(String category);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}

/*
 * Shows saved and default location filters as pills, with the selected filter drawn green and the
 * others grey. setFilters builds the list: "My Location" first, then the caller's filters, then
 * LocationFilter.getDefaults(). It takes the app's stored location as the selection, falling back
 * to the first entry. A tap selects a filter and notifies the listener. A long press offers to
 * delete any filter that is not a preset. The activity reference is cleared when the adapter is
 * detached from its RecyclerView.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.util.EventDatabase;
import com.norbenor.carmeets.util.LocationFilter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocationFilterAdapter extends RecyclerView.Adapter<LocationFilterAdapter.ViewHolder> {
    private Activity mActivity;
    private String mSelectedId;
    private FilterClickListener mListener;
    /**
     * Set by callers. While it is true, taps leave the selection unchanged.
     */
    public boolean blockTouch = false;
    private List<LocationFilter> mFilters = new ArrayList<>();

    public interface FilterClickListener {
        void onFilterClick(LocationFilter filter);
    }

    public LocationFilterAdapter(Activity activity) {
        // setFilters does not read mActivity, so it can run before the activity is stored. It does
        // need CarMeetsApp's instance.
        setFilters(new ArrayList<LocationFilter>());
        mActivity = activity;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mActivity = null;
    }

    public void setSelectedId(String id) {
        mSelectedId = id;
    }

    public void setListener(FilterClickListener listener) {
        mListener = listener;
    }

    /**
     * Returns the live backing list, so changes made here show up for whoever holds it.
     */
    public List<LocationFilter> getFilters() {
        return mFilters;
    }

    public void setFilters(List<LocationFilter> filters) {
        // Every call resets the selection to the app's stored location and discards any earlier
        // setSelectedId value.
        mSelectedId = CarMeetsApp.getInstance().getSelectedLocation();

        // Clearing and refilling keeps the same list object, so references handed out by
        // getFilters stay current.
        mFilters.clear();
        mFilters.addAll(filters);
        mFilters.addAll(LocationFilter.getDefaults());

        LocationFilter me = new LocationFilter("My Location", null);
        me.parseObject.setObjectId("");
        me.preset = true;
        // Inserting at index 0 after the other entries are added puts "My Location" first. For
        // example, two saved filters and three defaults give six entries, with the saved ones at
        // positions 1 and 2.
        mFilters.add(0, me);

        // With no stored location, the entry at index 0 ("My Location") becomes selected.
        if (TextUtils.isEmpty(mSelectedId)) {
            mSelectedId = mFilters.get(0).getId();
        }
        notifyDataSetChanged();
    }

    @Override
    public LocationFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new LocationFilterAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationFilterAdapter.ViewHolder holder, int position) {
        CarMeetsApp.setupTouchFeedback(false, true, holder.root);

        final LocationFilter filter = mFilters.get(holder.getAdapterPosition());

        holder.name.setText(filter.name.toUpperCase());

        // The selection state is captured when the row is bound. The tap handler below uses it to
        // ignore taps on the pill that is already selected.
        final boolean isSelected = mSelectedId != null && mSelectedId.equals(filter.getId());
        holder.name.setBackgroundResource(isSelected ? R.drawable.green_pill : R.drawable.dark_grey_pill);
        holder.name.setTextColor(mActivity.getResources().getColor(isSelected ? R.color.white : ThemeManager.getInstance().textColorSecondary()));

        holder.root.setOnClickListener(v -> {
            // The tap is dropped while blockTouch is set, while the event database reports busy,
            // or when this pill is already selected.
            if (!blockTouch && !EventDatabase.getInstance().busy && !isSelected) {
                mSelectedId = filter.getId();
                // A full redraw is needed so the previously selected pill turns grey as well as
                // this one turning green.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onFilterClick(filter);
                }
            }
        });

        holder.root.setOnLongClickListener(v -> {
            if (filter.preset) {
                Toast.makeText(mActivity, "Cannot modify preset locations", Toast.LENGTH_SHORT).show();
            } else {
                new AlertDialog.Builder(mActivity)
                        .setMessage("Delete this location?")
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            filter.delete(null);
                            // The index is read when the dialog is confirmed, not when the row was
                            // bound, so it reflects any shifts in between.
                            mFilters.remove(holder.getAdapterPosition());
                            notifyDataSetChanged();
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mFilters.size();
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

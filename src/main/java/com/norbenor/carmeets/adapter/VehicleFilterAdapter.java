/*
 * Shows a row of selectable vehicle filter pills. The list is the server's default filters
 * followed by any filters passed to setFilters, and both are loaded asynchronously. One id is
 * tracked as selected, starting from the app's stored selection or falling back to the first
 * filter. A tap selects a filter and redraws the pills, then reports the filter to the listener.
 * Colour lookups need mContext, which is taken from the constructor or from the attached
 * RecyclerView.
 */
package com.norbenor.carmeets.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.util.VehicleFilter;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VehicleFilterAdapter extends RecyclerView.Adapter<VehicleFilterAdapter.ViewHolder> {

    private List<VehicleFilter> mFilters = new ArrayList<>();
    private String mSelectedId;
    private FilterClickListener mListener;
    /**
     * Set by callers. While true, taps on pills are ignored entirely.
     */
    public boolean blockTouch = false;
    private Context mContext;

    public VehicleFilterAdapter(final Context context) {
        // Even an empty list triggers the defaults request, so a new adapter fills itself with the
        // default filters.
        setFilters(new ArrayList<>());
        mContext = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        if (mContext == null)
            mContext = recyclerView.getContext();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        // Dropped on detach and taken again from the list on the next attach.
        mContext = null;
    }

    public void setListener(final FilterClickListener listener) {
        mListener = listener;
    }

    public List<VehicleFilter> getFilters() {
        return mFilters;
    }

    /**
     * The list passed in is appended after the defaults only when the request succeeds. On failure
     * the current list and selection stay untouched. The old contents are cleared inside the
     * callback, so results arriving out of order leave whichever list finished last.
     */
    public void setFilters(final List<VehicleFilter> filters) {
        CarMeetsAPI.getInstance().getDefaultVehicleFilters(new VehicleFilter.VehicleFilterCallback() {
            @Override
            public void onSuccess(List<VehicleFilter> defaultFilters) {

                mSelectedId = CarMeetsApp.getInstance().getSelectedFilter();
                mFilters.clear();

                mFilters.addAll(defaultFilters);
                mFilters.addAll(filters);

                //Checando pra ver se já tem algum filtro selecionado. Se não tiver, o padrão é a primeira opção.
                if (TextUtils.isEmpty(mSelectedId)) {
                    mSelectedId = mFilters.get(0).getId();
                }

                notifyDataSetChanged();
            }

            @Override
            public void onFailure(ParseException e) {
                e.printStackTrace();
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CarMeetsApp.setupTouchFeedback(false, true, holder.root);

        // The filter is read through the holder's current adapter position.
        final VehicleFilter vehicleFilter = mFilters.get(holder.getAdapterPosition());

        holder.name.setText(vehicleFilter.name.toUpperCase());

        // A selected filter gets a green pill, or a red one when it is for sale. Unselected
        // filters get a dark grey pill with the theme's secondary text colour instead of white.
        boolean isSelected = mSelectedId != null && mSelectedId.equals(vehicleFilter.getId());
        holder.name.setBackgroundResource(isSelected ? R.drawable.green_pill : R.drawable.dark_grey_pill);

        if (isSelected && vehicleFilter.forSale) {
            holder.name.setBackgroundResource(R.drawable.red_pill);
        }

        holder.name.setTextColor(mContext.getResources().getColor(isSelected ?
                R.color.white : ThemeManager.getInstance().textColorSecondary()));

        // isSelected is captured at bind time. Tapping the filter that was already selected skips
        // the redraw but still calls the listener, with true as the second argument.
        holder.root.setOnClickListener(v -> {

            if (blockTouch)
                return;

            if (!isSelected) {
                mSelectedId = vehicleFilter.getId();
                notifyDataSetChanged();
            }

            if (mListener != null) {
                mListener.onFilterClick(vehicleFilter, isSelected);
            }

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
            name = itemView.findViewById(R.id.name);
        }
    }

    public interface FilterClickListener {
        /**
         * force receives whether the tapped filter was already selected when its row was bound.
         */
        void onFilterClick(final VehicleFilter vehicleFilter, boolean force);
    }
}

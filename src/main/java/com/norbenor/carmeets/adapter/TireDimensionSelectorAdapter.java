/*
 * Lists tire sizes with checkboxes, plus a trailing row that opens TireSizeDialog for a size not
 * in the list. Checkbox changes go only into the adapter's own map, and applyCheckbox later copies
 * them into the shared TireFilter singleton, so selections reach TireFilter only when a caller
 * applies them. setDimensionList resets TireFilter's clicked map and marks each new size as not
 * clicked. The public clear flag lets a caller uncheck size rows as they are next bound.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.dialog.TireSizeDialog;
import com.norbenor.carmeets.fragment.tire.TireDimension;
import com.norbenor.carmeets.util.shop.TireFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TireDimensionSelectorAdapter
    extends RecyclerView.Adapter<TireDimensionSelectorAdapter.DimensionSelectorViewHolder>
{
    public int layout = R.layout.item_dimension_selector;

    /**
     * Pending selection keyed by TireDimension; a missing key counts as unchecked both in binding
     * and in applyCheckbox.
     */
    private HashMap<TireDimension, Boolean> mDimensionCheckMap = new HashMap<>();
    /**
     * While true, each size row that gets bound is unchecked in the map; binding the trailing row
     * sets it back to false.
     */
    public boolean clear = false;

    /**
     * Holds the list given to setDimensionList itself, so the dialog callback's clear and add
     * change that same list object.
     */
    private List<TireDimension> mDimensionList = new ArrayList<>();

    private Activity mActivity;


    public TireDimensionSelectorAdapter(Activity activity)
    {
        mActivity = activity;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        mActivity = null;
    }

    /**
     * Clears every clicked size in TireFilter, not only these ones, then marks each given size as
     * not clicked; the local check map is left as it was.
     */
    public void setDimensionList(List<TireDimension> dimensionList)
    {
        mDimensionList = dimensionList;

        TireFilter.getInstance().clearDimensionClickedMap();

        for(TireDimension dimension: dimensionList)
        {
            TireFilter.getInstance().put(dimension, false);
        }

        notifyDataSetChanged();
    }

    @Override
    public DimensionSelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new DimensionSelectorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DimensionSelectorViewHolder holder, int position)
    {

        // Didn't see my size is at the end after user's sizes
        if(position == mDimensionList.size())
        {
            clear = false;
            holder.dimensionLayout.setVisibility(View.GONE);
            holder.didntSeeSize.setVisibility(View.VISIBLE);
            holder.didntSeeSize.setOnClickListener(view ->
            {
                TireSizeDialog dialog = new TireSizeDialog();
                // The callback builds the size from the width, ratio and diameter held in
                // TireFilter, replaces the whole list with that single size and checks it locally;
                // TireFilter's clicked state changes only later, through applyCheckbox.
                dialog.tireSizeDataInterface = () ->
                {
                    // clear out previous entry and add in this new one
                    mDimensionList.clear();
                    TireDimension dimension = new TireDimension(TireFilter.getInstance().getWidth(), TireFilter.getInstance().getRatio(), TireFilter.getInstance().getDiameter());
                    mDimensionList.add(dimension);
                    mDimensionCheckMap.put(dimension, true);
                    notifyDataSetChanged();
                };
                // The cast requires the adapter to have been built with an AppCompatActivity, and
                // mActivity is set to null on detach.
                dialog.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), "");
            });
        }
        else
        {
            final TireDimension dimension = mDimensionList.get(position);
            holder.dimensionLayout.setVisibility(View.VISIBLE);
            holder.didntSeeSize.setVisibility(View.GONE);
            holder.dimension.setText(dimension.getWidth() + "/" + dimension.getRatio() + "-" + dimension.getDiameter());


            // Removed before setChecked so the old listener of a recycled row does not write the
            // new check state into the map under its previous size.
            holder.checkBox.setOnCheckedChangeListener(null);
            // The null check is needed because unboxing a missing entry would throw.
            if(mDimensionCheckMap.get(dimension) != null && mDimensionCheckMap.get(dimension))
            {
                holder.checkBox.setChecked(true);
            }
            else
            {
                holder.checkBox.setChecked(false);
            }

            if(clear)
            {
                mDimensionCheckMap.put(dimension, false);
                holder.checkBox.setChecked(false);
            }

            // Each change updates only the local map, not TireFilter.
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked)
                {

                    mDimensionCheckMap.put(dimension,true);
                }
                else
                {
                    mDimensionCheckMap.put(dimension, false);
                }

            });
        }
    }

    /**
     * Walks the sizes currently clicked in TireFilter together with every key in the local map,
     * and marks a size clicked only when the map holds true for it. A size clicked in TireFilter
     * but absent or false locally therefore becomes unclicked. Example: TireFilter has A clicked
     * and the map has B true and C false; afterwards A is false, B true and C false. Sizes in both
     * lists are simply written twice with the same value.
     */
    public void applyCheckbox()
    {
        List<TireDimension> iterator = new ArrayList<>();
        iterator.addAll(TireFilter.getInstance().getClickedDimensionList());
        iterator.addAll(mDimensionCheckMap.keySet());

        for(TireDimension dimension: iterator)
        {
            if(mDimensionCheckMap.get(dimension) != null && mDimensionCheckMap.get(dimension))
            {
                TireFilter.getInstance().put(dimension,true);
            }
            else
            {
                TireFilter.getInstance().put(dimension, false);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // Example: two sizes give three rows, with the sizes at 0 and 1 and the trailing row at 2.
        return mDimensionList.size() + 1; // 1 extra for didn't see size last item
    }

    public class DimensionSelectorViewHolder
        extends androidx.recyclerview.widget.RecyclerView.ViewHolder
    {
        RelativeLayout dimensionLayout;
        TextView didntSeeSize;

        TextView dimension;
        CheckBox checkBox;

        public DimensionSelectorViewHolder(View itemView)
        {
            super(itemView);
            dimensionLayout = itemView.findViewById(R.id.dimension_layout);
            didntSeeSize = itemView.findViewById(R.id.didnt_see_size);
            dimension = itemView.findViewById(R.id.dimension);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}

/*
 * Shows a list of tire sizes as toggleable pills below a header row, and keeps each size's on/off
 * state in the shared TireFilter singleton. setDimensionList stores the sizes and marks each one
 * as not clicked in TireFilter. Binding then reads that state to pick the filled or outline style.
 * A tap flips the state in TireFilter, restyles the pill at once and posts a TireFilterUpdateEvent
 * on the default EventBus so subscribers can react to the new filter.
 */
package com.norbenor.carmeets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.event.TireFilterUpdateEvent;
import com.norbenor.carmeets.fragment.tire.TireDimension;
import com.norbenor.carmeets.util.shop.TireFilter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TireDimensionAdapter
    extends RecyclerView.Adapter<TireDimensionAdapter.DimensionViewHolder>
{
    /**
     * Public so a caller can swap the row layout before view holders are created; the layout must
     * contain views with ids head and dimension.
     */
    public int layout = R.layout.item_dimension;

    /**
     * Holds the list passed to setDimensionList itself; adapter position p maps to index p - 1
     * here because of the header row.
     */
    private List<TireDimension> mDimensionList = new ArrayList<>();


    private Context mContext;


    public TireDimensionAdapter(Context context)
    {
        mContext = context;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        mContext = null;
    }

    /**
     * Every given size is reset to not clicked, so earlier selections for those sizes are dropped
     * when a new list arrives.
     */
    public void setDimensionList(List<TireDimension> dimensionList)
    {
        mDimensionList = dimensionList;

        for(TireDimension dimension: dimensionList)
        {
            TireFilter.getInstance().put(dimension, false);
        }

        notifyDataSetChanged();
    }

    @Override
    public DimensionViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new DimensionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DimensionViewHolder holder, int position)
    {
        // Position 0 is always the header row, so its pill is hidden and no size is read.
        if(position == 0)
        {
            holder.head.setVisibility(View.VISIBLE);
            holder.dimension.setVisibility(View.GONE);
        }
        else
        {
            final TireDimension dimension = mDimensionList.get(position - 1);
            holder.head.setVisibility(View.GONE);
            holder.dimension.setVisibility(View.VISIBLE);

            // Example: width 205, ratio 55 and diameter 16 show as "205/55-16".
            holder.dimension.setText(dimension.getWidth() + "/" + dimension.getRatio() + "-" + dimension.getDiameter());

            try
            {
                // The catch below covers a NullPointerException from this lookup or from mContext;
                // the pill then keeps whatever style its recycled view already had.
                if (TireFilter.getInstance().getDimensionClicked(dimension))
                {
                    holder.dimension.setBackground(mContext.getResources().getDrawable(R.drawable.green_pill));
                    holder.dimension.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                else
                {
                    holder.dimension.setBackground(mContext.getResources().getDrawable(R.drawable.green_pill_outline));
                    holder.dimension.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                }
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }


            // The listener reads TireFilter at tap time rather than reusing the state seen at
            // bind, so it toggles against the current selection.
            holder.dimension.setOnClickListener(view ->
            {
                try {
                    if (TireFilter.getInstance().getDimensionClicked(dimension))
                    {
                        holder.dimension.setBackground(mContext.getResources().getDrawable(R.drawable.green_pill_outline));
                        holder.dimension.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                        TireFilter.getInstance().put(dimension, false);
                    }
                    else
                    {
                        holder.dimension.setBackground(mContext.getResources().getDrawable(R.drawable.green_pill));
                        holder.dimension.setTextColor(mContext.getResources().getColor(R.color.white));
                        TireFilter.getInstance().put(dimension, true);
                    }

                    EventBus.getDefault().post(new TireFilterUpdateEvent());
                }
                catch(NullPointerException e)
                {
                    // On a NullPointerException the update event is not posted and the user sees a
                    // short toast instead.
                    Toast.makeText(view.getContext(), "Size is incorrect value", Toast.LENGTH_SHORT).show();
                }

            });

        }




    }

    @Override
    public int getItemCount()
    {
        // Example: three sizes give four rows, with the header at 0 and the sizes at 1 to 3.
        return mDimensionList.size() + 1; // 1 extra for head
    }

    /**
     * Both views are looked up once per inflated row; binding only switches which one is visible.
     */
    public class DimensionViewHolder
        extends androidx.recyclerview.widget.RecyclerView.ViewHolder
    {
        TextView head;
        TextView dimension;

        public DimensionViewHolder(View itemView)
        {
            super(itemView);
            head = itemView.findViewById(R.id.head);
            dimension = itemView.findViewById(R.id.dimension);
        }
    }
}

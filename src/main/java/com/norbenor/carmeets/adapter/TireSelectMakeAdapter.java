/*
 * Shows car makes in a list with a letter index for fast scrolling and sticky letter headers drawn
 * through HeaderItemDecoration. getSections builds the letters and records the first position of
 * each letter in mSectionPositions. getPositionForSection and isHeader read that list, so
 * getSections has to run before either is used. getHeaderPositionForItem walks back to the nearest
 * recorded position, and bindHeaderData shows that make's first character. Tapping a make posts an
 * AddVehiclePageEvent carrying it on the default EventBus.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.util.Car2DbMake;
import com.norbenor.carmeets.util.HeaderItemDecoration;
import com.norbenor.carmeets.util.PhotoTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TireSelectMakeAdapter
    extends RecyclerView.Adapter<TireSelectMakeAdapter.ViewHolder>
    implements SectionIndexer, HeaderItemDecoration.StickyHeaderInterface
{
    private List<Car2DbMake> mCar2DbMakeList = new ArrayList<>();
    /**
     * Filled only by getSections and null until its first call.
     */
    private ArrayList<Integer> mSectionPositions;
    private String mode = "";
    private Activity mActivity;

    public TireSelectMakeAdapter(Activity activity)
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
     * Appends to what is already shown, while setDB replaces it.
     */
    public void addDB(List<Car2DbMake> db)
    {
        mCar2DbMakeList.addAll(db);
        notifyDataSetChanged();
    }

    public void setDB(List<Car2DbMake> db)
    {
        mCar2DbMakeList.clear();
        mCar2DbMakeList.addAll(db);
        notifyDataSetChanged();
    }

    /**
     * Letters come from the first character of each name, uppercased, and only the first position
     * of each letter is kept, so the index matches a list grouped by letter. Example: Audi, BMW,
     * Buick give sections A and B at positions 0 and 1. An empty name would throw at charAt(0).
     */
    @Override
    public Object[] getSections()
    {
        List<String> sections = new ArrayList<String>(26);
        mSectionPositions = new ArrayList<Integer>(26);
        for (int i = 0, size = mCar2DbMakeList.size(); i < size; i++)
        {
            String section = String.valueOf(mCar2DbMakeList.get(i).name.charAt(0)).toUpperCase();
            if (!sections.contains(section))
            {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex)
    {
        // sectionIndex is an index into the array last returned by getSections.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position)
    {
        // Reports section 0 for every position.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vehicle_make, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        final Car2DbMake make = mCar2DbMakeList.get(position);
        holder.makeName.setVisibility(View.VISIBLE);
        holder.logo.setVisibility(View.VISIBLE);
        holder.addCustomVehicle.setVisibility(View.GONE);
        holder.root.setOnClickListener(view ->
        {
            // Sends the tapped make to whichever EventBus subscriber handles AddVehiclePageEvent.
            EventBus.getDefault().post(new AddVehiclePageEvent(1, make));
        });

        holder.makeName.setText(make.name);

        if (make.logo != null)
        {

            ((RequestBuilder) Glide.with(mActivity)
                    .load(make.logo.getUrl())
                    .error(R.drawable.ic_broken_image))
                    .apply(PhotoTools.PREFER_RGB_565).into(holder.logo);
        }
    }

    @Override
    public int getItemCount()
    {
        return mCar2DbMakeList.size();
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition)
    {
        // Loop backwards from this item's position until we find a header, falling back to 0
        int headerPosition = itemPosition;
        // Example: with headers at 0 and 4, item 6 steps back through 6, 5 and 4 and returns 4.
        while (!this.isHeader(headerPosition))
        {
            headerPosition--;
            if (headerPosition < 0)
            {
                headerPosition = 0;
                break;
            }
        }
        return headerPosition;
    }

    @Override
    public void bindHeaderData(View headerView, int headerPosition)
    {
        TextView header = headerView.findViewById(R.id.headerView);
        // Returns early on an empty list so get(headerPosition) is not called.
        if(mCar2DbMakeList.size() == 0)
        {
            return;
        }
        // Uses the name's first character as it is, without the uppercasing that getSections
        // applies.
        header.setText(mCar2DbMakeList.get(headerPosition).name.substring(0, 1));
    }

    @Override
    public boolean isHeader(int itemPosition)
    {
        return mSectionPositions.contains(itemPosition);
    }

    @Override
    public int getHeaderLayout(int headerPosition)
    {
        return R.layout.sticky_header;
    }

    public class ViewHolder
        extends RecyclerView.ViewHolder
    {
        public View root;
        public View view;
        public TextView makeName;
        public ImageView logo;
        public TextView addCustomVehicle;
        public TextView noResult;

        public ViewHolder(View itemView)
        {
            super(itemView);
            root = itemView;
            view = itemView.findViewById(R.id.root);
            makeName = itemView.findViewById(R.id.make_name);
            logo = itemView.findViewById(R.id.logo);
            addCustomVehicle = itemView.findViewById(R.id.add_custom_vehicle);
            noResult = itemView.findViewById(R.id.no_result);

        }
    }
}

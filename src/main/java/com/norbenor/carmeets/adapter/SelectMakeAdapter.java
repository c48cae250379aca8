/*
 * Lists vehicle makes in a RecyclerView and adds a trailing "add custom vehicle" row unless mode
 * is "tag". It also supplies letter sections for a fast-scroll index and sticky headers.
 * getSections scans the list and records where each uppercased initial first appears in
 * mSectionPositions. getPositionForSection and isHeader read that list, so getSections must run
 * before either of them and again after addDB or setDB change the data. Tapping a make posts an
 * AddVehiclePageEvent with page 1 and the make over EventBus, and the extra row calls the app's
 * addCustomVehicle.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.util.Car2DbMake;
import com.norbenor.carmeets.util.HeaderItemDecoration;
import com.norbenor.carmeets.util.PhotoTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectMakeAdapter extends RecyclerView.Adapter<SelectMakeAdapter.ViewHolder> implements SectionIndexer, HeaderItemDecoration.StickyHeaderInterface{

    private List<Car2DbMake> mCar2DbMakeList = new ArrayList<>();
    private Activity mActivity;
    /**
     * Only the exact value "tag" removes the trailing custom-vehicle row in getItemCount; every
     * other value keeps it.
     */
    private String mode = ""; // Determine whether come from tag or vehicle addition

    /**
     * Only getSections fills this, so it stays null until then and isHeader or
     * getPositionForSection would throw if called first.
     */
    private ArrayList<Integer> mSectionPositions;

    public SelectMakeAdapter(Activity activity){
        mActivity = activity;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Drops any EventBus registration and the activity reference once the list is detached, so
        // the adapter stops holding the screen.
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        mActivity = null;
    }

    public void addDB(List<Car2DbMake> Db){
        final List<Car2DbMake> DbList = Db;
        // Appends without clearing, so passing the same makes twice shows them twice; setDB below
        // replaces the contents instead.
        mCar2DbMakeList.addAll(DbList);
        notifyDataSetChanged();
    }

    public void setDB(List<Car2DbMake> Db){
        mCar2DbMakeList.clear();
        final List<Car2DbMake> DbList = Db;
        mCar2DbMakeList.addAll(DbList);
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections(){
        // Example: names "Audi", "acura", "BMW" give sections ["A", "B"] and positions [0, 2],
        // because "acura" maps to an existing "A". Only the first occurrence of a letter is
        // recorded, and an empty name throws at charAt(0).
        List<String> sections = new ArrayList<>(26);
        mSectionPositions = new ArrayList<>(26);
        for (int i = 0, size = mCar2DbMakeList.size(); i < size; i++) {
            String section = String.valueOf(mCar2DbMakeList.get(i).name.charAt(0)).toUpperCase();
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex){
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Always answers section 0 whatever the position is.
        return 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_make,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder,int position){
        // The position equal to the list size is the extra last row, which getItemCount only
        // counts outside "tag" mode.
        if (position == mCar2DbMakeList.size()){
            viewHolder.makeName.setVisibility(View.GONE);
            viewHolder.logo.setVisibility(View.GONE);
            viewHolder.addCustomVehicle.setVisibility(View.VISIBLE);
            viewHolder.addCustomVehicle.setOnClickListener(view -> CarMeetsApp.getInstance().addCustomVehicle());
            // Clears the root listener because a recycled holder may still carry a previous make's
            // click handler.
            viewHolder.root.setOnClickListener(null);
        } else {
            // Handles the action to go to next page
            final Car2DbMake make = mCar2DbMakeList.get(position);

            viewHolder.makeName.setVisibility(View.VISIBLE);
            viewHolder.logo.setVisibility(View.VISIBLE);
            viewHolder.addCustomVehicle.setVisibility(View.GONE);

            viewHolder.root.setOnClickListener(view -> EventBus.getDefault().post(new AddVehiclePageEvent(1, make)));
            viewHolder.makeName.setText(make.name);
            // Handles the logo
            if(make.logo != null){
                String logoUrl = make.logo.getUrl();
                Glide.with(mActivity).load(logoUrl).error(R.drawable.ic_broken_image).apply(PhotoTools.PREFER_RGB_565).into(viewHolder.logo);
            }
        }
    }

    @Override
    public int getItemCount(){
        return mode.equals("tag") ? mCar2DbMakeList.size() : mCar2DbMakeList.size() + 1;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks backward from the item until it reaches a recorded section start, and falls back
        // to 0. Example: with sections at [0, 2], item 3 is not a start but 2 is, so 2 is
        // returned.
        int headerPosition = 0;
        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);
        return headerPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.sticky_header;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        TextView headerView = header.findViewById(R.id.headerView);

        // With no makes the header view is left with whatever text it already had.
        if(mCar2DbMakeList.size() == 0) return;

        // Uses the name's first character as stored, without uppercasing, so a section starting at
        // "acura" is labelled "a" even though getSections called it "A".
        headerView.setText(mCar2DbMakeList.get(headerPosition).name.substring(0, 1));
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return mSectionPositions.contains(itemPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public View view;
        public View root;
        public TextView makeName;
        public TextView noResult;
        public ImageView logo;
        public TextView addCustomVehicle;


        /**
         * root is the inflated row itself, while view is its child with id root.
         */
        public ViewHolder(View root){
            super(root);

            this.root = root;

            view = root.findViewById(R.id.root);
            makeName = root.findViewById(R.id.make_name);
            logo = root.findViewById(R.id.logo);
            addCustomVehicle = root.findViewById(R.id.add_custom_vehicle);
            noResult = root.findViewById(R.id.no_result);
        }
    }

    /**
     * Does not notify the list, so a new mode changes the item count only at the next refresh.
     */
    public void setMode(String mod){
        mode = mod;
    }

}

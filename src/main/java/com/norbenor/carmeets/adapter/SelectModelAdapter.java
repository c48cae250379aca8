/*
 * Lists the models of one make and can add a trailing "add custom vehicle" row that passes mMake
 * to the app. What a tap on a model does depends on mode. "tag" posts AddVehicleTagEvent and
 * closes the activity, while "discovery" opens ViewMakeModelDetailActivity with the model handed
 * over through a static field. "interest" posts AddVehicleInterestEvent with type and closes, and
 * anything else posts AddVehiclePageEvent page 2. setMode, setType and setMake configure this
 * before rows are bound.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.ViewMakeModelDetailActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.AddVehicleInterestEvent;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.event.AddVehicleTagEvent;
import com.norbenor.carmeets.util.Car2DbMake;
import com.norbenor.carmeets.util.Car2DbModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectModelAdapter extends RecyclerView.Adapter<SelectModelAdapter.ViewHolder> {

    private List<Car2DbModel> mCar2DbModelList = new ArrayList<>();
    private Activity mActivity;
    private String make = "";
    /**
     * Set only by setMake, so the custom-vehicle row passes null until a make is given.
     */
    private Car2DbMake mMake = null;
    private String mode = ""; // Sees if it is triggered from tag or vehicle addition.
    private String type = ""; // Passed along with the interest event.

    public SelectModelAdapter(Activity activity){
        mActivity = activity;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        mActivity = null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_model,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder,int position){
        // This extra row exists only when mode is neither "tag" nor "tire", as getItemCount
        // decides.
        if (position == mCar2DbModelList.size()){
            viewHolder.modelLayout.setVisibility(View.GONE);
            viewHolder.addCustomVehicle.setVisibility(View.VISIBLE);
            viewHolder.root.setOnClickListener(null);
            viewHolder.addCustomVehicle.setOnClickListener(view -> CarMeetsApp.getInstance().addCustomVehicle(mMake, null));
        } else {
            // Handles the action to go to next page
            final Car2DbModel model = mCar2DbModelList.get(position);

            viewHolder.modelLayout.setVisibility(View.VISIBLE);
            viewHolder.addCustomVehicle.setVisibility(View.GONE);


            // Example: makeName "Honda" and name "Civic" show "Honda Civic", and a null makeName
            // shows just "Civic".
            String brandName = model.makeName != null ? model.makeName + " " : "";
            viewHolder.model.setText(brandName + model.name);

            viewHolder.root.setOnClickListener(view -> {

                if (mode.equals("tag")){ // for the tag only
                    EventBus.getDefault().post(new AddVehicleTagEvent(model));
                    // Closes the picker right after handing the model to subscribers of the tag
                    // event.
                    mActivity.finish();
                } else if (mode.equals("discovery")) { // for discovery
                    Intent intent = new Intent(mActivity, ViewMakeModelDetailActivity.class);
                    // The detail activity gets the model from this static field, assigned just
                    // before start, since the intent carries no extras.
                    ViewMakeModelDetailActivity.car2DbModel = model;
                    mActivity.startActivity(intent);
                } else if (mode.equals("interest")){
                    EventBus.getDefault().post(new AddVehicleInterestEvent(type, model));
                    mActivity.finish();
                } else {
                    EventBus.getDefault().post(new AddVehiclePageEvent(2, model));
                }

            });
        }
    }

    @Override
    public int getItemCount(){
        // In "tire" mode the row is hidden, yet a tap still falls to the final branch and posts
        // the page 2 event.
        return mode.equals("tag") || mode.equals("tire") ? mCar2DbModelList.size() : mCar2DbModelList.size() + 1;
    }

    public void addDB(List<Car2DbModel> Db){
        // Replaces the current models, and a null list throws in the loop below.
        mCar2DbModelList.clear();
        for(Car2DbModel model : Db){
            mCar2DbModelList.add(model);
        }
        notifyDataSetChanged();
    }

    public void setDB(List<Car2DbModel> Db){
        // A null list is caught here after clear has already run, so the models are emptied but
        // notifyDataSetChanged is skipped.
        try {
            mCar2DbModelList.clear();
            mCar2DbModelList.addAll(Db);
            notifyDataSetChanged();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public View root;
        public RelativeLayout modelLayout;
        public TextView model;
        public TextView noResult;
        public TextView addCustomVehicle;



        public ViewHolder(View root){
            super(root);
            this.root = root;

            model = root.findViewById(R.id.model);
            modelLayout = root.findViewById(R.id.model_layout);
            addCustomVehicle = root.findViewById(R.id.add_custom_vehicle);
            noResult = root.findViewById(R.id.no_result);
        }
    }

    public void setMake(Car2DbMake mk){
        mMake = mk;
    }

    public void setMode(String modes){
        mode = modes;
    }

    public void setType(String type){
        this.type = type;
    }

}

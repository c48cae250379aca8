/*
 * Lists the series of one model, each labelled with its generation name followed by the series
 * name. Tapping a series posts AddVehiclePageEvent page 3 with the model and series. The trailing
 * row is always present; its button refreshes the model's make from Parse, then calls
 * addCustomVehicle with that make and the model. setModel must be called before any tap, since
 * both click handlers read model.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.util.Car2DbGeneration;
import com.norbenor.carmeets.util.Car2DbMake;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Car2DbSerie;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectTrimAdapter extends RecyclerView.Adapter<SelectTrimAdapter.ViewHolder> {
    private List<Car2DbSerie> mSeries = new ArrayList<>();
    private Activity mActivity;
    private Car2DbModel model;

    private String make = ""; 

    public SelectTrimAdapter(Activity activity){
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_trim,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position){
        if (position == mSeries.size()){
            viewHolder.trimLayout.setVisibility(View.GONE);
            viewHolder.addCustomVehicle.setVisibility(View.VISIBLE);
            viewHolder.root.setOnClickListener(null);
            viewHolder.addCustomVehicle.setOnClickListener(view -> {
                // ParseObject.fetch is the synchronous Parse call, so it loads the make's data
                // before the wrapper below is built. A ParseException is only printed, and the
                // wrapper is built from whatever data is present.
                if(model.car2DbMake != null) try {
                    model.car2DbMake.fetch();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Passes the model's make, wrapped as Car2DbMake (null if the model has none),
                // together with the model itself.
                CarMeetsApp.getInstance().addCustomVehicle(model.car2DbMake != null ? new Car2DbMake(model.car2DbMake) : null, model);
            });

        } else {
            // Handles the action to go to next page
            final Car2DbSerie serie = mSeries.get(position);

            viewHolder.trimLayout.setVisibility(View.VISIBLE);
            viewHolder.addCustomVehicle.setVisibility(View.GONE);

            // Example: generation "Mk7" and series "GTI" give the label "Mk7 GTI".
            Car2DbGeneration generation = new Car2DbGeneration(serie.car2DbGeneration);
            String trim = generation.name;
            trim = trim + " " + serie.name;

            viewHolder.trim.setText(trim);

            viewHolder.root.setOnClickListener(view -> {
                // for the vehicle
                EventBus.getDefault().post(new AddVehiclePageEvent(3, model, serie));
            });
        }

    }

    @Override
    public int getItemCount(){
        // No mode check here, so the custom-vehicle row is always appended.
        return mSeries.size() + 1;
    }

    public void setModel(Car2DbModel mo){
        model = mo;
    }

    /**
     * A null list leaves only the custom-vehicle row.
     */
    public void setDB(List<Car2DbSerie> series){
        mSeries.clear();

        if(series != null)
            for (Car2DbSerie serie : series) {
                mSeries.add(serie);
        }

        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public View root;
        public RelativeLayout trimLayout;
        public TextView trim;
        public TextView addCustomVehicle;


        public ViewHolder(View root){
            super(root);
            this.root = root;

            trim = root.findViewById(R.id.trim);
            trimLayout = root.findViewById(R.id.trim_layout);
            addCustomVehicle = root.findViewById(R.id.add_custom_vehicle);
        }
    }

}

/*
 * Lists the trims of a chosen series and, on tap, posts AddVehiclePageEvent page 4. The event
 * carries a make built from the model's make, the model, the series, the trim, and the year from
 * SelectTrimYearAdapter.selectedYear. Model, series and trim are static, so they are shared by
 * every instance and stay readable through the static getters after this adapter is gone. setModel
 * and setSerie must run before a tap, or the event carries stale or null values.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.util.Car2DbMake;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Car2DbSerie;
import com.norbenor.carmeets.util.Car2DbTrim;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectSpecAdapter extends RecyclerView.Adapter<SelectSpecAdapter.ViewHolder> {
    private List<Car2DbTrim> mTrims = new ArrayList<>();
    private Activity mActivity;

    private Car2DbMake make;
    /**
     * Static, so the latest value set by any instance is the one every reader sees.
     */
    private static Car2DbTrim trim;
    private static Car2DbModel model;
    private static Car2DbSerie serie;

    public SelectSpecAdapter(Activity activity){
        mActivity = activity;
    }

    public static Car2DbSerie getSerie() {
        return serie;
    }

    public void setSerie(Car2DbSerie ser) {
        serie = ser;
    }

    public static Car2DbModel getModel() {
        return model;
    }

    public void setModel(Car2DbModel model) {
        SelectSpecAdapter.model = model;
    }

    public static Car2DbTrim getTrim() {
        return trim;
    }

    public void setTrim(Car2DbTrim tr) {
        trim = tr;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_spec,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position){
        // The extra row counted by getItemCount has both the trim layout and the custom button
        // hidden.
        if (position == mTrims.size()){
            viewHolder.specLayout.setVisibility(View.GONE);
            viewHolder.addCustomVehicle.setVisibility(View.GONE);
        } else {
            // Handles the action to go to next page
            final Car2DbTrim trim = mTrims.get(position);

            viewHolder.specLayout.setVisibility(View.VISIBLE);
            viewHolder.addCustomVehicle.setVisibility(View.GONE);
            viewHolder.spec.setText(trim.name);

            viewHolder.root.setOnClickListener(view -> {
                try {
                    // Stores the tapped trim first so getTrim returns it to later screens.
                    setTrim(trim);

                    // A null model makes this throw, and the catch below shows a toast instead of
                    // posting the event.
                    EventBus.getDefault().post(new AddVehiclePageEvent(4, new Car2DbMake(model.car2DbMake), model, serie, trim, SelectTrimYearAdapter.selectedYear));
                } catch (NullPointerException e){
                    Toast.makeText(mActivity, "Model data is incorrect, please contact to administrator", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public int getItemCount(){
        // Always one more than the trims, for the hidden last row.
        return mTrims.size() + 1;
    }

    public void setMake(Car2DbMake ma){
        make = ma;
    }

    public void addDB(List<Car2DbTrim> Db){

        // Replaces the current trims, and a null list throws in the loop.
        mTrims.clear();

        for(Car2DbTrim trm : Db){
            mTrims.add(trm);
        }

        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public View root;
        public RelativeLayout specLayout;
        public TextView spec;
        public TextView addCustomVehicle;


        public ViewHolder(View root){
            super(root);
            this.root = root;

            spec = root.findViewById(R.id.spec);
            specLayout = root.findViewById(R.id.spec_layout);
            addCustomVehicle = root.findViewById(R.id.add_custom_vehicle);
        }
    }

}

/*
 * Lists car models and opens TireCarModelActivity when one is tapped. The tapped model is handed
 * over by setting the static TireCarModelActivity.car2DbModel field just before startActivity, not
 * through the intent. addDB and setDB both replace the shown list. setMake and setType only store
 * their values in fields.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.TireCarModelActivity;
import com.norbenor.carmeets.util.Car2DbMake;
import com.norbenor.carmeets.util.Car2DbModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TireSelectModelAdapter
    extends RecyclerView.Adapter<TireSelectModelAdapter.ViewHolder>
{
    private List<Car2DbModel> mCar2DbModelList = new ArrayList<>();
    private Car2DbMake mMake = null;
    private String type = "";
    private String make = "";
    private String mode = "";
    private Activity mActivity;

    public TireSelectModelAdapter(Activity activity)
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vehicle_model, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        final Car2DbModel model = mCar2DbModelList.get(position);
        holder.modelLayout.setVisibility(View.VISIBLE);
        holder.addCustomVehicle.setVisibility(View.GONE);
        // A model named M with make name K reads "K M"; without a make name it reads just "M".
        String modelTitle = model.makeName != null ? model.makeName + " " : "";

        holder.model.setText(modelTitle + model.name);
        holder.root.setOnClickListener(view ->
        {
            // Uses the activity passed to the constructor, which onDetachedFromRecyclerView sets
            // to null.
            Intent intent = new Intent(mActivity, TireCarModelActivity.class);
            TireCarModelActivity.car2DbModel = model;
            mActivity.startActivity(intent);
        });
    }


    @Override
    public int getItemCount()
    {
        return mCar2DbModelList.size();
    }

    /**
     * Clears the list first, so this replaces the contents like setDB does rather than appending.
     */
    public void addDB(List<Car2DbModel> db)
    {
        mCar2DbModelList.clear();
        for(Car2DbModel model: db)
        {
            mCar2DbModelList.add(model);
        }

        notifyDataSetChanged();
    }

    public void setDB(List<Car2DbModel> db)
    {
        // If db is null, addAll throws after clear has run, so the list ends empty, the stack
        // trace is printed and notifyDataSetChanged is skipped.
        try
        {
            mCar2DbModelList.clear();
            mCar2DbModelList.addAll(db);
            notifyDataSetChanged();
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }
    }
    public void setMake(Car2DbMake make)
    {
        mMake = make;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * modelLayout and addCustomVehicle are set to fixed visibilities on each bind.
     */
    public class ViewHolder
        extends RecyclerView.ViewHolder
    {
        public View root;
        public TextView model;
        public RelativeLayout modelLayout;
        public TextView addCustomVehicle;
        public TextView noResult;

        public ViewHolder(View itemView)
        {
            super(itemView);
            root = itemView;
            model = itemView.findViewById(R.id.model);
            modelLayout = itemView.findViewById(R.id.model_layout);
            addCustomVehicle = itemView.findViewById(R.id.add_custom_vehicle);
            noResult = itemView.findViewById(R.id.no_result);

        }
    }
}

/*
 * Lists car models as rows with an image and a name, and chooses what a tap does from the mode
 * string. In "tag" mode the model id is saved to a recent list in shared preferences, an
 * AddVehicleTagEvent is posted and the activity finishes. In "interest" mode an
 * AddVehicleInterestEvent carrying the type string is posted before finishing. In "tire" mode and
 * every other mode, a screen opens with the model handed over through a static field. The mode is
 * read when a row is bound, and the type when a row is tapped.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.TireCarModelActivity;
import com.norbenor.carmeets.activity.ViewMakeModelDetailActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.AddVehicleInterestEvent;
import com.norbenor.carmeets.event.AddVehicleTagEvent;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarModelAdapter extends RecyclerView.Adapter<CarModelAdapter.ViewHolder> {

    private Activity mActivity;
    /**
     * Rows in display order; setModels swaps in the caller's list itself, while addModels appends
     * to whichever list is current.
     */
    private ArrayList<Car2DbModel> popularModelList;
    /**
     * Empty by default, which matches none of the named modes and so makes taps open the model
     * detail screen.
     */
    private String mode = "";
    private String type = "";

    public CarModelAdapter(Activity activity) {
        mActivity = activity;
        popularModelList = new ArrayList<>();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mActivity = null;
    }

    /**
     * Empties the list without notifying the RecyclerView.
     */
    public void clear() {
        popularModelList.clear();
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setModels(List<Car2DbModel> carModels) {
        // The cast needs an ArrayList, and any other List type throws ClassCastException. The list
        // is kept rather than copied, so the caller's later changes show up here.
        popularModelList = (ArrayList<Car2DbModel>) carModels;
        notifyDataSetChanged();
    }

    public void addModels(List<Car2DbModel> carModels) {
        popularModelList.addAll(carModels);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popular_car, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Car2DbModel model = popularModelList.get(position);

        // Any exception while binding is logged with its message and the rest of the binding is
        // skipped, so the row can keep the text and click listener from its previous use.
        try {
            String modelImage = model.getModelImage();
            Glide.with(mActivity).load(modelImage)
                    .error(R.drawable.default_car_model)
                    .dontAnimate()
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(holder.image);

            holder.modelName.setText(model.makeName + "\n" + model.name);

            if (mode.equals("tag")) {
                holder.root.setOnClickListener(view -> {
                    storeCarModel(model);
                    EventBus.getDefault().post(new AddVehicleTagEvent(model));
                    mActivity.finish();
                });
            } else if (mode.equals("interest")) {
                holder.root.setOnClickListener(view -> {
                    EventBus.getDefault().post(new AddVehicleInterestEvent(type, model));
                    mActivity.finish();
                });
            } else if (mode.equals("tire")) {
                holder.root.setOnClickListener(view -> {
                    Intent i = new Intent(mActivity, TireCarModelActivity.class);
                    // The model goes over in a static field rather than an Intent extra, so it is
                    // set before startActivity.
                    TireCarModelActivity.car2DbModel = model;
                    mActivity.startActivity(i);
                });
            } else {
                holder.root.setOnClickListener(view -> {
                    Intent i = new Intent(mActivity, ViewMakeModelDetailActivity.class);
                    ViewMakeModelDetailActivity.car2DbModel = model;
                    mActivity.startActivity(i);
                });
            }
        } catch (Exception e) {
            Logger.e("Something wrong with model url " + e.getMessage());
        }
    }

    /**
     * Keeps a JSON array of model ids under the "carModel" key, newest first and without repeats.
     * With ["a","b"] stored, saving "c" gives ["c","a","b"], while saving "b" leaves the list and
     * its order unchanged. A missing key starts from an empty list.
     */
    private void storeCarModel(Car2DbModel model) {
        Gson gson = new Gson();
        SharedPreferences db = CarMeetsApp.getInstance().getApplicationContext().getSharedPreferences("carModel", Context.MODE_PRIVATE);
        String string = db.getString("carModel", null);
        ArrayList<String> arr = new ArrayList<>();
        if (string != null) {
            Type type = TypeToken.getParameterized(ArrayList.class, String.class).getType();
            arr.addAll(gson.fromJson(string, type));
        }
        if (!arr.contains(model.getId()))
            arr.add(0, model.getId());
        SharedPreferences.Editor editor = db.edit();
        editor.putString("carModel", gson.toJson(arr));
        // apply writes in the background, so the tap handler goes on to post the event without
        // waiting for the disk.
        editor.apply();
    }

    @Override
    public int getItemCount() {
        return popularModelList.size();
    }

    public void setType(String type) {
        this.type = type;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public ImageView image;
        public TextView modelName;

        public ViewHolder(View root) {
            super(root);
            this.root = root;
            image = root.findViewById(R.id.image);
            modelName = root.findViewById(R.id.model_name);
        }
    }
}

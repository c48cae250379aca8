/*
 * Shows tagged vehicles as removable chips in one of two modes chosen by setMode. In "carModel"
 * mode the rows come from a list of car models, and in any other mode they come from a list of
 * vehicles; getItemCount and onBindViewHolder both read the mode. Each chip loads an image with
 * Glide and shows a name, and its remove button posts a RemoveVehicleTagEvent with the bound item
 * on the default EventBus rather than removing the item here. Removal happens through
 * removeCarModel or removeVehicle, and removeXs records the car-model ids whose remove button is
 * hidden.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.RemoveVehicleTagEvent;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Vehicle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TagVehicleAdapter extends RecyclerView.Adapter<TagVehicleAdapter.ViewHolder> {
    /**
     * Layout inflated for each row; it is public so a caller can swap it before rows are created.
     */
    public int layout = R.layout.item_tag_vehicle;
    /**
     * Ids of car models whose remove button is hidden in "carModel" mode; removeX fills it.
     */
    public ArrayList<String> removeXs = new ArrayList<>();
    private List<Car2DbModel> car2DbModelList = new ArrayList<>();
    private List<Vehicle> vehicleList = new ArrayList<>();
    /**
     * Any value other than "carModel" switches both counting and binding to the vehicle list.
     */
    private String mode = "carModel";
    private Activity mActivity;

    public TagVehicleAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        mActivity = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new ViewHolder(itemView);
    }

    public List<Car2DbModel> getTaggedModelList() {
        return car2DbModelList;
    }

    public List<Vehicle> getTaggedVehicleList() {
        return vehicleList;
    }

    /**
     * Compares each tagged vehicle's modelDb id with the given model's id, so it reports whether
     * any tagged vehicle is of that model.
     */
    public boolean hasVehicle(Car2DbModel car2DbModel) {
        for (Vehicle vehicle : vehicleList) {
            if (vehicle.modelDb.getId().equals(car2DbModel.getId())) {
                return true;
            }
        }
        return false;
    }

    public boolean hasCarModel(Car2DbModel car2DbModel) {
        for (Car2DbModel dbModel : car2DbModelList) {
            if (dbModel.getId().equals(car2DbModel.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every vehicle with the same id and drops each one's model id from removeXs. A null
     * vehicle skips the loop but still triggers a redraw.
     */
    public void removeVehicle(Vehicle vehicle) {
        if (vehicle != null) {
            for (Iterator<Vehicle> vehicleMatch = vehicleList.iterator(); vehicleMatch.hasNext(); ) {
                Vehicle v = vehicleMatch.next();
                if (v.getId().equals(vehicle.getId())) {
                    vehicleMatch.remove();
                    if (removeXs.contains(v.modelDb.getId())) removeXs.remove(v.modelDb.getId());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every model whose id equals the given one; a null model only triggers a redraw.
     */
    public void removeCarModel(Car2DbModel model) {
        if (model != null) {
            for (Iterator<Car2DbModel> vehicleMatch = car2DbModelList.iterator(); vehicleMatch.hasNext(); ) {
                Car2DbModel v = vehicleMatch.next();
                if (v.getId().equals(model.getId())) {
                    vehicleMatch.remove();
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Hides this model's remove button at the next bind; the id is added even if it is already
     * present.
     */
    public void removeX(Car2DbModel tag) {
        removeXs.add(tag.getId());
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the rows switch only at the next refresh, such as an add or remove call.
     */
    public void setMode(String modelVehicle) {
        this.mode = modelVehicle;
    }

    /**
     * Appends the model only when no listed model has the same id, then redraws in either case, so
     * adding the same id twice leaves one row.
     */
    public void addModel(Car2DbModel model) {

        boolean hasId = false;

        for (Car2DbModel car2DbModel : car2DbModelList) {
            if (car2DbModel.getId().equals(model.getId())) {
                hasId = true;
                break;
            }
        }

        if (!hasId) car2DbModelList.add(model);

        notifyDataSetChanged();
    }

    /**
     * Replaces the whole model list with the given items.
     */
    public void addModels(ArrayList<Car2DbModel> tags) {
        car2DbModelList.clear();
        car2DbModelList.addAll(tags);
        notifyDataSetChanged();
    }

    /**
     * Clears before adding, so the list holds at most one vehicle and a second call replaces the
     * first.
     */
    public void addVehicle(Vehicle vehicle) {
        vehicleList.clear();
        vehicleList.add(vehicle);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The mode is read on every bind and must match the mode getItemCount used for the count.
        if (mode.equals("carModel")) {
            try {
                Car2DbModel mVehicle = car2DbModelList.get(position);
                Glide.with(CarMeetsApp.getInstance())
                        .load(mVehicle.getModelImage())
                        .error(R.drawable.ic_broken_image)
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(holder.image);
                holder.name.setText(mVehicle.getMakeModelName());

                // Ids from removeX hide the button, and every other row shows it, which also
                // resets a recycled row.
                if (removeXs.contains(mVehicle.getId())) {
                    holder.x.setVisibility(View.GONE);
                } else {
                    holder.x.setVisibility(View.VISIBLE);
                }

                holder.x.setOnClickListener(view -> EventBus.getDefault().post(new RemoveVehicleTagEvent(mVehicle)));

            } catch (Exception e) {
                // Any exception while binding is logged to Crashlytics with the class name, and
                // the row keeps whatever it showed before.
                FirebaseCrashlytics.getInstance().log(e.getMessage() + " in TagVehicleAdapter");
            }
        } else {
            try {
                Vehicle vehicle = vehicleList.get(position);
                Glide.with(CarMeetsApp.getInstance())
                        .load(vehicle.combinedImage())
                        .error(R.drawable.ic_broken_image)
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(holder.image);
                holder.name.setText(vehicle.name);
                // In vehicle mode the remove button is always shown and removeXs is not consulted.
                holder.x.setVisibility(View.VISIBLE);
                holder.x.setOnClickListener(view -> EventBus.getDefault().post(new RemoveVehicleTagEvent(vehicle)));

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(e.getMessage() + " in TagVehicleAdapter");
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, in "carModel" mode with three models and one vehicle, three rows are shown.
        return mode.equals("carModel") ? car2DbModelList.size() : vehicleList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public ImageView x;

        public ViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            x = (ImageView) view.findViewById(R.id.x);
        }

    }
}

/*
 * Shows the user's garage vehicles as cards, optionally limited to vehicles that are owned and not
 * sold, with one extra "add new" card at the end when editing is enabled. The constructor sorts
 * the shared garage, picks the list and sets the card layout. onBindViewHolder then renders the
 * add card for the slot past the list and delegates real vehicles to the base adapter before
 * adjusting them. setFrom and setLayout change how rows bind, so they only affect rows bound after
 * the call. In "tag" mode a short press on a vehicle posts an AddVehicleTagEvent and finishes the
 * host activity.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.AddVehicleTagEvent;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Vehicle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Customized VehiclesAdapter for Garage/Stash managment
 */
@SuppressWarnings("unchecked")
public class GarageAdapter extends VehiclesAdapter {
    /**
     * When true, getItemCount reports one extra slot, which onBindViewHolder fills with the "add
     * new" card.
     */
    public boolean enableEdit;
    public boolean showOnlyOwned;
    /**
     * Screen mode read in onBindViewHolder: "my_garage" adds margins to the add card and "tag"
     * turns rows into a picker. Any other value, including this default, gets neither.
     */
    private String from = "";
    /**
     * Offset between the view's position and the raw touch point, written on touch down. All rows'
     * touch listeners share this pair.
     */
    float dX;
    float dY;

    public GarageAdapter(Activity activity, boolean enableEdit, boolean showOnlyOwned) {
        super(activity);
        this.enableEdit = enableEdit;
        this.showOnlyOwned = showOnlyOwned;
        // Sorting happens first so that both the filtered copy and the unfiltered list follow the
        // sorted garage order.
        CarMeetsAPI.getInstance().sortGarage();
        List<Vehicle> vehicleList = new ArrayList<>();
        // The filter builds a new list of matching vehicles, so a garage of three with one sold
        // gives two cards. Without the filter, the adapter keeps the list that getGarage returned.
        if (showOnlyOwned) {
            for (int i = 0; i < CarMeetsAPI.getInstance().getGarage().size(); i++) {
                Vehicle v = CarMeetsAPI.getInstance().getGarage().get(i);
                if (v.owned && !v.sold) {
                    vehicleList.add(v);
                }
            }
        } else
            vehicleList = CarMeetsAPI.getInstance().getGarage();

        setVehicles(vehicleList);
        showLikes = true;
        showOwner = false;
        // setLayout can replace this value, and item_my_garage enables the stock label and alert
        // check in onBindViewHolder.
        layout = R.layout.item_vehicle_garage;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The isRegistered guard lets detaching proceed whether or not the adapter was ever
        // registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        mActivity = null;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    @Override
    public void onBindViewHolder(@NonNull VehicleViewHolder holder, int position) {
        // Only reachable when enableEdit adds a slot. For example, three vehicles use positions 0
        // to 2 and position 3 is the add card.
        if (position >= mVehicles.size()) {
            // present the "add vehicle" access
            if (from.equals("my_garage")) {
                holder.name.setVisibility(View.GONE);
                holder.addVehicle.setVisibility(View.VISIBLE);
                int margin = PhotoTools.pxFromDp(8);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.addVehicle.getLayoutParams();
                params.setMargins(margin, margin, margin, margin);
                holder.addVehicle.setLayoutParams(params);

                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
                params2.setMargins(margin, margin, margin, margin);
                holder.cardView.setLayoutParams(params2);

            }
            // These resets apply to every add card because holders are recycled and may still show
            // a vehicle's name, gradient, sound icon or sale badge.
            holder.name.setText(R.string.add_new);
            holder.pic.setImageResource(R.drawable.add_vehicle);
            holder.bottomGradient.setVisibility(View.GONE);
            holder.soundIndicator.setVisibility(View.GONE);
            if (holder.forSale != null) {
                holder.forSale.setVisibility(View.GONE);
            }
            holder.touch.setOnClickListener(v -> CarMeetsApp.getInstance().editVehicle(""));
        } else {
            super.onBindViewHolder(holder, position);
            // The vehicle is read by the holder's adapter position rather than by the position
            // argument.
            Vehicle vehicle = mVehicles.get(holder.getAdapterPosition());
            holder.name.setText(vehicle.shortName);
            // A "view" tracking call is made each time a vehicle row binds, so scrolling the same
            // row back into view records it again.
            CarMeetsApp.getInstance().transactionTracking("view", "vehicle_inventory", vehicle.parseObject);
            if (from.equals("tag")) {
                // The listener returns true for down and up, so it receives the whole press. Any
                // other action returns false.
                holder.touch.setOnTouchListener(new View.OnTouchListener() {
                    private long startClickTime;

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                startClickTime = System.currentTimeMillis();
                                dX = view.getX() - motionEvent.getRawX();
                                dY = view.getY() - motionEvent.getRawY();
                                break;
                            case MotionEvent.ACTION_UP:
                                // Only a press shorter than the system long-press timeout counts.
                                // Longer presses post nothing and leave the activity open.
                                if (System.currentTimeMillis() - startClickTime < ViewConfiguration.getLongPressTimeout()) {
                                    // A short press counts as a click: tag this vehicle and close the picker
                                    if (vehicle.modelDb != null) {
                                        // modelDb goes into the event when it is present;
                                        // otherwise the single-argument event is used. Either way,
                                        // the host activity finishes right after posting.
                                        EventBus.getDefault().post(new AddVehicleTagEvent(vehicle, vehicle.modelDb));
                                        mActivity.finish();
                                    } else {
                                        EventBus.getDefault().post(new AddVehicleTagEvent(vehicle));
                                        mActivity.finish();
                                    }
                                }
                                dY = view.getY() - motionEvent.getRawY();
                                break;
                            default:
                                return false;
                        }
                        return true;
                    }
                });
            }
            // Only the item_my_garage layout shows the stock label and runs the config-driven
            // alert check.
            if (layout == R.layout.item_my_garage) {
                holder.stock.setVisibility(View.VISIBLE);
                // For example, a modCount of 3 shows "3 MODs", while 0 shows "Stock".
                if (vehicle.modCount > 0) {
                    holder.stock.setText(String.valueOf(vehicle.modCount) + " MODs");
                } else {
                    holder.stock.setText("Stock");
                }
                if (holder.userLayout != null) {
                    holder.userLayout.setVisibility(View.GONE);
                }

                try {
                    if (CMConfig.MAKE_MODEL_SELECTION != null) {
                        // Check if all required keys to show the selection are present
                        JSONArray keysRequired = CMConfig.MAKE_MODEL_SELECTION.getJSONArray("requiredKeys");
                        boolean needsAction = false;
                        // The loop stops at the first required key whose field is null, and
                        // unrecognised keys leave the flag unchanged. For example,
                        // ["car2dbMake","car2dbModel"] with makeDb set and modelDb null raises the
                        // alert.
                        for (int i = 0, len = keysRequired.length(); i < len && !needsAction; ++i) {
                            switch (keysRequired.getString(i)) {
                                case "car2dbMake":
                                    needsAction = vehicle.makeDb == null;
                                    break;
                                case "car2dbModel":
                                    needsAction = vehicle.modelDb == null;
                                    break;
                                case "car2dbSerie":
                                    needsAction = vehicle.serieDb == null;
                                    break;
                                case "car2dbTrim":
                                    needsAction = vehicle.trimDb == null;
                                    break;
                            }
                        }
                        if (needsAction) {
                            // The flag is written onto the Vehicle object itself, not just onto
                            // the view.
                            vehicle.alert = true;
                            holder.alertIcon.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void refresh() {
        // This swaps in the whole garage list, including vehicles the showOnlyOwned filter left
        // out in the constructor.
        mVehicles = CarMeetsAPI.getInstance().getGarage();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mVehicles.size() + (enableEdit ? 1 : 0);
    }

    /**
     * Only "my_garage" and "tag" change binding, and they take effect on rows bound after this
     * call.
     */
    public void setFrom(String from) {
        this.from = from;
    }
}

/*
 * Shows vehicles for sale in a RecyclerView, one card per vehicle, from a list the adapter owns
 * and that callers replace, extend or clear through the list methods, each followed by a full
 * refresh. Binding a card fills the name, price, year and mileage at once, then starts two
 * background lookups, the owner's profile through renderOwner and the city name through
 * Vehicle.getCityName, each writing into the holder when it finishes. Each bind and each tap is
 * reported through transactionTracking, and a tap opens the listing in
 * MarketPlaceVehicleWebActivity. The held activity serves those lookups and taps and is set to
 * null when the adapter leaves its RecyclerView.
 */
package com.norbenor.carmeets.adapter;

import android.content.Intent;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.MarketPlaceVehicleWebActivity;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ItemVehicleOnSaleBinding;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MarketPlaceListAdapter extends RecyclerView.Adapter<MarketPlaceListAdapter.VehicleViewHolder> {

    /**
     * Card width in pixels, applied to every view inflated after it is set; 0 keeps the width from
     * the layout. Holders created earlier keep their old width.
     */
    public int width = 0;
    /**
     * Starts the detail screen and runs the location update on the UI thread; it is set to null in
     * onDetachedFromRecyclerView, so taps or address results after detach find no activity.
     */
    private AppCompatActivity mActivity;
    /**
     * The list object is never reassigned; callers' lists are copied into it, so later changes to
     * their lists do not show here.
     */
    private List<Vehicle> mVehicles = new ArrayList<>();

    public MarketPlaceListAdapter(AppCompatActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Drops any EventBus subscription and the activity reference, so the detached adapter no
        // longer holds the activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mActivity = null;
    }

    /**
     * Appends only vehicles not already present as judged by Vehicle.equals, keeping the existing
     * order; e.g. holding [A, B] and given [B, C] leaves [A, B, C]. Each contains call scans the
     * whole list.
     */
    public void addVehicles(List<Vehicle> vehicles) {
        for (Vehicle vehicle : vehicles) {
            if (!mVehicles.contains(vehicle)) {
                mVehicles.add(vehicle);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents with the given vehicles as they are, duplicates included, unlike
     * addVehicles.
     */
    public void setVehicles(List<Vehicle> vehicles) {
        mVehicles.clear();
        mVehicles.addAll(vehicles);
        notifyDataSetChanged();
    }

    public void clearVehicles() {
        mVehicles.clear();
        notifyDataSetChanged();
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_on_sale, parent, false);
        // Overrides the inflated layout width only when a width was set; e.g. width 0 leaves the
        // width from the XML layout.
        if (width != 0) view.getLayoutParams().width = width;
        return new VehicleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, int position) {
        Vehicle vehicle = mVehicles.get(position);
        renderVehicleOnSale(holder, vehicle);
        // Every bind, including a rebind after scrolling, records one "view" event.
        CarMeetsApp.getInstance().transactionTracking("view", "vehicle", vehicle.parseObject);
    }

    public void renderVehicleOnSale(VehicleViewHolder holder, Vehicle vehicle) {
        renderOwner(holder, vehicle);
        try {
            // If combinedImage() throws IndexOutOfBoundsException, the vehicle id is logged to
            // Crashlytics and no image is requested for this card.
            Glide.with(CarMeetsApp.getInstance()).load(vehicle.combinedImage()).apply(PhotoTools.PREFER_RGB_565).into(holder.image);
        } catch (IndexOutOfBoundsException e) {
            FirebaseCrashlytics.getInstance().log("No vehicle image & market image on this vehicle" + vehicle.getId());
        }
        holder.vehicleName.setText(vehicle.shortName);
        // Groups thousands and keeps up to two decimals, e.g. 12500 gives "12,500" and 1234.5
        // gives "1,234.5".
        DecimalFormat formatter = new DecimalFormat("#,###.##");

        // A price of 0 shows "Contact Seller" instead of an amount. Otherwise the prefix is "$"
        // for a null or "USD" currency, else the currency with double quotes stripped plus a
        // space; e.g. currency EUR wrapped in quotes and price 12500 give "EUR 12,500".
        if (vehicle.price == 0) {
            holder.vehiclePrice.setText("Contact Seller");
        } else {
            if (vehicle.currency != null && !vehicle.currency.equals("USD"))
                holder.vehiclePrice.setText(vehicle.currency.replace("\"", "") + " ");
            else holder.vehiclePrice.setText("$");
            holder.vehiclePrice.append(formatter.format(vehicle.price));
        }

        if (vehicle.sponsor) holder.promotion.setVisibility(View.VISIBLE);
        else holder.promotion.setVisibility(View.GONE);

        // A year of 0 hides the field, though its text is still set to "0".
        if (vehicle.year == 0) holder.vehicleYear.setVisibility(View.GONE);
        else holder.vehicleYear.setVisibility(View.VISIBLE);
        holder.vehicleYear.setText(Integer.toString(vehicle.year));

        // Mileage shows only when positive, with the unit lowercased, e.g. 45000 and "KM" give
        // "45,000 km"; mileageUnit must be non-null here.
        if (vehicle.mileage > 0) {
            holder.vehicleMileage.setVisibility(View.VISIBLE);
            holder.vehicleMileage.setText(formatter.format(vehicle.mileage) + " " + vehicle.mileageUnit.toLowerCase());
        } else holder.vehicleMileage.setVisibility(View.GONE);

        vehicle.getCityName(mActivity, new CarMeetsAPI.AddressCallback() {
            @Override
            public void done(List<Address> addresses, ParseException ex) {
                try {
                    // Built from the first address: the locality (or the admin area if locality is
                    // null), a comma, then the admin area for the United States or the country
                    // name elsewhere. E.g. Austin, Texas, United States gives "Austin, Texas";
                    // Lyon in France gives "Lyon, France".
                    final String title = (addresses.get(0).getLocality() != null ? addresses.get(0).getLocality() : addresses.get(0).getAdminArea()) + ", "
                            + (addresses.get(0).getCountryName().equals("United States") ? addresses.get(0).getAdminArea() : "") +
                            (!addresses.get(0).getCountryName().equals("United States") ? addresses.get(0).getCountryName() : "");
                    // The text is set through runOnUiThread, so the view is touched on the main
                    // thread whatever thread delivers the callback.
                    mActivity.runOnUiThread(() -> {
                        if (title != null && !title.isEmpty()) holder.location.setText(title);
                    });
                } catch (Exception e) {
                    // An empty or null address list or a null country name throws above; the
                    // location text is left unchanged and the trace is only printed.
                    e.printStackTrace();
                }
            }
        });

        // A tap records a "click" and opens the listing's web page, built as CARMODDA_URL +
        // "marketplace/" + id, and also passes the id on its own.
        holder.touch.setOnClickListener(view -> {
            CarMeetsApp.getInstance().transactionTracking("click", "vehicle", vehicle.parseObject);
            Intent i = new Intent(mActivity, MarketPlaceVehicleWebActivity.class);
            i.putExtra("url", (CarMeetsApp.CARMODDA_URL + "marketplace/" + vehicle.getId()).toString());
            i.putExtra("id", vehicle.getId());
            mActivity.startActivity(i);
        });
    }

    @Override
    public int getItemCount() {
        return mVehicles.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, not tied to the vehicle, so an item's id changes when the list
        // changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView only hands a holder back to the
        // position it was created for, and onCreateViewHolder runs at least once per position.
        return position;
    }

    public void forceRefresh() {
        // Empties the list just like clearVehicles; new data must then come through setVehicles or
        // addVehicles.
        mVehicles.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches the card's subviews, found by id once when the holder is created.
     */
    public static class VehicleViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, emblem;
        public CMText name, vehicleName, vehicleYear, location, vehicleMileage, vehiclePrice;
        public TextView promotion;
        public UserPhotoView userPhoto;
        public View root;
        public View touch;

        public ItemVehicleOnSaleBinding binding;
        public FrameLayout userPhotoLayout;

        public VehicleViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            image = itemView.findViewById(R.id.image);
            vehiclePrice = itemView.findViewById(R.id.vehicle_price);
            vehicleYear = itemView.findViewById(R.id.vehicle_year);
            vehicleName = itemView.findViewById(R.id.vehicle_name);
            vehicleMileage = itemView.findViewById(R.id.vehicle_mileage);
            userPhotoLayout = itemView.findViewById(R.id.user_photo_layout);
            userPhoto = itemView.findViewById(R.id.user_photo);
            emblem = itemView.findViewById(R.id.emblem);
            location = itemView.findViewById(R.id.location);
            promotion = itemView.findViewById(R.id.promotion);
            name = itemView.findViewById(R.id.name);
            touch = itemView.findViewById(R.id.touch);
        }
    }

    /**
     * Fills the owner section after a background fetch. If the fetch fails, the owner section is
     * hidden. An exception thrown while starting the fetch, for example when owner is null, hides
     * the emblem and the owner section.
     */
    private void renderOwner(VehicleViewHolder holder, Vehicle vehicle) {
        try {
            vehicle.owner.fetchInBackground((object, e) -> {
                if (e == null) {
                    holder.userPhotoLayout.setVisibility(View.VISIBLE);
                    // Tapping the owner's photo opens that owner's profile by object id.
                    holder.userPhoto.setOnClickListener(view -> CarMeetsApp.getInstance().viewProfile(object.getObjectId()));
                    holder.userPhoto.setUser((ParseUser) object);
                    if (((ParseUser) object).getParseObject("emblem") != null) {
                        holder.emblem.setVisibility(View.VISIBLE);
                        Glide.with(CarMeetsApp.getInstance()).load(CarMeetsApp.getBadge((ParseUser) object)).apply(PhotoTools.PREFER_RGB_565)
                                .into((holder.emblem));
                    } else {
                        holder.emblem.setVisibility(View.GONE);
                    }
                    CarMeetsApp.displayName(holder.name, ((ParseUser) object), false);
                } else {
                    holder.userPhotoLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            holder.emblem.setVisibility(View.GONE);
            holder.userPhotoLayout.setVisibility(View.GONE);
        }
    }

}

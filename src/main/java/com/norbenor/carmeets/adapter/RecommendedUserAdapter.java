/*
 * Shows a list of Parse users as cards with a name, an optional emblem badge, a handle, a vehicle
 * count, a mod count and up to three vehicle thumbnails. The rows live in mParseUsers, which the
 * constructor, setUsers and addUsers fill while dropping null entries. onBindViewHolder fills the
 * plain fields at once, then starts two background Parse queries, Mod by user and Vehicles by
 * owner. Their callbacks write into the holder only if its root tag is still that same user.
 * Vehicle slots are hidden at bind time, and each render method reveals one slot once it is set
 * up.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendedUserAdapter extends RecyclerView.Adapter<RecommendedUserAdapter.ViewHolder> {
    /**
     * Layout inflated for every row. It is public and non-final, so a caller can swap in another
     * layout before holders are created, provided it has the same view ids the ViewHolder looks
     * up.
     */
    public int layout = R.layout.item_recommended_user;

    /**
     * Activity used for the "me" string, Glide vehicle loads and vehicle navigation; set in the
     * constructor and cleared on detach.
     */
    private Activity mContext;

    /**
     * Rows in display order; it never holds null because every path that adds to it skips null
     * users.
     */
    private List<ParseUser> mParseUsers = new ArrayList<>();

    /**
     * Caches the child views of one row so binding avoids repeated lookups; vehicle slots 1, 2 and
     * 3 match results 0, 1 and 2 of the Vehicles query.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public UserPhotoView pic;
        public TextView name;
        public TextView admin;
        public ImageView emblem;
        public TextView handle;
        public TextView nVehicle;
        public TextView nMod;
        public TextView follow;
        public ImageView vehicleImg1;
        public ImageView vehicleImg2;
        public ImageView vehicleImg3;
        public TextView vehicleName1;
        public TextView vehicleName2;
        public TextView vehicleName3;
        public CardView vehicleLayout1;
        public CardView vehicleLayout2;
        public CardView vehicleLayout3;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            pic = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            admin = itemView.findViewById(R.id.admin);
            emblem = itemView.findViewById(R.id.emblem);
            handle = itemView.findViewById(R.id.handle);
            nVehicle = itemView.findViewById(R.id.n_vehicle);
            vehicleImg1 = itemView.findViewById(R.id.vehicle_img_1);
            vehicleName1 = itemView.findViewById(R.id.vehicle_name_1);
            vehicleLayout1 = itemView.findViewById(R.id.vehicle_img_1_layout);
            vehicleImg2 = itemView.findViewById(R.id.vehicle_img_2);
            vehicleName2 = itemView.findViewById(R.id.vehicle_name_2);
            vehicleLayout2 = itemView.findViewById(R.id.vehicle_img_2_layout);
            vehicleImg3 = itemView.findViewById(R.id.vehicle_img_3);
            vehicleName3 = itemView.findViewById(R.id.vehicle_name_3);
            vehicleLayout3 = itemView.findViewById(R.id.vehicle_img_3_layout);
            nMod = itemView.findViewById(R.id.n_mod);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // Guards the unregister so detaching works whether or not the adapter was ever registered
        // on the default bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops the activity reference so the adapter keeps nothing of it once detached from the
        // RecyclerView.
        mContext = null;
    }

    /**
     * Replaces every row, skipping nulls; for example [a, null, b] leaves two rows.
     * notifyDataSetChanged redraws all rows rather than reporting a precise range.
     */
    public void setUsers(List<ParseUser> newUsers) {
        mParseUsers.clear();
        for (ParseUser user : newUsers) {
            if (user != null) {
                mParseUsers.add(user);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows with the same null filtering; duplicates are not checked, so
     * a user already present appears twice.
     */
    public void addUsers(List<ParseUser> more) {
        for (ParseUser user : more) {
            if (user != null) {
                mParseUsers.add(user);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the non-null users into the adapter's own list, so later changes to the passed list
     * are not reflected here.
     */
    public RecommendedUserAdapter(Activity context, final List<ParseUser> parseUsers) {
        mContext = context;
        for (ParseUser pu : parseUsers) {
            if ( pu != null) {
                mParseUsers.add(pu);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed so the XML layout params are resolved.
        View view = inflater.inflate(layout, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ParseUser user = mParseUsers.get(position);

        holder.name.setText(CarMeetsApp.getName(user));
        // The current user's own row shows the localized "me" string instead of their name;
        // hasSameId compares object ids, not object references.
        if (user.hasSameId(User.me())) {
            holder.name.setText(mContext.getString(R.string.me));
        }

        holder.pic.setUser(user);
        // An IllegalStateException while reading the emblem hides the badge and is logged, instead
        // of aborting the whole bind.
        try {

            if (user.getParseObject("emblem") != null) {
                holder.emblem.setVisibility(View.VISIBLE);

                // Loads through the application instance, so this badge request is tied to the
                // app's lifecycle rather than the activity's.
                Glide.with(CarMeetsApp.getInstance())
                        .load(CarMeetsApp.getBadge(user))
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(holder.emblem);
            } else {
                holder.emblem.setVisibility(View.GONE);
            }
        } catch (IllegalStateException e) {
            holder.emblem.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // The lambda captures this bind's user, so a recycled holder gets a fresh listener each
        // time it is bound.
        holder.root.setOnClickListener((e) -> {
            CarMeetsApp.getInstance().viewProfile(user.getObjectId());
        });

        holder.handle.setText("@" + user.getString("handle"));

        // Shows 0 when the user has no vehicle_count field.
        int n = 0;
        if (user.get("vehicle_count") != null) {
            n = user.getInt("vehicle_count");
        }
        holder.nVehicle.setText(String.valueOf(n));

        // The tag marks which user this holder shows now. The async callbacks below compare
        // against it by reference and drop results that arrive after the holder was rebound to
        // someone else.
        holder.root.setTag(user);
        // All three slots start hidden on every bind so a recycled holder does not keep the
        // previous user's vehicles while the query runs.
        holder.vehicleLayout1.setVisibility(View.GONE);
        holder.vehicleLayout2.setVisibility(View.GONE);
        holder.vehicleLayout3.setVisibility(View.GONE);

        // Counts this user's Mod rows by fetching them and taking the list size. nMod keeps its
        // previous text until the result arrives and stays untouched when mods is null.
        ParseQuery<ParseObject> modQ = ParseQuery.getQuery("Mod");
        modQ.whereEqualTo("user", user);
        modQ.findInBackground((mods, err) -> {
            if (mods != null && holder.root.getTag() == user) {
                holder.nMod.setText(String.valueOf(mods.size()));
            }
        });

        // Only the first three vehicles, in the order the query returns them, are drawn, one per
        // slot.
        ParseQuery<ParseObject> vehiclesQ = ParseQuery.getQuery("Vehicles");
        vehiclesQ.whereEqualTo("owner", user);
        vehiclesQ.findInBackground((vehicles, err2) -> {
            if (vehicles == null || holder.root.getTag() != user) {
                return;
            }
            // With two vehicles, slots 1 and 2 are filled and slot 3 stays hidden from the reset
            // above.
            if (vehicles.size() > 0) {
                Vehicle v = new Vehicle(vehicles.get(0));
                renderFirstVehicle(holder, v);
            }
            if (vehicles.size() > 1) {
                Vehicle v = new Vehicle(vehicles.get(1));
                renderSecondVehicle(holder, v);
            }
            if (vehicles.size() > 2) {
                Vehicle v = new Vehicle(vehicles.get(2));
                renderThirdVehicle(holder, v);
            }
        });
    }

    /**
     * Fills slot 1 and makes it visible only after the image load, the click handler and the name
     * are all set. Any exception along the way keeps the slot hidden and is logged. Tapping the
     * image opens this vehicle with the adapter's activity.
     */
    private void renderFirstVehicle(ViewHolder holder, final Vehicle vehicle) {
        try {
            Glide.with(mContext)
                    .load(vehicle.image.getUrl())
                    .error(R.drawable.ic_broken_image)
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(holder.vehicleImg1);
            holder.vehicleImg1.setOnClickListener((e) -> {
                CarMeetsApp.getInstance().viewVehicle(mContext, vehicle);
            });
            holder.vehicleName1.setText(vehicle.shortName);

            holder.vehicleLayout1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            holder.vehicleLayout1.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
    /**
     * Same steps as renderFirstVehicle, applied to slot 2.
     */
    private void renderSecondVehicle(ViewHolder holder, final Vehicle vehicle) {
        try {
            Glide.with(mContext)
                    .load(vehicle.image.getUrl())
                    .error(R.drawable.ic_broken_image)
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(holder.vehicleImg2);
            holder.vehicleImg2.setOnClickListener((e) -> {
                CarMeetsApp.getInstance().viewVehicle(mContext, vehicle);
            });
            holder.vehicleName2.setText(vehicle.shortName);

            holder.vehicleLayout2.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            holder.vehicleLayout2.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
    /**
     * Same steps as renderFirstVehicle, applied to slot 3.
     */
    private void renderThirdVehicle(ViewHolder holder, final Vehicle vehicle) {
        try {
            Glide.with(mContext)
                    .load(vehicle.image.getUrl())
                    .error(R.drawable.ic_broken_image)
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(holder.vehicleImg3);
            holder.vehicleImg3.setOnClickListener((e) -> {
                CarMeetsApp.getInstance().viewVehicle(mContext, vehicle);
            });
            holder.vehicleName3.setText(vehicle.shortName);

            holder.vehicleLayout3.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            holder.vehicleLayout3.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mParseUsers.size();
    }
}

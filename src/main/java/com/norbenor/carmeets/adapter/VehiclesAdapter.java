/*
 * Shows a list of vehicles in a RecyclerView, and each card's touches open the vehicle or like it.
 * onBindViewHolder hands each position to renderVehicle, which fills the holder and attaches a
 * GarageGestureListener so a single tap opens the vehicle and a double tap plays the like
 * animation. When a selection id is set, a plain click that posts a SelectVehicleEvent on EventBus
 * replaces those gestures. The list is held in mVehicles and changed through setVehicles,
 * addVehicles and clear, and each of these calls notifyDataSetChanged afterwards.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.MarketPlaceVehicleWebActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.event.SelectVehicleEvent;
import com.norbenor.carmeets.fragment.vehicle.ViewVehicleFragment;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VehiclesAdapter extends RecyclerView.Adapter<VehiclesAdapter.VehicleViewHolder>{

    /**
     * Backing list for every position; getItemCount and onBindViewHolder read it directly, so it
     * must only be changed through the methods that notify the adapter.
     */
    protected List<Vehicle> mVehicles = new ArrayList<>();
    /**
     * Zero means normal browsing; any other value switches rows into selection mode and is sent
     * back inside SelectVehicleEvent.
     */
    protected int mSelectId;
    protected Activity mActivity;
    public boolean showLikes;
    public boolean showOwner = false;
    public boolean showEngineSound = true;
    /**
     * Layout inflated for every row; callers may swap it, but it must contain a like_widget view
     * because the holder constructor writes to it without a null check.
     */
    public int layout = R.layout.item_vehicle;

    public VehiclesAdapter(Activity activity){
        mActivity = activity;
    }

    /**
     * Fills one recycled holder from scratch; every view state is set on both branches so nothing
     * from a previously bound vehicle carries over. showOwner is read from the field, while likes
     * and engine sound come from the parameters.
     */
    public void renderVehicle(final Activity activity, final VehicleViewHolder holder, final Vehicle vehicle, boolean showLikes, boolean showEngineSound){
        // Tags the row with the vehicle it currently shows; the asynchronous owner fetch compares
        // against this tag to detect that the holder was recycled meanwhile.
        holder.root.setTag(R.id.owner_pic, vehicle);
        holder.name.setText(String.format("%s %s", vehicle.make, vehicle.model));
        // Without an image, any pending Glide load is cleared so the previous row's picture cannot
        // appear.
        if (vehicle.image != null)
            Glide.with(activity)
                    .load(vehicle.combinedImage())
                    .error(R.drawable.ic_broken_image)
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(holder.pic);
        else
            Glide.with(activity).clear(holder.pic);

        // Owner details are only shown when enabled and when the inflated layout has an emblem
        // view.
        if (showOwner && holder.emblem != null){
            if (holder.userLayout != null){
                holder.userLayout.setVisibility(View.VISIBLE);
            }
            if (vehicle != null && vehicle.owner != null){
                // The owner may be an unfetched pointer, so it is loaded in the background and the
                // views are filled in the callback; errors and null results leave the row
                // unchanged.
                vehicle.owner.fetchIfNeededInBackground((object, e) -> {
                    if (e != null || object == null) return;
                    vehicle.owner = (ParseUser)object;
                    // If the holder was rebound to another vehicle before the fetch finished,
                    // writing now would put this owner on the wrong row.
                    if (holder.root.getTag(R.id.owner_pic) != vehicle){
                        return;
                    }
                    if (holder.userLayout != null){
                        holder.userLayout.setVisibility(View.VISIBLE);
                    }
                    holder.ownerPic.setOnClickListener(view -> CarMeetsApp.getInstance().viewProfile(vehicle.owner.getObjectId()));
                    holder.ownerPic.setBorderWidth(PhotoTools.pxFromDp(2f));
                    holder.ownerPic.setUser(vehicle.owner);
                    try {
                        if (vehicle.owner.getParseObject("emblem") != null){
                            holder.emblem.setVisibility(View.VISIBLE);
                            Glide.with(CarMeetsApp.getInstance())
                                    .load(CarMeetsApp.getBadge(vehicle.owner))
                                    .apply(PhotoTools.PREFER_RGB_565)
                                    .into(holder.emblem);
                        }
                        else {
                            holder.emblem.setVisibility(View.GONE);
                        }
                    }
                    catch (NullPointerException b){
                        b.printStackTrace();
                        holder.emblem.setVisibility(View.GONE);
                    }
                    // Replaces the make-and-model text set earlier with the owner's display name.
                    CarMeetsApp.displayName(holder.name, vehicle.owner, false);
                });
            }
        }

        // A new detector per bind, holding this vehicle, so taps always act on the vehicle
        // currently shown.
        final GestureDetector gestureDetector = new GestureDetector(activity, new GarageGestureListener(activity, vehicle, holder));
        holder.touch.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                return gestureDetector.onTouchEvent(event);
            }
        });

        if (showLikes){
            holder.likeContainer.setVisibility(View.VISIBLE);
            holder.like.setActivity((AppCompatActivity)activity);
            holder.like.setVehicle(vehicle);
        }
        else {
            holder.likeContainer.setVisibility(View.GONE);
        }

        // Sold wins over for-sale for the badge image; the badge is visible if either flag is set.
        holder.forSale.setImageResource(vehicle.sold ? R.drawable.sold : R.drawable.forsale);
        if (vehicle.forSale) {
            holder.forSale.setVisibility(View.VISIBLE);
        }
        else if (vehicle.sold){
            holder.forSale.setVisibility(View.VISIBLE);
        }
        else {
            holder.forSale.setVisibility(View.GONE);
        }

        holder.soundIndicator.setVisibility(showEngineSound && vehicle.hasEngineSound() ? View.VISIBLE : View.GONE);

        // Example: sold=false, owned=true keeps full colour; sold=true or owned=false applies a
        // saturation-0 matrix, which renders the picture in greyscale.
        if (!vehicle.sold && vehicle.owned){
            holder.pic.clearColorFilter();
        }
        else {
            // Grey out sold or unowned vehicles
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter colorMatrixColorFilterLeft = new ColorMatrixColorFilter(matrix);
            holder.pic.setColorFilter(colorMatrixColorFilterLeft);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Unregisters from the default bus if this adapter is registered, so the bus stops
        // referencing it after it leaves the list.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setSelectionId(int id) {
        mSelectId = id;
    }

    /**
     * 创建新视图（由布局管理器调用）
     */
    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建新视图
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new VehicleViewHolder(view);
    }

    public List<Vehicle> getVehicles() {
        return mVehicles;
    }

    /**
     * Replaces the whole list with the given vehicles and redraws every row.
     */
    public void setVehicles(List<Vehicle> vehicles){
        mVehicles.clear();

        ArrayList<String> ids = new ArrayList<>();
        for (Vehicle v : mVehicles) {
            ids.add(v.getId());
        }

        for (Vehicle v : vehicles) {
            if (!ids.contains(v.getId()))
                mVehicles.add(v);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mVehicles.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends vehicles whose id is not already in the list. The id list is taken before the loop
     * and not extended, so two entries in toAdd that share a new id are both added.
     */
    public void addVehicles(List<Vehicle> toAdd) {
        ArrayList<String> ids = new ArrayList<>();
        for (Vehicle v : mVehicles) {
            ids.add(v.getId());
        }

        for (Vehicle v : toAdd) {
            if (!ids.contains(v.getId()))
                mVehicles.add(v);
        }

        notifyDataSetChanged();
    }

    /**
     * 替换视图的内容（由布局管理器调用）
     */
    @Override
    public void onBindViewHolder(final VehicleViewHolder holder, final int position) {
        // Guards against a position beyond the current list size, in which case the holder is left
        // as it was.
        if (position < mVehicles.size()){
            final Vehicle vehicle = mVehicles.get(position);
            renderVehicle(mActivity, holder, vehicle, showLikes, showEngineSound);

            // Runs after renderVehicle so it can drop the gesture listener just attached; in
            // selection mode, taps only post the chosen vehicle with the selection id.
            if (mSelectId != 0) {
                holder.touch.setOnTouchListener(null);
                holder.touch.setOnClickListener(view -> EventBus.getDefault().post(new SelectVehicleEvent(mSelectId, vehicle)));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mVehicles.size();
    }

    /**
     * Looks up every known child id once per inflated view; views absent from the chosen layout
     * stay null, which is why renderVehicle checks emblem and userLayout.
     */
    public static class VehicleViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout layout;
        public ImageView pic, trans, forSale, emblem, alertIcon, likeImage;
        public ImageView soundIndicator;
        public UserPhotoView ownerPic;
        public TextView year, name, stock;
        public View touch, progress, root, likeContainer, bottomGradient;
        public CardView cardView;
        public TextView addVehicle;
        public FrameLayout userLayout;
        public LikeWidget like;

        public VehicleViewHolder(View rootView) {
            super(rootView);
            root = rootView;
            layout = rootView.findViewById(R.id.layout);
            cardView = rootView.findViewById(R.id.card_view);
            pic = rootView.findViewById(R.id.image);
            emblem = rootView.findViewById(R.id.emblem);
            ownerPic = rootView.findViewById(R.id.owner_pic);
            trans = rootView.findViewById(R.id.trans_pic);
            year = rootView.findViewById(R.id.year);
            name = rootView.findViewById(R.id.name);
            touch = rootView.findViewById(R.id.touch);
            progress = rootView.findViewById(R.id.progress);
            forSale = rootView.findViewById(R.id.for_sale);
            stock = rootView.findViewById(R.id.stock);
            like = rootView.findViewById(R.id.like_widget);
            likeImage = rootView.findViewById(R.id.like_image);
            // With the light theme the like widget is told to use white text.
            like.forceWhiteText = ThemeManager.getInstance().theme == ThemeManager.LIGHT;
            soundIndicator = rootView.findViewById(R.id.sound_indicator);
            likeContainer = rootView.findViewById(R.id.like_container);
            bottomGradient = rootView.findViewById(R.id.bottom_gradient);
            addVehicle = rootView.findViewById(R.id.add_vehicle);
            userLayout = rootView.findViewById(R.id.user_layout);
            alertIcon = rootView.findViewById(R.id.alert_icon);
        }
    }

    /**
     * Turns touches on a row into actions for the vehicle it was created with; renderVehicle
     * creates a new one on each bind.
     */
    public static class GarageGestureListener extends GestureDetector.SimpleOnGestureListener {

        Activity mActivity;
        VehicleViewHolder holder;
        Vehicle vehicle;

        public GarageGestureListener(Activity activity, Vehicle vehicle, VehicleViewHolder holder){
            mActivity = activity;
            this.vehicle = vehicle;
            this.holder = holder;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // The like is triggered when the animation starts, and the heart image shows only
            // while the animation runs.
            Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.like_click_1);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    holder.likeImage.setVisibility(View.VISIBLE);
                    holder.like.click();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    holder.likeImage.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            holder.likeImage.startAnimation(anim);
            // The base listener's result is returned unchanged.
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            //onItemClick
            if (vehicle.forSale) {
                Intent intent = new Intent(mActivity, MarketPlaceVehicleWebActivity.class);
                intent.putExtra("url", CarMeetsApp.CARMODDA_URL + "marketplace/" + vehicle.getId());
                intent.putExtra("id", vehicle.getId());
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.enter_bottom, R.anim.exit_zoom);
            } else {
                CarMeetsApp.getInstance().viewVehicle(mActivity, vehicle);
                // Passes this vehicle's alert to the vehicle screen through a static field on
                // ViewVehicleFragment.
                ViewVehicleFragment.alert = vehicle.alert;
            }
            return false;
        }

    }
}

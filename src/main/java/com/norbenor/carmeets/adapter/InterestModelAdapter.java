/*
 * Lists a user's vehicle interests as car-model cards, each showing an image, owner and vehicle
 * counts, the name and a subscription icon. When mine is set and the host is not
 * ViewAllCarModelActivity, an extra "add" row follows the cards. addDB replaces the data and keeps
 * one entry per make-model name. Tapping a card opens ViewMakeModelDetailActivity, and a long
 * press offers to delete the entry on the Parse server and from the list. The subscription icon is
 * coloured from a NotificationSubscriptions query on each bind, and tapping it queries again to
 * create or delete the record. mActivity is cleared on detach, so the async callbacks check it for
 * null or catch the resulting exception.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.ViewAllCarModelActivity;
import com.norbenor.carmeets.activity.ViewMakeModelDetailActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.CMNumberFormatter;
import com.norbenor.carmeets.util.Car2DbMake;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.NotificationSubscription;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.VehiclesInterest;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InterestModelAdapter extends RecyclerView.Adapter<InterestModelAdapter.ViewHolder> {
    private List<VehiclesInterest> mVehiclesInterestList = new ArrayList<>();

    /**
     * Cleared in onDetachedFromRecyclerView; callbacks that finish later must handle null.
     */
    private Activity mActivity;

    private String make = "";
    private Car2DbMake mMake = null;
    /**
     * Chooses the add-row label ("dreamVehicle" or "followedVehicle") and is passed to
     * findCarModel when that row is tapped.
     */
    private String type = "";

    /**
     * Together with the host activity, decides whether getItemCount adds the trailing add row.
     */
    private boolean mine = false;

    public InterestModelAdapter(Activity act) {
        this.mActivity = act;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        mActivity = null;
    }

    /**
     * Starts the server delete in the background and removes the row at once, without waiting for
     * the result; an out-of-range position is caught and logged.
     */
    public void remove(int position) {
        try {
            mVehiclesInterestList.get(position).parseObject.deleteInBackground();
            mVehiclesInterestList.remove(position);
            notifyDataSetChanged();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_model, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An index equal to the list size exists only when getItemCount added the add row; card
        // content is hidden and only the add text shows.
        if (position == mVehiclesInterestList.size()) {
            holder.layout.setVisibility(View.GONE);

            // Any other type leaves the label as inflated or as last set on this recycled holder.
            if(type.equals("dreamVehicle")) {
                holder.add.setText("+ Add your dream vehicle");
            } else if(type.equals("followedVehicle")) {
                holder.add.setText("+ Add your followed vehicle");
            }

            holder.add.setVisibility(View.VISIBLE);
            holder.add.setOnClickListener(v -> {
                CarMeetsApp.getInstance().findCarModel(type);
            });
        } else {
            holder.layout.setVisibility(View.VISIBLE);
            holder.add.setVisibility(View.GONE);

            final Car2DbModel car2DbModel = mVehiclesInterestList.get(position).car2DbModel;

            // Fixes the model image at 100 dp square before Glide loads into it.
            holder.image.getLayoutParams().width = PhotoTools.pxFromDp(100);
            holder.image.getLayoutParams().height = PhotoTools.pxFromDp(100);

            ((RequestBuilder) ((RequestBuilder) Glide.with(CarMeetsApp.getInstance())
                .load(car2DbModel.getModelImage())
                .error(R.drawable.default_car_model))
                .dontAnimate())
                .apply(PhotoTools.PREFER_RGB_565)
                .into(holder.image);

            holder.countOwners.setText(CMNumberFormatter.format(car2DbModel.ownerCount) + " owners");
            holder.countVehicles.setText(CMNumberFormatter.format(car2DbModel.vehicleCount) + " vehicles");
            holder.name.setText(car2DbModel.getMakeModelName());

            // Switches to the two-line form of the name when the one-line form already wraps.
            if(holder.name.getLineCount() > 1){
                holder.name.setText((car2DbModel.getMakeModelNameTwoLine()));
            }

            holder.root.setOnClickListener(v -> {
                Intent intent = new Intent(mActivity, ViewMakeModelDetailActivity.class);
                // The model is handed over through a static field, set before the activity starts.
                ViewMakeModelDetailActivity.car2DbModel = car2DbModel;
                mActivity.startActivity(intent);
            });

            // Deletes using the position captured at bind time; returning false leaves the long
            // press unconsumed.
            holder.touch.setOnLongClickListener(v -> {
                new AlertDialog.Builder(mActivity)
                    .setMessage("Do you want to delete " + car2DbModel.getMakeModelName() + " ?")
                    .setPositiveButton(R.string.yes, (dialog, which) -> remove(position))
                    .setNegativeButton(R.string.no, null)
                    .show();
                return false;
            });

            //----------------------------------subscription-------------------------------------
            setupSubscription(holder.subscription, car2DbModel);
            holder.subscription.setOnClickListener(v -> subscribeListener(holder.subscription, car2DbModel));
            //-----------------------------------------------------------------------------------

        }
    }


    //----------------------------- subscription ------------------------------------

    private void subscribeListener(ImageView sub_img, Car2DbModel car2DbModel) {
        // Decides the toggle direction from the server: a match means unsubscribe, and any other
        // result, including an error, means subscribe.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("car2dbModel", car2DbModel.parseObject);

        query.getFirstInBackground((object, e) -> {
            if (e == null && object != null) {
                unsubscribe(sub_img, car2DbModel);
            } else {
                subscribe(sub_img, car2DbModel);
            }
        });
    }

    /**
     * Tags the icon with its model so that a late query result is dropped if the recycled holder
     * now shows another model. The accent colour marks an existing subscription and white marks
     * none; a null activity after detach surfaces as a caught NullPointerException.
     */
    private void setupSubscription(ImageView sub_img, Car2DbModel car2DbModel) {
        sub_img.setVisibility(View.VISIBLE);
        sub_img.setTag(R.id.subscription, car2DbModel);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("car2dbModel", car2DbModel.parseObject);

        query.getFirstInBackground((object, e) -> {
            if (sub_img.getTag(R.id.subscription) != car2DbModel) return;
            try {
                if (e == null && object != null) {
                    sub_img.setColorFilter(mActivity.getResources().getColor(R.color.color_accent));
                } else {
                    sub_img.setColorFilter(mActivity.getResources().getColor(R.color.white));
                }
            }catch(NullPointerException e1){
                e1.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {

        // The +1 is the trailing add row; for example, 3 interests with mine set outside
        // ViewAllCarModelActivity give 4 items.
        if (!(this.mActivity instanceof ViewAllCarModelActivity) && mine) {
            return mVehiclesInterestList.size() + 1;
        } else {
            return mVehiclesInterestList.size();
        }
    }

    /**
     * Replaces the data and keeps the first entry for each make-model name. For example, names A,
     * B, A, C: at index 2 the second A is removed, the loop re-checks index 2, now C, and the
     * result is A, B, C.
     */
    public void addDB(List<VehiclesInterest> vehiclesInterest) {
        mVehiclesInterestList.clear();
        mVehiclesInterestList.addAll(vehiclesInterest);
        List<String> filterList = new ArrayList<>();

        for(int i = 0 ; i < mVehiclesInterestList.size(); i++){
            VehiclesInterest currVehicleInterest = mVehiclesInterestList.get(i);
            if(!filterList.contains(currVehicleInterest.car2DbModel.getMakeModelName())){
                filterList.add(currVehicleInterest.car2DbModel.getMakeModelName());
            }
            else{
                // step back so the element shifted into this index is checked too
                mVehiclesInterestList.remove(i--);
            }
        }

        notifyDataSetChanged();
    }

    public void setMake(Car2DbMake make) {
        this.mMake = make;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Empties the data without notifying, so rows stay on screen until the next notify, such as
     * from addDB.
     */
    public void clear() {
        mVehiclesInterestList.clear();
    }

    /**
     * Creates a turned-on "post" subscription for the current user and model, and turns the icon
     * accent only once the save succeeds and the activity is still attached.
     */
    private void subscribe(ImageView subscription, Car2DbModel car2DbModel) {
        NotificationSubscription s = new NotificationSubscription();
        s.user = User.me();
        s.carModel = car2DbModel.parseObject;
        s.turnOn = true;
        s.type = "post";
        s.saveInBackground(e -> {
            if (e == null && mActivity != null) {
                subscription.setColorFilter(mActivity.getResources().getColor(R.color.color_accent));
            }
        });
    }

    /**
     * Fetches the matching record again before deleting it; if none is found, the icon stays
     * unchanged.
     */
    private void unsubscribe(ImageView subscription, Car2DbModel car2DbModel) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("car2dbModel", car2DbModel.parseObject);
        query.getFirstInBackground((object, e) -> {
            if (e == null && object != null) {
                // The delete runs in the background, and the icon turns white only once it
                // succeeds.
                object.deleteInBackground(e1 -> {
                    if (e1 != null) {
                        e1.printStackTrace();
                    } else if (mActivity != null) {
                        subscription.setColorFilter(mActivity.getResources().getColor(R.color.white));
                    }
                });
            }
        });
    }


    /**
     * Takes effect on the next item count query, so the add row appears or disappears on the next
     * notify.
     */
    public void isMine(boolean b) {
        mine = b;
    }

    /**
     * layout holds the card content and add holds the trailing row's label; bind shows one and
     * hides the other.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public RelativeLayout layout;
        public LinearLayout touch;
        public ImageView image;
        public TextView countOwners;
        public TextView countVehicles;
        public TextView name;
        public TextView add;
        public ImageView subscription;

        public ViewHolder(View v) {
            super(v);
            root = v;
            layout = (RelativeLayout) v.findViewById(R.id.layout);
            touch = (LinearLayout) v.findViewById(R.id.touch);
            image = (ImageView) v.findViewById(R.id.image);
            countOwners = (TextView) v.findViewById(R.id.count_owners);
            countVehicles = (TextView) v.findViewById(R.id.count_vehicles);
            name = (TextView) v.findViewById(R.id.name);
            add = (TextView) v.findViewById(R.id.add);
            subscription = (ImageView) v.findViewById(R.id.subscription);
        }
    }
}

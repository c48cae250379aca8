/*
 * Shows the detail page for the car make and model held in the static car2DbModel, which must be
 * set before this activity is created because onBaseCreate and every subscription query read it. A
 * notification bell is shown only when the user has a Like on the model. It is tinted accent and
 * sets isSubscribe when a NotificationSubscriptions row exists for the user and model. Tapping the
 * bell or receiving bus events creates or deletes that row. A SelectMakeModelDetailPageEvent
 * rebinds the add button to the action for the page in view.
 */
package com.norbenor.carmeets.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.databinding.ActivityMakeModelDetailBinding;
import com.norbenor.carmeets.dialog.HomePostDialog;
import com.norbenor.carmeets.dialog.SubscriptionDialog;
import com.norbenor.carmeets.event.AddVehicleTagEvent;
import com.norbenor.carmeets.event.FollowStatusEvent;
import com.norbenor.carmeets.event.SelectForSaleEvent;
import com.norbenor.carmeets.event.SelectMakeModelDetailPageEvent;
import com.norbenor.carmeets.event.SubscribeStatusEvent;
import com.norbenor.carmeets.fragment.make_model_details.MakeModelDetailFragment;
import com.norbenor.carmeets.util.Car2DbMake;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.NotificationSubscription;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewMakeModelDetailActivity  extends BaseActivity
{
    private ActivityMakeModelDetailBinding binding;

    /**
     * Static, so it is shared by every instance. Only the subscription query callbacks and
     * successful subscribe/unsubscribe calls change it.
     */
    private static boolean isSubscribe;

    public static Car2DbModel car2DbModel;

    @Override
    public void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityMakeModelDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupSubscription(ViewMakeModelDetailActivity.car2DbModel);
        loadContainer();
    }

    /**
     * The two queries run independently and may finish in either order: the Like query controls
     * visibility, and the subscription query controls tint and isSubscribe. A tap before the
     * second one returns acts on whatever isSubscribe held before.
     */
    private void setupSubscription(Car2DbModel model){
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Like.KEY);
        query.whereEqualTo(Like.USER,  User.me());
        query.whereEqualTo(Like.CAR_MODEL, model.parseObject);
        query.getFirstInBackground((object, e) ->{
            if (e == null && object != null){
                binding.subscription.setVisibility(View.VISIBLE);
            } else {
                binding.subscription.setVisibility(View.GONE);
            }
        });

        ParseQuery<ParseObject> query2 = ParseQuery.getQuery("NotificationSubscriptions");
        query2.whereEqualTo("user", User.me());
        query2.whereEqualTo("car2dbModel", model.parseObject);
        query2.getFirstInBackground((object, e) -> {
            if(e == null && object != null){
                binding.subscription.setColorFilter(getResources().getColor(R.color.color_accent));
                isSubscribe = true;
            } else {
                binding.subscription.setColorFilter(getResources().getColor(R.color.white));
                isSubscribe = false;
            }
        });

        binding.subscription.setOnClickListener(v -> { if (isSubscribe){
            unsubscribeWithAlert();
        } else {
            subscribe();
        }
        });
    }

    private void loadContainer(){
        MakeModelDetailFragment fragment = new MakeModelDetailFragment(car2DbModel);
        try {
            // The fragment is built from the static model. An IllegalStateException from the
            // commit, for example after state has been saved, is printed and the page stays empty.
            getSupportFragmentManager().beginTransaction().add(R.id.make_model_detail, fragment).commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        binding.makeModelDetail.scrollTo(0, 0);
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so signing out elsewhere closes this page when it returns to
        // the front.
        if(User.me() == null) finish();
    }

    @Subscribe
    public void onMessageEvent(FollowStatusEvent event){
        if(event.parseObject != null){
            if(event.performClick && event.isFollowing){ //Follow
                binding.subscription.setVisibility(View.VISIBLE);
                subscribeWithAlert();
            } else if(!event.isFollowing){ //Unfollow
                binding.subscription.setVisibility(View.GONE);
                unsubscribe();
            }
        }
    }

    /**
     * Whether a subscription row already exists is passed as the dialog's third argument. The
     * dialog is shown from a runnable posted to the main looper, and errors from either step are
     * only logged.
     */
    private void subscribeWithAlert(){

        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("car2dbModel", car2DbModel.parseObject);
        query.getFirstInBackground((object, e) -> {
            try {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if(e == null && object != null){
                                SubscriptionDialog frag = new SubscriptionDialog("car2dbModel", car2DbModel.parseObject, true);
                                frag.show(getSupportFragmentManager(), "car2dbModel");
                            } else {
                                SubscriptionDialog frag = new SubscriptionDialog("car2dbModel", car2DbModel.parseObject, false);
                                frag.show(getSupportFragmentManager(), "car2dbModel");
                            }
                        }catch(Exception error){
                            error.printStackTrace();
                        }
                    }
                });
            }catch(Exception error) {
                Logger.d(error.getMessage());
            }
        });
    }

    private void unsubscribeWithAlert(){
        // The message is HTML, so the model name between the two confirmation strings is shown in
        // bold.
        new AlertDialog.Builder(this)
                .setTitle(R.string.subscription)
                .setMessage(Html.fromHtml(getString(R.string.confirm_unfollow_1) + "<b> " + car2DbModel.getMakeModelName() + "</b> " + getString(R.string.confirm_unfollow_2)))
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    unsubscribe();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Creates an enabled subscription of type "post". The flag and the accent tint change only
     * after a successful save, so a failed save leaves the bell as it was.
     */
    private void subscribe(){
        NotificationSubscription sub = new NotificationSubscription();
        sub.user = User.me();
        sub.carModel = car2DbModel.parseObject;
        sub.turnOn = true;
        sub.type = "post";
        sub.saveInBackground(e -> {
            if(e == null){
                isSubscribe = true;
                binding.subscription.setColorFilter(getResources().getColor(R.color.color_accent));
            }
        });
    }

    /**
     * Deletes the first matching subscription if one exists. The flag and white tint are set only
     * after the delete succeeds, and nothing happens when no row is found.
     */
    private void unsubscribe(){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("car2dbModel", car2DbModel.parseObject);
        query.getFirstInBackground((object, e) -> {
            if (e == null && object != null) {
                object.deleteInBackground(ex -> {
                    if (ex == null) {
                        isSubscribe = false;
                        binding.subscription.setColorFilter(getResources().getColor(R.color.white));
                    } else {
                        ex.printStackTrace();
                    }
                });
            }
        });
    }

    @Subscribe
    public void onMessageEvent(SubscribeStatusEvent event){
        if(event.isSubscribe){
            subscribe();
        } else {
            unsubscribe();
        }
    }

    @Subscribe
    public void onMessageEvent(SelectMakeModelDetailPageEvent event){
        binding.addButton.setOnClickListener(v -> {
            switch (event.page){
                case 0://forum
                    navigateTo(DiscussionPostActivity.class);
                    // The vehicle tag is posted 300 ms after the forum screen is started rather
                    // than at once.
                    new Handler().postDelayed(() -> EventBus.getDefault().post(new AddVehicleTagEvent(car2DbModel)),300);
                    break;
                case 1://post
                    HomePostDialog homePostDialog = new HomePostDialog();
                    HomePostDialog.car2DbModel = car2DbModel;
                    homePostDialog.show(getSupportFragmentManager(), "");
                    break;
                case 2://market
                    Intent intent = new Intent(this, EditVehicleActivity.class);
                    intent.putExtra("from", "For Sale");
                    navigateTo(intent);
                    new Handler().postDelayed(() -> EventBus.getDefault().post(new SelectForSaleEvent("For Sale")),500);
                    break;
                case 3://add to garage
                    navigateTo(new Intent(this, EditVehicleActivity.class));
                    // This runs on the main thread, so startActivity returns before the new screen
                    // is created. The static vehicle set after it, prefilled with this make and
                    // model, is in place when that screen starts.
                    new Handler().postDelayed(() -> {
                        Vehicle vehicle = new Vehicle();
                        vehicle.makeDb = new Car2DbMake(car2DbModel.car2DbMake);
                        vehicle.modelDb = car2DbModel;
                        startActivity(new Intent(this, SelectMakeAndModelActivity.class));
                        SelectMakeAndModelActivity.vehicle = vehicle;
                    },500);
                    break;
            }
        });
    }
}

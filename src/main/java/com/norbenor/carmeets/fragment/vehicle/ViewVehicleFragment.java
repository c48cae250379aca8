/*
 * Shows one vehicle's header screen: the hosting activity's intent supplies an id, the vehicle is
 * found in the cached garage or fetched from the Parse "Vehicles" class, and the header binding is
 * then filled with name, power figures, description, transmission, photo, cover video, tabs and
 * engine sound. Control runs from onCreateView to load, then from an asynchronous callback to
 * setup, which calls loadPower, setupCover and setupTabs. EventBus handlers, registered in
 * onStart, react to vehicle updates, make and model picks and mod changes; most of them save or
 * reload the vehicle and then run load or setup again. The static alert flag is shared across
 * instances, decides whether the alert icon shows, and is cleared after a successful save.
 */
package com.norbenor.carmeets.fragment.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.SelectMakeAndModelActivity;
import com.norbenor.carmeets.activity.ViewAlbumActivity;
import com.norbenor.carmeets.activity.ViewVehicleActivity;
import com.norbenor.carmeets.adapter.VehiclesAdapter;
import com.norbenor.carmeets.adapter.ViewVehiclePageAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.HeaderVehicleBinding;
import com.norbenor.carmeets.databinding.ItemSuggestedVehiclesBinding;
import com.norbenor.carmeets.dialog.AlertVehicleDBDialog;
import com.norbenor.carmeets.dialog.ViewUpdateVehicleDialog;
import com.norbenor.carmeets.event.AddCustomVehicleEvent;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.event.CarUpdatedEvent;
import com.norbenor.carmeets.event.GarageUpdateEvent;
import com.norbenor.carmeets.event.ModEvent;
import com.norbenor.carmeets.event.VehiclePageEvent;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.util.VehicleCallback;
import com.norbenor.carmeets.view.CMMediaView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.EngineSoundView;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewVehicleFragment extends Fragment {

    private ViewVehiclePageAdapter adapter = null;
    /**
     * Null until a load answers, unless the one-argument constructor set it; each load or
     * CarUpdatedEvent replaces it with a new Vehicle.
     */
    Vehicle mVehicle;
    private TabLayout tabLayout;
    private ViewPager pager;
    private EngineSoundView mEngineSound;
    private ImageView mImageView;
    /**
     * Intent extra key; its value is either an objectId or a username prefixed with "@".
     */
    public static final String ID = "id";
    private String mId;
    private HeaderVehicleBinding headerBinding;
    private CMMediaView mVideoView;
    /**
     * Static, so one value is shared by every instance; setup reads it and successful saves set it
     * to false.
     */
    public static boolean alert;
    private static final int ADD_PHOTO = 34;

    public ViewVehicleFragment() {
    }

    /**
     * The given vehicle is replaced once load answers, because onCreateView always calls load;
     * Android recreates fragments through the no-argument constructor, so this value is not kept
     * across recreation.
     */
    public ViewVehicleFragment(Vehicle vehicle) {
        this.mVehicle = vehicle;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unregistration happens only in onDestroy, so onStart can run again while still
        // registered; the check stops EventBus from throwing on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // itself.
        headerBinding = HeaderVehicleBinding.bind(inflater.inflate(R.layout.header_vehicle, container, false));
        // The binding exists before load starts, so the asynchronous callbacks can fill it
        // whenever they answer.
        load(getActivity().getIntent());

        return headerBinding.getRoot();
    }

    private void load(Intent intent) {
        mId = intent.getStringExtra(ID);
        List<Vehicle> garage = CarMeetsAPI.getInstance().getGarage();
        for (Vehicle vehicle : garage) {
            // An "@username" id never equals an objectId, so such ids always fall through to the
            // query below.
            if (vehicle.parseObject.getObjectId().equals(mId)) {
                // Garage vehicles are refreshed from the server in the background and drawn once
                // it answers; on failure nothing is drawn.
                vehicle.parseObject.fetchInBackground((vehicleObj, e) -> {
                    // The user may have left the screen before the server answered.
                    if (!isAdded()) return;
                    if (e != null) {
                        e.printStackTrace();
                        return;
                    }
                    mVehicle = new Vehicle(vehicleObj);
                    setup();
                });
                return;
            }
        }

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Vehicles");
        // For example "@bob" searches the username column for "bob"; any other id is matched as an
        // objectId.
        if (mId.startsWith("@"))
            query.whereEqualTo("username", mId.substring(1));
        else
            query.whereEqualTo("objectId", mId);
        query.include("owner");
        query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        // 1000 * 60 * 10 = 600000 ms: with CACHE_ELSE_NETWORK a cached result younger than ten
        // minutes is used, otherwise the server is asked.
        query.setMaxCacheAge(1000 * 60 * 10);
        // Only the first match is used; when nothing matches, vehicle1 is null and the error
        // branch shows the toast.
        query.getFirstInBackground((vehicle1, e) -> {
            if (!isAdded()) return;
            if (vehicle1 != null) {
                mVehicle = new Vehicle(vehicle1);
                setup();
            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                Toast.makeText(getActivity().getApplicationContext(), "Failed to load vehicle", Toast.LENGTH_SHORT).show();
            }
        });

        // Reached only on the query path, since the garage branch returns before this.
        CarMeetsApp.getInstance().logViewContentEvent("Vehicles", mId);
    }

    private void setupTabs() {
        // A new adapter is made on each call because setup runs again after every update.
        adapter = new ViewVehiclePageAdapter(getActivity().getSupportFragmentManager(), mVehicle);
        pager = headerBinding.pager;
        pager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so swiping between tabs
        // does not rebuild their fragments.
        pager.setOffscreenPageLimit(3);

        // TabLayout uses the ViewPager
        tabLayout = headerBinding.tabLayout;
        tabLayout.setTabIndicatorFullWidth(false);
        // Tab titles and count come from the pager's adapter.
        tabLayout.setupWithViewPager(pager);
        tabLayout.setSmoothScrollingEnabled(true);

        final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(final TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Only tabs 1 and 2 post a VehiclePageEvent; selecting tab 0 or any later tab
                // posts nothing.
                switch (position) {
                    case 1:
                        EventBus.getDefault().post(new VehiclePageEvent(1));
                        break;
                    case 2:
                        EventBus.getDefault().post(new VehiclePageEvent(2));
                        break;
                }
            }
            @Override public void onTabUnselected(final TabLayout.Tab tab) {}
            @Override public void onTabReselected(final TabLayout.Tab tab) {}
        };

        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    private void setupCover() {
        mVideoView = headerBinding.videoView;
        mVideoView.setAudioLayoutGravity(Gravity.LEFT);

        // The cover video is shown only when the vehicle has cover media and its owner is a Nitro
        // member; otherwise the view is hidden.
        if (mVehicle.coverMedia == null || !mVehicle.owner().isNitroMember()) {
            mVideoView.setVisibility(View.GONE);
        } else {
            JSONObject media = mVehicle.coverMedia;
            try {
                // If the key is missing this throws before any visibility change, so the view
                // keeps its earlier state.
                String videoUrl = media.getString("videoUrl");
                mVideoView.setVisibility(View.VISIBLE);
                // The same URL is given as both image and video source, and playback starts muted.
                mVideoView.setImage(videoUrl);
                mVideoView.setVideo(videoUrl);
                mVideoView.playVideo();
                mVideoView.muteVideo();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setup() {
        CarMeetsApp.getInstance().logAnalyticsEvent(mId, "view_vehicle", mVehicle.name);
        loadPower();
        // For example year 2004, make Subaru, model Impreza gives "2004 Subaru Impreza".
        headerBinding.name.setText(mVehicle.year + " " + mVehicle.make + " " + mVehicle.model);

        if (alert) {
            headerBinding.alertIcon.setVisibility(View.VISIBLE);
            headerBinding.alertIcon.setOnClickListener(view -> {
                AlertVehicleDBDialog dialog = new AlertVehicleDBDialog(mVehicle);
                dialog.show(getActivity().getSupportFragmentManager(), "");
            });
        } else {
            headerBinding.alertIcon.setVisibility(View.GONE);
        }

        if (mVehicle.description != null) {
            headerBinding.mods.setText(mVehicle.description);
            headerBinding.readMore.setText("Read More");

            // Posting defers the line count until the text has been laid out; read at once,
            // getLineCount would not reflect the new text.
            Handler handler = new Handler();
            handler.post(() -> {
                int lines = headerBinding.mods.getLineCount();
                // Text longer than five lines is cut to five, and the toggle reads its own label
                // to know the state: "Read More" expands to 200 lines, anything else collapses
                // back to 5.
                if (lines > 5) {
                    headerBinding.readMore.setVisibility(View.VISIBLE);
                    headerBinding.mods.setMaxLines(5);
                    headerBinding.readMore.setOnClickListener(view -> {
                        if (headerBinding.readMore.getText().toString().equals("Read More")) {
                            headerBinding.mods.setMaxLines(200);
                            headerBinding.readMore.setText("Read Less");
                        } else {
                            headerBinding.mods.setMaxLines(5);
                            headerBinding.readMore.setText("Read More");
                        }
                    });
                }
            });
        } else if (mVehicle.mods != null) {
            headerBinding.mods.setText(mVehicle.mods);
        }

        TextView tvTransmission = headerBinding.transmission;
        headerBinding.transPic.setImageResource(mVehicle.getTransmissionIcon());
        tvTransmission.setText(mVehicle.getTransmissionText());
        mImageView = headerBinding.mainPhoto;

        if (mVehicle.image != null)
            Glide.with(getActivity()).load(mVehicle.image.getUrl()).error(R.drawable.ic_broken_image).into(mImageView);

        setupCover();

        // By this point the name, power, photo and cover are already drawn; a vehicle without an
        // owner closes the activity and skips the tabs, like listener and engine sound.
        if (mVehicle.owner == null) {
            getActivity().finish();
            return;
        }

        // The activity's static like widget may not exist yet; when it does, its listener opens or
        // closes the similar-vehicles panel.
        if (ViewVehicleActivity.likeWidget != null) {
            ViewVehicleActivity.likeWidget.setListener(this::showSimilarVehicles);
        }

        setupTabs();
        // The "previously owned" marker shows only when the vehicle is no longer owned.
        headerBinding.prevOwned.setVisibility(mVehicle.owned ? View.GONE :  View.VISIBLE);
        mEngineSound = headerBinding.engineSoundContainer;
        mEngineSound.setVehicle(getActivity(), mVehicle);
    }

    private void loadPower() {
        CMText hpText = headerBinding.hp;
        CMText tqText = headerBinding.tq;
        View powerContainer = headerBinding.hpTq;
        // Made visible first so that a reload can bring back a container hidden by an earlier
        // call.
        powerContainer.setVisibility(View.VISIBLE);
        // show only HP
        if (mVehicle.hp > 0 && mVehicle.tq == 0) {
            hpText.animateToNumber(mVehicle.hp);
            headerBinding.hpTqDivider.setVisibility(View.VISIBLE);
            headerBinding.hp.setVisibility(View.VISIBLE);
            headerBinding.tq.setVisibility(View.GONE);
            headerBinding.hpMarker.setVisibility(View.VISIBLE);
            headerBinding.tqMarker.setVisibility(View.GONE);
        } else if (mVehicle.hp == 0 && mVehicle.tq > 0) {
            // show only TQ
            tqText.animateToNumber(mVehicle.tq);
            headerBinding.hpTqDivider.setVisibility(View.VISIBLE);
            headerBinding.hp.setVisibility(View.GONE);
            headerBinding.tq.setVisibility(View.VISIBLE);
            headerBinding.hpMarker.setVisibility(View.GONE);
            headerBinding.tqMarker.setVisibility(View.VISIBLE);
        } else if (mVehicle.hp > 0 && mVehicle.tq > 0) {
            // show both
            hpText.animateToNumber(mVehicle.hp);
            tqText.animateToNumber(mVehicle.tq);
            headerBinding.hpTqDivider.setVisibility(View.VISIBLE);
            headerBinding.hp.setVisibility(View.VISIBLE);
            headerBinding.tq.setVisibility(View.VISIBLE);
            headerBinding.hpMarker.setVisibility(View.VISIBLE);
            headerBinding.tqMarker.setVisibility(View.VISIBLE);
        } else {
            powerContainer.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onMessageEvent(CarUpdatedEvent event) {
        if (event.getVehicle() != null) {
            // Only non-sale vehicles with the same id as the one shown are taken; the new vehicle
            // replaces the old one and the header is redrawn.
            if (!event.getVehicle().forSale && event.getVehicle().getId().equals(mVehicle.getId())) {
                mVehicle = event.getVehicle();
                setup();
                EventBus.getDefault().post(new AddVehiclePageEvent());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // mEngineSound is null until setup has run.
        if (mEngineSound != null)
            mEngineSound.stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onStop keeps events arriving while another activity,
        // such as the make and model picker, covers this one.
        EventBus.getDefault().unregister(this);
        // mVideoView stays null when setup never ran; the broad catch absorbs that and any other
        // teardown failure.
        try {
            EventBus.getDefault().unregister(this);
            headerBinding.containerSuggestedVehicles.suggestedVehiclesList.setAdapter(null);
            mVideoView.stopVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void viewImage(View view) {
        // The vehicle is null until a load answers.
        if (mVehicle == null)
            return;

        Intent intent = new Intent(getActivity(), ViewAlbumActivity.class);
        intent.putExtra("url", mVehicle.image.getUrl());
        startActivity(intent);
    }

    /**
     * Hiding only changes visibility; the list and its adapter stay until the next show replaces
     * them.
     */
    public void showSimilarVehicles(boolean show) {
        try {
            ItemSuggestedVehiclesBinding containerSuggestedVehicles = headerBinding.containerSuggestedVehicles;
            containerSuggestedVehicles.getRoot().setVisibility(show ? View.VISIBLE : View.GONE);
            View closeSuggestedVehicles = containerSuggestedVehicles.closeSuggestedVehicles;
            // getString throws IllegalStateException when the fragment is detached, which the
            // outer catch absorbs.
            containerSuggestedVehicles.suggestedVehicles.setText(getString(R.string.similar_vehicles));
            RecyclerView suggestedVehiclesList = containerSuggestedVehicles.suggestedVehiclesList;
            View progress = containerSuggestedVehicles.suggestedVehiclesProgress;
            if (show) {
                LinearLayoutManager rvLayoutManager = new LinearLayoutManager(getActivity());
                rvLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                suggestedVehiclesList.setLayoutManager(rvLayoutManager);
                // Each show builds a fresh horizontal list with garage-style items, likes shown
                // and engine sound hidden.
                VehiclesAdapter adapter = new VehiclesAdapter(getActivity());
                adapter.layout = R.layout.item_vehicle_garage;
                adapter.showEngineSound = false;
                adapter.showLikes = true;
                suggestedVehiclesList.setAdapter(adapter);
                CarMeetsAPI.getInstance().getSimilarVehicles(mVehicle, new VehicleCallback() {
                    @Override
                    public void onSuccess(List<Vehicle> vehicles) {
                        progress.setVisibility(View.GONE);
                        // An empty result or a failure hides the panel again by calling this
                        // method with false.
                        if (vehicles.isEmpty()) {
                            showSimilarVehicles(false);
                        } else {
                            adapter.setVehicles(vehicles);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        showSimilarVehicles(false);
                        progress.setVisibility(View.GONE);
                    }
                });
                closeSuggestedVehicles.setOnClickListener(view -> {
                    showSimilarVehicles(false);
                });
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onMessageEvent(AddVehiclePageEvent event) {
        // only from page 4 onwards, and only for a pick made for this vehicle
        if (event.page >= 4 && mVehicle != null && mVehicle.equals(SelectMakeAndModelActivity.vehicle)) {
            // Database entries and their display names are both copied, so the fields shown and
            // the fields saved stay in step.
            mVehicle.makeDb = event.make;
            mVehicle.modelDb = event.model;
            mVehicle.serieDb = event.serie;
            mVehicle.trimDb = event.trim;
            mVehicle.make = event.make.name;
            mVehicle.model = event.model.name;
            mVehicle.trim = event.trim.name;
            mVehicle.year = event.year;
            // Only a successful save clears alert and reloads the vehicle.
            mVehicle.save(e -> {
                if (e != null) {
                    e.printStackTrace();
                    return;
                }
                mVehicle.alert = false;
                alert = mVehicle.alert;
                // The user may have left the screen before the save answered; the change is then
                // only announced.
                if (isAdded())
                    load(getActivity().getIntent());

                try {
                    // Showing a dialog after the activity has saved its state throws
                    // IllegalStateException; that case is dropped without showing.
                    ViewUpdateVehicleDialog dialog = new ViewUpdateVehicleDialog((AppCompatActivity) getActivity());
                    if (isAdded())
                        dialog.show(getActivity().getSupportFragmentManager(), "");
                } catch (IllegalStateException ex) {
                }

                Handler handler = new Handler();
                // After 100 ms both events go out; this fragment's own handlers receive them too,
                // so the CarUpdatedEvent reruns setup and posts another AddVehiclePageEvent.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new GarageUpdateEvent());
                        EventBus.getDefault().post(new CarUpdatedEvent(mVehicle));
                    }
                }, 100);
            });
        }
    }

    @Subscribe
    public void onMessageEvent(GarageUpdateEvent event) {
        try {
            // Any GarageUpdateEvent, including the ones this fragment posts after a save, opens
            // the update dialog.
            ViewUpdateVehicleDialog dialog = new ViewUpdateVehicleDialog((AppCompatActivity) getActivity());
            dialog.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), "");
        } catch (IllegalStateException ex) {
        }
    }

    @Subscribe
    public void onMessageEvent(AddCustomVehicleEvent event) {
        // only for a vehicle entered by hand from the picker opened for this vehicle
        if (mVehicle == null || !mVehicle.equals(SelectMakeAndModelActivity.vehicle))
            return;
        mVehicle.make = event.make;
        mVehicle.model = event.model;
        mVehicle.trim = event.trim;
        mVehicle.year = event.year;
        // Custom vehicles carry only names, so the database fields above are left unchanged.
        // Only a successful save clears alert and reloads the vehicle.
        mVehicle.save(e -> {
            if (e != null) {
                e.printStackTrace();
                return;
            }
            mVehicle.alert = false;
            alert = mVehicle.alert;
            // The user may have left the screen before the save answered; the garage is still told.
            if (isAdded())
                load(getActivity().getIntent());
            EventBus.getDefault().post(new GarageUpdateEvent());
        });
    }

    @Subscribe
    public void onMessageEvent(ModEvent event) {
        // Any mod event reloads the whole vehicle from the intent's id, whichever vehicle the mod
        // belongs to.
        load(getActivity().getIntent());
    }
}

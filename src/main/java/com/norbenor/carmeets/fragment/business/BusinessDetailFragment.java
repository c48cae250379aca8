/*
 * Fills a business profile screen from a BusinessEvent: name, category, bio, address, weekly
 * hours, call, website and contact actions, and a small map with gestures off, centred on the
 * business. The fragment registers on the EventBus in onStart and unregisters in onDestroy. Each
 * event replaces the business and user and reruns init, which reads the binding, so the view must
 * exist before events arrive. init adds or finds a SupportMapFragment and passes this fragment as
 * the map callback. onMapReady then checks location permission, applies the theme's map style and
 * moves the camera to the business. Taps on call, website and inquire are recorded against the
 * business's user through CarMeetsApp.
 */
package com.norbenor.carmeets.fragment.business;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.databinding.FragmentBusinessDetailsBinding;
import com.norbenor.carmeets.dialog.ContactBusinessUserDialog;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.event.BusinessEvent;
import com.norbenor.carmeets.fragment.mapcard.BusinessCardFragment;
import com.norbenor.carmeets.util.Business;
import com.norbenor.carmeets.util.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BusinessDetailFragment extends Fragment implements OnMapReadyCallback {
    private FragmentBusinessDetailsBinding binding;
    private Business mBusiness;
    private User mBusinessUser;
    private GoogleMap mMap;
    /**
     * Set only by setupDestination's map callback, separate from the main map in mMap.
     */
    private GoogleMap mMapDestination;
    private DonutDialog mDonutDialog;
    private AlertDialog mDialog;
    private int mSkip = 0;

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_details, container, false);
        mDonutDialog = new DonutDialog();
        binding = FragmentBusinessDetailsBinding.bind(view);
        return view;
    }

    private void init() {
        // Each text field falls back to "Unknown" when its source value is null.
        if (mBusinessUser.name != null) {
            binding.name.setText(mBusinessUser.name);
        } else {
            binding.name.setText("Unknown");
        }

        if (mBusiness.category != null) {
            binding.category.setText(mBusiness.category);
        } else {
            binding.category.setText("Unknown");
        }
        if (mBusinessUser.bio != null) {
            binding.description.setText(mBusinessUser.bio);
        } else {
            binding.description.setText("Unknown");
        }
        // addr2 is appended only after addr1, with one space. For example, "12 Main St" and "Unit
        // 3" give "12 Main St Unit 3". A null addr1 gives an empty address even when addr2 is set.
        String address = "";
        if (mBusiness.addr1 != null) {
            address += mBusiness.addr1;
            if (mBusiness.addr2 != null) {
                address += " " + mBusiness.addr2;
            }
        }
        binding.address.setText(address);

        // A map fragment goes into the activity's fragment manager once; later init calls reuse it.
        // commitAllowingStateLoss lets the add go through even after state is saved. When
        // detached, no map is added and onMapReady never fires.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        if (getActivity() != null) {
            Fragment existing = getActivity().getSupportFragmentManager().findFragmentById(R.id.map_container);
            if (existing instanceof SupportMapFragment) {
                mapFragment = (SupportMapFragment) existing;
            } else {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.map_container, mapFragment).commitAllowingStateLoss();
            }
            mapFragment.getMapAsync(this);
        }
        // The no-argument Handler posts to the current thread's looper. After one second the hover
        // animation starts on the location icon, unless the fragment has been detached by then.
        new Handler().postDelayed(() -> {
            if (getContext() != null) {
                final Animation animVibration = AnimationUtils.loadAnimation(getContext(), R.anim.hover);
                binding.location.startAnimation(animVibration);
            }
        }, 1000);
        setupBusinessHours();

        // TextUtils.isEmpty is true for both null and "", so the call row hides in either case.
        binding.callLayout.setVisibility(!TextUtils.isEmpty(mBusiness.phone) ? View.VISIBLE : View.GONE);
        binding.callLayout.setOnClickListener(view -> {
            CarMeetsApp.getInstance().transactionTracking("call", "profile", mBusiness.user);
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL opens the dialer with the formatted number filled in; it does not place
            // the call.
            intent.setData(Uri.parse("tel:" + BusinessCardFragment.formatPhoneNumber(mBusiness.phone)));
            startActivity(intent);
        });
        binding.contactNumber.setText(String.valueOf(mBusiness.phone));
        binding.websiteLayout.setVisibility(!TextUtils.isEmpty(mBusiness.site) ? View.VISIBLE : View.GONE);
        // openWebsite logs its own website event with no source, so a tap here records two
        // tracking calls.
        binding.websiteLayout.setOnClickListener(view -> {
            CarMeetsApp.getInstance().transactionTracking("website", "profile", mBusiness.user);
            openWebsite();
        });
        binding.location.setImageResource(mBusiness.getMarker());
        // The directions row shows only when the business has a location.
        binding.directionLayout.setVisibility(mBusiness.location == null ? View.GONE : View.VISIBLE);
        binding.contactUs.setOnClickListener(v -> {
            CarMeetsApp.getInstance().transactionTracking("inquire", "profile", mBusiness.user);
            ContactBusinessUserDialog contactUsDialog = new ContactBusinessUserDialog(mBusinessUser, getActivity());
            // The dialog receives the business user, so the inquiry goes to that account.
            contactUsDialog.show(getActivity().getSupportFragmentManager(), "BusinessContactDialog");
        });
    }

    /**
     * Each day's hours are looked up by a three-letter key. A day with no hours keeps whatever
     * text its view already had, including text set by an earlier event.
     */
    private void setupBusinessHours() {
        if (mBusiness.getBusinessHour("mon") != null) {
            binding.monday.setText(mBusiness.getBusinessHour("mon"));
        }
        if (mBusiness.getBusinessHour("tue") != null) {
            binding.tuesday.setText(mBusiness.getBusinessHour("tue"));
        }
        if (mBusiness.getBusinessHour("wed") != null) {
            binding.wednesday.setText(mBusiness.getBusinessHour("wed"));
        }
        if (mBusiness.getBusinessHour("thu") != null) {
            binding.thursday.setText(mBusiness.getBusinessHour("thu"));
        }
        if (mBusiness.getBusinessHour("fri") != null) {
            binding.friday.setText(mBusiness.getBusinessHour("fri"));
        }
        if (mBusiness.getBusinessHour("sat") != null) {
            binding.saturday.setText(mBusiness.getBusinessHour("sat"));
        }
        if (mBusiness.getBusinessHour("sun") != null) {
            binding.sunday.setText(mBusiness.getBusinessHour("sun"));
        }
    }

    /**
     * Builds a second, separate map in its own container. It adds a new SupportMapFragment on each
     * call without looking for an existing one, then sets it up the same way onMapReady does.
     */
    private void setupDestination() {
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.map_destination_container, mapFragment).commitAllowingStateLoss();
        mapFragment.getMapAsync(googleMap -> {
            mMapDestination = googleMap;
            mMapDestination.getUiSettings().setAllGesturesEnabled(false);
            mMapDestination.getUiSettings().setMyLocationButtonEnabled(false);
            // Without location permission the host activity is closed. Otherwise the my-location
            // layer is turned on, which needs that permission.
            if (!checkGPSPermission()) {
                Toast.makeText(getActivity(), "Please allow location access", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else {
                mMapDestination.setMyLocationEnabled(true);
            }
            ThemeManager.getInstance().setMapStyle(mMapDestination);
            if (mBusiness.location != null) {
                // Zoom level 15 frames a few streets around the business.
                mMapDestination.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mBusiness.location.getLatitude(), mBusiness.location.getLongitude()), 15));
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setAllGesturesEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        // When permission is missing the host activity is finished, and the style and camera steps
        // below still run on the map object.
        if (!checkGPSPermission()) {
            Toast.makeText(getActivity(), "Please allow location access", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } else {
            mMap.setMyLocationEnabled(true);
        }
        ThemeManager.getInstance().setMapStyle(mMap);
        // With no business location, the camera stays at the map's default position.
        if (mBusiness.location != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mBusiness.location.getLatitude(), mBusiness.location.getLongitude()), 15));
        }
    }

    /**
     * True when the fragment is detached, so the map callbacks skip the finish path. Otherwise
     * both fine and coarse location must be granted; one alone returns false.
     */
    public boolean checkGPSPermission() {
        return (getActivity() == null) || (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Passes the business site as the "url" extra to WebActivity, which is left to load it.
     */
    public void openWebsite() {
        CarMeetsApp.getInstance().transactionTracking("website", null, mBusiness.user);
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", mBusiness.site);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each event replaces the business and reruns init. The map fragment is added once and reused.
     */
    @Subscribe
    public void onMessageEvent(BusinessEvent input) {
        mBusiness = input.mBusiness;
        mBusinessUser = input.mUser;
        init();
    }
}

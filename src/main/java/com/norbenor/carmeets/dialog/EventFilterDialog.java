/*
 * Shows the event filter dialog in one of two modes: a full filter editor or, when marked
 * selectable, a bare picker of one event type. In editor mode each spinner, check box and location
 * entry writes its change into EventDatabase, CarMeetsApp or the preferences as soon as it
 * changes, so Apply only closes the dialog. On dismissal the editor counts how many filter groups
 * differ from their defaults, stores that count and posts a FilterChangeEvent on the default
 * EventBus. Picker mode reports the tapped type to an OnTypeSelectListener and leaves the filters
 * alone. New location filters come from PickLocationActivity, are looked up through the Places
 * client, saved, then selected.
 */
package com.norbenor.carmeets.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.PickLocationActivity;
import com.norbenor.carmeets.adapter.LocationFilterAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.FilterChangeEvent;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventDatabase;
import com.norbenor.carmeets.util.LocationFilter;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.OnTypeSelectListener;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventFilterDialog extends DialogFragment {

    /**
     * Preference key holding the club-events-only check box state; it is read in setupTypes and
     * written through EventDatabase.saveFilter.
     */
    public static final String DISPLAY_CLUB_ONLY = "clubEventsOnly";

    private RecyclerView mLocationFilters;
    private LocationFilterAdapter mLocationFilterAdapter;
    /**
     * Type check boxes in the order of Event.TYPES: box i toggles Event.TYPES[i], so layout order
     * and array order must match.
     */
    private List<CheckBox> checkBoxes;
    /**
     * Host type check boxes, paired by index with Event.HOST_TYPES in the same way.
     */
    private List<CheckBox> hostCheckBoxes;
    private ArrayAdapter<String> sortAdapter;
    private ArrayAdapter<String> dataAdapter;
    private View mView;
    private PlacesClient mPlacesClient;
    /**
     * True when the dialog is a type picker; it chooses the setup path in onCreateView and turns
     * off the recount in onDismiss.
     */
    private boolean mSelectable;
    private OnTypeSelectListener mTypeSelectListener;
    /**
     * Request code that routes PickLocationActivity's result to onActivityResult.
     */
    private static final int PICK_LOCATION = 458;

    /**
     * Call before the dialog is added, since this replaces the fragment's arguments.
     */
    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
        // Kept in the arguments, so a picker rebuilt after a rotation is still known as one.
        Bundle args = new Bundle();
        args.putBoolean("selectable", selectable);
        setArguments(args);
    }

    public void setTypeSelectListener(OnTypeSelectListener mTypeSelectListener) {
        this.mTypeSelectListener = mTypeSelectListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.dialog_event_filter, container, false);

        // A type picker rebuilt by the framework after a rotation or process restore has no
        // listener, so a picked type would reach nothing: it closes, leaving the filters alone.
        if (getArguments() != null && getArguments().getBoolean("selectable") && mTypeSelectListener == null) {
            // Marked selectable so that onDismiss skips the filter recount and the
            // FilterChangeEvent; the field of a rebuilt instance would otherwise start false.
            mSelectable = true;
            dismiss();
            return mView;
        }

        if (getActivity() != null) {
            // Created only while attached to an activity; onActivityResult uses this client to
            // look up picked places.
            mPlacesClient = Places.createClient(getActivity());
        }

        // The picker path builds only the type buttons; none of the filter adapters or check box
        // lists are created for it.
        if (mSelectable) {
            setupSelect();
        } else {
            setupTimes();
            setupSorts();
            setupHostTypes();
            setupTypes();
            setupLocationFilters();
        }

        mView.findViewById(R.id.apply).setOnClickListener(v -> {
            // Filters were already written as each control changed, so applying is just closing;
            // onDismiss then publishes the result.
            dismiss();
        });

        // clearFilters uses the adapters and check box lists made by the editor setup calls above.
        mView.findViewById(R.id.clear_filter).setOnClickListener(v -> clearFilters());

        return mView;
    }

    /**
     * Resets every filter group to its default: the device location as "My Location", sort 0, time
     * 3, and all host types and event types selected. Time 3 and five selected types are exactly
     * the values onDismiss treats as unchanged.
     */
    private void clearFilters() {
        LocationFilter myLocation = new LocationFilter("My Location", CarMeetsApp.getInstance().getLocation());
        // The reset filter carries the same object id that is marked selected in the adapter just
        // below.
        myLocation.parseObject.setObjectId("");

        CarMeetsApp.getInstance().setSelectedLocation(myLocation);
        mLocationFilterAdapter.notifyDataSetChanged();
        mLocationFilterAdapter.setSelectedId("");

        EventDatabase.getInstance().setSortFilter(0);
        AppCompatSpinner spinnerSort = (AppCompatSpinner) mView.findViewById(R.id.sortSpinner);
        // Changing the selection also fires the spinner's listener, which writes the same index
        // again.
        spinnerSort.setSelection(0);
        sortAdapter.notifyDataSetChanged();

        EventDatabase.getInstance().setTimeFilter(3);
        AppCompatSpinner spinner = (AppCompatSpinner) mView.findViewById(R.id.timeSpinner);
        spinner.setSelection(3);
        dataAdapter.notifyDataSetChanged();

        for (int i = 0; i < hostCheckBoxes.size(); i++) {
            CheckBox next = hostCheckBoxes.get(i);
            next.setVisibility(View.VISIBLE);
            // Checking a box fires its listener only when the state changes, so the explicit
            // selectHostType keeps the database in step for boxes that were already checked.
            next.setChecked(true);
            EventDatabase.getInstance().selectHostType(Event.HOST_TYPES[i], true);
        }

        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox next = checkBoxes.get(i);
            next.setVisibility(View.VISIBLE);
            next.setChecked(true);
            // Written directly for the same reason as the host loop: an already checked box raises
            // no change callback.
            EventDatabase.getInstance().selectType(Event.TYPES[i], true);
        }

    }

    /**
     * Spinner positions are stored as the sort filter, so entry i of CarMeetsApp.SORTS is sort
     * filter i.
     */
    private void setupSorts() {
        AppCompatSpinner spinner = (AppCompatSpinner) mView.findViewById(R.id.sortSpinner);
        List<String> list = new ArrayList<>();
        for (CharSequence sort : CarMeetsApp.SORTS) {
            list.add(sort.toString());
        }
        // Creating adapter for spinner
        sortAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);

        // Drop down layout style - list view with radio button
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(sortAdapter);

        // Restores the stored index before the listener is attached.
        spinner.setSelection(EventDatabase.getInstance().getSortFilter());

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                EventDatabase.getInstance().setSortFilter(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Same scheme for time ranges: spinner position i is time filter i in CarMeetsApp.TIMES order,
     * and index 3 is the default.
     */
    private void setupTimes() {
        AppCompatSpinner spinner = (AppCompatSpinner) mView.findViewById(R.id.timeSpinner);
        List<String> list = new ArrayList<>();
        for (CharSequence sort : CarMeetsApp.TIMES) {
            list.add(sort.toString());
        }
        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        spinner.setSelection(EventDatabase.getInstance().getTimeFilter());

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                EventDatabase.getInstance().setTimeFilter(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Builds the horizontal list of saved location filters, then fetches them from the server.
     * Tapping an entry changes the app-wide selected location at once. Called again after a new
     * filter is saved, which makes a fresh adapter and fetches the list again.
     */
    private void setupLocationFilters() {
        View filterContainer = mView.findViewById(R.id.filter_container);
        mLocationFilters = filterContainer.findViewById(R.id.filters);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLocationFilters.setLayoutManager(layoutManager);
        mLocationFilterAdapter = new LocationFilterAdapter(getActivity());
        mLocationFilterAdapter.setListener(locationFilter -> CarMeetsApp.getInstance().setSelectedLocation(locationFilter));
        mLocationFilters.setAdapter(mLocationFilterAdapter);

        filterContainer.findViewById(R.id.add_filter).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PickLocationActivity.class);
            // Asks the picker for cities only; the result comes back in onActivityResult under
            // PICK_LOCATION.
            intent.putExtra("only_cities", true);
            startActivityForResult(intent, PICK_LOCATION);
        });

        CarMeetsAPI.getInstance().refreshLocationFilters((objects, e) -> {
            if (e == null) {
                List<LocationFilter> filters = new ArrayList<>();
                for (ParseObject object : objects) {
                    filters.add(new LocationFilter(object));
                }
                // The adapter is filled first because the scroll loop below reads the filters back
                // from it.
                mLocationFilterAdapter.setFilters(filters);
                try {
                    // Scrolls to the entry whose id matches the current selection; with several
                    // matches the last one wins. Any error in this loop is only logged.
                    for (int i = 0; i < mLocationFilterAdapter.getItemCount(); i++) {
                        if (CarMeetsApp.getInstance().getSelectedLocation().equals(mLocationFilterAdapter.getFilters().get(i).getId())) {
                            mLocationFilters.scrollToPosition(i);
                        }
                    }
                } catch (Exception exception) {
                    FirebaseCrashlytics.getInstance().log(exception.toString());
                    exception.printStackTrace();
                }
            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            }
        });
    }

    /**
     * The host boxes are only ever set checked here; a host type that is not selected keeps the
     * box's layout default.
     */
    private void setupHostTypes() {
        hostCheckBoxes = new ArrayList<>();
        hostCheckBoxes.add((CheckBox) mView.findViewById(R.id.host_check));
        hostCheckBoxes.add((CheckBox) mView.findViewById(R.id.reposted_check));

        for (int i = 0; i < hostCheckBoxes.size(); i++) {

            CheckBox next = hostCheckBoxes.get(i);
            next.setVisibility(View.VISIBLE);
            if (EventDatabase.getInstance().isHostTypeSelected(Event.HOST_TYPES[i])) {
                next.setChecked(true);
            }
            // Copied so the lambda captures a fixed index for each box.
            int index = i;
            next.setOnCheckedChangeListener((buttonView, isChecked) -> {
                EventDatabase.getInstance().selectHostType(Event.HOST_TYPES[index], isChecked);
                // Setting the state the box already has raises no further callback, so this cannot
                // loop.
                buttonView.setChecked(isChecked);
            });
        }
    }

    private void setupTypes() {
        // The club-only box is stored in the preferences, not in the type set, and is not one of
        // the groups counted by onDismiss.
        CheckBox clubEventsOnly = mView.findViewById(R.id.clubEvents);
        clubEventsOnly.setChecked(CarMeetsApp.getInstance().getPreferences().getBoolean(DISPLAY_CLUB_ONLY, false));
        clubEventsOnly.setOnCheckedChangeListener((compoundButton, aBoolean) -> EventDatabase.getInstance().saveFilter(DISPLAY_CLUB_ONLY, aBoolean));

        checkBoxes = new ArrayList<>();
        checkBoxes.add((CheckBox) mView.findViewById(R.id.check0));
        checkBoxes.add((CheckBox) mView.findViewById(R.id.check1));
        checkBoxes.add((CheckBox) mView.findViewById(R.id.check2));
        checkBoxes.add((CheckBox) mView.findViewById(R.id.check3));
        checkBoxes.add((CheckBox) mView.findViewById(R.id.check4));


        // The five boxes line up with Event.TYPES[0] to [4]; onDismiss compares the selected count
        // against five.
        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox next = checkBoxes.get(i);
            next.setVisibility(View.VISIBLE);
            if (EventDatabase.getInstance().isTypeSelected(Event.TYPES[i])) {
                next.setChecked(true);
            }
            int index = i;
            next.setOnCheckedChangeListener((buttonView, isChecked) -> {
                EventDatabase.getInstance().selectType(Event.TYPES[index], isChecked);
                buttonView.setChecked(isChecked);
            });
        }
    }


    /**
     * Turns the layout into a type picker: every direct child of the root without a tag is hidden,
     * so only tagged rows stay visible. Tapping type view i reports Event.TYPES[i] and closes the
     * dialog.
     */
    private void setupSelect() {
        LinearLayout linearLayout = (LinearLayout) mView.findViewById(R.id.root);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i).getTag() == null) {
                linearLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
        List<View> typeList = new ArrayList<>();
        typeList.add(mView.findViewById(R.id.type0));
        typeList.add(mView.findViewById(R.id.type1));
        typeList.add(mView.findViewById(R.id.type2));
        typeList.add(mView.findViewById(R.id.type3));
        typeList.add(mView.findViewById(R.id.type4));

        for (int i = 0; i < typeList.size(); i++) {
            int index = i;
            typeList.get(i).setOnClickListener(v -> {
                // Guarded because a rebuilt picker may have no listener.
                if (mTypeSelectListener != null) {
                    mTypeSelectListener.onTypeSelected(Event.TYPES[index]);
                }
                EventFilterDialog.this.dismiss();
            });
        }
    }
    /**
     * Handles a place picked in PickLocationActivity. The place id is looked up through Places,
     * turned into a named LocationFilter at its coordinates, and saved; on success the filter is
     * selected and shown by rebuilding the list. An absent or empty id does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == PICK_LOCATION) {
            String selectLocationId = data.getStringExtra("selected_location_id");
            if (selectLocationId != null && !selectLocationId.isEmpty()) {
                // NAME and LAT_LNG must stay in this field list, because the filter is built from
                // the place's name and coordinates.
                List<Place.Field> placeFields = new ArrayList<>();
                placeFields.add(Place.Field.ID);
                placeFields.add(Place.Field.NAME);
                placeFields.add(Place.Field.LAT_LNG);
                placeFields.add(Place.Field.ADDRESS);
                FetchPlaceRequest newRequest = FetchPlaceRequest.newInstance(selectLocationId, placeFields);
                mPlacesClient.fetchPlace(newRequest).addOnSuccessListener(response -> {
                    Place place = response.getPlace();
                    Logger.d("Place found for location filter: " + place.getName());
                    ParseGeoPoint geoPoint = new ParseGeoPoint(place.getLatLng().latitude, place.getLatLng().longitude);
                    LocationFilter filter = new LocationFilter(place.getName(), geoPoint);
                    filter.save(e -> {
                        if (e == null) {
                            CarMeetsApp.getInstance().setSelectedLocation(filter);
                            // Rebuilds the list so the newly saved filter appears among the
                            // fetched ones.
                            setupLocationFilters();
                        } else {
                            FirebaseCrashlytics.getInstance().log(e.toString());
                            e.printStackTrace();
                        }
                    });

                });
            }
        }
    }

    /**
     * In editor mode, counts how many of three filter groups differ from their defaults: a type
     * set that is not all five, a time filter other than 3, and a selected location that is not
     * empty. For example, four types, time 3 and a chosen city give 2.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!mSelectable) {
            int changeCount = 0;
            if (EventDatabase.getInstance().getSelectedTypes().size() != 5) {
                changeCount++;
            }
            if (EventDatabase.getInstance().getTimeFilter() != 3) {
                changeCount++;
            }
            if (!CarMeetsApp.getInstance().getSelectedLocation().isEmpty()) {
                changeCount++;
            }
            // commit writes synchronously, so the count is stored before subscribers to
            // FilterChangeEvent run.
            CarMeetsApp.getInstance().getPreferences().edit().putInt("filter_change", changeCount).commit();
            EventBus.getDefault().post(new FilterChangeEvent());
        }
    }
}

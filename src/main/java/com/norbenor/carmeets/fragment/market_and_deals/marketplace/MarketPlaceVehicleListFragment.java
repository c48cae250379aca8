/*
 * Shows a paged list of vehicles for sale and the search bar and filter drawer that shape it. Both
 * of those views live in the host activity's layout, not in this fragment's own layout. Every
 * request goes through the static vehiclesForSale query: the filter drawer, the distance bar, the
 * currency menu, chips, search text and sort events write into it, and loadVehiclesForSale sends
 * it to CarMeetsAPI with this fragment as the callback. clearData resets paging and sets
 * clearFlag, so the next onSuccess replaces the list instead of appending to it. Scrolling to the
 * bottom raises the page index and loads again. EventBus events from other screens trigger
 * reloads, search or redraws while the fragment is registered between onStart and onDestroyView.
 */
package com.norbenor.carmeets.fragment.market_and_deals.marketplace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adroitandroid.chipcloud.Chip;
import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.asksira.bsimagepicker.Utils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.PickLocationActivity;
import com.norbenor.carmeets.adapter.MarketPlaceListAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentMarketPlaceVehicleListBinding;
import com.norbenor.carmeets.dialog.MenuDialog;
import com.norbenor.carmeets.event.BookmarkEvent;
import com.norbenor.carmeets.event.CarUpdatedEvent;
import com.norbenor.carmeets.event.MarketPlaceSortEvent;
import com.norbenor.carmeets.event.SearchEvent;
import com.norbenor.carmeets.event.SelectMenuEvent;
import com.norbenor.carmeets.util.Currency;
import com.norbenor.carmeets.util.KeyboardUtils;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.SearchVehiclesForSaleCallback;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.util.VehiclesForSale;
import com.parse.Parse;
import com.parse.ParseObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MarketPlaceVehicleListFragment extends Fragment implements SearchVehiclesForSaleCallback {
    /**
     * Request code that matches the PickLocationActivity result in onActivityResult.
     */
    private static final int PICK_LOCATION = 651;
    /**
     * Miles per notch on the distance bar; the bar's progress plus this value gives the distance
     * sent in the query.
     */
    private static final int stepSize = 10;
    /**
     * Min and Max are the distance range in miles, so the bar's maximum progress is 500 - 10 =
     * 490.
     */
    private static final int Min = 10;
    private static final int Max = 500;
    /**
     * The query shared by every method here and readable from outside; it is replaced by
     * initVehicleForSale and clearFilter, so holding an old reference to it goes stale.
     */
    public static VehiclesForSale vehiclesForSale;
    /**
     * Indices into CarMeetsApp.getVehicleTags() of the selected chips. It is static, so it
     * outlives a fragment instance, and setupChips clears it.
     */
    private static ArrayList<Integer> mTag = new ArrayList<>();
    private LinearLayout marketFilterDrawer;
    private EditText priceMin;
    private EditText priceMax;
    private TextView currencyUnit;
    private EditText yearMin;
    private EditText yearMax;
    private EditText odometerMin;
    private EditText odometerMax;
    private CheckBox clean;
    private CheckBox rebuilt;
    private CheckBox salvage;
    private CheckBox titleStatusOther;
    private CheckBox automatic;
    private CheckBox manual;
    private CheckBox transmissionOther;
    private CheckBox dealer;
    private CheckBox privateSeller;
    private ChipCloud mTagChip;
    private ImageView x;
    private TextView applyBottom;
    private TextView clearFilter;
    private RelativeLayout searchMarket;
    private ImageView searchX;
    private RecyclerView recyclerView;
    private MarketPlaceListAdapter mAdapter;
    /**
     * Time of the latest search text change, used by the 500 ms debounce in setupSearchBar.
     */
    private long mLastType;
    private SwipeRefreshLayout mRefresh;
    private EditText editLocation;
    /**
     * Coordinates of the chosen filter location, copied into the query only when filters are
     * applied.
     */
    private LatLng loc;
    private SeekBar distanceBar;
    private CheckBox global;
    private TextView thumbText;
    private EditText searchMarketEdit;
    private NpaGridLayoutManager manager;
    /**
     * True after clearData until the next load finishes; it makes onSuccess replace the adapter
     * contents instead of appending.
     */
    private boolean clearFlag = false;
    /**
     * Every vehicle loaded since the last clearData, across all pages.
     */
    private ArrayList<Vehicle> globalVehicleList;
    private PlacesClient mPlacesClient;
    private FragmentMarketPlaceVehicleListBinding binding;

    public static MarketPlaceVehicleListFragment newInstance() {
        return new MarketPlaceVehicleListFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            recyclerView.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_place_vehicle_list, container, false);
        binding = FragmentMarketPlaceVehicleListBinding.bind(view);
        // These views are looked up in the activity, so the host layout has to contain them.
        searchMarketEdit = getActivity().findViewById(R.id.search_market_edit);
        searchX = getActivity().findViewById(R.id.search_x);
        searchX.setOnClickListener(v -> {
            searchMarketEdit.setText("");
            clearData();
        });
        globalVehicleList = new ArrayList<>();
        initVehicleForSale();
        recyclerView = binding.vehicleSaleList;
        mRefresh = binding.refresh;

        // A pull to refresh drops the search text and reloads the first page with the current
        // filters.
        mRefresh.setOnRefreshListener(() -> {
            clearData();
            if (!searchMarketEdit.getText().toString().isEmpty()) {
                searchMarketEdit.setText("");
            }
            mRefresh.setRefreshing(true);
            loadVehiclesForSale();
        });

        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);

        mAdapter = new MarketPlaceListAdapter((AppCompatActivity) getActivity());

        // With no item animator, stable ids and 50 cached views, rows are reused instead of
        // animated when pages are added or the list is replaced.
        recyclerView.setItemAnimator(null);
        // Stable ids work only if the adapter gives each vehicle a lasting id.
        mAdapter.setHasStableIds(true);
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(linearLayout);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reached the bottom: request the next page
                if (!recyclerView.canScrollVertically(1) && dy != 0) {
                    // skip counts pages, not items; clearData sets it back to 0.
                    vehiclesForSale.skip += 1;
                    loadVehiclesForSale();
                    Logger.d("Loading market place vehicle list");
                }
            }
        });

        setupFilter();
        mRefresh.setRefreshing(true);
        setupSearchBar();
        loadVehiclesForSale();
        return view;
    }

    /**
     * Starts with empty title status and transmission lists and with both seller types, so the
     * first load has no limit on seller type.
     */
    private void initVehicleForSale() {
        vehiclesForSale = new VehiclesForSale();
        vehiclesForSale.setTitleStatus(new ArrayList<>());
        vehiclesForSale.setTransmission(new ArrayList<>());
        ArrayList<String> sellerType = new ArrayList<>();
        sellerType.add("dealer");
        sellerType.add("privateSeller");
        vehiclesForSale.setSellerType(sellerType);
    }


    /**
     * Builds the filter drawer: it prefills the location from the user's last known position, then
     * wires the distance bar, currency, numeric fields, checkboxes, chips and the close, apply and
     * clear buttons.
     */
    private void setupFilter() {
        mPlacesClient = Places.createClient(getActivity());
        marketFilterDrawer = getActivity().findViewById(R.id.market_filter_drawer);
        editLocation = marketFilterDrawer.findViewById(R.id.location);
        // Not focusable, so a tap opens the location picker instead of the keyboard.
        editLocation.setFocusable(false);
        editLocation.setOnClickListener(v -> {
            Intent locationPickIntent = new Intent(getActivity(), PickLocationActivity.class);
            // Asks the picker for cities only.
            locationPickIntent.putExtra("only_cities", true);
            startActivityForResult(locationPickIntent, PICK_LOCATION);
        });
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            User user = new User(User.me());
            // Reverse geocodes at most one address; any failure (no user, no last location,
            // geocoder error) is caught, leaving the field empty and loc null.
            List<Address> addresses = geocoder.getFromLocation(user.lastLocation.getLatitude(), user.lastLocation.getLongitude(), 1);
            if (addresses.size() > 0) {
                String address = "";
                // Joins locality, admin area and country with ", ", using blanks for missing
                // parts, so a result with only a country gives ", , Country".
                address += (addresses.get(0).getLocality() != null ? addresses.get(0).getLocality() : "") + ", ";
                address += (addresses.get(0).getAdminArea() != null ? addresses.get(0).getAdminArea() : "") + ", ";
                address += (addresses.get(0).getCountryName() != null ? addresses.get(0).getCountryName() : "");
                editLocation.setText(address);
                loc = new LatLng(user.lastLocation.getLatitude(), user.lastLocation.getLongitude());
                editLocation.setVisibility(View.VISIBLE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        distanceBar = marketFilterDrawer.findViewById(R.id.distanceBar);
        global = marketFilterDrawer.findViewById(R.id.global);
        thumbText = marketFilterDrawer.findViewById(R.id.thumbText);
        setupDistanceBar();
        currencyUnit = marketFilterDrawer.findViewById(R.id.currency_unit);
        setCurrencyUnit();
        priceMin = marketFilterDrawer.findViewById(R.id.price_min);
        priceMax = marketFilterDrawer.findViewById(R.id.price_max);
        yearMin = marketFilterDrawer.findViewById(R.id.year_min);
        yearMax = marketFilterDrawer.findViewById(R.id.year_max);
        odometerMin = marketFilterDrawer.findViewById(R.id.odometer_min);
        odometerMax = marketFilterDrawer.findViewById(R.id.odometer_max);
        clean = marketFilterDrawer.findViewById(R.id.clean);
        rebuilt = marketFilterDrawer.findViewById(R.id.rebuilt);
        salvage = marketFilterDrawer.findViewById(R.id.salvage);
        titleStatusOther = marketFilterDrawer.findViewById(R.id.title_status_other);
        automatic = marketFilterDrawer.findViewById(R.id.automatic);
        manual = marketFilterDrawer.findViewById(R.id.manual);
        transmissionOther = marketFilterDrawer.findViewById(R.id.transimission_other);
        dealer = marketFilterDrawer.findViewById(R.id.dealer);
        privateSeller = marketFilterDrawer.findViewById(R.id.private_seller);
        setupChips();

        x = marketFilterDrawer.findViewById(R.id.x);
        applyBottom = marketFilterDrawer.findViewById(R.id.apply_bottom);
        x.setOnClickListener(v -> {
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.RIGHT);
        });
        // Applying clears the list, copies the drawer into the query, reloads and closes the
        // drawer.
        applyBottom.setOnClickListener(v -> {
            applyFilters();
        });
        clearFilter = marketFilterDrawer.findViewById(R.id.clear_filter);
        clearFilter.setOnClickListener(v -> clearFilter());
    }

    /**
     * Chips report their index; mTag keeps the selected indices.
     */
    private void setupChips() {
        mTagChip = marketFilterDrawer.findViewById(R.id.tag_chip);
        final String[] vehicleTags = CarMeetsApp.getVehicleTags();
        mTag.clear();
        new ChipCloud.Configure()
                .chipCloud(mTagChip)
                .labels(vehicleTags)
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int i) {
                        // Selecting an index that is already in mTag deselects that chip instead,
                        // which keeps each index in the list at most once.
                        if (!mTag.contains(i)) {
                            mTag.add(i);
                        } else {
                            ((Chip) mTagChip.getChildAt(i)).deselect();
                        }
                    }

                    @Override
                    public void chipDeselected(int i) {
                        // Removes by value; a plain int argument would call remove(int index) and
                        // drop the wrong entry.
                        mTag.remove(Integer.valueOf(i));
                    }
                })
                .build();
    }

    /**
     * Shows the first currency unit at first but does not put it in the query. A choice from the
     * MenuDialog comes back as a SelectMenuEvent.
     */
    private void setCurrencyUnit() {
        currencyUnit.setOnClickListener(v -> {
            ArrayList<String> currencyUnits = Currency.getInstance().currencyUnits;
            MenuDialog menuDialog = new MenuDialog(currencyUnits, SelectMenuEvent.MenuType.CURRENCY);
            menuDialog.show(getChildFragmentManager(), "setCurrencyUnit");
        });
        currencyUnit.setText(Currency.getInstance().currencyUnits.get(0));
    }

    private void applyFilters() {
        // clearData runs first because it blanks the search term; setVehiclesForSaleParameters
        // then puts back the term from the search box.
        clearData();
        setVehiclesForSaleParameters();
        mRefresh.setRefreshing(true);
        loadVehiclesForSale();
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Starts at 150 miles: progress 140 plus stepSize 10. clearFilter calls this again, which
     * resets the bar and its listener.
     */
    private void setupDistanceBar() {
        vehiclesForSale.setDistance(150);
        distanceBar.setMax(Max - Min);
        distanceBar.setProgress(140);
        thumbText.setText(String.valueOf(150) + " miles");
        // Places the label before the first drag: the screen width times 0.8 minus 60 dp,
        // truncated to an int and then divided by 4 with integer division.
        thumbText.setX((int) ((double) CarMeetsApp.getScreenWidth() * 0.8 - Utils.dp2px(60)) / 4);

        setupDistanceBarListener();

        global.setOnClickListener(v -> {
            // A null distance drops the distance limit. Unchecking reattaches the listener and
            // restores the distance shown on the bar.
            if (global.isChecked()) {
                vehiclesForSale.setDistance(null);
                distanceBar.setEnabled(false);
                thumbText.setAlpha(0.5f);
                distanceBar.setAlpha(0.5f);
                distanceBar.setOnSeekBarChangeListener(null);
            } else {
                setupDistanceBarListener();
                // Reloads the distance from the bar's current position, for example progress 240
                // gives 250 miles.
                vehiclesForSale.setDistance(distanceBar.getProgress() + stepSize);
            }
        });
    }

    /**
     * Turns the bar back on at full opacity and reattaches the listener that snaps the bar to
     * steps of 10.
     */
    private void setupDistanceBarListener() {
        distanceBar.setEnabled(true);
        distanceBar.setAlpha(1.0f);
        thumbText.setAlpha(1.0f);

        distanceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress / stepSize is integer division, so Math.round gets an int already and
                // the progress rounds down. For example 147 becomes 14, then 140, and the label
                // reads 150 miles.
                int p = Math.round(progress / stepSize) * stepSize;
                // setProgress calls this listener again with 140, which snaps to itself, so the
                // recursion stops after one more call.
                seekBar.setProgress(p);

                // Puts the label at the left edge of the thumb's bounds so it follows the thumb.
                int x = seekBar.getThumb().getBounds().left;

                thumbText.setText(String.valueOf(p + stepSize) + " miles");
                thumbText.setX(x);

                vehiclesForSale.setDistance(p + stepSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Copies the drawer and search box into the query. An empty numeric field sets nothing, so a
     * value from an earlier apply stays until clearFilter replaces the query.
     */
    private void setVehiclesForSaleParameters() {
        try {
            vehiclesForSale.setSearchTerm(searchMarketEdit.getText().toString().isEmpty() ? null : searchMarketEdit.getText().toString());
            // An empty location field removes the location from the query and also forgets loc.
            if (editLocation.getText().toString().isEmpty()) {
                vehiclesForSale.setLatLng(null);
                loc = null;
            }

            if (loc != null) {
                vehiclesForSale.setLatLng(loc);
            }
            // ALL removes the currency filter. Any other unit has already been set by the
            // SelectMenuEvent handler.
            if (currencyUnit.getText().toString().equals("ALL")) {
                vehiclesForSale.setCurrencyType(null);
            }
            if (!priceMin.getText().toString().isEmpty()) {
                // Integer.valueOf throws on text that is not a number or that overflows an int.
                // Control then jumps to the catch, so fields set before the bad one keep their new
                // values and the later ones are not set.
                vehiclesForSale.setMinPrice(Integer.valueOf(priceMin.getText().toString()));
            }
            if (!priceMax.getText().toString().isEmpty()) {
                vehiclesForSale.setMaxPrice(Integer.valueOf(priceMax.getText().toString()));
            }
            if (!yearMin.getText().toString().isEmpty()) {
                vehiclesForSale.setMinYear(Integer.valueOf(yearMin.getText().toString()));
            }
            if (!yearMax.getText().toString().isEmpty()) {
                vehiclesForSale.setMaxYear(Integer.valueOf(yearMax.getText().toString()));
            }
            if (!odometerMin.getText().toString().isEmpty()) {
                vehiclesForSale.setMinOdometer(Integer.valueOf(odometerMin.getText().toString()));
            }
            if (!odometerMax.getText().toString().isEmpty()) {
                vehiclesForSale.setMaxOdometer(Integer.valueOf(odometerMax.getText().toString()));
            }
            // Each checkbox group builds a new list; if no box is checked, the query gets an empty
            // list.
            ArrayList<String> titleStatus = new ArrayList<>();
            if (clean.isChecked()) {
                titleStatus.add("Clean");
            }
            if (rebuilt.isChecked()) {
                titleStatus.add("Rebuilt");
            }
            if (salvage.isChecked()) {
                titleStatus.add("Salvage");
            }
            if (titleStatusOther.isChecked()) {
                titleStatus.add("Other");
            }
            vehiclesForSale.setTitleStatus(titleStatus);

            ArrayList<String> transmissions = new ArrayList<>();
            if (automatic.isChecked()) {
                transmissions.add("Automatic");
            }
            if (manual.isChecked()) {
                transmissions.add("Manual");
            }
            if (transmissionOther.isChecked()) {
                transmissions.add("Other");
            }

            vehiclesForSale.setTransmission(transmissions);

            ArrayList<String> sellerType = new ArrayList<>();
            if (dealer.isChecked()) {
                sellerType.add("dealer");
            }
            if (privateSeller.isChecked()) {
                sellerType.add("privateSeller");
            }
            vehiclesForSale.setSellerType(sellerType);

            String[] vehicleTags = CarMeetsApp.getVehicleTags();
            ArrayList<String> keyWords = new ArrayList<>();
            for (int i : mTag) {
                // Lowercases each selected tag and then capitalises its first letter, so "SPORT
                // CAR" becomes "Sport car". An empty tag makes charAt(0) throw, and the catch
                // below handles it.
                String tag = vehicleTags[i].toLowerCase();
                keyWords.add(Character.toUpperCase(tag.charAt(0)) + tag.substring(1, tag.length()));
            }
            vehiclesForSale.setTrending(keyWords);
        } catch (Exception e) {
            // Any failure above ends up here, including a parse error or a bad tag index.
            Toast.makeText(Parse.getApplicationContext(), "Please insert the fields correctly", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the drawer and replaces the query with a new VehiclesForSale. The query gets the
     * default distance again, but nothing is reloaded until filters are applied.
     */
    private void clearFilter() {
        vehiclesForSale = new VehiclesForSale();
        editLocation.setText("");
        setupDistanceBar();
        priceMin.setText("");
        priceMax.setText("");
        yearMin.setText("");
        yearMax.setText("");
        odometerMin.setText("");
        odometerMax.setText("");
        clean.setChecked(false);
        rebuilt.setChecked(false);
        salvage.setChecked(false);
        titleStatusOther.setChecked(false);
        automatic.setChecked(false);
        manual.setChecked(false);
        transmissionOther.setChecked(false);
        // Both seller boxes are checked again, so the next apply includes both seller types.
        dealer.setChecked(true);
        privateSeller.setChecked(true);

        for (int i : mTag) {
            ((Chip) mTagChip.getChildAt(i)).deselect();
        }
        mTag.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_LOCATION) {
            // The picker returns a place id and a display string. Without an id only the text
            // changes.
            String placeId = data.getStringExtra("selected_location_id");
            String selectedLocation = data.getStringExtra("selected_location");
            editLocation.setText(selectedLocation);
            if (placeId != null && !placeId.isEmpty()) {
                List<Place.Field> placeFields = new ArrayList<>();
                placeFields.add(Place.Field.ID);
                placeFields.add(Place.Field.NAME);
                placeFields.add(Place.Field.LAT_LNG);
                placeFields.add(Place.Field.ADDRESS);
                FetchPlaceRequest request = FetchPlaceRequest.newInstance(placeId, placeFields);
                mPlacesClient.fetchPlace(request)
                        .addOnSuccessListener(response -> {
                            Place place = response.getPlace();
                            loc = place.getLatLng();// set the location
                        });

            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onStart, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    private void setupSearchBar() {
        // A non-null tag means text changes come from the user and should start a search (see
        // afterTextChanged).
        searchMarketEdit.setTag("nonNULL");
        searchMarketEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger up it posts a SearchEvent with an empty term, which this fragment's
                // own handler ignores, and shows the keyboard. Returning false lets the EditText
                // still take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EventBus.getDefault().post(new SearchEvent("", true));
                    KeyboardUtils.showKeyboard(getActivity());
                }
                return false;
            }
        });

        searchMarketEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Every change stamps the time and posts a check for 500 ms later. A check only
                // runs the search if no newer change came in, so after keystrokes at 0 and 300 ms,
                // only the check at 800 ms searches.
                mLastType = System.currentTimeMillis();
                new Handler().postDelayed(() -> {
                    if (System.currentTimeMillis() - mLastType >= 500) {
                        // A null tag marks text set by the SearchEvent handler, which has already
                        // loaded results, so only the tag is reset. The tag is set when the search
                        // bar is set up, so the first typed change is searched as well.
                        if (searchMarketEdit.getTag() != null) {
                            clearData();
                            // A non-empty term is loaded by the SearchEvent handler below.
                            EventBus.getDefault().post(new SearchEvent(editable.toString()));
                            if (editable.toString().isEmpty())
                                loadVehiclesForSale();
                        } else {
                            searchMarketEdit.setTag("nonNULL");
                        }
                        searchX.setVisibility(View.VISIBLE);
                        // Keeps the query's term in step with the box even when no reload was
                        // started.
                        vehiclesForSale.setSearchTerm(editable.toString());
                    }

                }, 500);
            }
        });

        searchMarketEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any IME action bit counts, so Search, Done and Go all store the term.
                if ((actionId & EditorInfo.IME_MASK_ACTION) != 0) {
                    storeSearchItem(vehiclesForSale.getSearchTerm());
                }
                // Returning false leaves the default editor action handling in place.
                return false;
            }
        });
    }

    /**
     * Saves the term, the type and the current user as a SearchItem in Parse in the background.
     * Errors, whether thrown here or reported in the callback, are only printed.
     */
    private void storeSearchItem(String term) {
        try {
            final ParseObject searchItem = new ParseObject("SearchItem");
            searchItem.put("term", term);
            searchItem.put("type", "marketplace_Vehicles");
            searchItem.put("user", User.me());
            searchItem.saveInBackground(e -> {
                if (e != null) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scrollbar stays hidden until onSuccess or onFailure turns it back on.
     */
    private void loadVehiclesForSale() {
        mRefresh.setRefreshing(true);
        CarMeetsAPI.getInstance().searchVehiclesForSale(vehiclesForSale, this);
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onSuccess(List<Vehicle> vehicles) {
        mRefresh.setRefreshing(false);
        globalVehicleList.addAll(vehicles);
        if (clearFlag) {
            mAdapter.setVehicles(globalVehicleList);
        } else {
            mAdapter.addVehicles(new ArrayList<>(vehicles));
        }
        recyclerView.setVerticalScrollBarEnabled(true);
        clearFlag = false;
    }

    @Override
    public void onFailure(Exception error) {
        mRefresh.setRefreshing(false);
        recyclerView.setVerticalScrollBarEnabled(true);
        clearFlag = false;
    }

    @Subscribe
    public void onMessageEvent(SelectMenuEvent event) {
        if (event.type == SelectMenuEvent.MenuType.CURRENCY) {
            currencyUnit.setText(event.menu);
            vehiclesForSale.setCurrencyType(event.menu);
        }
    }

    @Subscribe
    public void onMessageEvent(CarUpdatedEvent event) {
        clearData();
        mRefresh.setRefreshing(true);
        loadVehiclesForSale();
    }

    @Subscribe
    public void onMessageEvent(SearchEvent event) {
        if (event.getSearch() != null && !event.getSearch().isEmpty()) {
            clearData();
            mRefresh.setRefreshing(true);
            vehiclesForSale.setSearchTerm(event.getSearch());
            searchMarketEdit.setText(vehiclesForSale.getSearchTerm());
            searchMarketEdit.setTag(null);
            loadVehiclesForSale();
        }
    }

    @Subscribe
    public void onMessageEvent(BookmarkEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onMessageEvent(MarketPlaceSortEvent event) {
        clearData();
        vehiclesForSale.setSort(event.option.ordinal());
        loadVehiclesForSale();
        mRefresh.setRefreshing(true);
    }

    /**
     * Resets paging and the search term to an empty string (not null), empties both lists and sets
     * clearFlag so the next result replaces the adapter contents.
     */
    private void clearData() {
        clearFlag = true;
        vehiclesForSale.setSearchTerm("");
        vehiclesForSale.skip = 0;
        globalVehicleList.clear();
        mAdapter.clearVehicles();
    }

    /**
     * GridLayoutManager whose one change is returning false from supportsPredictiveItemAnimations;
     * each constructor passes its arguments straight to the parent.
     */
    private static class NpaGridLayoutManager extends GridLayoutManager {
        public NpaGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public NpaGridLayoutManager(Context context, int spanCount, int orientation,
                                    boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        public NpaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Disable predictive animations.
         */
        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }
}

/*
 * Lets the user search for a place by typing and returns the chosen one to the caller. Each edit
 * of the input field sends an autocomplete query to the Places client, biased to a small square
 * around the app's last known location. Successful replies refill two parallel lists of display
 * text and place IDs, which the inner adapter renders. Tapping a row sets RESULT_OK with the text
 * and ID under SELECTED_LOCATION and SELECTED_LOCATION_ID, then finishes. The boolean extra
 * "only_cities" limits results to cities and changes the hint.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.maps.android.SphericalUtil;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.Logger;

import java.util.ArrayList;

public class PickLocationActivity extends BaseActivity {
    /**
     * Display text for each prediction. Index i here matches index i in mSuggestionIds, because
     * both lists are cleared and appended together in one response handler.
     */
    private ArrayList<String> mSuggestions;
    private ArrayList<String> mSuggestionIds;
    private PlacesClient mPlacesClient;
    private LocationAdapter mAdapter;

    private boolean mOnlyCities;
    /**
     * Text of the most recent query. Replies for any other text are dropped, so an older, slower
     * reply cannot overwrite newer results.
     */
    private String mLatestQuery;

    public static final String SELECTED_LOCATION = "selected_location";
    public static final String SELECTED_LOCATION_ID = "selected_location_id";

    public PickLocationActivity() {
        allowedDuringOnboarding = true;
    }

    @Override
    protected void onBaseCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_pick_location);

        mSuggestions = new ArrayList<>();
        mSuggestionIds = new ArrayList<>();
        // When true, the hint changes and every request carries the CITIES type filter.
        mOnlyCities = getIntent().getBooleanExtra("only_cities", false);
        RecyclerView recyclerView = findViewById(R.id.recycler);

        mAdapter = new LocationAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        mPlacesClient = Places.createClient(this);

        EditText editText = findViewById(R.id.input);

        if (mOnlyCities) {
            editText.setHint("Search for a city");
        }
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                searchForPlaces(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Runs after every text change, including when the field becomes empty. CarMeetsApp must
     * already have a last location, since its coordinates are read without a check. A fresh
     * session token is made per call, so each keystroke's request stands alone.
     */
    private void searchForPlaces(String input) {
        mLatestQuery = input;
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
        Location location = CarMeetsApp.getInstance().getLastLocation();
        LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
        // Half the side of the bias square, in meters; see toBounds.
        double radiusInMeters = 50.0;
        RectangularBounds bounds = toBounds(loc, radiusInMeters);

        FindAutocompletePredictionsRequest.Builder requestBuilder =
                FindAutocompletePredictionsRequest.builder()
                        .setLocationBias(bounds)
                        .setSessionToken(token)
                        .setQuery(input);

        if (mOnlyCities) {
            requestBuilder.setTypeFilter(TypeFilter.CITIES);
        }

        FindAutocompletePredictionsRequest request = requestBuilder.build();

        mPlacesClient.findAutocompletePredictions(request).addOnSuccessListener((response) -> {
            // input is the text captured when this request was built. If the user has typed since,
            // mLatestQuery differs and the reply is ignored.
            if (!input.equals(mLatestQuery)) {
                return;
            }
            mSuggestions.clear();
            mSuggestionIds.clear();
            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                Logger.d(prediction.getPlaceId());
                Logger.d(prediction.getPrimaryText(null).toString());
                // The full text is kept only as a String, so the style span passed here does not
                // carry into the list.
                mSuggestions.add(prediction.getFullText(new StyleSpan(Typeface.NORMAL)).toString());
                mSuggestionIds.add(prediction.getPlaceId());
            }

            mAdapter.notifyDataSetChanged();

        });
    }

    /**
     * Builds a square around center by offsetting along the diagonals. A distance of radius times
     * sqrt(2) at heading 225 lands about radius meters south and west, and at heading 45 about
     * radius meters north and east. With radius 50 that is roughly 70.7 m each way, giving a
     * square about 100 m on a side.
     */
    public RectangularBounds toBounds(LatLng center, double radius) {
        LatLng southwestCorner =
                SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 225);
        LatLng northeastCorner =
                SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 45);
        return RectangularBounds.newInstance(southwestCorner, northeastCorner);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_location_result, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // position indexes both parallel lists, which getItemCount keeps in range by returning
            // mSuggestions.size().
            holder.name.setText(mSuggestions.get(position));

            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();

                    // The caller reads the chosen text and place ID back from these two extras.
                    intent.putExtra(SELECTED_LOCATION, mSuggestions.get(position));
                    intent.putExtra(SELECTED_LOCATION_ID, mSuggestionIds.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mSuggestions.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView name;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                name = itemView.findViewById(R.id.text);
            }
        }
    }

}

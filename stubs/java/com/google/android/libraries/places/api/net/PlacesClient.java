// Stand-in for the Google Places SDK PlacesClient (not served usably here): answers from a local gazetteer resource.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Finds places in gazetteer.tsv (id, name, address, latitude, longitude per line) beside this
 * stand-in. Autocomplete keeps the places where every typed word starts a word of the name or
 * address, places whose name starts with the text first, then those inside the bias area, then
 * the nearest to its centre; at most five, as the real service. The CITIES filter keeps the rows
 * whose address is the place's own name and its region: it starts with the name, has at most
 * three comma-separated parts and no digits (no street number or postcode).
 */
public class PlacesClient {
    private static final String GAZETTEER = "/com/google/android/libraries/places/gazetteer.tsv";
    private static final int MAX_PREDICTIONS = 5;
    private static List<String[]> gazetteer;

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        try {
            for (String[] row : gazetteer()) {
                if (row[0].equals(request.getPlaceId())) {
                    LatLng latLng = new LatLng(Double.parseDouble(row[3]), Double.parseDouble(row[4]));
                    return Tasks.forResult(new FetchPlaceResponse(new Place(row[0], row[1], row[2], latLng, request.getPlaceFields())));
                }
            }
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "NOT_FOUND: no place with id " + request.getPlaceId())));
        } catch (IOException e) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR, e.toString())));
        }
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        String query = request.getQuery() == null ? "" : request.getQuery().trim();
        String[] words = query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
        List<String[]> found = new ArrayList<>();
        try {
            for (String[] row : gazetteer()) {
                if (request.getTypeFilter() == TypeFilter.CITIES && !(row[2].startsWith(row[1])
                        && row[2].split(",").length <= 3 && !row[2].matches(".*\\d.*"))) continue;
                if (!query.isEmpty() && matches(words, (row[1] + " " + row[2]).toLowerCase(Locale.ROOT))) found.add(row);
            }
        } catch (IOException e) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR, e.toString())));
        }
        RectangularBounds bias = request.getLocationBias();
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        found.sort(Comparator.<String[]>comparingInt(row -> row[1].toLowerCase(Locale.ROOT).startsWith(lowerQuery) ? 0 : 1)
                .thenComparingInt(row -> bias == null || inside(bias, row) ? 0 : 1)
                .thenComparingDouble(row -> bias == null ? 0 : distanceToCentre(bias, row)));
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (String[] row : found.subList(0, Math.min(MAX_PREDICTIONS, found.size()))) {
            String secondary = row[2].startsWith(row[1] + ", ") ? row[2].substring(row[1].length() + 2) : row[2];
            predictions.add(new AutocompletePrediction(row[0], row[1], secondary, query));
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    private static boolean matches(String[] words, String text) {
        List<String> textWords = List.of(text.split("[^\\p{L}\\p{N}]+"));
        for (String word : words) {
            if (!word.isEmpty() && textWords.stream().noneMatch(w -> w.startsWith(word))) return false;
        }
        return true;
    }

    private static boolean inside(RectangularBounds bounds, String[] row) {
        double latitude = Double.parseDouble(row[3]);
        double longitude = Double.parseDouble(row[4]);
        return latitude >= bounds.getSouthwest().latitude && latitude <= bounds.getNortheast().latitude
                && longitude >= bounds.getSouthwest().longitude && longitude <= bounds.getNortheast().longitude;
    }

    /** Great-circle distance in radians from the centre of the bounds. */
    private static double distanceToCentre(RectangularBounds bounds, String[] row) {
        double lat1 = Math.toRadians((bounds.getSouthwest().latitude + bounds.getNortheast().latitude) / 2);
        double lng1 = Math.toRadians((bounds.getSouthwest().longitude + bounds.getNortheast().longitude) / 2);
        double lat2 = Math.toRadians(Double.parseDouble(row[3]));
        double lng2 = Math.toRadians(Double.parseDouble(row[4]));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
        return 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static synchronized List<String[]> gazetteer() throws IOException {
        if (gazetteer == null) {
            InputStream in = PlacesClient.class.getResourceAsStream(GAZETTEER);
            if (in == null) throw new IOException("missing class-path resource " + GAZETTEER);
            List<String[]> rows = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t"));
                }
            }
            gazetteer = rows;
        }
        return gazetteer;
    }
}

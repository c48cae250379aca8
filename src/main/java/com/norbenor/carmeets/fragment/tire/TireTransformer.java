/*
 * Builds a search query string for tire products from layered conditions. A group of size clauses
 * comes first, taken either from the vehicles' tire lists or from the given dimensions. Brand and
 * type from the TireFilter singleton each wrap that group further. The additionalSearchParameters
 * array in CMConfig.SHOPIFY then adds key:value clauses, an availability clause may follow, and
 * TireFilter's free search term is ANDed around the whole.
 */
package com.norbenor.carmeets.fragment.tire;

import android.text.TextUtils;

import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.TiresAddict;
import com.norbenor.carmeets.util.shop.TireFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TireTransformer {
    /**
     * Vehicles win when non-empty; the given dimensions are used only when vehicles is null, so an
     * empty but non-null vehicles list yields no size group.
     */
    public static String createSearchTerm(List<TiresAddict> vehicles, List<TireDimension> tireDimensionList, boolean isAvailable) {
        List<TireDimension> combinationSet = null;
        String term = "";
        boolean hasResult = false;
        if (vehicles != null && vehicles.size() > 0) {
            combinationSet = getDimensionList(vehicles);
        } else if(vehicles==null&&tireDimensionList!=null&&tireDimensionList.size()>0){
            combinationSet = tireDimensionList;
        }
        if(combinationSet!=null) {
            List<String> terms = new ArrayList<>();
            for (TireDimension tireDimension : combinationSet) {
                terms.add(formTireDimensionTerm(tireDimension));
            }
            // Two sizes A and B give "(A OR B)", with each part built by formTireDimensionTerm.
            term = "(" + TextUtils.join(" OR ", terms) + ")";
            hasResult = true;
        }
        // Brand and type each wrap the term so far in a new group, with AND only when an earlier
        // group exists.
        if (!TireFilter.getInstance().getBrand().isEmpty()) {
            // With a size group S and brand X this gives "(S AND tag:X)", and with no size group
            // just "(tag:X)"; a type Y then gives "((S AND tag:X) AND tag:Y)".
            term = "(" + term;
            if (hasResult) {
                term += " AND ";
            }
            term += "tag:" + TireFilter.getInstance().getBrand();
            term += ")";
            hasResult = true;
        }
        if (!TireFilter.getInstance().getType().isEmpty()) {
            term = "(" + term;
            if (hasResult) {
                term += " AND ";
            }
            term += "tag:" + TireFilter.getInstance().getType();
            term += ")";
            hasResult = true;
        }
        // Saved so that a malformed or missing config array reverts the term to what was built
        // before the additional group was opened.
        String base = term;
        try {
            // Entries are ANDed and each entry's values are ORed: entries k1 [a, b] and k2 [c]
            // after S give "(S AND (k1:a) OR (k1:b) AND (k2:c))".
            term = "(" + term;
            if (hasResult) {
                term += " AND ";
            }
            JSONArray additionalSearchParameters = CMConfig.SHOPIFY.getJSONArray("additionalSearchParameters");
            for (int i = 0; i < additionalSearchParameters.length(); i++) {
                JSONObject entry = additionalSearchParameters.getJSONObject(i);
                String key = entry.getString("key");
                JSONArray values = entry.getJSONArray("values");
                if (i > 0) {
                    term += " AND ";
                }
                for (int j = 0; j < values.length(); j++) {
                    term += "(" + key + ":" + values.getString(j) + ")";
                    if(j!=values.length()-1){
                        term += " OR ";
                    }
                }
            }
            term += ")";
        } catch (JSONException e) {
            e.printStackTrace();
            term = base;
        }
        // The availability clause is appended outside every group built so far, after the config
        // step, whether that step succeeded or reverted.
        if (isAvailable) {
            term += " AND " + "(available_for_sale:true)";
        }
        if (!TireFilter.getInstance().getSearchTerm().isEmpty()) {
            // The free text itself is neither tagged nor wrapped; the earlier query is wrapped so
            // that it binds as one operand.
            term = "(" + term + ") AND " + TireFilter.getInstance().getSearchTerm();
        }
        return term;
    }

    /**
     * Matches a size stored either as three separate tags or as one slash tag: 225, 45, 17 gives
     * "((tag:225 AND tag:45 AND tag:17) OR (tag:225/45/17))".
     */
    private static String formTireDimensionTerm(TireDimension m) {
        String term = "(";
        term += "(" + "tag:" + m.width;
        term += " AND ";
        term += "tag:" + m.ratio;
        term += " AND ";
        term += "tag:" + m.diameter + ")";
        term += " OR ";
        term += "(" + "tag:" + m.width + "/" + m.ratio + "/" + m.diameter+")";
        term += ")";
        return term;
    }

    /**
     * Collects distinct sizes from each vehicle's tireTuning, then tireReplace, then tiresFactory
     * lists, in first-seen order. An entry with a pipe holds several sizes, so
     * "225/45R17|245/40R18" adds two. Entries that do not parse are skipped, and duplicates are
     * found through TireDimension.equals.
     */
    public static List<TireDimension> getDimensionList(List<TiresAddict> vehicles){
        List<TireDimension> combinationSet = new ArrayList<>();
        for (TiresAddict v : vehicles) {
            for (String t : v.tireTuning) {
                if (t.contains("|")) {
                    // The pipe is escaped because split takes a regular expression, in which a
                    // bare pipe means alternation.
                    List<String> terms = Arrays.asList(t.split("\\|"));
                    for (String tt : terms) {
                        TireDimension tireDimension = TireDimension.transformSlashRFormToTireDimension(tt);
                        if (tireDimension != null&&!combinationSet.contains(tireDimension)) {
                            combinationSet.add(tireDimension);
                        }
                    }
                } else {
                    TireDimension tireDimension = TireDimension.transformSlashRFormToTireDimension(t);
                    if (tireDimension != null&&!combinationSet.contains(tireDimension)) {
                        combinationSet.add(tireDimension);
                    }
                }
            }
            for (String t : v.tireReplace) {
                if (t.contains("|")) {
                    List<String> terms = Arrays.asList(t.split("\\|"));
                    for (String tt : terms) {
                        TireDimension tireDimension = TireDimension.transformSlashRFormToTireDimension(tt);
                        if (tireDimension != null&&!combinationSet.contains(tireDimension)) {
                            combinationSet.add(tireDimension);
                        }
                    }
                } else {
                    TireDimension tireDimension = TireDimension.transformSlashRFormToTireDimension(t);
                    if (tireDimension != null&&!combinationSet.contains(tireDimension)) {
                        combinationSet.add(tireDimension);
                    }
                }
            }
            for (String t : v.tiresFactory) {
                if (t.contains("|")) {
                    List<String> terms = Arrays.asList(t.split("\\|"));
                    for (String tt : terms) {
                        TireDimension tireDimension = TireDimension.transformSlashRFormToTireDimension(tt);
                        if (tireDimension != null&&!combinationSet.contains(tireDimension)) {
                            combinationSet.add(tireDimension);
                        }
                    }
                } else {
                    TireDimension tireDimension = TireDimension.transformSlashRFormToTireDimension(t);
                    if (tireDimension != null&&!combinationSet.contains(tireDimension)) {
                        combinationSet.add(tireDimension);
                    }
                }
            }
        }
        return combinationSet;
    }
}

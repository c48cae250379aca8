/*
 * Holds the tire search filter as one process-wide instance: the chosen brand, type, search text,
 * sort order, width, ratio and diameter, plus a map recording which tire dimensions were clicked.
 * Callers reach it through getInstance, so every screen sees the same values until clearFilter,
 * clearSearchTerm or the dimension-map clears reset them; clearFilter leaves the dimension map
 * untouched. It also reads brand and type choices from the tires section of CMConfig.SHOPIFY.
 * Finally, it turns its state into dimension lists for a search.
 */
package com.norbenor.carmeets.util.shop;

import com.norbenor.carmeets.fragment.tire.TireDimension;
import com.norbenor.carmeets.util.CMConfig;
import com.shopify.graphql.support.ID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TireFilter {

    public static final String ALL_BRANDS = "All Brands";
    public static final String ALL_TYPES = "All Types";

    private String brand = "";
    private String type = "";
    private String searchTerm = "";
    /**
     * Starts null and is first set to 0 by clearFilter or by setSortBy; getSortBy unboxes it to
     * int, so reading it before either call throws NullPointerException.
     */
    private Integer sortBy;
    private Integer width;
    private Integer ratio;
    private Integer diameter;
    /**
     * A true value means the dimension was clicked; a map passed to setDimensionClickedMap is kept
     * by reference, not copied.
     */
    private HashMap<TireDimension, Boolean> dimensionClickedMap = new HashMap<>();

    /**
     * Created when the class loads; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static TireFilter instance = new TireFilter();

    private TireFilter(){
    }

    public static TireFilter getInstance() {
        // return the only instance of this class
        return instance;
    }

    public ArrayList<String> getTireTypes() {

        ArrayList<String> list = new ArrayList<>();

        // On a JSONException the stack trace is printed, and the list holds whatever entries were
        // read before the failure, possibly none.
        try {
            JSONArray tireTypesArray = CMConfig.SHOPIFY.getJSONObject("tires").getJSONArray("tireTypes");
            if (tireTypesArray != null) {
                for (int i=0; i < tireTypesArray.length(); i++)
                    list.add(tireTypesArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    public List<String> getTireBrandTitles() {

        List<String> titles = new ArrayList<>();

        try {

            // Reads the same array as getTireBrandCollectionIds, so the title at index i belongs
            // to the collection ID at index i as long as both loops finish.
            JSONArray tireBrands = (JSONArray) CMConfig.SHOPIFY.getJSONObject("tires").get("collectionsByTireBrand");

            if (tireBrands != null) {
                for (int i=0; i < tireBrands.length(); i++)
                    titles.add(tireBrands.getJSONObject(i).getString("title"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return titles;
    }

    public List<ID> getTireBrandCollectionIds() {

        List<ID> ids = new ArrayList<>();

        try {

            JSONArray tireCollections = (JSONArray) CMConfig.SHOPIFY.getJSONObject("tires").get("collectionsByTireBrand");

            if (tireCollections != null) {
                for (int i=0; i < tireCollections.length(); i++)
                    ids.add(new ID(tireCollections.getJSONObject(i).getString("id")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ids;
    }

    public void clearSearchTerm() {
        searchTerm = "";
    }

    public void clearFilter() {
        searchTerm = "";
        width = null;
        ratio = null;
        diameter = null;
        brand = "";
        type = "";
        sortBy = 0;
    }

    public void clearDimensionMap() {
        // The null check covers a map replaced by null through setDimensionClickedMap;
        // clearDimensionClickedMap below has no such check.
        if (dimensionClickedMap != null)
            dimensionClickedMap.clear();
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getRatio() {
        return ratio;
    }

    public void setRatio(Integer ratio) {
        this.ratio = ratio;
    }

    public Integer getDiameter() {
        return diameter;
    }

    public void setDiameter(Integer diameter) {
        this.diameter = diameter;
    }

    public String getBrand() {
        // A null brand from setBrand comes back as the empty string; getType has no such guard.
        return brand == null ? "" : brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSortBy() {
        return sortBy;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }


    public HashMap<TireDimension, Boolean> getDimensionClickedMap() {
        return dimensionClickedMap;
    }

    public void setDimensionClickedMap(HashMap<TireDimension, Boolean> dimensionClickedMap) {
        this.dimensionClickedMap = dimensionClickedMap;
    }

    /**
     * Finds the entry by scanning the keys with equals rather than a hash lookup; it returns null
     * when no key matches, which callers must tell apart from false.
     */
    public Boolean getDimensionClicked(TireDimension dimension) {

        Boolean result = null;

        for (TireDimension item : dimensionClickedMap.keySet()) {

            if (dimension.equals(item)) {
                result = dimensionClickedMap.get(item);
                break;
            }

        }

        return result;

    }

    public void put(TireDimension dimension, boolean clicked) {

        // Removing first makes the map keep the new dimension object as its key; a bare put on an
        // existing key would only replace the value and keep the old key object.
        if (dimensionClickedMap.get(dimension) != null)
            dimensionClickedMap.remove(dimension);

        dimensionClickedMap.put(dimension, clicked);

    }

    public void clearDimensionClickedMap(){
        dimensionClickedMap.clear();
    }

    /**
     * Builds a search dimension only when width, ratio and diameter are all set, so 225, 45 and 17
     * give a one-item list; if any of them is null the method returns null, not an empty list.
     */
    public List<TireDimension> getFilteredDimension() {

      List<TireDimension> dimensionList = new ArrayList<>();

      if (width != null && ratio != null && diameter != null) {

          TireDimension dimension = new TireDimension(width, ratio, diameter);

          dimensionList.add(dimension);
      }

      return dimensionList.isEmpty() ? null : dimensionList;

    }

    /**
     * Returns the clicked dimensions, or every key when none is clicked: {A:false, B:true} gives
     * [B], {A:false, B:false} gives [A, B], and an empty or null map gives an empty list. The
     * order follows HashMap iteration.
     */
    public List<TireDimension> getClickedDimensionList() {

      List<TireDimension> list = new ArrayList<>();

      if (dimensionClickedMap != null) {

        boolean shouldSearchAll = true;

        for(TireDimension dimension : dimensionClickedMap.keySet()) {

          if (dimensionClickedMap.get(dimension)) {
            shouldSearchAll = false;
            list.add(dimension);
          }

        }

        if (shouldSearchAll) {
          list.clear();
          for (TireDimension dimension : dimensionClickedMap.keySet()) {
            list.add(dimension);
          }
        }

      }

      return list;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }
}

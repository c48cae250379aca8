/*
 * Holds marketplace search criteria and turns them into a parameter map with getParams. Each
 * criterion is a nullable field, and getParams adds only the non-null ones, so an unset criterion
 * is left out rather than sent as null. size, skip and sort start with values, so they go into
 * every map unless cleared. The int getters unbox their field and throw NullPointerException when
 * it was never set.
 */
package com.norbenor.carmeets.util;

import com.google.android.gms.maps.model.LatLng;
import com.norbenor.carmeets.dialog.MarketPlaceSortDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class VehiclesForSale {

    private String searchTerm;
    private LatLng latLng;
    /**
     * Boxed so that null means "not set" and is omitted from the parameters.
     */
    private Integer distance;
    private Integer minPrice;
    private Integer maxPrice;
    private Integer minYear;
    private Integer maxYear;
    private Integer minOdometer;
    private Integer maxOdometer;
    private ArrayList<String> titleStatus;
    private ArrayList<String> transmission;
    private ArrayList<String> sellerType;
    private String currencyType;
    private ArrayList<String> trending;
    /**
     * Public paging values that are sent with every request unless a caller sets them to null.
     */
    public Integer size = 50;
    public Integer skip = 0;
    /**
     * Stored as the enum ordinal, so reordering SortOption constants changes the number that is
     * sent.
     */
    private Integer sort = MarketPlaceSortDialog.SortOption.DEFAULT.ordinal();

    /**
     * A new map is built on each call; the lists are put by reference, so later changes to those
     * same lists show through an already returned map.
     */
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (this.searchTerm != null) {
            params.put("searchTerm", this.searchTerm);
        }
        // Both coordinates come from the one LatLng, so they are always sent together or not at
        // all.
        if (this.latLng != null) {
            params.put("lat", this.latLng.latitude);
            params.put("lng", this.latLng.longitude);
        }
        if (this.distance != null) {
            params.put("distance", this.distance);
        }
        if (this.titleStatus != null) {
            params.put("titleStatus", this.titleStatus);
        }
        if (this.transmission != null) {
            params.put("transmission", this.transmission);
        }
        if (this.sellerType != null) {
            params.put("sellerType", this.sellerType);
        }
        if (this.currencyType != null) {
            params.put("currencyType", this.currencyType);
        }
        // Example: after only setSearchTerm("civic") and setMinYear(2000), the map holds five
        // entries: searchTerm, minYear, sort, size and skip.
        if (this.sort != null) {
            params.put("sort", this.sort);
        }
        if (this.size != null) {
            params.put("size", this.size);
        }
        if (this.skip != null) {
            params.put("skip", this.skip);
        }
        if (this.minPrice != null) {
            params.put("minPrice", this.minPrice);
        }
        if (this.maxPrice != null) {
            params.put("maxPrice", this.maxPrice);
        }
        if (this.minYear != null) {
            params.put("minYear", this.minYear);
        }
        if (this.maxYear != null) {
            params.put("maxYear", this.maxYear);
        }
        if (this.minOdometer != null) {
            params.put("minOdometer", this.minOdometer);
        }
        if (this.maxOdometer != null) {
            params.put("maxOdometer", this.maxOdometer);
        }
        if (this.trending != null) {
            params.put("trending", this.trending);
        }
        return params;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * Throws NullPointerException if distance was never set; the other int getters below behave
     * the same way.
     */
    public int getDistance() {
        return distance;
    }

    /**
     * Takes an Integer, so passing null removes distance from the parameters; the price, year and
     * odometer setters take int and cannot clear their field back to null.
     */
    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public int getMinYear() {
        return minYear;
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public int getMaxYear() {
        return maxYear;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public int getMinOdometer() {
        return minOdometer;
    }

    public void setMinOdometer(int minOdometer) {
        this.minOdometer = minOdometer;
    }

    public int getMaxOdometer() {
        return maxOdometer;
    }

    public void setMaxOdometer(int maxOdometer) {
        this.maxOdometer = maxOdometer;
    }

    public ArrayList<String> getTitleStatus() {
        return titleStatus;
    }

    public void setTitleStatus(ArrayList<String> titleStatus) {
        this.titleStatus = titleStatus;
    }

    public ArrayList<String> getTransmission() {
        return transmission;
    }

    public void setTransmission(ArrayList<String> transmission) {
        this.transmission = transmission;
    }

    public void setSellerType(ArrayList<String> sellerType) {
        this.sellerType = sellerType;
    }

    public void setTrending(ArrayList<String> trending) {
        this.trending = trending;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public int getSort() {
        return this.sort;
    }

    /**
     * Takes an int, so sort cannot be cleared to null through this setter.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }
}

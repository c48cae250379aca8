/*
 * Reads ad-placement settings for three listing surfaces (the main feed, the club feed and the
 * grid) out of one JSON object and exposes them through getters and setters. The constructor
 * expects nested objects under "feed", "clubFeed" and "grid", each with showAds,
 * adCountPerTenItems, firstElementMinOffset, fetchCount and interval, and copies them into the
 * matching fields in that order. Parsing stops at the first missing or mistyped key, so later
 * fields keep Java defaults (false or 0) while earlier ones hold parsed values. The setters change
 * only their field, never the stored JSON.
 */
package com.norbenor.carmeets.util;

import org.json.JSONException;
import org.json.JSONObject;

public class FANConfig {

    /**
     * The JSON object given to the constructor, kept as is; replacing it through setFanObject does
     * not re-read any of the parsed fields below.
     */
    private JSONObject fanObject;
    /**
     * Settings read from the "feed" object; each stays false or 0 if parsing fails before reaching
     * it.
     */
    private boolean feedShowAds;
    private int feedFirstElementMinOffset;
    private int feedAdCountPerTenItems;
    private int feedFetchCount;
    private int feedInterval;

    /**
     * Settings read from the "clubFeed" object; its interval is stored in clubInterval, written by
     * setClubInterval and read by getClubFeedInterval.
     */
    private boolean clubFeedShowAds;
    private int clubFeedFirstElementMinOffset;
    private int clubFeedAdCountPerTenItems;
    private int clubFeedFetchCount;
    private int clubInterval;

    /**
     * Settings read from the "grid" object, which is parsed last, so these are the first to stay
     * at defaults when an earlier key is missing.
     */
    private boolean gridShowAds;
    private int gridFirstElementMinOffset;
    private int gridAdCountPerTenItems;
    private int gridFetchCount;
    private int gridInterval;

    /**
     * json must be non-null, since getJSONObject is called on it with no null check. Each
     * getJSONObject, getBoolean or getInt throws JSONException when its key is absent or the value
     * can't be converted. For example, if "clubFeed" lacks "fetchCount", the feed fields and
     * clubFeed showAds, adCountPerTenItems and firstElementMinOffset are set, while clubFeed
     * fetchCount and interval and every grid field stay at defaults.
     */
    public FANConfig(JSONObject json) {
        // Assigned before parsing so getFanObject returns the raw JSON even when parsing fails
        // partway.
        this.fanObject = json;
        try {

            JSONObject feedObject = json.getJSONObject("feed");
            this.setFeedShowAds(feedObject.getBoolean("showAds"));
            this.setFeedAdCountPerTenItems(feedObject.getInt("adCountPerTenItems"));
            this.setFeedFirstElementMinOffset(feedObject.getInt("firstElementMinOffset"));
            this.setFeedFetchCount(feedObject.getInt("fetchCount"));
            this.setFeedInterval(feedObject.getInt("interval"));

            JSONObject clubFeedObject = json.getJSONObject("clubFeed");
            this.setClubFeedShowAds(clubFeedObject.getBoolean("showAds"));
            this.setClubFeedAdCountPerTenItems(clubFeedObject.getInt("adCountPerTenItems"));
            this.setClubFeedFirstElementMinOffset(clubFeedObject.getInt("firstElementMinOffset"));
            this.setClubFeedFetchCount(clubFeedObject.getInt("fetchCount"));
            this.setClubInterval(clubFeedObject.getInt("interval"));

            JSONObject gridObject = json.getJSONObject("grid");
            this.setGridShowAds(gridObject.getBoolean("showAds"));
            this.setGridAdCountPerTenItems(gridObject.getInt("adCountPerTenItems"));
            this.setGridFirstElementMinOffset(gridObject.getInt("firstElementMinOffset"));
            this.setGridFetchCount(gridObject.getInt("fetchCount"));
            this.setGridInterval(gridObject.getInt("interval"));

        } catch (JSONException e) {
            // The failure is only printed, not rethrown, so callers always get an object and can't
            // tell from it which values were actually parsed.
            e.printStackTrace();
        }


    }

    public JSONObject getFanObject() {
        return fanObject;
    }

    public void setFanObject(JSONObject fanObject) {
        this.fanObject = fanObject;
    }

    public boolean isFeedShowAds() {
        return feedShowAds;
    }

    public void setFeedShowAds(boolean feedShowAds) {
        this.feedShowAds = feedShowAds;
    }

    public int getFeedFirstElementMinOffset() {
        return feedFirstElementMinOffset;
    }

    public void setFeedFirstElementMinOffset(int feedFirstElementMinOffset) {
        this.feedFirstElementMinOffset = feedFirstElementMinOffset;
    }

    public int getFeedAdCountPerTenItems() {
        return feedAdCountPerTenItems;
    }

    public void setFeedAdCountPerTenItems(int feedAdCountPerTenItems) {
        this.feedAdCountPerTenItems = feedAdCountPerTenItems;
    }

    public int getFeedFetchCount() {
        return feedFetchCount;
    }

    public void setFeedFetchCount(int feedFetchCount) {
        this.feedFetchCount = feedFetchCount;
    }

    public int getFeedInterval() {
        return feedInterval;
    }

    public void setFeedInterval(int feedInterval) {
        this.feedInterval = feedInterval;
    }

    public boolean isClubFeedShowAds() {
        return clubFeedShowAds;
    }

    public void setClubFeedShowAds(boolean clubFeedShowAds) {
        this.clubFeedShowAds = clubFeedShowAds;
    }

    public int getClubFeedFirstElementMinOffset() {
        return clubFeedFirstElementMinOffset;
    }

    public void setClubFeedFirstElementMinOffset(int clubFeedFirstElementMinOffset) {
        this.clubFeedFirstElementMinOffset = clubFeedFirstElementMinOffset;
    }

    public int getClubFeedAdCountPerTenItems() {
        return clubFeedAdCountPerTenItems;
    }

    public void setClubFeedAdCountPerTenItems(int clubFeedAdCountPerTenItems) {
        this.clubFeedAdCountPerTenItems = clubFeedAdCountPerTenItems;
    }

    public int getClubFeedFetchCount() {
        return clubFeedFetchCount;
    }

    public void setClubFeedFetchCount(int clubFeedFetchCount) {
        this.clubFeedFetchCount = clubFeedFetchCount;
    }

    /**
     * Returns the value stored by setClubInterval, read from the "clubFeed" interval key.
     */
    public int getClubFeedInterval() {
        return clubInterval;
    }

    public void setClubInterval(int clubInterval) {
        this.clubInterval = clubInterval;
    }

    public int getGridFirstElementMinOffset() {
        return gridFirstElementMinOffset;
    }

    public void setGridFirstElementMinOffset(int gridFirstElementMinOffset) {
        this.gridFirstElementMinOffset = gridFirstElementMinOffset;
    }

    public int getGridAdCountPerTenItems() {
        return gridAdCountPerTenItems;
    }

    public void setGridAdCountPerTenItems(int gridAdCountPerTenItems) {
        this.gridAdCountPerTenItems = gridAdCountPerTenItems;
    }

    public int getGridFetchCount() {
        return gridFetchCount;
    }

    public void setGridFetchCount(int gridFetchCount) {
        this.gridFetchCount = gridFetchCount;
    }

    public int getGridInterval() {
        return gridInterval;
    }

    public void setGridInterval(int gridInterval) {
        this.gridInterval = gridInterval;
    }

    public boolean isGridShowAds() {
        return gridShowAds;
    }

    public void setGridShowAds(boolean gridShowAds) {
        this.gridShowAds = gridShowAds;
    }
}

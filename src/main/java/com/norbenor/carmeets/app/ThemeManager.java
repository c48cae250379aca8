/*
 * Reads the user's theme choice from preferences and maps it to style, colour and map-style
 * resource ids. getInstance lazily creates one shared instance, and the public constructor can
 * also create others. The cached theme field is reloaded only on construction and in getTheme, so
 * the colour getters reflect the preference as of the last of those calls. A stored value other
 * than LIGHT or DARK takes each switch's default branch.
 */
package com.norbenor.carmeets.app;

import android.content.res.Resources;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;

public class ThemeManager {
    public static final int CLASSIC = 0;
    public static final int LIGHT = 1;
    public static final int DARK = 2;

    private static ThemeManager sInstance = null;

    /**
     * Holds whatever integer was stored, even one outside 0 to 2. It is public, so callers can
     * read or overwrite it between refreshes.
     */
    public int theme;

    public static ThemeManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThemeManager();
        }

        return sInstance;
    }

    public ThemeManager() {
        refresh();
    }

    private void refresh() {
        theme = getCurrentTheme();
    }

    private int getCurrentTheme() {
        try {
            // The preference is stored as a string and parsed here; a missing key yields 0, which
            // is CLASSIC.
            return Integer.parseInt(CarMeetsApp.getInstance().getPreferences().getString("theme", "0"));
        } catch (Exception e) {
            // Any failure, such as non-numeric text, falls back to CLASSIC.
            return CLASSIC;
        }
    }

    public int getTheme() {
        // Re-reads the preference so that a changed choice takes effect here and in the colour
        // getters called afterwards.
        refresh();
        switch (theme) {
            case DARK:
                return R.style.AppThemeDark;
            case LIGHT:
                return R.style.AppThemeLight;
            default:
                return R.style.AppTheme;
        }
    }

    public int textColorPrimary() {
        switch (theme) {
            case LIGHT:
                return R.color.black;
            default:
            // Dark and classic both get white here.
            case DARK:
                return R.color.white;
        }
    }

    public int textColorSecondary() {
        switch (theme) {
            case DARK:
                return R.color.textColorSecondaryDark;
            case LIGHT:
                return R.color.textColorSecondaryLight;
            default:
                return R.color.textColorSecondary;
        }
    }

    public int getColorFilter() {
        switch (theme) {
            case LIGHT:
                return R.color.grey;
            default:
            case DARK:
                return R.color.white;
        }
    }
    
    public int getColorFilterColor(){
        // Resolves the resource id from getColorFilter into an actual colour value using the app's
        // resources.
        return CarMeetsApp.getInstance().getResources().getColor(getColorFilter());
    }

    /**
     * Hex counterpart of textColorPrimary: black only for LIGHT, white otherwise.
     */
    public String textColorPrimaryString() {
        return theme == LIGHT ? "#000000" : "#FFFFFF";
    }

    public int getAccentText() {
        return theme == LIGHT ? R.color.black : R.color.colorAccent;
    }

    public String getThemeName() {
        return CarMeetsApp.getInstance().getString(R.string.classic);
    }

    public void setMapStyle(GoogleMap map) {
        setMapStyle(map, getMapStyle());
    }

    public int getMapStyle() {
        return R.raw.map_style;
    }
    
    public int getPastMapStyle() {
        // LIGHT gets its own past style; classic and dark share map_style_past.
        return theme == LIGHT ? R.raw.map_style_past_light: R.raw.map_style_past;
    }

    public void setMapStyle(GoogleMap map, int mapStyle) {
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(CarMeetsApp.getInstance(), mapStyle));
        } catch (Resources.NotFoundException e) {
            // A missing style resource is logged, and the map's style is left unchanged.
            FirebaseCrashlytics.getInstance().log(e.toString());
            e.printStackTrace();
        }
    }

    public int getColorPrimary() {
        switch (theme){
            case LIGHT:
                return R.color.colorPrimaryLight;
            case DARK:
                return R.color.colorPrimaryDark;
            default:
                return R.color.colorPrimary;
        }
    }

    /**
     * Returns the secondary colour resources: colorSecondaryLight for LIGHT, colorSecondaryDark
     * for DARK, colorSecondary otherwise.
     */
    public int getColorPrimaryDark() {
        switch (theme){
            case LIGHT:
                return R.color.colorSecondaryLight;
            case DARK:
                return R.color.colorSecondaryDark;
            default:
                return R.color.colorSecondary;
        }
    }

    /**
     * Same mapping as textColorPrimary: black for LIGHT, white for every other value.
     */
    public int getLinkText() {
        switch (theme){
            case LIGHT:
                return R.color.black;
            default:
                return R.color.white;
        }
    }
}

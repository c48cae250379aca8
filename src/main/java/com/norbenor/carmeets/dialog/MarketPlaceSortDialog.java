/*
 * Offers the marketplace sort orders as radio buttons in a bottom sheet. Each button posts a
 * MarketPlaceSortEvent carrying its SortOption on the default EventBus and then dismisses the
 * sheet, so the choice reaches event subscribers rather than the caller. When the view is built,
 * the button matching currentSort is checked.
 */
package com.norbenor.carmeets.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.event.MarketPlaceSortEvent;

import org.greenrobot.eventbus.EventBus;

public class MarketPlaceSortDialog extends BottomSheetDialogFragment {

    RadioButton defaultNone, lowToHigh, highToLow, nearToFar, recentlyAdded;
    BottomSheetDialogFragment bottomSheetDialogFragment;
    /**
     * Holds a SortOption ordinal; the int constants below equal those ordinals, so RECENTLY_ADDED
     * is 5 because POPULARITY sits at 4.
     */
    public int currentSort = SortOption.DEFAULT.ordinal();
    /**
     * POPULARITY (4) has no constant and no button, so a currentSort of 4 leaves every button
     * unchecked.
     */
    public static final int DEFAULT = 0, LOW_TO_HIGH = 1, HIGH_TO_LOW = 2, NEAR_TO_FAR = 3, RECENTLY_ADDED = 5;


    public MarketPlaceSortDialog() {
    }

    /**
     * The code arrives as an int and is compared against the constants above, not against the
     * enum.
     */
    public MarketPlaceSortDialog(int currentSort) {
        this.currentSort = currentSort;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle b) {
        bottomSheetDialogFragment = this;
        View v = inflater.inflate(R.layout.dialog_market_place_sort, root, false);
        // The window gets a transparent background and no title bar while the view is being built,
        // before it is returned.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        defaultNone = (RadioButton) v.findViewById(R.id.default_none);
        defaultNone.setOnClickListener(view -> {
            // The event carries the enum value itself, not the int code that currentSort holds.
            EventBus.getDefault().post(new MarketPlaceSortEvent(SortOption.DEFAULT));
            bottomSheetDialogFragment.dismiss();
        });
        recentlyAdded = (RadioButton) v.findViewById(R.id.recently_added);
        recentlyAdded.setOnClickListener(view -> {
            EventBus.getDefault().post(new MarketPlaceSortEvent(SortOption.RECENTLY_ADDED));
            bottomSheetDialogFragment.dismiss();
        });

        lowToHigh = (RadioButton) v.findViewById(R.id.low_to_high);
        lowToHigh.setOnClickListener(view -> {
            EventBus.getDefault().post(new MarketPlaceSortEvent(SortOption.LOW_TO_HIGH));
            bottomSheetDialogFragment.dismiss();
        });
        highToLow = (RadioButton) v.findViewById(R.id.high_to_low);
        highToLow.setOnClickListener(view -> {
            EventBus.getDefault().post(new MarketPlaceSortEvent(SortOption.HIGH_TO_LOW));
            bottomSheetDialogFragment.dismiss();
        });
        nearToFar = (RadioButton) v.findViewById(R.id.near_to_far);
        nearToFar.setOnClickListener(view -> {
            EventBus.getDefault().post(new MarketPlaceSortEvent(SortOption.NEAR_TO_FAR));
            bottomSheetDialogFragment.dismiss();
        });

        setCurrentSort();
        return v;
    }

    /**
     * Every button is cleared first so that only the one matching currentSort ends up checked; a
     * value with no case leaves all of them unchecked.
     */
    private void setCurrentSort() {
        defaultNone.setChecked(false);
        recentlyAdded.setChecked(false);
        lowToHigh.setChecked(false);
        highToLow.setChecked(false);
        nearToFar.setChecked(false);
        switch (currentSort) {
            case DEFAULT:
                defaultNone.setChecked(true);
                break;
            case LOW_TO_HIGH:
                lowToHigh.setChecked(true);
                break;
            case HIGH_TO_LOW:
                highToLow.setChecked(true);
                break;
            case NEAR_TO_FAR:
                nearToFar.setChecked(true);
                break;
            case RECENTLY_ADDED:
                recentlyAdded.setChecked(true);
                break;
        }
    }


    public enum SortOption {
        DEFAULT, LOW_TO_HIGH, HIGH_TO_LOW, NEAR_TO_FAR, POPULARITY, RECENTLY_ADDED
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public int getTheme() {
        // Supplies the app's bottom-sheet theme for this dialog.
        return R.style.AppBottomSheetDialogTheme;
    }
}

/*
 * Bottom sheet offering three event list filters, all, attending and interested, as radio buttons.
 * Tapping one posts an EventListFilterEvent carrying that SortOption on the default EventBus and
 * closes the sheet. The button matching currentSort is shown checked when the view is built.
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
import com.norbenor.carmeets.event.EventListFilterEvent;

import org.greenrobot.eventbus.EventBus;

public class EventListFilterDialog extends BottomSheetDialogFragment {

    /**
     * Int codes equal to the SortOption ordinals (0, 1, 2), so currentSort can be set from either
     * one and matched in setCurrentSort's switch.
     */
    public static final int ALL = 0;
    public static final int ATTENDING = 1;
    public static final int INTERESTED = 2;

    BottomSheetDialogFragment bottomSheetDialogFragment;
    RadioButton all, attending, interested;
    /**
     * Starts as ALL, which is 0. Only the one-argument constructor sets another value; the value
     * is not stored in the arguments, so an instance the framework rebuilds through the empty
     * constructor shows ALL.
     */
    public int currentSort = SortOption.ALL.ordinal();

    public static enum SortOption {
        ALL,
        ATTENDING,
        INTERESTED
    };

    /**
     * The framework uses this empty constructor when it recreates the fragment.
     */
    public EventListFilterDialog() {
    }

    public EventListFilterDialog(int currentSort) {
        this.currentSort = currentSort;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        bottomSheetDialogFragment = this;
        View view = inflater.inflate(R.layout.dialog_list_filter_dialog, container, false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        all = view.findViewById(R.id.all);
        all.setOnClickListener(v -> {
            EventBus.getDefault().post(new EventListFilterEvent(SortOption.ALL)); bottomSheetDialogFragment.dismiss();});
        attending = view.findViewById(R.id.attending);
        attending.setOnClickListener(v -> {
            EventBus.getDefault().post(new EventListFilterEvent(SortOption.ATTENDING)); bottomSheetDialogFragment.dismiss();});
        interested = view.findViewById(R.id.interested);
        interested.setOnClickListener(v -> {
            EventBus.getDefault().post(new EventListFilterEvent(SortOption.INTERESTED)); bottomSheetDialogFragment.dismiss();});

        setCurrentSort();
        return view;
    }

    /**
     * Clears all three buttons first so that at most one ends up checked; a currentSort outside 0
     * to 2 leaves none checked.
     */
    private void setCurrentSort() {
        all.setChecked(false);
        attending.setChecked(false);
        interested.setChecked(false);
        switch (currentSort) {
            case ALL: 
                all.setChecked(true);
                break;
            case ATTENDING: 
                attending.setChecked(true);
                break;
            case INTERESTED: 
                interested.setChecked(true);
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }
}

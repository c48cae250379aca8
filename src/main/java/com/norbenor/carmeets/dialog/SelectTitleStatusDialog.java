/*
 * Lets the user pick a vehicle title status from a bottom sheet and broadcasts the pick as a
 * SelectTitleStatusEvent on the default EventBus. The four buttons map by position onto the titles
 * string array, from clean at index 0 through other at index 3. The array's order therefore
 * decides what each button sends.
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

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.SelectTitleStatusEvent;

import org.greenrobot.eventbus.EventBus;

public class SelectTitleStatusDialog extends BottomSheetDialogFragment {

    BottomSheetDialogFragment bottomSheetDialogFragment;

    public SelectTitleStatusDialog() {
    }

    /**
     * The array is read when the fragment is constructed, through the application singleton, so
     * CarMeetsApp must already be set up. It needs at least four entries, or a click on a later
     * button throws ArrayIndexOutOfBoundsException.
     */
    String[] titles = CarMeetsApp.getInstance().getResources().getStringArray(R.array.titles);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        bottomSheetDialogFragment = this;
        final View v = inflater.inflate(R.layout.dialog_title_status, container, false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Every handler closes the sheet and then posts the resource string itself, not its index,
        // as the event's value.
        v.findViewById(R.id.clean).setOnClickListener(view -> {
            bottomSheetDialogFragment.dismiss();
            EventBus.getDefault().post(new SelectTitleStatusEvent(titles[0]));
        });

        v.findViewById(R.id.rebuilt).setOnClickListener(view -> {
            bottomSheetDialogFragment.dismiss();
            EventBus.getDefault().post(new SelectTitleStatusEvent(titles[1]));
        });

        v.findViewById(R.id.salvage).setOnClickListener(view -> {
            bottomSheetDialogFragment.dismiss();
            EventBus.getDefault().post(new SelectTitleStatusEvent(titles[2]));
        });

        v.findViewById(R.id.other).setOnClickListener(view -> {
            bottomSheetDialogFragment.dismiss();
            EventBus.getDefault().post(new SelectTitleStatusEvent(titles[3]));
        });

        return v;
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

/*
 * Offers manual, automatic and other transmission choices in a bottom sheet and sends the pick as
 * an integer SelectTransmissionEvent on the default EventBus. Each button dismisses the sheet
 * before posting. Subscribers receive only the code, not a label.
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
import com.norbenor.carmeets.event.SelectTransmissionEvent;

import org.greenrobot.eventbus.EventBus;

public class SelectTransmissionDialog extends BottomSheetDialogFragment {

    BottomSheetDialogFragment bottomSheetDialogFragment;

    public SelectTransmissionDialog() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        bottomSheetDialogFragment = this;
        final View v = inflater.inflate(R.layout.dialog_transmission, container, false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Each button has a fixed code: manual posts 0, automatic 1 and other 2. Any subscriber
        // that turns the code back into text must use this same mapping, and renumbering here
        // changes what every subscriber receives.
        v.findViewById(R.id.manual).setOnClickListener(view -> {
            bottomSheetDialogFragment.dismiss();
            EventBus.getDefault().post(new SelectTransmissionEvent(0));
        });

        v.findViewById(R.id.automatic).setOnClickListener(view -> {
            bottomSheetDialogFragment.dismiss();
            EventBus.getDefault().post(new SelectTransmissionEvent(1));
        });

        v.findViewById(R.id.other).setOnClickListener(view -> {
            bottomSheetDialogFragment.dismiss();
            EventBus.getDefault().post(new SelectTransmissionEvent(2));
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

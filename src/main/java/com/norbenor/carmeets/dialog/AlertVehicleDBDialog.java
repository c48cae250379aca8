/*
 * Shows a bottom sheet whose start button closes the sheet and opens SelectMakeAndModelActivity.
 * The vehicle the sheet was built with is handed over through that activity's static field.
 */
package com.norbenor.carmeets.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.SelectMakeAndModelActivity;
import com.norbenor.carmeets.util.Vehicle;

public class AlertVehicleDBDialog extends BottomSheetDialogFragment {
    private Vehicle vehicle;

    /**
     * Used when the framework recreates the fragment; vehicle is then null, and the start button
     * passes null on.
     */
    public AlertVehicleDBDialog() {
    }

    public AlertVehicleDBDialog(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alert_vehicle, container, false);

        // Replacing the window background with a transparent one leaves only the inflated layout's
        // own background drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        view.findViewById(R.id.start).setOnClickListener(v -> {
            dismiss();
            // startActivity only queues the launch, so the static vehicle assigned on the next
            // line is already set when the new activity is created.
            startActivity(new Intent(getActivity(), SelectMakeAndModelActivity.class));
            SelectMakeAndModelActivity.vehicle = vehicle;
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Returning the custom style here makes the dialog built by onCreateDialog use it.
     */
    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }
}

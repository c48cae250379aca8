/*
 * Shows a vehicle's mods in a vertical mods view inside an AlertDialog. setVehicle must be called
 * before the dialog is created, because the vehicle is handed to the view only in onCreateDialog.
 */
package com.norbenor.carmeets.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.view.ModsViewVertical;

public class ModsListDialog extends DialogFragment {

    private ModsViewVertical mModsView;
    private Vehicle mVehicle;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        mModsView = new ModsViewVertical(getActivity());
        mModsView.setVehicle(mVehicle);
        builder.setView(mModsView);

        return builder.create();
    }

    /**
     * Kept only in this field, not in the saved state.
     */
    public void setVehicle(Vehicle vehicle) {
        mVehicle = vehicle;
    }
}

/*
 * Shows a static notice layout whose only action is a close button. Build it with the activity
 * constructor so that show() can use that activity's fragment manager; show() needs that activity
 * set. The empty constructor lets the framework recreate the fragment.
 */
package com.norbenor.carmeets.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.norbenor.carmeets.R;

public class ViewUpdateVehicleDialog extends DialogFragment {

    private AppCompatActivity mActivity;

    public ViewUpdateVehicleDialog() {
    }

    public ViewUpdateVehicleDialog(AppCompatActivity activity) {
        mActivity = activity;
    }

    public void show() {
        show(mActivity.getSupportFragmentManager(), "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_update_vehicle, container, false);

        final TextView close = v.findViewById(R.id.close);

        close.setOnClickListener(view -> dismiss());

        return v;
    }
}

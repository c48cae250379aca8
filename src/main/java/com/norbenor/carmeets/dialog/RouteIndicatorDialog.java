/*
 * Presents the route-indicator layout as a bottom sheet that has no buttons or callbacks. getTheme
 * gives the framework the shared bottom-sheet style when it builds the dialog. onCreateView
 * inflates the layout and removes the window's own background and title, so only the layout is
 * drawn.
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

public class RouteIndicatorDialog extends BottomSheetDialogFragment {

    BottomSheetDialogFragment bottomSheetDialogFragment;

    public RouteIndicatorDialog() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        bottomSheetDialogFragment = this;
        final View v = inflater.inflate(R.layout.dialog_route_indicator, container, false);

        // The transparent drawable lets the layout's own shape show instead of the window's
        // default background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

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

/*
 * Offers three ownership choices in a bottom sheet and reports the chosen one to the rest of the
 * app through the default EventBus. Each button closes the sheet and then posts a
 * SelectForSaleEvent that carries one of the SelectOwnership strings. Callers learn the choice
 * only by subscribing to that event, not from a return value.
 */
package com.norbenor.carmeets.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.event.SelectForSaleEvent;

import org.greenrobot.eventbus.EventBus;

public class SelectOwnershipDialog extends BottomSheetDialogFragment {

    BottomSheetDialogFragment bottomSheetDialogFragment;

    public SelectOwnershipDialog() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        bottomSheetDialogFragment = this;
        final View v = inflater.inflate(R.layout.dialog_select_ownership, container, false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Each handler dismisses the sheet first and then posts. The three buttons differ only in
        // the constant they send, and that string is the payload subscribers receive.
        v.findViewById(R.id.currently_owned).setOnClickListener(view -> {
            bottomSheetDialogFragment.dismiss();
            EventBus.getDefault().post(new SelectForSaleEvent(SelectOwnership.currentlyOwned));
        });

        v.findViewById(R.id.for_sale).setOnClickListener(view -> {
            bottomSheetDialogFragment.dismiss();
            EventBus.getDefault().post(new SelectForSaleEvent(SelectOwnership.forSale));
        });

        v.findViewById(R.id.previously_owned).setOnClickListener(view -> {
            bottomSheetDialogFragment.dismiss();
            EventBus.getDefault().post(new SelectForSaleEvent(SelectOwnership.previouslyOwned));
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


    /**
     * The label strings themselves travel in the event, so editing one changes the value that
     * every subscriber compares against.
     */
    public static class SelectOwnership {
        static final String currentlyOwned = "Currently Owned";
        static final String forSale = "For Sale";
        static final String previouslyOwned = "Previously Owned";
        static final String sold = "Sold";
    }
}

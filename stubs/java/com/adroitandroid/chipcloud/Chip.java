// Stand-in for the ChipCloud library's Chip (not served): a toggling label, only the members this app calls.
package com.adroitandroid.chipcloud;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One label of a ChipCloud. A tap toggles it and tells the cloud's listener; select() tells the
 * listener too, deselect() only changes the look.
 */
public class Chip extends AppCompatTextView {

    private static final int SELECTED_COLOR = 0xFF3F51B5;
    private static final int DESELECTED_COLOR = 0xFFE0E0E0;

    private final int index;
    private final ChipListener listener;
    private boolean selected;

    Chip(Context context, String label, int index, ChipListener listener) {
        super(context);
        this.index = index;
        this.listener = listener;
        setText(label);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = dp(12);
        setPadding(pad, dp(6), pad, dp(6));
        setOnClickListener(v -> {
            if (selected) {
                deselect();
                if (this.listener != null) this.listener.chipDeselected(this.index);
            } else {
                select();
            }
        });
        refresh();
    }

    public void select() {
        selected = true;
        refresh();
        if (listener != null) listener.chipSelected(index);
    }

    public void deselect() {
        selected = false;
        refresh();
    }

    private void refresh() {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(16));
        background.setColor(selected ? SELECTED_COLOR : DESELECTED_COLOR);
        setBackground(background);
        setTextColor(selected ? Color.WHITE : Color.BLACK);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}

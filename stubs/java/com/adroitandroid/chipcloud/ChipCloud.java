// Stand-in for the ChipCloud library (not served): a wrapping cloud of toggling chips, only the members this app calls.
package com.adroitandroid.chipcloud;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Holds one Chip per label; child i is the chip of label i.
 */
public class ChipCloud extends FlowLayout {

    public ChipCloud(Context context) {
        super(context);
    }

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Selects the chip at index, which tells the listener as a tap would. */
    public void setSelectedChip(int index) {
        ((Chip) getChildAt(index)).select();
    }

    /**
     * Builds a cloud: build() replaces the cloud's chips with one per label.
     */
    public static class Configure {
        private ChipCloud chipCloud;
        private String[] labels = new String[0];
        private ChipListener chipListener;
        private Gravity gravity = Gravity.LEFT;

        public Configure chipCloud(ChipCloud chipCloud) {
            this.chipCloud = chipCloud;
            return this;
        }

        public Configure labels(String[] labels) {
            this.labels = labels;
            return this;
        }

        public Configure chipListener(ChipListener chipListener) {
            this.chipListener = chipListener;
            return this;
        }

        public Configure gravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public void build() {
            chipCloud.removeAllViews();
            chipCloud.setGravity(gravity);
            int margin = (int) (4 * chipCloud.getResources().getDisplayMetrics().density);
            for (int i = 0; i < labels.length; i++) {
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, margin, margin, margin);
                chipCloud.addView(new Chip(chipCloud.getContext(), labels[i], i, chipListener), params);
            }
        }
    }
}

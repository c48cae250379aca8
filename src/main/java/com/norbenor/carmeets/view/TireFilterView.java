/*
 * Hosts the tire filter drawer layout, which is inflated into this view once, at construction.
 */
package com.norbenor.carmeets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.norbenor.carmeets.databinding.TireFilterDrawerBinding;

public class TireFilterView extends RelativeLayout {
    /**
     * Package-private, so code in this package can reach the drawer's views through it; it is
     * assigned once, in init.
     */
    TireFilterDrawerBinding binding;

    public TireFilterView(Context context) {
        super(context);
        init();
    }

    public TireFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The drawer's root is added to this view.
        binding = TireFilterDrawerBinding.inflate(inflater, this, true);
    }
}

package com.norbenor.carmeets.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.ThemeManager;

public class LogoImageView extends AppCompatImageView {

    public LogoImageView(Context context) {
        super(context);
        init();
    }

    public LogoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setImageResource(R.drawable.logo);
        // Only the light theme tints the logo with the accent colour; other themes show the
        // drawable unchanged.
        if (ThemeManager.getInstance().theme == ThemeManager.LIGHT)
            setColorFilter(getResources().getColor(R.color.colorAccent));
    }
}

// Stand-in for the Audience Network ad SDK (audience-network-sdk; its ad service can't be had here).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** The ad choices icon of a native ad: a plain, empty frame. */
public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout layout) {
        super(context);
    }
}

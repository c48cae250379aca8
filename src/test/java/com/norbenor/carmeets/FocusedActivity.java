package com.norbenor.carmeets;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's ShadowActivity answers getCurrentFocus with a field that only tests set, so an
 * activity never sees the view it focused itself (SearchActivity focuses its search box in onCreate
 * and asks for it back). As on a device, the focused view is the one in the window's views.
 * Registered for every run in robolectric.properties.
 */
@Implements(Activity.class)
public class FocusedActivity extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected View getCurrentFocus() {
        View decor = activity.getWindow() == null ? null : activity.getWindow().peekDecorView();
        return decor == null ? null : decor.findFocus();
    }
}

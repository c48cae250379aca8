/*
 * Keeps one layout registration per listener in a static map, so adding a listener again first
 * drops its old one, and removing it detaches the observer from the view it was added to. On each
 * layout pass, the bottom of the window's visible frame is compared with the root view's height to
 * decide whether the keyboard is open. Showing and hiding go through the input method service of
 * the given activity.
 */
package com.norbenor.carmeets.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows and hides the soft keyboard, and tells listeners when it opens or closes. The keyboard
 * counts as open while it covers more than 15% of the root view's height.
 */
public class KeyboardUtils {

    /**
     * For example, with a root height of 2000 px the keyboard counts as open once more than 300 px
     * is hidden below the visible frame.
     */
    private static final float KEYBOARD_MIN_HEIGHT_RATIO = 0.15f;

    /**
     * Each entry holds the root view its observer was added to, and it stays in the map until
     * removeKeyboardToggleListener is called.
     */
    private static final Map<SoftKeyboardToggleListener, Registration> sListeners = new HashMap<>();

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private static class Registration {
        View root;
        ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    }

    /**
     * The listener hears only changes, the first one being the state at the first layout pass.
     */
    public static void addKeyboardToggleListener(View root, SoftKeyboardToggleListener listener) {
        // Adding the same listener again replaces its earlier registration, so it never hears each
        // layout twice.
        removeKeyboardToggleListener(listener);
        Registration registration = new Registration();
        registration.root = root;
        registration.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Null until the first pass, so the first state is always reported.
            private Boolean mVisible;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                // With a height of 2000 and visible.bottom at 1200, 800 > 300 means open; at 1900,
                // 100 means closed. A zero height counts as closed.
                boolean isVisible = screenHeight > 0
                        && (screenHeight - visible.bottom) > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO;
                if (mVisible == null || mVisible != isVisible) {
                    mVisible = isVisible;
                    listener.onToggleSoftKeyboard(isVisible);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(registration.layoutListener);
        sListeners.put(listener, registration);
    }

    public static void removeKeyboardToggleListener(SoftKeyboardToggleListener listener) {
        Registration registration = sListeners.remove(listener);
        if (registration != null) {
            registration.root.getViewTreeObserver().removeOnGlobalLayoutListener(registration.layoutListener);
        }
    }

    public static void showKeyboard(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // With no focused view, the input method is toggled instead.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // The decor view's token lets hiding work even when nothing has focus.
        if (focus == null) focus = activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}

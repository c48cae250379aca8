// Stand-in for the BubbleShowCase library's builder (not served): only the members this app calls.
package com.elconfidencial.bubbleshowcase;

import android.app.Activity;
import android.view.View;

/**
 * Collects the text, colours, target and listener of one tutorial bubble.
 */
public class BubbleShowCaseBuilder {

    final Activity activity;
    String title;
    String description;
    int titleTextSize = 16;
    int descriptionTextSize = 14;
    int backgroundColorResId;
    int textColorResId;
    String showOnceKey;
    BubbleShowCaseListener listener;
    BubbleShowCase.HighlightMode highlightMode;
    BubbleShowCase.ArrowPosition arrowPosition;
    View targetView;

    public BubbleShowCaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public BubbleShowCaseBuilder title(String title) {
        this.title = title;
        return this;
    }

    public BubbleShowCaseBuilder description(String description) {
        this.description = description;
        return this;
    }

    public BubbleShowCaseBuilder titleTextSize(int sp) {
        titleTextSize = sp;
        return this;
    }

    public BubbleShowCaseBuilder descriptionTextSize(int sp) {
        descriptionTextSize = sp;
        return this;
    }

    public BubbleShowCaseBuilder backgroundColorResourceId(int colorResId) {
        backgroundColorResId = colorResId;
        return this;
    }

    public BubbleShowCaseBuilder textColorResourceId(int colorResId) {
        textColorResId = colorResId;
        return this;
    }

    /** The bubble is shown only the first time a bubble with this key is shown. */
    public BubbleShowCaseBuilder showOnce(String key) {
        showOnceKey = key;
        return this;
    }

    public BubbleShowCaseBuilder listener(BubbleShowCaseListener listener) {
        this.listener = listener;
        return this;
    }

    public BubbleShowCaseBuilder highlightMode(BubbleShowCase.HighlightMode mode) {
        highlightMode = mode;
        return this;
    }

    public BubbleShowCaseBuilder arrowPosition(BubbleShowCase.ArrowPosition position) {
        arrowPosition = position;
        return this;
    }

    public BubbleShowCaseBuilder targetView(View view) {
        targetView = view;
        return this;
    }
}

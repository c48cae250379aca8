// Stand-in for the BubbleShowCase library's sequence (not served): only the members this app calls.
package com.elconfidencial.bubbleshowcase;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its bubbles one after another: each starts when the one before it is dismissed (or was
 * already shown once).
 */
public class BubbleShowCaseSequence {

    private final List<BubbleShowCaseBuilder> builders = new ArrayList<>();

    public BubbleShowCaseSequence addShowCase(BubbleShowCaseBuilder builder) {
        builders.add(builder);
        return this;
    }

    public void show() {
        showFrom(0);
    }

    private void showFrom(int index) {
        if (index < builders.size()) {
            BubbleShowCase.show(builders.get(index), () -> showFrom(index + 1));
        }
    }
}

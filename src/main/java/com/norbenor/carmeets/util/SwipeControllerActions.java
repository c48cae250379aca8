/*
 * Base class for swipe-button callbacks, with empty defaults so subclasses override only what they
 * need.
 */
package com.norbenor.carmeets.util;

public abstract class SwipeControllerActions {
    public void onRightClicked(int position) {
    }

    public void onLeftClicked(int position) {
    }
}

/*
 * Carries one visibility flag, set by the only constructor in a public field.
 */
package com.norbenor.carmeets.event;

public class NavigationBarVisibilityEvent {
    public boolean visibility;
    public NavigationBarVisibilityEvent(boolean visibility) {
        this.visibility = visibility;
    }
}

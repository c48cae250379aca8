package com.norbenor.carmeets.util;

/**
 * Told which tab of the bottom navigation bar was selected.
 */
public interface NavigationListener {
    void onTabSelected(int position);
}

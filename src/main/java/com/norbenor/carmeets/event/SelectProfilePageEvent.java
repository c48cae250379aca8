/*
 * Carries a profile page index, stored as given without checks.
 */
package com.norbenor.carmeets.event;

public class SelectProfilePageEvent {
    public int page;

    public SelectProfilePageEvent(int page) {
        this.page = page;
    }
}

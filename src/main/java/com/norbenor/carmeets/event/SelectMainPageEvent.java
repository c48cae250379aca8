/*
 * Carries a main-page index, stored as given with no range check.
 */
package com.norbenor.carmeets.event;

public class SelectMainPageEvent  {
    public int page;

    public SelectMainPageEvent(int page) {
        this.page = page;
    }
}

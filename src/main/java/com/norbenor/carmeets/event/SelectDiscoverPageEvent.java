/*
 * Carries a page index, set by the only constructor in a public field.
 */
package com.norbenor.carmeets.event;

public class SelectDiscoverPageEvent {
    public int page;

    public SelectDiscoverPageEvent(int page)  {
        this.page = page;
    }
}

/*
 * Carries a page index, set by the only constructor in a public field.
 */
package com.norbenor.carmeets.event;

public class MapPageEvent {
    public int page;
    public MapPageEvent(int page) { this.page = page;}
}

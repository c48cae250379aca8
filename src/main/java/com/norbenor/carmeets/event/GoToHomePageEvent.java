/*
 * Carries a page index that stays 0 unless the int constructor sets it.
 */
package com.norbenor.carmeets.event;

public class GoToHomePageEvent {
    public int page = 0;
    public GoToHomePageEvent() {}
    public GoToHomePageEvent(int page) {this.page = page;}
}

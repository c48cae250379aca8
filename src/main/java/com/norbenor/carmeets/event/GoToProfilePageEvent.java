/*
 * Carries a page index, 0 by default, and a type string that stays null unless the two-argument
 * constructor is used.
 */
package com.norbenor.carmeets.event;

public class GoToProfilePageEvent {
    public int page = 0;
    public String type;
    public GoToProfilePageEvent() {}
    public GoToProfilePageEvent(int page) {this.page = page;}
    public GoToProfilePageEvent(int page, String type){
        this.page = page;
        this.type = type;
    }
}

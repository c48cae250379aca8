/*
 * Carries a search string, read through getSearch, together with a type string and a visibility
 * flag; visibility stays false unless given.
 */
package com.norbenor.carmeets.event;

public class SearchEvent {

    private String s;
    public String type = "";
    public boolean visibility;
    public SearchEvent(String string) {
        s = string;
    }
    public SearchEvent(String string, String type) {
        s = string;
        this.type = type;
    }
    public SearchEvent(String string, boolean visibility) {
        s = string;
        this.visibility = visibility;
    }
    /**
     * Leaves the search string null, so getSearch returns null for an event built this way.
     */
    public SearchEvent(boolean visibility) {
        this.visibility = visibility;
    }

    public String getSearch() {
        return s;
    }
}

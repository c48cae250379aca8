/*
 * Wraps a list of club id strings, holding the reference passed in and returning it from
 * getClubIds.
 */
package com.norbenor.carmeets.event;

import java.util.ArrayList;

public class ClubTargetEvent {

    private ArrayList<String> clubIds;

    public ClubTargetEvent(ArrayList<String> clubIds) {
        this.clubIds = clubIds;
    }

    public ArrayList<String> getClubIds() {
        return clubIds;
    }
}

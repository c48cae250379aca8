/*
 * Carries one Club, set by the constructor in a public field.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Club;

public class ClubJoinEvent {

    public Club club;

    public ClubJoinEvent(Club club) {
        this.club = club;
    }
}

/*
 * Wraps a Club behind getClub, with a public deleted flag that starts false and changes only by
 * direct assignment.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Club;

public class ClubUpdatedEvent {

    private Club mClub;
    public boolean deleted;

    public ClubUpdatedEvent(Club club) {
        mClub = club;
    }

    public Club getClub() {
        return mClub;
    }
}

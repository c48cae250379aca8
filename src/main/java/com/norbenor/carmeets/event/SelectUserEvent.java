/*
 * Pairs a Parse user with an int pickId, both stored as given.
 */
package com.norbenor.carmeets.event;

import com.parse.ParseUser;

public class SelectUserEvent {
    public  ParseUser user;
    public int pickId;

    public SelectUserEvent(ParseUser user, int pickId) {
        this.user = user;
        this.pickId = pickId;
    }
}

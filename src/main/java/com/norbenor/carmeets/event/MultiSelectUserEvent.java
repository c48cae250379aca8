/*
 * Pairs a collection of ParseUser objects with an int pickId; the only constructor sets both
 * together.
 */
package com.norbenor.carmeets.event;

import com.parse.ParseUser;

import java.util.Collection;

public class MultiSelectUserEvent {

    public Collection<ParseUser> users;
    public int pickId;

    public MultiSelectUserEvent(Collection<ParseUser> users, int pickId) {
        this.users = users;
        this.pickId = pickId;
    }
}

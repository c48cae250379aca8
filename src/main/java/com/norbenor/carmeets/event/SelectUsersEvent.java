/*
 * Holds the caller's map of selected Parse users by reference; the getter returns that same map,
 * uncopied.
 */
package com.norbenor.carmeets.event;

import com.parse.ParseUser;

import java.util.Map;

public class SelectUsersEvent {
    public Map<String, ParseUser> selectedUsers = null;

    public SelectUsersEvent(Map<String, ParseUser> selectedUsers) {
        this.selectedUsers = selectedUsers;
    }

    public Map<String, ParseUser> getSelectedUsers() {
        return selectedUsers;
    }
}

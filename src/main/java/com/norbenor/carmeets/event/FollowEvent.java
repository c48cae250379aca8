/*
 * Carries a discover flag, which stays false when the no-argument constructor is used.
 */
package com.norbenor.carmeets.event;

public class FollowEvent {
    public boolean discover;

    public FollowEvent(boolean discover) {
        this.discover = discover;
    }
    public FollowEvent(){}
}

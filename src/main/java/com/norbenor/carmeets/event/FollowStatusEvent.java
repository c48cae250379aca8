/*
 * Reports a follow state, isFollowing, and whether to performClick, optionally with the thing
 * followed: a ParseUser, a ParseObject or a Club. Each constructor sets at most one of those three
 * targets and leaves the other two null. The two shortest constructors set no target, and the
 * one-argument form also leaves performClick false. Receivers should check which target, if any,
 * is non-null before using it.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Club;
import com.parse.ParseObject;
import com.parse.ParseUser;

public class FollowStatusEvent {

    public boolean isFollowing;
    public boolean performClick;
    public ParseUser userObject;
    public ParseObject parseObject;
    public Club club;

    public FollowStatusEvent(boolean following, boolean performClick, ParseUser userObject) {
        isFollowing = following;
        this.performClick = performClick;
        this.userObject = userObject;
    }

    public FollowStatusEvent(boolean following, boolean performClick, ParseObject parseObject) {
        isFollowing = following;
        this.performClick = performClick;
        this.parseObject = parseObject;
    }

    public FollowStatusEvent(boolean following, boolean performClick, Club club) {
        isFollowing = following;
        this.performClick = performClick;
        this.club = club;
    }

    public FollowStatusEvent(boolean following, boolean performClick) {
        isFollowing = following;
        this.performClick = performClick;
    }

    public FollowStatusEvent(boolean following) {
        isFollowing = following;
    }
}

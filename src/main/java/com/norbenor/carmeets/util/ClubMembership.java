package com.norbenor.carmeets.util;

import com.parse.ParseACL;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * Wraps one "ClubMembership" row linking a user to a club. A row that is not granted is a pending
 * request to join an invite-only club.
 */
public class ClubMembership {

    public static final String KEY = "ClubMembership";
    public static final String USER = "user";
    public static final String CLUB = "club";
    public static final String GRANTED = "granted";
    public static final String ROLE = "role";

    public static final String ROLE_ADMIN = "admin";
    public static final String ROLE_MEMBER = "member";

    public ParseObject parseObject;
    public ParseUser user;
    public Club club;
    public boolean granted;
    public String role = ROLE_MEMBER;
    /**
     * Not stored on the row: getUserMemberships marks the clubs the user pinned.
     */
    public boolean pin;

    public ClubMembership() {
        parseObject = new ParseObject(KEY);
    }

    /**
     * The club is wrapped with Club(ParseObject), which fetches it when it was not included. A
     * club that cannot be loaded, e.g. a deleted one, leaves club null.
     */
    public ClubMembership(ParseObject parseObject) {
        this.parseObject = parseObject;
        user = parseObject.getParseUser(USER);
        ParseObject clubObject = parseObject.getParseObject(CLUB);
        if (clubObject != null) {
            club = new Club(clubObject);
            if (!clubObject.isDataAvailable()) club = null;
        }
        granted = parseObject.getBoolean(GRANTED);
        if (parseObject.has(ROLE)) role = parseObject.getString(ROLE);
    }

    /**
     * Posting needs a granted membership. In a club where only admins post, the membership must
     * also have the admin role, unless the user created the club.
     */
    public boolean canPostToClub() {
        if (!granted || club == null) return false;
        return !club.adminsOnlyPost || club.amAdmin || ROLE_ADMIN.equals(role);
    }

    /**
     * Anyone can read the row; the member and the club's admin can change or remove it.
     */
    public void save(SaveCallback callback) {
        parseObject.put(USER, user);
        parseObject.put(CLUB, club.parseObject);
        parseObject.put(GRANTED, granted);
        parseObject.put(ROLE, role);

        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(true);
        if (user != null) acl.setWriteAccess(user, true);
        if (club.admin != null) acl.setWriteAccess(club.admin, true);
        parseObject.setACL(acl);

        parseObject.saveInBackground(callback);
    }
}

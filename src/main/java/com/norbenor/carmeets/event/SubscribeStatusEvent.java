/*
 * Reports a subscribe state for a user, club or Parse object; each of those constructors sets type
 * to "user", "club" or "object" to mark which field is filled.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Club;
import com.parse.ParseObject;
import com.parse.ParseUser;

public class SubscribeStatusEvent {
    public  boolean isSubscribe;
	public String type;
	public ParseUser parseUser;
	public Club club;
	public ParseObject parseObject;

    /**
     * Leaves type and all three target fields null; only the subscribe flag is stored.
     */
    public SubscribeStatusEvent(boolean isSubscribe, boolean isOwned) {
        this.isSubscribe = isSubscribe;
    }

	public SubscribeStatusEvent(boolean isSubscribe, ParseUser parseUser) {
		this.isSubscribe = isSubscribe;
		this.parseUser = parseUser;
		type = "user";
	}

	public SubscribeStatusEvent(boolean isSubscribe, Club club) {
		this.isSubscribe = isSubscribe;
		this.club = club;
		type = "club";
	}

	public SubscribeStatusEvent(boolean isSubscribe, ParseObject parseObject) {
		this.isSubscribe = isSubscribe;
		this.parseObject = parseObject;
		this.type = "object";
	}
}

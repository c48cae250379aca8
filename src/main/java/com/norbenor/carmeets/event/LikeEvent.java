/*
 * Carries a ParseObject in a public field, set when built with the one-argument constructor.
 */
package com.norbenor.carmeets.event;

import com.parse.ParseObject;

public class LikeEvent {
    public ParseObject parseObject;
    public LikeEvent(ParseObject object) {
        this.parseObject = object;
    }
    public LikeEvent() {
        this.parseObject = parseObject;
    }
}

/*
 * Carries a ParseObject and a comment_only flag; the flag stays false unless the two-argument
 * constructor is used.
 */
package com.norbenor.carmeets.event;

import com.parse.ParseObject;

public class ParseObjectEvent {

    public ParseObject parseObject;
    public boolean comment_only;

    public ParseObjectEvent(ParseObject parseObject) {
        this.parseObject = parseObject;
    }

    public ParseObjectEvent(ParseObject parseObject, boolean comment_only) {
        this.parseObject = parseObject;
        this.comment_only = comment_only;
    }
}

package com.norbenor.carmeets.util;

/**
 * Posted when a comment is added or removed. Has no fields, so the type alone is the signal.
 */
public class CommentEvent {

    public CommentEvent() {}
}

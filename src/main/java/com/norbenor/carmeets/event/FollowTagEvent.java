/*
 * Carries a list of tag strings, holding the list reference passed in.
 */
package com.norbenor.carmeets.event;

import java.util.List;

public class FollowTagEvent {
    public List<String> tags;
    public FollowTagEvent(List<String> tags) {
        this.tags = tags;
    }
}

/*
 * Carries either a single tag or a list of tags, never both from a constructor, plus a clear flag
 * starting false.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Tags;

import java.util.List;

public class AddTagEvent {
    public Tags tag;
    public List<Tags> tags;
    public boolean clear = false;
    public AddTagEvent(Tags tag) {
        this.tag = tag;
    }
    public AddTagEvent(List<Tags> tags) {this.tags = tags;}
}

/*
 * Carries one type string, set by the only constructor in a public field.
 */
package com.norbenor.carmeets.event;

public class FlipperEvent {
    public String type;
    public FlipperEvent(String type) {this.type = type;}
}

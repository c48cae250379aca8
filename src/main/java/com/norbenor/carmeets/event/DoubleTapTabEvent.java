/*
 * Carries a tab index; the constructor always replaces the field's default of 0.
 */
package com.norbenor.carmeets.event;

public class DoubleTapTabEvent {
    public int index = 0;
    public DoubleTapTabEvent(int index) {
        this.index = index;
    }
}

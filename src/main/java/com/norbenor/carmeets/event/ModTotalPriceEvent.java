/*
 * Carries an int totalPrice, set by the only constructor in a public field.
 */
package com.norbenor.carmeets.event;

public class ModTotalPriceEvent {

    public int totalPrice;

    public ModTotalPriceEvent(int totalPrice) {
        this.totalPrice = totalPrice;
    }
}

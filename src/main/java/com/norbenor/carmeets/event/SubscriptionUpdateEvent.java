/*
 * Signals a subscription change; the no-argument form leaves nitroMember false.
 */
package com.norbenor.carmeets.event;

public class SubscriptionUpdateEvent {
    public SubscriptionUpdateEvent() {}

    public SubscriptionUpdateEvent(boolean nitroMember) {
        this.nitroMember = nitroMember;
    }

    public boolean nitroMember;
}

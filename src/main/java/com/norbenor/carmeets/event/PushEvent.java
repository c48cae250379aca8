/*
 * Carries one Notification, set by the constructor in a public field.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Notification;

public class PushEvent {
    public Notification notification;

    public PushEvent(Notification notification){
        this.notification = notification;
    }
}

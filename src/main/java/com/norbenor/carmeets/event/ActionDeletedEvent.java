/*
 * Carries the deleted Action in a public field set by the constructor.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Action;

public class ActionDeletedEvent {

    public Action action;

    public ActionDeletedEvent(Action action) {
        this.action = action;
    }
}

/*
 * Wraps an Action, readable both as the public field and through getAction.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Action;

public class ActionEvent {

    public Action action;

    public ActionEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}

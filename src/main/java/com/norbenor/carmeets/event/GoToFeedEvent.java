/*
 * Wraps an Action, readable as the public field mAction or through getAction.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Action;

public class GoToFeedEvent {

    public Action mAction;

    public GoToFeedEvent(Action action) {
        mAction = action;
    }

    public Action getAction() {
        return mAction;
    }
}

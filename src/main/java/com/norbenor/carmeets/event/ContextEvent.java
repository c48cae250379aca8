/*
 * Holds an Android Context in a public field that the constructor sets.
 */
package com.norbenor.carmeets.event;

import android.content.Context;

public class ContextEvent {

    public Context context = null;

    public ContextEvent(Context context) {
        this.context = context;
    }
}

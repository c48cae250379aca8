/*
 * Carries the ChatThread passed to the constructor in the public field mThread.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.ChatThread;

public class ArchivedEvent {
    public ChatThread mThread;

    public ArchivedEvent(ChatThread thread) {
        mThread = thread;
    }
}

package com.norbenor.carmeets.util;

/**
 * Something that runs processing() on its own timer between start() and stop().
 */
public interface EventWatcher {
    void start();
    void stop();
    void resetTimer();
    void processing();
}

package com.norbenor.carmeets.util;

import java.util.List;

/**
 * Callback for asynchronous Event loads. A failure arrives with its cause through onFailure.
 */
public interface EventCallback {
    void onSuccess(List<Event> events);
    void onFailure(Exception e);
}

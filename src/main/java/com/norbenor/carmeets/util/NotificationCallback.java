package com.norbenor.carmeets.util;

import java.util.List;

/**
 * Callback for asynchronous notification loads. A failure arrives with its cause through onFailure.
 */
public interface NotificationCallback {
    void onSuccess(List<Notification> notifications);
    void onFailure(Exception e);
}

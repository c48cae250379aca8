/*
 * Receives either a list of ChatThread wrappers on success or the exception on failure.
 */
package com.norbenor.carmeets.util;

import java.util.List;

public interface ChatThreadCallback {
    void onSuccess(List<ChatThread> response);

    void onFailure(Exception error);
}

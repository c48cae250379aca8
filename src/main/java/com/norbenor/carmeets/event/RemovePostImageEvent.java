/*
 * Carries one Android Uri in a public field set by the constructor.
 */
package com.norbenor.carmeets.event;

import android.net.Uri;

public class RemovePostImageEvent {
    public Uri uri;
    public RemovePostImageEvent(Uri uri) {
        this.uri = uri;
    }
}

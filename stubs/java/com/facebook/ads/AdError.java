// Stand-in for the Audience Network ad SDK (audience-network-sdk; its ad service can't be had here).
package com.facebook.ads;

/** Why an ad request failed. */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}

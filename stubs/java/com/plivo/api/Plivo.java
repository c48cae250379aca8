// Stand-in for the Plivo SMS client (com.plivo.api, needs the vendor's servers): messages go to a local outbox.
package com.plivo.api;

/** Holds the account the outbox sends for; set before any message is created. */
public class Plivo {
    private static String authId;

    public static synchronized void init(String authId, String authToken) {
        Plivo.authId = authId;
    }

    /** The account set by init, or null before it. */
    public static synchronized String getAuthId() {
        return authId;
    }
}

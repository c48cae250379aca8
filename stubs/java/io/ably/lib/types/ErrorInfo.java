// Stand-in for the Ably error type (io.ably.lib, needs the vendor's servers).
package io.ably.lib.types;

/** Why a realtime operation failed. */
public class ErrorInfo {
    public String message;
    public int code;

    public ErrorInfo(String message, int code) {
        this.message = message;
        this.code = code;
    }
}

// Stand-in for the Ably exception type (io.ably.lib, needs the vendor's servers).
package io.ably.lib.types;

/** A realtime operation refused at once, carrying its ErrorInfo. */
public class AblyException extends Exception {
    public final ErrorInfo errorInfo;

    public AblyException(ErrorInfo errorInfo) {
        super(errorInfo.message);
        this.errorInfo = errorInfo;
    }
}

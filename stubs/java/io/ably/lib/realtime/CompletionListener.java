// Stand-in for the Ably realtime client (io.ably.lib, needs the vendor's servers): result of a publish.
package io.ably.lib.realtime;

import io.ably.lib.types.ErrorInfo;

public interface CompletionListener {
    void onSuccess();

    void onError(ErrorInfo reason);
}

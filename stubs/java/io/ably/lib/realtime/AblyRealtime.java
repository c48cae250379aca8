// Stand-in for the Ably realtime client (io.ably.lib, needs the vendor's servers): channels form an in-process bus.
package io.ably.lib.realtime;

import io.ably.lib.types.AblyException;
import io.ably.lib.types.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One client connection. Its channels share messages, by name, with the channels of every other
 * open client in this process. Closing the client ends all of its subscriptions.
 */
public class AblyRealtime {
    public final Channels channels = new Channels();
    volatile boolean closed;

    public AblyRealtime(String key) throws AblyException {
        if (key == null || key.isEmpty()) throw new AblyException(new ErrorInfo("No key given", 40000));
    }

    public void close() {
        closed = true;
        for (Channel channel : channels.all()) channel.unsubscribe();
    }

    /** The client's channels, one per name. */
    public class Channels {
        private final Map<String, Channel> byName = new HashMap<>();

        public synchronized Channel get(String name) {
            Channel channel = byName.get(name);
            if (channel == null) {
                channel = new Channel(AblyRealtime.this, name);
                byName.put(name, channel);
            }
            return channel;
        }

        synchronized ArrayList<Channel> all() {
            return new ArrayList<>(byName.values());
        }
    }
}

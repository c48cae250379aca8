// Stand-in for the Ably realtime channel (io.ably.lib, needs the vendor's servers).
package io.ably.lib.realtime;

/** A named channel of one client; see ChannelBase for publish and subscribe. */
public class Channel extends ChannelBase {
    Channel(AblyRealtime client, String name) {
        super(client, name);
    }
}

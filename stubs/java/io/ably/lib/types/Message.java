// Stand-in for the Ably message type (io.ably.lib, needs the vendor's servers).
package io.ably.lib.types;

/** An event name and its payload, as published on a channel. */
public class Message {
    public String name;
    public Object data;

    public Message(String name, Object data) {
        this.name = name;
        this.data = data;
    }
}

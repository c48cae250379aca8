// Stand-in for the Ably realtime channel (io.ably.lib, needs the vendor's servers): an in-process bus by name.
package io.ably.lib.realtime;

import android.os.Handler;
import android.os.Looper;

import io.ably.lib.types.AblyException;
import io.ably.lib.types.ErrorInfo;
import io.ably.lib.types.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Messages published on a channel reach the subscribers of every open client's channel of the same
 * name, then the publisher's completion listener, all on the main looper in publish order.
 */
public class ChannelBase {
    /** Channels with subscribers, by name, over all clients of the process. */
    private static final Map<String, Set<ChannelBase>> BUS = new HashMap<>();

    public final String name;
    private final AblyRealtime client;
    /** Listeners subscribed to every event of this channel. */
    private final List<MessageListener> listeners = new ArrayList<>();

    public interface MessageListener {
        void onMessage(Message message);
    }

    ChannelBase(AblyRealtime client, String name) {
        this.client = client;
        this.name = name;
    }

    public void subscribe(MessageListener listener) throws AblyException {
        if (client.closed) throw new AblyException(closedError());
        synchronized (BUS) {
            listeners.add(listener);
            BUS.computeIfAbsent(name, k -> new LinkedHashSet<>()).add(this);
        }
    }

    public void unsubscribe() {
        synchronized (BUS) {
            listeners.clear();
            Set<ChannelBase> named = BUS.get(name);
            if (named != null) named.remove(this);
        }
    }

    /** Ends one whole-channel subscription; the channel's other listeners stay. */
    public void unsubscribe(MessageListener listener) {
        synchronized (BUS) {
            listeners.remove(listener);
            Set<ChannelBase> named = BUS.get(name);
            if (listeners.isEmpty() && named != null) named.remove(this);
        }
    }

    /**
     * Ends a subscription to one event name. Only whole-channel subscriptions exist here, and a
     * per-event unsubscribe leaves those in place, so there is nothing to end.
     */
    public void unsubscribe(String event, MessageListener listener) {
    }

    public void publish(String event, Object data, CompletionListener listener) throws AblyException {
        if (client.closed) {
            if (listener != null) post(() -> listener.onError(closedError()));
            return;
        }
        Message message = new Message(event, data);
        post(() -> {
            for (MessageListener each : receivers()) each.onMessage(message);
            if (listener != null) listener.onSuccess();
        });
    }

    /** Listeners of open clients on this channel's name, taken at delivery. */
    private List<MessageListener> receivers() {
        List<MessageListener> out = new ArrayList<>();
        synchronized (BUS) {
            Set<ChannelBase> named = BUS.get(name);
            if (named == null) return out;
            for (ChannelBase channel : named) {
                if (!channel.client.closed) out.addAll(channel.listeners);
            }
        }
        return out;
    }

    private static ErrorInfo closedError() {
        return new ErrorInfo("Connection closed", 80000);
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}

// Stand-in for the Plivo SMS client (com.plivo.api, needs the vendor's servers): messages go to a local outbox.
package com.plivo.api.models.message;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One text sent to one number. Every message sent is kept in the outbox list of this process and
 * appended as a line ("uuid TAB from TAB to TAB text") to OUTBOX_FILE.
 */
public class Message {
    public static final File OUTBOX_FILE = new File(System.getProperty("java.io.tmpdir"), "plivo-outbox.txt");
    private static final List<Message> OUTBOX = new ArrayList<>();

    public final String messageUuid;
    public final String from;
    public final String to;
    public final String text;

    Message(String messageUuid, String from, String to, String text) {
        this.messageUuid = messageUuid;
        this.from = from;
        this.to = to;
        this.text = text;
    }

    public static MessageCreator creator(String src, List<String> destinations, String text) {
        return new MessageCreator(src, destinations, text);
    }

    /** Every message sent in this process so far, oldest first. */
    public static List<Message> outbox() {
        synchronized (OUTBOX) {
            return Collections.unmodifiableList(new ArrayList<>(OUTBOX));
        }
    }

    static void record(Message message) {
        synchronized (OUTBOX) {
            OUTBOX.add(message);
        }
    }
}

// Stand-in for the Plivo SMS client (com.plivo.api, needs the vendor's servers): messages go to a local outbox.
package com.plivo.api.models.message;

import com.plivo.api.Plivo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Sends one text from one number to each of several numbers. */
public class MessageCreator {
    private final String src;
    private final List<String> destinations;
    private final String text;

    MessageCreator(String src, List<String> destinations, String text) {
        this.src = src;
        this.destinations = destinations;
        this.text = text;
    }

    /**
     * No request reaches the Plivo API: each destination gets one line in OUTBOX_FILE and one
     * outbox entry, and the text is escaped so each message stays on one line.
     */
    public MessageCreateResponse create() throws IOException {
        if (Plivo.getAuthId() == null || Plivo.getAuthId().isEmpty()) {
            throw new IllegalStateException("Plivo.init was not called with an account");
        }
        if (src == null || src.isEmpty() || destinations == null || destinations.isEmpty() || text == null) {
            throw new IllegalArgumentException("A message needs a source number, destination numbers and text");
        }
        List<String> uuids = new ArrayList<>();
        synchronized (Message.OUTBOX_FILE) {
            try (Writer out = new FileWriter(Message.OUTBOX_FILE, true)) {
                for (String to : destinations) {
                    Message message = new Message(UUID.randomUUID().toString(), src, to, text);
                    out.write(message.messageUuid + "\t" + src + "\t" + to + "\t"
                            + text.replace("\\", "\\\\").replace("\n", "\\n").replace("\t", "\\t") + "\n");
                    Message.record(message);
                    uuids.add(message.messageUuid);
                }
            }
        }
        return new MessageCreateResponse("message(s) queued", uuids);
    }
}

// Stand-in for the Plivo SMS client (com.plivo.api, needs the vendor's servers): messages go to a local outbox.
package com.plivo.api.models.message;

import java.util.List;

/** What a send answers: a status line and one id per message queued. */
public class MessageCreateResponse {
    private final String message;
    private final List<String> messageUuid;

    MessageCreateResponse(String message, List<String> messageUuid) {
        this.message = message;
        this.messageUuid = messageUuid;
    }

    @Override
    public String toString() {
        return "MessageCreateResponse{message='" + message + "', messageUuid=" + messageUuid + "}";
    }
}

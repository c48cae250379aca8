/*
 * Carries a ChatMessage and its sender's object id; construction reads message.sender, so neither
 * may be null.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.ChatMessage;

public class ChatEvent {
    public String userId;
    public ChatMessage message;

    public ChatEvent(ChatMessage message) {
        this.userId = message.sender.getObjectId();
        this.message = message;
    }
}

/*
 * Pairs a key with a topic; the constructor takes key first.
 */
package com.norbenor.carmeets.event;

public class SelectTopicEvent {
	public  String topic;
    public String key;

    public SelectTopicEvent(String key, String topic) {
        this.key = key;
        this.topic = topic;
    }
}

/*
 * Pairs an id string with a ParseObject in package-private fields, so code outside the package
 * reads them through getId and getObject.
 */
package com.norbenor.carmeets.event;

import com.parse.ParseObject;

public class PurchaseSuccessEvent {
    ParseObject object;
    String id;

    public PurchaseSuccessEvent(String id, ParseObject obj) {
        this.id = id;
        object = obj;
    }

    public String getId() {
        return id;
    }

    public ParseObject getObject() {
        return object;
    }
}

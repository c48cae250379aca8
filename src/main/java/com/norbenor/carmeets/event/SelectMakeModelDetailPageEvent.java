/*
 * Carries a make/model detail page index, stored unchanged.
 */
package com.norbenor.carmeets.event;

public class SelectMakeModelDetailPageEvent {
    public int page;

    public SelectMakeModelDetailPageEvent(int page) {
        this.page = page;
    }
}

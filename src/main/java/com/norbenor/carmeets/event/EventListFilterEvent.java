/*
 * Carries one SortOption from EventListFilterDialog, the sort choice passed to the constructor, in
 * a public field.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.dialog.EventListFilterDialog;

public class EventListFilterEvent {

    public EventListFilterDialog.SortOption option;

    public EventListFilterEvent(EventListFilterDialog.SortOption option) {
        this.option = option;
    }
}

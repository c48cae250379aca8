/*
 * Carries one SortOption from MarketPlaceSortDialog, the sort choice passed to the only
 * constructor, in a public field.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.dialog.MarketPlaceSortDialog;

public class MarketPlaceSortEvent {

    public MarketPlaceSortDialog.SortOption option;

    public MarketPlaceSortEvent(MarketPlaceSortDialog.SortOption option) {
        this.option = option;
    }
}

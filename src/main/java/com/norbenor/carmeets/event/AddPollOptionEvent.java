/*
 * Holds one public flag, isCreatePollOption, set once by the only constructor.
 */
package com.norbenor.carmeets.event;

public class AddPollOptionEvent {
    public boolean isCreatePollOption;
    public AddPollOptionEvent (boolean isCreatePollOption) {
        this.isCreatePollOption = isCreatePollOption;
    }
}

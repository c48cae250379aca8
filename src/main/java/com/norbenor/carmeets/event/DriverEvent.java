/*
 * Carries a list of User drivers, holding the list reference passed in.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.User;

import java.util.List;

public class DriverEvent {
    public List<User> drivers;
    public DriverEvent(List<User> drivers) {
        this.drivers = drivers;
    }
}

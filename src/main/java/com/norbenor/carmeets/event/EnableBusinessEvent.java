/*
 * Carries one public flag, enableBusiness, set by the only constructor.
 */
package com.norbenor.carmeets.event;

public class EnableBusinessEvent {
    public boolean enableBusiness;
    public EnableBusinessEvent (boolean enableBusiness) {
        this.enableBusiness = enableBusiness;
    }
}

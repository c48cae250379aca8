/*
 * Carries one ClubMembership, held in a public field set by the constructor.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.ClubMembership;

public class ClubRequestEvent {

    public ClubMembership membership;

    public ClubRequestEvent(ClubMembership membership) {
        this.membership = membership;
    }
}

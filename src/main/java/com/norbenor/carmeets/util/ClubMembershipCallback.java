package com.norbenor.carmeets.util;

import java.util.List;

/**
 * Callback for asynchronous club membership loads. A failure arrives with its cause through onFailure.
 */
public interface ClubMembershipCallback {
    void onSuccess(List<ClubMembership> clubMemberships);
    void onFailure(Exception e);
}

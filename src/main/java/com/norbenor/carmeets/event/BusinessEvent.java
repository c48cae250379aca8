/*
 * Pairs a User with a Business in public fields; the constructor takes the user first, then the
 * business.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Business;
import com.norbenor.carmeets.util.User;

public class BusinessEvent {
    public Business mBusiness;
    public User mUser;
    public BusinessEvent(User user, Business business) {
        mBusiness = business;
        mUser = user;
    }
}

/*
 * Async result interface that delivers either a list of users or the exception that stopped the
 * lookup.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseUser;

import java.util.List;

public interface PeopleCallback {

    void onSuccess(List<ParseUser> people);
    void onFailure(Exception e);
}

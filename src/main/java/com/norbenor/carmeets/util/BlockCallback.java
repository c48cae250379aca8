/*
 * Callback for loading blocks: it receives the rows and their blocked users, or the error.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseUser;

import java.util.List;

public interface BlockCallback {
    void onSuccess(List<Block> blockedObjects, List<ParseUser> blockedUsers);
    void onFailure(Exception e);
}

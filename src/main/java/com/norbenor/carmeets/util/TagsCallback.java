/*
 * Callback that delivers either the fetched list of Tags or the exception that stopped the fetch.
 */
package com.norbenor.carmeets.util;

import java.util.ArrayList;

public interface TagsCallback {
    void onSuccess(ArrayList<Tags> tagList);
    void onFailure(Exception e);
}

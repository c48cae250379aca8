/*
 * Delivers either the tags as JSON objects or the exception that made loading fail.
 */
package com.norbenor.carmeets.util;

import java.util.List;

import org.json.JSONObject;

public interface DiscoverTagsCallback {
    void onSuccess(List<JSONObject> tags);
    void onFailure(Exception e);
}

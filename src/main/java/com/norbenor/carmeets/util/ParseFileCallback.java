/*
 * Callback interface that passes a single ParseFile back to its caller.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseFile;

public interface ParseFileCallback {

    void returnParseFile(ParseFile parseFile);
}

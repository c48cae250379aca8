/*
 * Callback interface with no arguments, signalled through done().
 */
package com.norbenor.carmeets.util;

public interface RefreshCallback {

    void done();
}

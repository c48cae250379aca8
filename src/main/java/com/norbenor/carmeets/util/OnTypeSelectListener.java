/*
 * Callback interface that receives the selected type string.
 */
package com.norbenor.carmeets.util;

public interface OnTypeSelectListener {

    void onTypeSelected(String type);
}

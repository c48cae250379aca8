// Stand-in for the ChipCloud library's ChipListener (not served).
package com.adroitandroid.chipcloud;

/**
 * Told the index of a chip when it is selected or deselected by a tap (and when select() is called).
 */
public interface ChipListener {
    void chipSelected(int index);

    void chipDeselected(int index);
}

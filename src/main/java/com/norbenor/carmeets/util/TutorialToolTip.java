/*
 * Declares an empty class with no fields or methods.
 */
package com.norbenor.carmeets.util;

public class TutorialToolTip {
}

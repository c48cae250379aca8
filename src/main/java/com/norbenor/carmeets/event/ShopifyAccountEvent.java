/*
 * A marker type with no fields; its type alone carries meaning.
 */
package com.norbenor.carmeets.event;

public class ShopifyAccountEvent {
}

// Stand-in for the Audience Network ad SDK (audience-network-sdk; its ad service can't be had here).
package com.facebook.ads;

/** An ad that can be requested from the network. */
public interface Ad {
}

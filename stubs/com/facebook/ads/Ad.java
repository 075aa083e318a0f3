// Stand-in for the ad network's SDK (its served build loads its code from a DEX, which no JVM can):
// an ad handed to the listeners. No ad network is reached.
package com.facebook.ads;

public interface Ad {
}

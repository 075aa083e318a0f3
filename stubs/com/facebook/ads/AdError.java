// Stand-in for the ad network's SDK: the error type its listeners receive. This stand-in raises none.
package com.facebook.ads;

public class AdError {
}

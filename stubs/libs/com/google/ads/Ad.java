// Stand-in for the legacy AdMob SDK's Ad interface, which can't be had: a marker for what an
// AdListener is told about.
package com.google.ads;

public interface Ad {
}

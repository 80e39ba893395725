// Stand-in for Facebook Audience Network's Ad (an ad service, not rebuilt): what the listener is
// told about.
package com.facebook.ads;

public interface Ad {
}

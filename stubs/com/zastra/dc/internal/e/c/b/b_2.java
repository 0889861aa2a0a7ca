// Stand-in for the ad SDK's callback type, which can't be had here.
package com.zastra.dc.internal.e.c.b;

public interface b_2 {

    /** Called when the interstitial closes. */
    void a();
}

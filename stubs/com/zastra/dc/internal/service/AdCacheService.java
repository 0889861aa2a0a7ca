// Stand-in for the ad SDK, which can't be had here: no ad network is reachable, so nothing is
// loaded or shown, and the interstitial call declines so that the caller goes on by itself.
package com.zastra.dc.internal.service;

import android.content.Context;
import android.widget.FrameLayout;

import com.zastra.dc.internal.e.c.b.b_2;

public class AdCacheService {

    /** Prepares the ad for a slot. */
    public static void a(int slot) {
    }

    /** Shows the slot's banner in the container, which may be null. */
    public static void a(int slot, FrameLayout container) {
    }

    /** Releases the slot. */
    public static void b(int slot) {
    }

    /** Shows the slot's interstitial and calls back when it closes; false when none is shown. */
    public static boolean a(int slot, Context context, b_2 callback) {
        return false;
    }
}

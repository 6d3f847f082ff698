/*
 * Stand-in for the analytics library (no served package has these classes): it hands out
 * trackers that send nothing anywhere. See the README.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class l {

    public static l a(Context context) {
        return new l();
    }

    /** Returns a tracker for the given tracking id. */
    public u a(String trackingId) {
        return new u();
    }
}

/*
 * Stand-in for the Google Play services check (play-services-base, not served). No machine here has
 * the Play services app; the push stand-in in stubs/ plays its part, so the check always passes.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}

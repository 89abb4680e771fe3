/*
 * Stand-in for the AppsFlyer attribution SDK: no served version has the static trackEvent that the
 * app calls. It logs each in-app event instead of reporting it.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", eventName + " " + eventValues);
    }
}

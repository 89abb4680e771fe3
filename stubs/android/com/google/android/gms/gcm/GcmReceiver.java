/*
 * Stand-in for Google Cloud Messaging (play-services-gcm, not served): the push broadcast receiver.
 */
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;

public abstract class GcmReceiver extends BroadcastReceiver {
}

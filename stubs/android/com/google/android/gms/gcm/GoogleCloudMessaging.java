/*
 * Stand-in for Google Cloud Messaging (play-services-gcm, not served): the scope of push tokens.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}

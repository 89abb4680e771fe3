/*
 * Stand-in for Google Cloud Messaging (play-services-gcm, not served): topic subscriptions of a
 * push token, kept on the device.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GcmPubSub {

    private final Context context;

    private GcmPubSub(Context context) {
        this.context = context;
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    public void subscribe(String token, String topic, android.os.Bundle extras) throws IOException {
        if (token == null || !topic.startsWith("/topics/")) {
            throw new IOException("INVALID_PARAMETERS");
        }
        context.getSharedPreferences("com.google.android.gms.gcm.topics", Context.MODE_PRIVATE)
                .edit().putString(topic, token).commit();
    }
}

/*
 * Stand-in for Google's Instance ID service (play-services-gcm, not served): hands out the push
 * token of this app for a sender and scope.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null) {
            throw new IOException("MISSING_SENDER");
        }
        return UUID.nameUUIDFromBytes((context.getPackageName() + "/" + authorizedEntity + "/" + scope).getBytes()).toString();
    }
}

package com.pelrilia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import io.elrarel.androidsdk.ElrarelStatics;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubProxy;
import stubserver.TrackingServer;

/**
 * Runs the app on its stand-in servers: they start before Robolectric creates PelriLia, and the main
 * looper is idled while the app's background work ends.
 */
public abstract class AppHost {

    @BeforeClass
    public static void startStubs() throws IOException {
        StubProxy.start();
    }

    /** Idles the main looper until the condition holds; fails after 20 seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The event of that name from this run's user that reaches the tracking stand-in, waited for. */
    public static JsonObject awaitEvent(String name) {
        String userId = RuntimeEnvironment.getApplication().getSharedPreferences(ElrarelStatics.PREFS_NAME, 0)
                .getString(ElrarelStatics.USER_ID, null);
        JsonObject[] found = new JsonObject[1];
        idleUntil(() -> {
            for (JsonObject event : TrackingServer.events) {
                if (event.get("event").getAsString().equals(name) && event.has("user_id") && event.get("user_id").getAsString().equals(userId)) {
                    found[0] = event;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}

/*
 * Robolectric tests of the tracking SDK as PelriLia's start sets it up. They cover the stored user
 * id, the launch event's fields, event counters, the reserved launch prefix, a refused key and
 * init without keys. Events are read back through AppHost.awaitEvent, which matches them to the
 * stored user id.
 */
package io.elrarel.androidsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.pelrilia.AppHost;
import com.pelrilia.R;

import io.elrarel.androidsdk.ElrarelStatics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The SDK's init and event tracking, as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends AppHost {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the SDK's preference file, where init stores the user id.
     */
    private final SharedPreferences settings = app.getSharedPreferences(ElrarelStatics.PREFS_NAME, 0);

    @Test
    public void initKeepsOneUserIdAndSendsTheLaunch() {
        String userId = settings.getString(ElrarelStatics.USER_ID, null);
        assertNotNull(userId);
        JsonObject launch = awaitEvent("launch");
        assertEquals("pelrilia-app-key", launch.get("app_key").getAsString());
        assertEquals("1.0", launch.get("app_version").getAsString());
        assertEquals(8, launch.get("build_nr").getAsInt());
        for (String field : new String[] {"dev_version", "timezone", "locale", "screen", "device_type"}) {
            assertTrue(field, launch.has(field));
        }
        // A second init must reuse the stored user id rather than make a new one.
        ElrarelAPI.init(app, R.xml.goedlevalues);
        assertEquals(userId, settings.getString(ElrarelStatics.USER_ID, null));
    }

    @Test
    public void eventsArriveWithUserCounterAndMessageId() {
        ElrarelAPI.track("view.All");
        ElrarelAPI.trackPush("push.ack", "m1");
        JsonObject view = awaitEvent("view.All");
        JsonObject ack = awaitEvent("push.ack");
        assertEquals(settings.getString(ElrarelStatics.USER_ID, null), view.get("user_id").getAsString());
        // Each event takes the next counter value, so these two consecutive events differ by
        // exactly 1.
        assertEquals(view.get("counter").getAsInt() + 1, ack.get("counter").getAsInt());
        assertEquals("m1", ack.get("msg_id").getAsString());
    }

    @Test
    public void launchPrefixIsReservedForTheSdk() {
        // Names that start with "launch" are refused, but the word elsewhere in a name is allowed.
        assertFalse(ElrarelAPI.checkEvent("launch.again"));
        assertTrue(ElrarelAPI.checkEvent("view.launch"));
    }

    @Test
    public void serverRefusesAWrongApiKey() {
        // The right app key with the wrong api key makes the server answer 403, which shows up in
        // the ELRAREL log.
        ElrarelAPI.init(app, "pelrilia-app-key", "not-the-api-key");
        ElrarelAPI.track("view.All");
        idleUntil(() -> ShadowLog.getLogsForTag("ELRAREL").stream()
                .anyMatch(log -> log.msg.equals("unexpected response code from Server: 403")));
    }

    @Test
    public void initWithoutKeysStopsBeforeAnyEvent() {
        // Clearing the preferences first means any user id found afterwards could only come from
        // these inits.
        settings.edit().clear().commit();
        ElrarelAPI.init(app, null, null);
        // A layout resource in place of the values XML also fails to start the SDK.
        ElrarelAPI.init(app, R.layout.activity_main);
        assertNull(settings.getString(ElrarelStatics.USER_ID, null));
    }
}

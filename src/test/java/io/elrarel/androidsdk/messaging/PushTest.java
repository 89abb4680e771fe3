/*
 * Robolectric tests that drive the push services directly, covering registration at start and on
 * token refresh, turning a message into a notification, and that notification's open and delete
 * intents. Registration runs synchronously through onHandleIntent. Each delivery returns the
 * newest notification the NotificationManager shadow holds.
 */
package io.elrarel.androidsdk.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.UserHandle;

import com.pelrilia.AppHost;
import com.pelrilia.MultiViewActivity;
import com.pelrilia.R;
import com.pelrilia.SingleViewActivity;

import io.elrarel.androidsdk.ElrarelStatics;
import io.elrarel.androidsdk.api.ElrarelAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Push registration, notification, open and delete, driven as the push service would.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppHost {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final SharedPreferences settings = app.getSharedPreferences(ElrarelStatics.PREFS_NAME, 0);

    private void register(Intent intent) {
        assertEquals(ElrarelRegistrationIntentService.class.getName(), intent.getComponent().getClassName());
        // Calls onHandleIntent on this thread instead of starting the service, so the token is
        // already stored when the next line reads it.
        Robolectric.buildIntentService(ElrarelRegistrationIntentService.class, intent).create().get().onHandleIntent(intent);
        String token = settings.getString(ElrarelStatics.REG_ID, null);
        // The registration is tracked as an event named after the stored token.
        awaitEvent("reg_id." + token);
    }

    private Notification deliver(String target) {
        // Builds a message with title, body, message id, toast flag and a target, which may be
        // null.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "480211963507")
                .putExtra("title", "Sale").putExtra("body", "Dresses at half price").putExtra("message_id", "m7")
                .putExtra("toast", "true").putExtra("target", target);
        Robolectric.buildService(ElrarelGcmListenerService.class, message).create().startCommand(0, 1);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return posted.get(posted.size() - 1);
    }

    @Test
    public void startRegistersOncePerAppVersion() {
        // Starting the app has already queued the registration intent with the sender id.
        Intent registration = shadowApp.getNextStartedService();
        assertEquals("480211963507", registration.getStringExtra(ElrarelStatics.GCM_SENDER_ID));
        register(registration);
        ElrarelAPI.init(app, R.xml.goedlevalues);
        // A second init for the same app version starts no further registration.
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void tokenRefreshRegistersAgain() {
        shadowApp.clearStartedServices();
        // A token refresh starts the registration service again.
        Robolectric.buildService(ElrarelInstanceIDListenerService.class).create().startCommand(0, 1);
        register(shadowApp.getNextStartedService());
    }

    @Test
    public void messageBecomesANotification() {
        Notification notification = deliver("view.5");
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Dresses at half price", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent carries the open action along with the message's id, target and toast
        // flag.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ElrarelStatics.ELRAREL_PUSH_RECEIVER_OPEN, open.getAction());
        assertEquals("m7", open.getStringExtra("message_id"));
        assertEquals("view.5", open.getStringExtra("target"));
        assertTrue(open.getBooleanExtra("toast", false));
    }

    @Test
    public void openingTracksTheAckAndGoesToTheTarget() throws Exception {
        // Robolectric does not record Context.startActivities: the host app records the task stack
        List<Intent> stack = new ArrayList<>();
        // The SDK starts activities through host_app, so this wrapper around the real app records
        // the intents it is given.
        ElrarelAPI.host_app = new Application() {
            {
                attachBaseContext(app);
            }

            @Override
            public int startActivitiesAsUser(Intent[] intents, Bundle options, UserHandle user) {
                stack.addAll(Arrays.asList(intents));
                return 0;
            }
        };
        // With a product link as target, opening tracks push.ack and starts the grid with the
        // product page above it.
        deliver("http://catalog.example/product?id=3").contentIntent.send();
        assertEquals("m7", awaitEvent("push.ack").get("msg_id").getAsString());
        // Restored right after the ack, so a failing assertion below does not leave the recording
        // app in place.
        ElrarelAPI.host_app = app;
        assertEquals(MultiViewActivity.class.getName(), stack.get(0).getComponent().getClassName());
        assertEquals(SingleViewActivity.class.getName(),
                app.getPackageManager().resolveActivity(stack.get(1), 0).activityInfo.name);

        List<String> jumps = new ArrayList<>();
        // A custom handler takes over the jump and receives the target, title and message.
        ElrarelAPI.setTargetHandler(new TargetHandler(MultiViewActivity.class) {
            @Override
            public void jump(String target, boolean toast, String title, String message) {
                jumps.add(target + " " + title + " " + message);
            }
        });
        try {
            deliver("view.5").contentIntent.send();
            idleUntil(() -> !jumps.isEmpty());
            assertEquals("view.5 Sale Dresses at half price", jumps.get(0));
        } finally {
            // Reset in finally so later deliveries use the default handling.
            ElrarelAPI.setTargetHandler(null);
        }

        deliver(null).contentIntent.send();
        // With no target, opening starts the launcher activity with title, body and toast as
        // extras.
        idleUntil(() -> shadowApp.peekNextStartedActivity() != null);
        Intent launcher = shadowApp.getNextStartedActivity();
        assertEquals(MultiViewActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals("Sale", launcher.getStringExtra("title"));
        assertEquals("Dresses at half price", launcher.getStringExtra("body"));
        assertTrue(launcher.getBooleanExtra("toast", false));
    }

    @Test
    public void deletingTracksTheDelete() throws Exception {
        // Dismissing the notification sends its delete intent, which is tracked as push.del with
        // the message id.
        deliver(null).deleteIntent.send();
        assertEquals("m7", awaitEvent("push.del").get("msg_id").getAsString());
    }
}

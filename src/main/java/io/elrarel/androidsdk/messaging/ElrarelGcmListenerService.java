package io.elrarel.androidsdk.messaging;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import io.elrarel.androidsdk.ElrarelStatics;
import io.elrarel.androidsdk.api.ElrarelAPI;

import java.util.Random;

/**
 * 
 * This Google Cloud Messaging Listener Service.
 * <p>
 * This service extends the GCM Listener Service to handle incoming messages from
 * the Elrarel Messaging Service. When a message is received the parameters of the
 * message are parsed, and the notification is filled with the parameters. This
 * step also determines the actions necessary in case the user acknowledges the
 * message, or if the message is deleted.
 * </p>
 */
public class ElrarelGcmListenerService extends GcmListenerService {

	private static int notify_id = 0;

	@Override
	public void onMessageReceived(String from, Bundle data) {
		String title = data.getString(ElrarelStatics.GCM_NOTIFICATION_TITLE);
		String message = data.getString(ElrarelStatics.GCM_NOTIFICATION_BODY);
		String msg_id = data.getString(ElrarelStatics.MESSAGE_ID);

		boolean toast = false;
		if ("true".equals(data.getString(ElrarelStatics.TOAST)) == true)
			toast = true;

		String target = data.getString(ElrarelStatics.DEEPLINK_TARGET);

		sendNotification(message, msg_id, title, target, toast);
	}

	private void sendNotification(String message, String msg_id, String title,
			String target, boolean toast) {
		
		int iconid = 0;
		try {
			ApplicationInfo ai = ElrarelAPI.host_app.getPackageManager()
					.getApplicationInfo(ElrarelAPI.host_app.getPackageName(),
							PackageManager.GET_META_DATA);
			iconid = ai.icon;
		} catch (PackageManager.NameNotFoundException
				| NullPointerException ne) {
			iconid = 0;
		}

		NotificationManager mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intentOpen = new Intent(ElrarelStatics.ELRAREL_PUSH_RECEIVER_OPEN);
		Intent intentDelete = new Intent(ElrarelStatics.ELRAREL_PUSH_RECEIVER_DELETE);

		intentOpen.putExtra(ElrarelStatics.MESSAGE_ID, msg_id);
		intentOpen.putExtra(ElrarelStatics.TOAST, toast);
		intentOpen.putExtra(ElrarelStatics.DEEPLINK_TARGET, target);
		intentOpen.putExtra(ElrarelStatics.GCM_NOTIFICATION_BODY, message);
		intentOpen.putExtra(ElrarelStatics.GCM_NOTIFICATION_TITLE, title);
		intentDelete.putExtra(ElrarelStatics.MESSAGE_ID, msg_id);

		// Random request codes keep the open and delete pending intents of
		// each notification distinct.
		Random r = new Random();
		int contentUniqueInt = r.nextInt();
		int deleteUniqueInt = r.nextInt();

		PendingIntent contentIntent = PendingIntent.getBroadcast(
				ElrarelAPI.host_app, contentUniqueInt, intentOpen,
				PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent deleteIntent = PendingIntent.getBroadcast(
				ElrarelAPI.host_app, deleteUniqueInt, intentDelete,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Uri defaultSoundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(iconid)
				.setContentTitle(title)
				.setContentText(message)
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setContentIntent(contentIntent)
				.setDeleteIntent(deleteIntent)
				.setDefaults(Notification.DEFAULT_ALL);

		incrNotifyId();
		mNotificationManager.notify(getNotifyId(), mBuilder.build());
	}

	private static int getNotifyId() {
		return notify_id;
	}

	private static void incrNotifyId() {
		notify_id++;
	}
}

package io.elrarel.androidsdk.messaging;

import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.IntentCompat;

import com.google.android.gms.gcm.GcmReceiver;

import io.elrarel.androidsdk.ElrarelStatics;
import io.elrarel.androidsdk.api.ElrarelAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * The message ACK and delete Broadcast Receiver.
 * <p>
 * This receiver handles the deletion of the push notification and also the
 * acknowledgement of user interaction with the notification. If the user clicks on the
 * message, the message is opened, and the appropriate app (or just the app) is launched
 * to show to the user. If the notification is deleted instead, the deletion is tracked.
 * In both cases the "message_id" gets tracked as a push tracking item.
 * </p>
 */
public class ElrarelACKBroadcastReceiver extends GcmReceiver {

	private String CUSTOMDEEPLINK = "view.";

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		Bundle extras = intent.getExtras();
		String msg_id = extras.getString(ElrarelStatics.MESSAGE_ID);

		if (ElrarelStatics.ELRAREL_PUSH_RECEIVER_OPEN.equals(intentAction)) {
			Boolean toast = extras.getBoolean(ElrarelStatics.TOAST);
			String title = extras.getString(ElrarelStatics.GCM_NOTIFICATION_TITLE);
			String message = extras.getString(ElrarelStatics.GCM_NOTIFICATION_BODY);
			ElrarelAPI.trackPush("push.ack", msg_id);

			String target = extras.getString(ElrarelStatics.DEEPLINK_TARGET);
			if (target != null) {
				
				// Check if the URL is a valid target URI
				Uri deeplink = Uri.parse(target);
				if (deeplink != null) {
					// The URL should contain scheme and host in order to be a
					// valid URL for Android intent based navigation
					if ((deeplink.getScheme() != null && deeplink.getHost() != null)) {
						try {
							// Try and launch the app if installed
							Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(target));
							viewIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							TaskStackBuilder stackBuilder = TaskStackBuilder.create(ElrarelAPI.host_app);
							stackBuilder.addNextIntent(startLauncherActivity(ElrarelAPI.host_app, toast, title,
									message));
							stackBuilder.addNextIntent(viewIntent);
							stackBuilder.startActivities(extras);
						} catch (ActivityNotFoundException e) {
							// The app is NOT installed. Launch the default
							// action
							ElrarelAPI.host_app.startActivity(startLauncherActivity(
									ElrarelAPI.host_app, toast.booleanValue(),
									title, message));
						}
					} else {
						// This is a custom deeplink. Check if the deeplink
						// contains the view. prefix
						if (target.toLowerCase().contains(
								CUSTOMDEEPLINK.toLowerCase())) {
							// This is in fact a view url. Use the registered
							// view handler
							if (ElrarelAPI.getTargetHandler() != null) {
								if (!toast) {
									ElrarelAPI.getTargetHandler().jump(target);
								} else {
									ElrarelAPI.getTargetHandler().jump(target,
											toast.booleanValue(), title, message);
								}
							} else {
								// No deeplink handler is registered. Launch the
								// default action
								ElrarelAPI.host_app.startActivity(startLauncherActivity(
										ElrarelAPI.host_app, toast.booleanValue(),
										title, message));
							}
						} else {
							// This is not in any way a deeplink. Launch the
							// default activity
							ElrarelAPI.host_app.startActivity(startLauncherActivity(
									ElrarelAPI.host_app, toast.booleanValue(),
									title, message));
						}

					}
				} else {
					// This is not in any way a deeplink. Launch the default
					// activity
					ElrarelAPI.host_app.startActivity(startLauncherActivity(
							ElrarelAPI.host_app, toast.booleanValue(), title,
							message));
				}
			} else {
				// target not set. Just launch the default activity
				ElrarelAPI.host_app.startActivity(startLauncherActivity(
						ElrarelAPI.host_app, toast.booleanValue(), title, message));
			}
		} else {
			// the user deleted the notification
			ElrarelAPI.trackPush("push.del", msg_id);
		}
	}

	public Intent startLauncherActivity(Context context, boolean toast,
			String title, String message) {
		Intent startLauncherActivity;
		// Check if the default activity is set
		if (ElrarelAPI.getDefaultActivity() == null) {
			PackageManager pm = context.getPackageManager();
			// Using Activity info of Android Manifest
			Intent intent = pm
					.getLaunchIntentForPackage(context.getPackageName());
			ComponentName componentName = intent.getComponent();
			startLauncherActivity = IntentCompat
					.makeRestartActivityTask(componentName);

			if (toast == true) {
				startLauncherActivity.putExtra(ElrarelStatics.TOAST, toast);
				startLauncherActivity.putExtra(ElrarelStatics.GCM_NOTIFICATION_TITLE, title);
				startLauncherActivity.putExtra(ElrarelStatics.GCM_NOTIFICATION_BODY, message);
			}

			startLauncherActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			// Use the configured launcher activity
			startLauncherActivity = new Intent(ElrarelAPI.host_app,
					ElrarelAPI.getDefaultActivity());

			if (toast == true) {
				startLauncherActivity.putExtra(ElrarelStatics.TOAST, toast);
				startLauncherActivity.putExtra(ElrarelStatics.GCM_NOTIFICATION_TITLE, title);
				startLauncherActivity.putExtra(ElrarelStatics.GCM_NOTIFICATION_BODY, message);
			}

			startLauncherActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		return startLauncherActivity;
	}

	public static Map<String, String> getQueryMap(String query) {
		String[] params = query.split("&");
		Map<String, String> map = new HashMap<String, String>();
		for (String param : params) {
			String[] pair = param.split("=", 2);
			String name = pair[0];
			String value = pair.length > 1 ? pair[1] : "";
			map.put(name, value);
		}
		return map;
	}

}

package io.elrarel.androidsdk.messaging;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import io.elrarel.androidsdk.ElrarelStatics;
import io.elrarel.androidsdk.api.ElrarelAPI;

import java.io.IOException;

/**
 * 
 * This is the Registration {@link Class} to handle Instance ID.
 * <p>
 * This service fetches the Instance ID token from the Google Cloud Messaging
 * Service. When a valid token is returned, it is sent to the Elrarel Messaging
 * Servers and stored in the shared preferences.
 * </p>
 */
public class ElrarelRegistrationIntentService extends IntentService {

	private static final String TAG = "RegIntentService";
	private static final String[] TOPICS = { "global" };

	public ElrarelRegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Bundle extras = intent.getExtras();
		String GCMSenderID = extras.getString(ElrarelStatics.GCM_SENDER_ID);

		try {
			InstanceID instanceID = InstanceID.getInstance(this);
			String token = instanceID.getToken(GCMSenderID,
					GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
			sendRegistrationToServer(token);

			SharedPreferences settings = getSharedPreferences(
					ElrarelStatics.PREFS_NAME, Context.MODE_PRIVATE);
			settings.edit().putString(ElrarelStatics.REG_ID, token)
					.commit();
		} catch (Exception e) {
			// Failures while fetching or storing the token are ignored
		}
	}

	private void sendRegistrationToServer(String token) {
		ElrarelAPI.track(ElrarelStatics.REG_ID + "." + token);
	}

	private void subscribeTopics(String token) throws IOException {
		for (String topic : TOPICS) {
			GcmPubSub pubSub = GcmPubSub.getInstance(this);
			pubSub.subscribe(token, "/topics/" + topic, null);
		}
	}
}

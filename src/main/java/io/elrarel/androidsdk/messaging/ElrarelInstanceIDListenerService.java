package io.elrarel.androidsdk.messaging;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import io.elrarel.androidsdk.ElrarelStatics;
import io.elrarel.androidsdk.api.ElrarelAPI;

/**
 * 
 * This is the Instance ID {@link Class} to handle Instance ID.
 * <p>
 * When the Instance ID token is refreshed, the registration service is started
 * again to fetch the new token.
 * </p>
 */
public class ElrarelInstanceIDListenerService extends InstanceIDListenerService {

	private static final String TAG = "MyInstanceIDLS";

	@Override
	public void onTokenRefresh() {
		// Fetch updated Instance ID token and notify our app's server of any
		// changes (if applicable).
		Intent intent = new Intent(this, ElrarelRegistrationIntentService.class);
		intent.putExtra(ElrarelStatics.GCM_SENDER_ID, ElrarelAPI.getGcmSender());
		startService(intent);
	}
}

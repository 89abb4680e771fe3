/*
 * String constants shared across the SDK: the preferences file name and its keys, names looked up
 * in the keys XML, intent extras and actions, and the reserved launch event name.
 */
package io.elrarel.androidsdk;

public class ElrarelStatics {
    /**
     * Read as an attribute name in the keys XML and also used as the intent extra that passes the
     * sender id to the registration service.
     */
    public static final String GCM_SENDER_ID = "gcm_sender_id";

    public static final String REG_ID = "reg_id";

    public static final String APP_VERSION = "app_version";

    public static final String ELRAREL_API_KEY = "elrarel_api_key";
    public static final String ELRAREL_APP_KEY = "elrarel_app_key";

    public static final String USER_ID = "user_id";
    public static final String MESSAGE_ID = "message_id";

    public static final String GCM_NOTIFICATION_BODY = "body";
    public static final String GCM_NOTIFICATION_TITLE = "title";

    public static final String PREFS_NAME = "io.elrarel.api";

    public static final String DEEPLINK_TARGET = "target";

    public static final String ELRAREL_PUSH_RECEIVER_OPEN ="io.elrarel.androidsdk.messaging.open";
    public static final String ELRAREL_PUSH_RECEIVER_DELETE ="io.elrarel.androidsdk.messaging.delete";

    public static final String TOAST = "toast";

    /**
     * checkEvent rejects custom events whose names start with this prefix.
     */
    public static final String EVENT_NAME_INIT = "launch";
}

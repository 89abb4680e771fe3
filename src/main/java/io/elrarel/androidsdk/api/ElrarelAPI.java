package io.elrarel.androidsdk.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;

import io.elrarel.androidsdk.BuildConfig;
import io.elrarel.androidsdk.ElrarelStatics;
import io.elrarel.androidsdk.messaging.ElrarelRegistrationIntentService;
import io.elrarel.androidsdk.messaging.TargetHandler;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * This class is the main Elrarel API SDK Class.
 * It holds the Elrarel credentials and the Google Cloud Messaging sender id.
 */
public class ElrarelAPI  {

    //Constants
    private static final String SERVER_URL = BuildConfig.SERVER_URL;


    private static String app_key = null;
    private static String api_key = null;
    private static String gcm_sender = null;
    public static Application host_app;
    private static Class defaultActivity = null;

    private static TargetHandler th = null;

    private static String app_version = null;
    private static String user_id = null;
    private static String app_version_old = null;
    private static String uuid = null;

    private static Intent jumpActivity;


    /**
     * This function should be called when the Application starts up to ensure
     * all keys are in place.
     * Call this with the resource id of the goedlevalues xml, e.g. R.xml.goedlevalues
     * @param application host application
     * @param xml resource id of the xml holding the keys
     */
    public static void init(Application application, int xml){
        ElrarelAtom.staticCounter = 0;

        host_app = application;
        SharedPreferences settings = host_app.getSharedPreferences(ElrarelStatics.PREFS_NAME, Context.MODE_PRIVATE);

        parseElrarelXMLValues(xml);

        if(api_key==null||app_key==null){
            return;
        }

        user_id=settings.getString(ElrarelStatics.USER_ID, null);


        if(user_id==null){
            buildUserId();
        }

        new AdIdAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        //init the gcm service
        initGCM(gcm_sender);
    }

    /**
     * Alternative API init method, only sets the host application and the keys.
     * @param application host application
     * @param app_key Elrarel application Key
     * @param api_key Elrarel API Key
     */
    public static void init(Application application, String app_key, String api_key){
        ElrarelAtom.staticCounter = 0;

        host_app = application;
        ElrarelAPI.api_key = api_key;
        ElrarelAPI.app_key = app_key;

    }

    /**
     * This function can be called if you just want to init the google Gcm Service.
     */
    public static void initGCM(String gcm_sender) {

        final SharedPreferences settings = host_app.getSharedPreferences(ElrarelStatics.PREFS_NAME, Context.MODE_PRIVATE);

        //only continue when gcm_sender_id is set, that way we don't have to make the push stuff conditionally
        if(gcm_sender == null){
            return;
        }

        if(user_id == null){
            Log.w("ELRAREL","Please set the ElrarelAPI.setUserId(userId)");
            return;
        }

        //only continue if there is no reg_id set or the App Version is different from the saved one
        Boolean old_version = checkAppVersionInSharedPreferences();
        String reg_id = settings.getString(ElrarelStatics.REG_ID, null);

        if (reg_id==null || old_version) {

            if (checkPlayServices(host_app)) {
                Intent intent = new Intent(host_app, ElrarelRegistrationIntentService.class);
                intent.putExtra(ElrarelStatics.GCM_SENDER_ID,gcm_sender);
                host_app.startService(intent);
            }
        }

    }

    /**
     * The Google Cloud Messaging sender id read by init, registered again on a token refresh.
     */
    public static String getGcmSender() {
        return gcm_sender;
    }

    /**
     * Sets the user id. Otherwise you don't have to call it, we build an ID for you automatically
     *
     * @param userId
     */
    public static void setUserId(String userId){
        user_id =userId;
    }


    private static Boolean checkAppVersionInSharedPreferences(){
        SharedPreferences settings = host_app.getSharedPreferences(ElrarelStatics.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        app_version_old = settings.getString(ElrarelStatics.APP_VERSION, "");

        try {
            PackageInfo pinfo = host_app.getPackageManager().getPackageInfo(host_app.getPackageName(), 0);
        /* Get the version */
            String currentVersionNumber = pinfo.versionName;
            editor.putString(ElrarelStatics.APP_VERSION, currentVersionNumber);
            editor.commit();
        } catch (PackageManager.NameNotFoundException e1) {
            Log.w("ELRAREL","No AppVersion is set, maybe error with default Activity, but you can use setDefaultActivity in the Application Class");
        }


        app_version = settings.getString(ElrarelStatics.APP_VERSION, null);

        if (!getAppVersionOld().equals(settings.getString(ElrarelStatics.APP_VERSION, null))) {

            return true;
        } else {
            return false;
        }
    }

    private static void parseElrarelXMLValues(final int resource_id){
        Context host_app_context = host_app.getApplicationContext();


        try {
            XmlResourceParser xpp = null;
            xpp = host_app_context.getResources().getXml(resource_id);
            try {
                xpp.next();
                int eventType = xpp.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String xmlTag = xpp.getName();
                        if (xmlTag.equalsIgnoreCase("string")) {
                            // only the first attribute (the name) is checked
                            String attributeName = xpp.getAttributeValue(0);
                            if (attributeName.equalsIgnoreCase(ElrarelStatics.ELRAREL_API_KEY)) {
                                xpp.next();
                                api_key = xpp.getText();
                            }
                            if (attributeName.equalsIgnoreCase(ElrarelStatics.ELRAREL_APP_KEY)) {
                                xpp.next();
                                app_key = xpp.getText();
                            }
                            if (attributeName.equalsIgnoreCase(ElrarelStatics.GCM_SENDER_ID)) {
                                xpp.next();
                                gcm_sender = xpp.getText();
                            }
                        }
                    }
                    eventType = xpp.next();
                }
            }catch (Exception e){
                Log.w("ELRAREL","Could not read the keys in goedlevalues.xml", e);
            }
            xpp.close();
        } catch (Resources.NotFoundException e) {
            //probably didn't create the goedlevalues.xml

            Log.w("ELRAREL","File not found, is the goedlevalues.xml in the right place?");
        }

    }


    /*************************************************
     * [Default Activity to jump to when a push comes in]
     * **********************************************/

    /** Set that so that when a push comes
     * ElrarelAPI.setDefaultActivity(activity.getClass());
     * @param def_activity
     */
    public static void setDefaultActivity(Class def_activity){
        defaultActivity=def_activity;
    }



    /** Default Activity when push is coming in from the users
     *
     * @return
     */
    public static Class getDefaultActivity(){
        return defaultActivity;
    }



    /*************************************************
     * [UUID Stuff]
     * **********************************************/

    private static void setUuid(String uuid){
        ElrarelAPI.uuid = uuid;
    }
    private static String getUuid(){
        return uuid;
    }



    /*************************************************
     * [Central Track methods]
     * **********************************************/
     private static void buildUserId(){
        SharedPreferences settings = host_app.getSharedPreferences(ElrarelStatics.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        Date date= new Date();
        long seconds=date.getTime()/1000;

        String tmp_id = String.valueOf(new Random().nextInt(10000)+seconds+(Build.BOARD.length()%10)+(Build.BRAND.length()%10)+(Build.DEVICE.length()%10)+(Build.FINGERPRINT.length()%10)+(Build.DISPLAY.length()%10)+(Build.HOST.length()%10)+(Build.ID.length()%10)+(Build.MANUFACTURER.length()%10)+(Build.MODEL.length()%10)+(Build.PRODUCT.length()%10)+(Build.TAGS.length()%10)+(Build.TYPE.length()%10)+(Build.USER.length()%10));

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.update(tmp_id.getBytes());
            user_id = bytesToHex(md.digest());
            editor.putString(ElrarelStatics.USER_ID, user_id).commit();

        } catch (NoSuchAlgorithmException e) {
            Log.w("ELRAREL", "hash error: " + e.getMessage());
        }
    }

    /**
     * Use this if you want to track a specific event
     * @param event_name
     */
    public static void track(String event_name){

        //check event_name
        if(checkEvent(event_name)){
            ElrarelAtom rt = new ElrarelAtom(app_key,user_id, getTs(), event_name);
            new SendMessageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, encodeToUrlParameter(rt));
        }
    }

    /**
     * This track method is only used to track the opening of push messages eg. IntentService
     * is using this function
     *
     * @param event_name
     * @param msg_id
     */
    public static void trackPush(String event_name,String msg_id){

        //check event_name
        if(checkEvent(event_name)){
            ElrarelAtom rt = new ElrarelAtom(app_key,user_id, getTs(), event_name,msg_id);
            new SendMessageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, encodeToUrlParameter(rt));
        }


    }

    /**
     * Encodes the passed ElrarelAtom into a String Array of size 2 which contains at
     * position 0 the json-formatted ElrarelAtom and at position 1 a SHA-1 hash of the
     * json-formatted ElrarelAtom concatenated with the api_key
     * @param rt
     * @return String[2] containing the ElrarelAtom in json (position 0) and a hash of it (position 1)
     */
    private static String[] encodeToUrlParameter(ElrarelAtom rt) {
        Gson gson = new Gson();
        String content = gson.toJson(rt);
        byte[] pass_bytes = (content + api_key).getBytes();
        String hashedAuth = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.update(pass_bytes);
            hashedAuth = bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            Log.w("ELRAREL", "NoSuchAlgorithm SHA-1:" + e.getMessage());
        }
        String[] pass = new String[]{
                content,
                hashedAuth
        };


        return pass;
    }

    /**
     * Tracks the launch event with device and app details.
     * Called after init once the advertising id lookup has finished.
     */
    public static void trackLaunch(){

        WindowManager wm = (WindowManager) host_app.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;


        ElrarelAtom rt = new ElrarelAtom(
                app_key,
                user_id,
                getTs(),
                ElrarelStatics.EVENT_NAME_INIT,
                Build.VERSION.SDK_INT,
                app_version,
                TimeZone.getDefault().getRawOffset(),
                Locale.getDefault().toString(),
                width,
                height,
                Build.MODEL,
                BuildConfig.BUILD_NR,
                getUuid(),
                null
        );

        new SendMessageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, encodeToUrlParameter(rt));
    }

    /**
     * Request timestamp in Seconds
     * @return
     */
    private static int getTs(){
        return (int) (System.currentTimeMillis()/1000);
    }

    protected static Boolean checkEvent(String event_name){
        if(event_name.startsWith(ElrarelStatics.EVENT_NAME_INIT)){
            Log.w("ELRAREL","The event preffix \"launch\" is reserved, please use a different event preffix");
            return false;
        }
        return true;
    }

    /**
     * Check Google Cloud Messaging Services
     * @return checks if the device has Google Play Services enabled.
     */
    private static boolean checkPlayServices(Application mInstance) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mInstance);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }


    private static class AdIdAsync extends AsyncTask<Void, Integer, String> {


        @Override
        protected String doInBackground(Void... params) {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(host_app);
                if (!adInfo.isLimitAdTrackingEnabled()) {

                    return adInfo.getId();
                }
            } catch (Exception e) {
                Log.i("ELRAREL ", " Advertising ID is not available, we respect your privacy ");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            setUuid(result);
            trackLaunch();

        }
    }

    /**
     * Helper to convert bytes to a lowercase hex string
     * @param bytes byte[]
     * @return hex string
     */
    protected static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (byte byt : bytes) result.append(Integer.toString((byt & 0xff) + 0x100, 16).substring(1));
        return result.toString();
    }

    private static String getAppVersionOld() {return app_version_old; }

    protected static class SendMessageTask extends AsyncTask<String, Void, Integer> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }



        @Override
        protected Integer doInBackground(String... params) {
            String urlparam = params[0];
            String hashed = params[1];
            ElrarelHttpClient httpClient = new ElrarelHttpClient();
            int respCode = 0;
            try {
                respCode = httpClient.getRespCode(SERVER_URL, hashed, urlparam);

            } catch (IOException e) {
            }
            return respCode;
        }



        @Override
        protected void onPostExecute(Integer responseCode) {
            if (responseCode != 200) {
                Log.w("ELRAREL", "unexpected response code from Server: "+responseCode);
            }
        }
    }

    public static void setTargetHandler(TargetHandler targetHandler){
        th = targetHandler;
    }
    public static TargetHandler getTargetHandler(){
        return th;
    }

    public static void setJumpActivity(Intent intent){
        jumpActivity = intent;
    }

    public static Intent getJumpActivity(){
        return jumpActivity;
    }

}

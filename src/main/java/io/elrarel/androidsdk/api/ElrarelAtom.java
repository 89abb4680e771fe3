/*
 * Builds one tracking record that ElrarelAPI turns into JSON with Gson and sends to the server.
 * Each constructor stamps the record with the shared staticCounter and then increments it, so
 * records built after init are numbered 0, 1, 2 and so on. Optional launch fields stay null unless
 * passed, and default Gson settings leave null fields out of the JSON.
 */
package io.elrarel.androidsdk.api;

import android.util.Log;

public class ElrarelAtom {
    //Static Counter
    protected static int staticCounter = 0;

    //Infrastructure params
    private String app_key;
    private String user_id;
    private int ts;
    private String event;
    private int counter;
    private String msg_id = null;

    // Additional Infra-params data for Launch Event
    private Integer dev_version = null;
    private String app_version = null;
    private Integer timezone = null;
    private String locale = null;
    private Integer build_nr = null;
    private String screen = null;
    private String uuid = null;
    private String device_type = null;

    //general constructor, for data not set leave null
    public ElrarelAtom(
            String app_key,
            String user_id,
            Integer ts,
            String event,
            Integer dev_version,
            String app_version,
            Integer timezone,
            String locale,
            Integer widthpx,
            Integer heightpx,
            String device_type,
            Integer build_nr,
            String uuid,
            String msg_id) {

        this.app_key = app_key;
        this.user_id = user_id;
        // Only a warning is logged; the record is still built with a null user_id.
        if(this.user_id==null){
            Log.w("Elrarel","Maybe the ElrarelAPI.init(); isn`t called in the Application class. Or you don`t set the ElrarelAPI.setUserId(userId)?");
        }
        this.ts = ts;
        this.event = event;
        // The value is taken before the increment, so the first record after a reset gets 0.
        this.counter = staticCounter;
        this.staticCounter++;


        if(device_type!=null){
            this.device_type=device_type;
        }
        if(dev_version!=null){
            this.dev_version=dev_version;
        }
        if(timezone!=null){
            this.timezone=timezone;
        }
        if(locale!=null){
            this.locale=locale;
        }
        // Both dimensions are needed; for example, 1080 and 1920 give "1080x1920".
        if(widthpx!=null&&heightpx!=null){
            this.screen=widthpx+"x"+heightpx;
        }
        if(app_version!=null){
            this.app_version = app_version;
        }
        if(build_nr!=null){
            this.build_nr = build_nr;
        }
        if(uuid!=null){
                this.uuid=uuid;
        }
        if(msg_id!=null){
            this.msg_id=msg_id;
        }

    }

    //Shalow constructor
    public ElrarelAtom(String app_key, String user_id, Integer ts, String event) {
        // Used for custom events, so every launch field and msg_id stay null.
        this(app_key, user_id, ts, event,null,null,null,null,null,null,null,null,null,null);
    }

    /**
     * Used for push-open tracking, where msg_id is the only optional field set.
     */
    public ElrarelAtom(String app_key, String user_id, Integer ts, String event, String msg_id) {
        this(app_key, user_id, ts, event, null, null, null, null, null, null, null, null, null,msg_id);
    }

    /**
     * The counter is static, so this resets numbering for all later records, not just this one.
     */
    protected void resetCounter(){
        staticCounter =0;
    }
}

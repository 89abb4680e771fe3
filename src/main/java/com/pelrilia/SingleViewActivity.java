/*
 * Shows one product by id, with a grid of recommended products below it, and lets the user open
 * the product's link, share it or rate it. The id comes either from a deep-link URI query or from
 * the "id" extra. onCreate then starts three tasks and sends a view event to ElrarelAPI, AppsFlyer
 * and Adjust. getProductInfo fills the image and text views, getRecImages fills the grid, and
 * RequestTask hits the view counter. getRecImages picks a Recommender in a 75/25 split and stores
 * its class name in recClass, which onItemClick puts into its tracking events before opening
 * another SingleViewActivity for the tapped product. The id, url and product fields are shared
 * between these tasks and the click handlers.
 */
package com.pelrilia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.pelrilia.base.BaseNewActivity;
import com.pelrilia.data.FASHIONFields;
import com.pelrilia.parser.JSONParser;
import com.pelrilia.plugin.CustomAdapter;
import com.pelrilia.plugin.ElrarelRecommender;
import com.pelrilia.plugin.RandomRecommender;
import com.pelrilia.plugin.Recommender;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.elrarel.androidsdk.api.ElrarelAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleViewActivity extends BaseNewActivity implements android.widget.AdapterView.OnItemClickListener {

    /**
     * Replaced wholesale by getRecImages' result. onItemClick indexes into it by grid position.
     */
    public ArrayList<FASHIONFields> completeData = new ArrayList<>();

    //image, button & textview
    private ImageView pic;
    private Button button;
    /**
     * Static, so one reference is shared by every instance. getProductInfo points it at each of
     * the four text views in turn.
     */
    private static TextView nameOut;
    ScrollView scrollView;
    private ImageButton sharingbutton;

    /**
     * Each page keeps its own product, so opening another product leaves the page beneath it in
     * the back stack as it was.
     */
    public String url = null;
    /**
     * Set from the intent in onCreate, then overwritten by the id the server returns in
     * getProductInfo.
     */
    public String id = null;
    /**
     * Null until getProductInfo succeeds. The share button does nothing while it is null.
     */
    public String product = null;
    /**
     * Simple class name of the recommender chosen by getRecImages, written from its background
     * thread.
     */
    public String recClass = null;
    /**
     * Only read and written through getSourceId and setSourceId in this class; it stays 0 unless
     * set.
     */
    public int sourceId = 0;

    //URL to get JSON Array
    private static final String singleURL = "http://catalog.example/fgapi/product.php?id=";

    /**
     * Null until getRecImages' onPostExecute assigns the singleton.
     */
    protected ImageLoader imageLoader = null;

    //gridview
    GridView gridview;

    // ======== activity lifecycle ========
    @Override
    public void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        this.setContentView(R.layout.single_view);

        scrollView = (ScrollView) findViewById(R.id.ScrollView01);
        // Runs on every layout pass, so the page snaps back to the top each time later content,
        // such as product text or the recommendation grid, changes the layout.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });

        //Receive data from the intent
        Intent intent = getIntent();
        // Holds no extras when the activity is opened from a URI; it is read only in the else
        // branch below.
        Bundle data = getIntent().getExtras();
        Uri dataUri = intent.getData();

        //Rating Bar //
        final RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
        // Hidden by default. Only deep-link visits make it visible.
        ratingBar.setVisibility(View.GONE);
        if (dataUri != null) {
            try {
                // For a query of "id=123", the split gives ["id", "123"] and pair[1] is "123".
                String[] pair = dataUri.getEncodedQuery().split("=");
                this.setId(pair[1]);

                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setFocusable(false);
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // Making the bar an indicator turns it read-only after the first change.
                        // The listener ignores fromUser, so any change sends the event.
                        ratingBar.setIsIndicator(true);
                        // With id "123" and a rating of 3.6, Math.round gives 4 and the event is
                        // "rate.123.4".
                        ElrarelAPI.track("rate." + SingleViewActivity.this.getId() + "." + Math.round(rating));

                    }
                });

            } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
                // A link without a query or without an id falls back to the full grid. This
                // activity is not finished, so the code below still runs.
                Intent nintent = new Intent(this, MultiViewActivity.class);
                startActivity(nintent);
            }
        } else {
            // The "id" extra supplied by MultiViewActivity and by onItemClick here.
            this.setId(data.getString("id"));
        }

        // The fixed product endpoint followed by the id; for id "123" it ends in "id=123".
        String productURL = singleURL + getId();

        // Uses the thread pool so it runs alongside getRecImages, which is started with execute
        // and therefore goes through the serial executor.
        new getProductInfo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, productURL);

        // Reads the id field directly, which holds the same value as getId().
        String event = "view." + this.id;
        //Track Every Single View
        ElrarelAPI.track(event);
        // Get tracker.
        ((PelriLia) this.getApplication()).getTracker(
                PelriLia.TrackerName.APP_TRACKER);

        // Track Views
        Map<String, Object> eventValue = new HashMap<>();
        // The AppsFlyer event is named "event", with the product id under the "view" key.
        eventValue.put("view", this.id);
        AppsFlyerLib.trackEvent(getApplicationContext(), "event", eventValue);

        //Adjust
        AdjustEvent aEvent = new AdjustEvent("adjust_event_token");
        aEvent.addCallbackParameter("event", event);
        Adjust.trackEvent(aEvent);

        // These lookups come after getProductInfo starts but still in time. Its onPostExecute,
        // which uses pic, is posted to the main thread and cannot run until onCreate returns.
        pic = (ImageView) findViewById(R.id.productImage);
        button = (Button) findViewById(R.id.picbutton);
        sharingbutton = (ImageButton) findViewById(R.id.shareit);

        //each activity has a gridview
        this.gridview = (GridView) findViewById(R.id.recView);

        //get item view data from json array and set to gridview
        new getRecImages().execute();

        // The activity itself handles recommendation taps.
        this.gridview.setOnItemClickListener(this);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                // url is null until getProductInfo has filled it.
                intent.putExtra("url", url);
                intent.putExtra("id", getId());
                startActivity(intent);

            }
        });

        // Share is offered only after the product name has loaded.
        sharingbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses this page's id, which getProductInfo has reset to the id returned by the
                // server.
                String id = SingleViewActivity.this.id;
                // Spaces in the product name become underscores, so "Red Dress" becomes
                // "Red_Dress". There is nothing to share until the product has loaded.
                if (getProduct() != null) {
                    shareIt("Found via fashion.gram http://catalog.example/post/" + id + "/" + getProduct().replace(" ", "_"), id);
                }
            }
        });


        //Report the view to the view counter
        new RequestTask().execute("http://www.catalog.example/api/viewcounter/" + getId());
    }

    /**
     * Read by onItemClick and by getRecImages, which sets it from a background thread.
     */
    public String getRecClass() {
        return recClass;
    }

    public void setRecClass(String recClass) {
        this.recClass = recClass;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Adjust.onPause and Adjust.onResume are paired across the foreground lifecycle.
        Adjust.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Adjust.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Track the outgoing RecFlow
        String idRec = "rec." + getRecClass() + "." + completeData.get(position).getTAG_SOURCE_ID() + "-" + completeData.get(position).getTAG_ID();
        ElrarelAPI.track(idRec);
        Map<String, Object> eventValue = new HashMap<>();
        // The same string as idRec without the "rec." prefix, under the "rec" key.
        eventValue.put("rec", getRecClass() + "." + completeData.get(position).getTAG_SOURCE_ID() + "-" + completeData.get(position).getTAG_ID());
        AppsFlyerLib.trackEvent(this.getApplicationContext(), "event", eventValue);
        //Adjust
        AdjustEvent aEvent = new AdjustEvent("adjust_event_token");
        aEvent.addCallbackParameter("event", idRec);
        Adjust.trackEvent(aEvent);

        // Opens a new instance on top of this one, so this page stays in the back stack.
        Intent intent = new Intent(this, SingleViewActivity.class);
        intent.putExtra("id", completeData.get(position).getTAG_ID());
        // The idSource and recType extras are put on the intent, but onCreate here reads only
        // "id".
        intent.putExtra("idSource", completeData.get(position).getTAG_SOURCE_ID());
        intent.putExtra("recType", completeData.get(position).getTAG_REC_TYPE());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Empties the static set of loaded image URIs shared by all instances of this activity.
        AnimateFirstDisplayListener.displayedImages.clear();
        super.onBackPressed();
    }

    /**
     * Opens the system share chooser, then logs "share." plus the product id to ElrarelAPI,
     * AppsFlyer, Adjust and the analytics tracker. startActivity returns at once, so the events
     * are sent whether or not the user finishes sharing.
     */
    private void shareIt(String stringbody, String productId) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, stringbody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));

        // App Activity
        String event = "share." + productId;
        ElrarelAPI.track(event);
        // Get tracker.
        Tracker t = ((PelriLia) this.getApplication()).getTracker(
                PelriLia.TrackerName.APP_TRACKER);

        // The map is empty; only the event name is reported.
        Map<String, Object> eventValue = new HashMap<>();
        AppsFlyerLib.trackEvent(this.getApplicationContext(), event, eventValue);
        //Adjust
        AdjustEvent aEvent = new AdjustEvent("adjust_event_token");
        aEvent.addCallbackParameter("event", event);
        Adjust.trackEvent(aEvent);
        // Send a share event.
        t.send(new HitBuilders.EventBuilder().setCategory("share").
                setAction(productId).setLabel(productId).build());
    }

    /**
     * Issues a GET to the URL passed to execute and returns the response body as one string.
     */
    private class RequestTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... uri) {
            // Stays empty when any I/O error occurs.
            String responseString = "";
            try {

                URL obj;
                obj = new URL(uri[0]);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");

                // Sends the request. For an error status, getInputStream below throws IOException,
                // and the catch leaves the result empty.
                con.getResponseCode();

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                // readLine strips line endings, so the lines are joined with no separator.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                responseString = response.toString();

            } catch (UnsupportedEncodingException e) {

            } catch (IOException e) {

            }

            return responseString;
        }

    }

    public void setId(String newId) {
        this.id = newId;
    }

    public String getId() {
        return this.id;
    }

    public String getProduct() {
        return this.product;
    }

    public void setProduct(String productName) {
        this.product = productName;
    }

    private class getProductInfo extends AsyncTask<String, Integer, FASHIONFields> {
        /**
         * Built when the task object is created on the main thread in onCreate.
         */
        ProgressDialog progDailog = new ProgressDialog(SingleViewActivity.this);

        /**
         * Before starting background thread
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog.setMessage("Dressing up...");
            progDailog.setIndeterminate(false);
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back dismisses the dialog but does not cancel the task, whose onPostExecute still
            // runs.
            progDailog.setCancelable(true);
            progDailog.show();
        }

        @Override
        protected FASHIONFields doInBackground(String... productURL) {

            FASHIONFields dataitem = new FASHIONFields();
            JSONArray imageList = null;

            JSONParser jParser = new JSONParser();

            try {

                JSONObject finalJSONObject = jParser.getJSONFromUrl(productURL[0]);

                //Get product JSONArray from URL
                imageList = finalJSONObject.getJSONArray("product");
                // Only the first element of the "product" array is used.
                JSONObject jobj = imageList.getJSONObject(0);

                // A missing key throws, leaving this and all later fields null while the earlier
                // ones stay set.
                dataitem.setTAG_ID(jobj.getString("id"));
                dataitem.setTAG_LINK(jobj.getString("link"));
                dataitem.setTAG_IMAGE(jobj.getString("image"));
                dataitem.setTAG_USERNAME(jobj.getString("username"));
                dataitem.setTAG_SHOP(jobj.getString("shop"));
                dataitem.setTAG_CATEGORY(jobj.getString("category"));
                dataitem.setTAG_PRODUCT(jobj.getString("product"));
                dataitem.setTAG_PRICE(jobj.getString("price"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // After a failure, every field not yet set is still null, and onPostExecute skips
            // those views.
            return dataitem;

        }

        @Override
        protected void onPostExecute(FASHIONFields result) {

            // Build a configuration (not applied to the ImageLoader)
            new ImageLoaderConfiguration.Builder(SingleViewActivity.this)
                    .threadPoolSize(1)
                    .memoryCache(new WeakMemoryCache())
                    .build();

            // This local variable hides the activity's imageLoader field.
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions options;
            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. A 1000 by 1000 image
            // therefore takes about 2 MB instead of 4 MB in the memory cache.
            options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
            imageLoader.displayImage(result.getTAG_IMAGE(), pic, options);

            // Overwrites the id with the id the server returned. A failed fetch returns no id and
            // leaves the page's link, id and product as they were.
            if (result.getTAG_ID() != null) {
                // url, id and product are updated together, only when the server returned an id.
                url = result.getTAG_LINK();
                id = result.getTAG_ID();
                setProduct(result.getTAG_PRODUCT());
            }

            //username
            if (result.getTAG_USERNAME() != null) {
                // Each block updates its view only when that field is non-null, so missing fields
                // keep the layout's default text.
                nameOut = (TextView) findViewById(R.id.userTextView);
                nameOut.setText("@" + result.getTAG_USERNAME());
            }
            //product
            if (result.getTAG_PRODUCT() != null) {
                nameOut = (TextView) findViewById(R.id.productTextView);
                nameOut.setText(result.getTAG_PRODUCT());
            }
            //shop
            if (result.getTAG_SHOP() != null) {
                nameOut = (TextView) findViewById(R.id.shopTextView);
                nameOut.setText("at " + result.getTAG_SHOP());
            }
            //price
            if (result.getTAG_PRICE() != null) {
                nameOut = (TextView) findViewById(R.id.priceTextView);
                nameOut.setText(result.getTAG_PRICE());
            }

            // The dialog is dismissed only after the views are filled.
            progDailog.dismiss();

        }
    }

    /**
     * Records each URI the first time it loads successfully. Unlike the grid activity's version,
     * it runs no animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    displayedImages.add(imageUri);
                }
            }
        }

    }

    // inner AsyncTask is used to get the recommendations

    private class getRecImages extends AsyncTask<Void, Void, ArrayList<FASHIONFields>> {

        /**
         * Runs on the serial background executor and writes recClass from there.
         */
        @Override
        protected ArrayList<FASHIONFields> doInBackground(Void... unused) {

            ArrayList<FASHIONFields> alData = new ArrayList<FASHIONFields>();
            JSONArray imageList = null;
            // Replaced by the recommender's result before it is read.
            JSONObject finalJSONObject = new JSONObject();
            //AB-Testing
            int min = 0;
            int max = 99;
            Recommender recommender;

            // (max - min) + 1 is 100, so random falls in 0 to 99. Values 0 to 74, that is 75 of
            // 100 views, go to ElrarelRecommender and the rest to RandomRecommender.
            int random = PelriLia.rnd.nextInt((max - min) + 1) + min;

            // Test for Elrarel:
            if (random < 75) {
                recommender = new ElrarelRecommender();
                // getSimpleName gives just the class name, such as "ElrarelRecommender".
                setRecClass(ElrarelRecommender.class.getSimpleName());
            } else {
                recommender = new RandomRecommender();
                setRecClass(RandomRecommender.class.getSimpleName());
            }

            // getId() reads this page's id.
            finalJSONObject = recommender.getRecommendations(getId());

            // If the returned object has no "me" array, the exception is caught and the grid gets
            // an empty list.
            try {
                //Get Image Array JSONArray from URL
                imageList = finalJSONObject.getJSONArray("me");

                for (int i = 0; i < imageList.length(); i++) {
                    FASHIONFields data = new FASHIONFields();
                    JSONObject jobj = imageList.getJSONObject(i);

                    data.setTAG_ID(jobj.getString("id"));
                    data.setTAG_IMAGE(jobj.getString("profilepic"));
                    // Takes the id as read at that moment: the intent's id, or the server's id if
                    // getProductInfo has already finished.
                    data.setTAG_SOURCE_ID(getId());
                    data.setTAG_REC_TYPE(getRecClass());
                    //Add  data to alData
                    alData.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return alData;
        }

        @Override
        protected void onPostExecute(ArrayList<FASHIONFields> result) {

            imageLoader = ImageLoader.getInstance();
            // The adapter is built over result itself, the same list that completeData is set to
            // below.
            CustomAdapter adapter = new CustomAdapter(SingleViewActivity.this, result);
            gridview.setAdapter(adapter);

            // Both assignments run on the main thread, so a later click always indexes the list
            // the grid shows.
            completeData = result;


        }
    }

}

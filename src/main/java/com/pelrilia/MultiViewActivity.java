/*
 * Shows a paged grid of catalog products, filtered by an optional "cat" intent extra, and opens a
 * product page when a cell is tapped. onCreate builds the base URL and starts getPhotosData for
 * the first page. It also installs a scroll listener that launches loadMorePhotos whenever the
 * last cell comes into view. Both tasks parse the "me" array into FASHIONFields on a pool thread,
 * then on the main thread append to completeData and rebuild a CustomAdapter over it. The
 * loadingMore and stopLoadingData flags gate the scroll listener so it starts at most one page
 * fetch at a time and none after an empty page.
 */
package com.pelrilia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.pelrilia.base.BaseActivity;
import com.pelrilia.data.FASHIONFields;
import com.pelrilia.parser.JSONParser;
import com.pelrilia.plugin.CustomAdapter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.elrarel.androidsdk.api.ElrarelAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiViewActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    //URL to get JSON Array
    public static String URL = "http://www.catalog.example/api/products/All";

    /**
     * Every product loaded so far, in page order. Grid positions index straight into this list,
     * and onItemClick relies on that.
     */
    public ArrayList<FASHIONFields> completeData = new ArrayList<>();

    /**
     * The shared loader singleton, handed to the PauseOnScrollListener below.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private GridView gridview = null;

    /**
     * Base for paged requests. Each task appends "/" and an offset and writes the result into the
     * static URL.
     */
    private String pagingURL = "http://www.catalog.example/api/products/All";

    /**
     * Page counter starting at 1. loadMorePhotos increments it before building the offset.
     */
    int current_page = 1;
    /**
     * Starts true so the scroll listener cannot start a page fetch before the first page has
     * arrived. Each task clears it in onPostExecute.
     */
    Boolean loadingMore = true;
    /**
     * Set once a page comes back empty and never cleared, so paging stops for the life of this
     * activity.
     */
    Boolean stopLoadingData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Null when the activity was started without the extra, as onItemClick in
        // SingleViewActivity and the fallback there do.
        String cat = getIntent().getStringExtra("cat");

        if (cat != null) {
            // URL is static, so this assignment is seen through every instance of the class, not
            // just this one.
            this.URL = "http://www.catalog.example/api/products/" + cat;
            this.pagingURL = "http://www.catalog.example/api/products/" + cat;
        } else {
            cat = "All";
        }

        this.gridview = (GridView) findViewById(R.id.gridview);

        //get item view data from json array and set to gridview
        new getPhotosData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        //set onscrolllistener
        this.gridview.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true) {

            // The superclass was built with pauseOnScroll false and pauseOnFling true, so image
            // loading pauses only during a fling and resumes when it ends.
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Example: firstVisibleItem 12 and visibleItemCount 8 give 20. With totalItemCount
                // 20, the last cell is on screen.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // is your last item visible ?
                if ((lastInScreen == totalItemCount) && (!loadingMore) && (!stopLoadingData)) {
                    // Set before the task starts so that further onScroll calls during the same
                    // gesture see the flag and do not launch duplicate fetches.
                    loadingMore = true;
                    new loadMorePhotos().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        gridview.setOnItemClickListener(MultiViewActivity.this);

        // For example "view.All" when no category extra was passed. The same name goes to Elrarel,
        // AppsFlyer and Adjust.
        String event = "view." + cat;
        //Elrarel
        ElrarelAPI.track(event);
        //AppsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        // The map is empty; only the event name is reported.
        AppsFlyerLib.trackEvent(this.getApplicationContext(), event, eventValue);

        //Adjust
        AdjustEvent aEvent = new AdjustEvent("adjust_event_token");
        // The callback parameter carries the same "view." name.
        aEvent.addCallbackParameter("event", event);
        Adjust.trackEvent(aEvent);

        // Get tracker.
        ((PelriLia) this.getApplication()).getTracker(
                PelriLia.TrackerName.APP_TRACKER);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so that each visible stretch is counted once.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Adjust.onResume and Adjust.onPause are paired across the foreground lifecycle.
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        Intent intent = new Intent(this, SingleViewActivity.class);
        // Position indexes completeData directly. This works because each adapter is built over
        // that same list in the same order.
        intent.putExtra("id", completeData.get(position).getTAG_ID());
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        // Empties the static set of shown image URIs, so every image counts as first-displayed
        // again next time.
        AnimateFirstDisplayListener.displayedImages.clear();
        super.onBackPressed();
    }

    //Loaded product data
    public ArrayList<FASHIONFields> getCompleteData() {
        // Returns the live list itself, so callers see later pages appended to it.
        return completeData;
    }

    /**
     * Fades an image in over 500 ms the first time its URI finishes loading, and shows it plainly
     * on later loads.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so it is shared by all instances of this activity, and wrapped as a synchronized
         * list.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains on a LinkedList scans every stored URI, so the cost grows with the
                // number of images shown.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }

    }

    // inner AsyncTask Load More getPhotosData
    private class loadMorePhotos extends AsyncTask<Void, Void, ArrayList<FASHIONFields>> {

        @Override
        protected ArrayList<FASHIONFields> doInBackground(Void... unused) {

            // Filled on this pool thread and handed to onPostExecute on the main thread.
            ArrayList<FASHIONFields> alData = new ArrayList<FASHIONFields>();
            JSONArray imageList = null;
            //Increment current page
            current_page += 1;

            // current_page is 2 on the first call, so the suffixes run 20, 40, 60 and so on, following
            // the first page at 0.
            URL = pagingURL + "/" + (current_page - 1) * 20;

            // Called from a pool thread; it modifies current_page and the static URL off the main
            // thread.
            JSONParser jParser = new JSONParser();

            try {
                // get JSONObject from JSONParser
                JSONObject finalJSONObject = jParser.getJSONFromUrl(URL);

                //Get Image Array JSONArray from URL
                imageList = finalJSONObject.getJSONArray("me");

                for (int i = 0; i < imageList.length(); i++) {

                    FASHIONFields data = new FASHIONFields();

                    JSONObject jobj = imageList.getJSONObject(i);

                    // getString throws if a key is missing. The catch below then ends the loop and
                    // keeps the items already added.
                    data.setTAG_ID(jobj.getString("id"));
                    data.setTAG_IMAGE(jobj.getString("profilepic"));
                    data.setTAG_CATEGORY(jobj.getString("category"));

                    // add retrived data to alData
                    alData.add(data);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // After a network or parse error the list holds what was parsed before it, possibly
            // nothing.
            return alData;
        }

        @Override
        protected void onPostExecute(ArrayList<FASHIONFields> result) {

            // Captured before setAdapter, which resets the grid's scroll position.
            int currentPosition = gridview.getFirstVisiblePosition();

            // An empty page is the end of the catalog: no further fetch starts.
            completeData.addAll(result);
            // stopLoadingData is set only when the page adds nothing.
            if (result.isEmpty()) {
                stopLoadingData = true;
            }

            // A new adapter is built over the whole growing list on every page instead of
            // notifying the old one.
            CustomAdapter adapter = new CustomAdapter(MultiViewActivity.this, completeData);
            gridview.setAdapter(adapter);
            // Restores the view to one cell past where it was. For example, a first visible
            // position of 14 selects 15.
            gridview.setSelection(currentPosition + 1);

            // Cleared last, so the next scroll to the end can start the following page.
            loadingMore = false;

        }

    }

    // inner AsyncTask is used to get getPhotosData
    private class getPhotosData extends AsyncTask<Void, Void, ArrayList<FASHIONFields>> {

        @Override
        protected ArrayList<FASHIONFields> doInBackground(Void... unused) {

            ArrayList<FASHIONFields> alData = new ArrayList<FASHIONFields>();
            // This runs on the pool thread; the flag is already true from its initializer, so the
            // scroll listener stays locked until onPostExecute.
            loadingMore = true;
            JSONArray imageList = null;

            // current_page * 0 is always 0, so the first request always asks for offset 0.
            URL = pagingURL + "/" + current_page * 0;
            JSONParser jParser = new JSONParser();

            try {

                //Get JSONObject from JSONParser
                JSONObject finalJSONObject = jParser.getJSONFromUrl(URL);

                //Get Image Array JSONArray from URL
                imageList = finalJSONObject.getJSONArray("me");

                for (int i = 0; i < imageList.length(); i++) {

                    FASHIONFields data = new FASHIONFields();

                    JSONObject jobj = imageList.getJSONObject(i);

                    data.setTAG_ID(jobj.getString("id"));
                    data.setTAG_IMAGE(jobj.getString("profilepic"));
                    data.setTAG_CATEGORY(jobj.getString("category"));

                    //Add retrived data to alData
                    alData.add(data);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return alData;
        }

        @Override
        protected void onPostExecute(ArrayList<FASHIONFields> result) {

            completeData.addAll(result);

            // Reassigns the same singleton instance the field already holds.
            imageLoader = ImageLoader.getInstance();
            CustomAdapter adapter = new CustomAdapter(MultiViewActivity.this, completeData);
            gridview.setAdapter(adapter);

            // Unlocks paging only after the first page is in the grid.
            loadingMore = false;
        }
    }

}

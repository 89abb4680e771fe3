package com.pelrilia;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.elrarel.androidsdk.api.ElrarelAPI;

import java.util.HashMap;
import java.util.Random;

/**
 * The application: sets up image loading, Elrarel, Adjust and Analytics for the activities.
 */
public class PelriLia extends Application {

    /**
     * Draws the recommender for each product page.
     */
    public static Random rnd;

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        rnd = new Random();

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        ElrarelAPI.init(this, R.xml.goedlevalues);

        Adjust.onCreate(new AdjustConfig(this, getString(R.string.adjust_app_token), AdjustConfig.ENVIRONMENT_PRODUCTION));
    }

    /**
     * The Analytics tracker of that name, made on first use.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id)));
        }
        return mTrackers.get(trackerId);
    }
}

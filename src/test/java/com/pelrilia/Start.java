package com.pelrilia;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.pelrilia.data.FASHIONFields;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host, Robolectric: the stand-in servers, then PelriLia and the launcher
 * activity from the manifest. Prints what the grid shows: a product a line, its id and image URL.
 * Run: mvn -q test -Dtest=Start [-Dcat=Shoes]
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppHost {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pelrilia");
        if (System.getProperty("cat") != null) {
            launch.putExtra("cat", System.getProperty("cat"));
        }
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        GridView grid = Robolectric.buildActivity(launcher, launch).setup().get().findViewById(R.id.gridview);
        idleUntil(() -> grid.getAdapter() != null);
        ListAdapter shown = grid.getAdapter();
        System.out.println(shown.getCount() + " products shown");
        for (int i = 0; i < shown.getCount(); i++) {
            FASHIONFields product = (FASHIONFields) shown.getItem(i);
            System.out.println(product.getTAG_ID() + " " + product.getTAG_IMAGE());
        }
    }
}

/*
 * Robolectric tests that open the grid through the manifest's launch intent, against the catalog
 * and tracking servers AppHost starts. They check page contents, paging on scroll, taps and an
 * unknown category. Each launch waits for the loadingMore flag to clear before asserting.
 */
package com.pelrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The start and the product grid, launched as the manifest's launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class GridTest extends AppHost {

    private MultiViewActivity launch(String cat) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pelrilia");
        assertEquals(MultiViewActivity.class.getName(), launch.getComponent().getClassName());
        if (cat != null) {
            launch.putExtra("cat", cat);
        }
        MultiViewActivity grid = Robolectric.buildActivity(MultiViewActivity.class, launch).setup().get();
        // setup() starts the first page load; waiting for loadingMore to clear makes sure
        // getCompleteData holds that page.
        idleUntil(() -> !grid.loadingMore);
        return grid;
    }

    /**
     * Returns the space-separated ids of items in [from, to); for example, 0 to 3 gives "1 2 3".
     */
    private static String ids(MultiViewActivity grid, int from, int to) {
        StringBuilder ids = new StringBuilder();
        for (int i = from; i < to; i++) {
            ids.append(grid.getCompleteData().get(i).getTAG_ID()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void startSetsUpTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PelriLia);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(PelriLia.rnd != null);
        PelriLia pelriLia = (PelriLia) app;
        // Getting the same instance twice shows that getTracker caches its tracker.
        assertSame(pelriLia.getTracker(PelriLia.TrackerName.APP_TRACKER), pelriLia.getTracker(PelriLia.TrackerName.APP_TRACKER));
        awaitEvent("launch");
    }

    @Test
    public void gridShowsTheFirstPageOfACategory() {
        MultiViewActivity all = launch(null);
        // The first page of All holds ids 1 to 20 in order, and the adapter shows exactly those
        // 20.
        assertEquals("1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17 18 19 20", ids(all, 0, 20));
        assertEquals(20, ((GridView) all.findViewById(R.id.gridview)).getAdapter().getCount());
        awaitEvent("view.All");
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").get(0).msg.startsWith("view.All"));

        MultiViewActivity shoes = launch("Shoes");
        // The "cat" extra changes what loads: Shoes gives every fourth id starting at 2, eleven in
        // all.
        assertEquals("2 6 10 14 18 22 26 30 34 38 42", ids(shoes, 0, shoes.getCompleteData().size()));
        awaitEvent("view.Shoes");
    }

    @Test
    public void reachingTheLastCellAppendsTheNextPageUntilTheEnd() {
        MultiViewActivity grid = launch(null);
        GridView gridview = grid.findViewById(R.id.gridview);
        // two scroll events at the end before the page's task runs fetch one page
        List<Runnable> queued = new ArrayList<>();
        // Queues tasks instead of running them, so the second scroll event arrives while the first
        // page request is still pending.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(gridview, "mOnScrollListener");
        // 12 first visible plus 8 visible reaches the total of 20, which counts as reaching the
        // last cell.
        scroll.onScroll(gridview, 12, 8, 20);
        scroll.onScroll(gridview, 12, 8, 20);
        ShadowPausedAsyncTask.reset();
        // Only one task is queued despite two end-of-grid events, so a pending load must block a
        // second request.
        assertEquals(1, queued.size());
        // Runs the queued task off the main looper so that idleUntil can process its result there.
        new Thread(queued.get(0)).start();
        idleUntil(() -> grid.getCompleteData().size() == 40);
        assertEquals("21 22 23 24 25 26 27 28 29 30 31 32 33 34 35 36 37 38 39 40", ids(grid, 20, 40));
        // Selecting the last of 40 cells loads the next page, which brings only 5 more.
        gridview.setSelection(39);
        idleUntil(() -> grid.getCompleteData().size() == 45);
        gridview.setSelection(44);
        idleUntil(() -> grid.stopLoadingData);
        gridview.setSelection(0);
        // Reaching the end again after paging has stopped must load nothing: the count stays 45
        // and current_page stays 4.
        gridview.setSelection(44);
        idleUntil(() -> !grid.loadingMore);
        assertEquals(45, grid.getCompleteData().size());
        assertEquals(4, grid.current_page);
    }

    @Test
    public void tappingACellOpensThatProduct() {
        MultiViewActivity grid = launch(null);
        GridView gridview = grid.findViewById(R.id.gridview);
        // Position 3 is the fourth product, so the opened page gets id "4".
        gridview.performItemClick(null, 3, 3);
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(SingleViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("id"));
    }

    @Test
    public void failingCatalogLeavesAnEmptyGrid() {
        // The grid stays empty for this category and the activity keeps running.
        MultiViewActivity grid = launch("NoSuchCategory");
        idleUntil(() -> grid.stopLoadingData);
        assertEquals(0, ((GridView) grid.findViewById(R.id.gridview)).getAdapter().getCount());
        assertFalse(grid.isFinishing());
    }
}

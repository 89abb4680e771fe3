/*
 * Robolectric tests of the product page, opened by an id extra, by a view link and by tapping a
 * recommendation. They check the fields, the rating bar, the random choice of recommender, buying,
 * sharing and a product the catalog lacks. Every open waits for the progress dialog to close and
 * for the recommendation grid to get an adapter.
 */
package com.pelrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelrilia.data.FASHIONFields;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

import stubserver.CatalogServer;

/**
 * The product page, opened as the grid, a link or a recommendation opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest extends AppHost {

    private static SingleViewActivity open(Intent intent) {
        SingleViewActivity page = Robolectric.buildActivity(SingleViewActivity.class, intent).setup().get();
        // Taken before waiting, so the wait watches the dialog that this page's setup showed.
        Dialog progress = ShadowDialog.getLatestDialog();
        GridView recommendations = page.findViewById(R.id.recView);
        idleUntil(() -> !progress.isShowing() && recommendations.getAdapter() != null);
        return page;
    }

    private static SingleViewActivity openId(String id) {
        return open(new Intent(RuntimeEnvironment.getApplication(), SingleViewActivity.class).putExtra("id", id));
    }

    private static String text(SingleViewActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Makes the page's A/B draw land on that value. */
    private static void draw(int value) {
        // Replaces the shared Random the page draws from. nextInt returns the given value whatever
        // the bound, so the draw is fixed for every later open.
        PelriLia.rnd = new Random() {
            @Override
            public int nextInt(int bound) {
                return value;
            }
        };
    }

    @Test
    public void pageShowsTheProductAndReportsTheView() {
        SingleViewActivity page = openId("5");
        assertEquals("@ella", text(page, R.id.userTextView));
        assertEquals("Summer Dress", text(page, R.id.productTextView));
        assertEquals("at Atelier Nord", text(page, R.id.shopTextView));
        assertEquals("EUR 24.90", text(page, R.id.priceTextView));
        // When opened by id, the page hides the rating bar; when opened by a link, it shows it.
        assertEquals(View.GONE, page.findViewById(R.id.ratingBar1).getVisibility());
        ImageView image = page.findViewById(R.id.productImage);
        idleUntil(() -> image.getDrawable() != null);
        awaitEvent("view.5");
        // Besides the tracked event, the catalog server must also record a view of product 5.
        idleUntil(() -> CatalogServer.views.getOrDefault("5", 0) > 0);
    }

    @Test
    public void linkShowsTheRatingBarWhichRatesOnce() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://catalog.example/product?id=7"));
        // The link resolves through the manifest's intent filter to the product page.
        assertEquals(SingleViewActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SingleViewActivity page = open(link);
        RatingBar rating = page.findViewById(R.id.ratingBar1);
        assertEquals(View.VISIBLE, rating.getVisibility());
        rating.setRating(3.5f);
        // A rating of 3.5 is reported as 4, in an event named rate.<id>.<stars>.
        awaitEvent("rate.7.4");
        // After one rating the bar becomes an indicator, so it cannot be rated again.
        assertTrue(rating.isIndicator());
        assertEquals("Clutch", text(page, R.id.productTextView));

        // a link without a query or without an id opens the grid
        for (String noId : new String[] {"http://catalog.example/product", "http://catalog.example/product?id"}) {
            // Both links reach the page without a usable id, so the page starts the grid instead.
            SingleViewActivity fallback = open(new Intent(Intent.ACTION_VIEW, Uri.parse(noId)));
            assertEquals(MultiViewActivity.class.getName(), shadowOf(fallback).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void recommendationsComeFromEitherRecommenderAndOpenTheirProduct() {
        // 74 picks ElrarelRecommender and 75 picks RandomRecommender, so the split lies between
        // these two draws.
        draw(74);
        SingleViewActivity page = openId("1");
        assertEquals("ElrarelRecommender", page.getRecClass());
        // the other Dresses of the catalog
        assertEquals(11, page.completeData.size());
        FASHIONFields first = page.completeData.get(0);
        assertEquals("5", first.getTAG_ID());
        ((GridView) page.findViewById(R.id.recView)).performItemClick(null, 0, 0);
        // The tap is tracked as rec.<recommender class>.<page id>-<recommended id>.
        awaitEvent("rec.ElrarelRecommender.1-5");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(SingleViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("id"));

        draw(75);
        SingleViewActivity random = openId("2");
        assertEquals("RandomRecommender", random.getRecClass());
        // Six random products come back; none is the page's own, and each is marked with the
        // page's id as its source.
        assertEquals(6, random.completeData.size());
        for (FASHIONFields drawn : random.completeData) {
            assertNotEquals("2", drawn.getTAG_ID());
            assertEquals("2", drawn.getTAG_SOURCE_ID());
        }
    }

    @Test
    public void buyButtonShowsTheProductsLink() {
        SingleViewActivity page = openId("3");
        // The buy button starts WebViewActivity, whose only content view is a WebView loading the
        // product's link.
        page.findViewById(R.id.picbutton).performClick();
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), buy.getComponent().getClassName());
        WebViewActivity shop = Robolectric.buildActivity(WebViewActivity.class, buy).setup().get();
        WebView web = (WebView) ((ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://catalog.example/shop/3", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void shareOffersTheProductsPostAndTracksIt() {
        SingleViewActivity page = openId("1");
        // Opening another product afterwards must not change what the first page shares.
        openId("5");
        page.findViewById(R.id.shareit).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Found via fashion.gram http://catalog.example/post/1/Red_Dress", send.getStringExtra(Intent.EXTRA_TEXT));
        awaitEvent("share.1");
    }

    @Test
    public void unknownProductLeavesTheFieldsEmptyAndKeepsItsId() {
        SingleViewActivity page = open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://catalog.example/product?id=999")));
        // Product 999 is not in the catalog, so its fields stay empty, yet the page keeps the id
        // from the link.
        assertEquals("", text(page, R.id.productTextView));
        assertEquals("", text(page, R.id.priceTextView));
        ((RatingBar) page.findViewById(R.id.ratingBar1)).setRating(2);
        // Rating still works and uses the link's id.
        awaitEvent("rate.999.2");
        page.findViewById(R.id.shareit).performClick();
        // Sharing an unknown product starts nothing.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}

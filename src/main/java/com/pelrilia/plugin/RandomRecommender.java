/*
 * Fetches the first catalog page of all products and drops any entry whose id equals the asked
 * one. It then shuffles the rest and returns up to six of them under "me".
 */
package com.pelrilia.plugin;

import com.pelrilia.parser.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Recommends products drawn at random from the catalog's first page, the product itself left out.
 */
public class RandomRecommender implements Recommender {

    private static final String allURL = "http://www.catalog.example/api/products/All/0";
    private static final int COUNT = 6;

    @Override
    public JSONObject getRecommendations(String id) {
        JSONObject recommendations = new JSONObject();
        try {
            JSONArray products = new JSONParser().getJSONFromUrl(allURL).getJSONArray("me");
            List<JSONObject> drawn = new ArrayList<>();
            for (int i = 0; i < products.length(); i++) {
                // getString throws if an entry lacks "id", which aborts the whole draw into the
                // empty result.
                if (!products.getJSONObject(i).getString("id").equals(id)) {
                    drawn.add(products.getJSONObject(i));
                }
            }
            Collections.shuffle(drawn);
            // For example, 20 products that include the asked id leave 19, and the first 6 after
            // shuffling are kept. If only 4 are left, all 4 are kept.
            recommendations.put("me", new JSONArray(drawn.subList(0, Math.min(COUNT, drawn.size()))));
        } catch (Exception e) {
            // no catalog page: no recommendations
        }
        // Because put is the last step, the object either holds the full list or has no "me" key
        // at all.
        return recommendations;
    }
}

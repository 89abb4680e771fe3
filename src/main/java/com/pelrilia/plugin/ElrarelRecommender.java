/*
 * Appends the product id to a fixed path and returns the parsed answer as it arrives.
 */
package com.pelrilia.plugin;

import com.pelrilia.parser.JSONParser;

import org.json.JSONObject;

/**
 * Asks the catalog server for the recommendations of a product.
 */
public class ElrarelRecommender implements Recommender {

    private static final String recURL = "http://www.catalog.example/api/recommendations/";

    @Override
    public JSONObject getRecommendations(String id) {
        try {
            return new JSONParser().getJSONFromUrl(recURL + id);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}

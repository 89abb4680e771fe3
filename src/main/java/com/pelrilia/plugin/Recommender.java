package com.pelrilia.plugin;

import org.json.JSONObject;

/**
 * Finds products to show under a product: {"me":[{"id","profilepic"}, ...]}, or an empty object
 * when it finds none.
 */
public interface Recommender {

    JSONObject getRecommendations(String id);
}

/*
 * GETs a URL and parses the whole body as one JSON object. An error status makes getInputStream
 * throw IOException, and a body that is not an object throws JSONException.
 */
package com.pelrilia.parser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONParser {

    /**
     * GETs the URL and returns the JSON object of its body.
     */
    public JSONObject getJSONFromUrl(String url) throws IOException, JSONException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        StringBuilder json = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"))) {
            String line;
            // readLine drops line breaks, so the lines are joined with nothing between them; JSON
            // treats such breaks as whitespace.
            while ((line = in.readLine()) != null) {
                json.append(line);
            }
        }
        return new JSONObject(json.toString());
    }
}

package io.elrarel.androidsdk.api;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one event to the tracking server.
 */
public class ElrarelHttpClient {

    /**
     * GETs the tracking URL with the event's JSON and its hash as URL parameters.
     * @param url tracking server URL
     * @param hashed SHA-1 of the JSON followed by the api key
     * @param urlparam the event as JSON
     * @return the HTTP status of the answer
     */
    public int getRespCode(String url, String hashed, String urlparam) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url + "?data=" + URLEncoder.encode(urlparam, "UTF-8")
                + "&hash=" + hashed).openConnection();
        try {
            return con.getResponseCode();
        } finally {
            con.disconnect();
        }
    }
}

/*
 * Stand-in for the Elrarel tracking server (BuildConfig.SERVER_URL). An event comes as the URL
 * parameter "data" (its JSON) with "hash", SHA-1 of that JSON followed by the app's api key: it is
 * recorded and answered 200 when the hash matches, refused with 403 when not. The api key is read
 * from the app's own settings, src/main/res/xml/goedlevalues.xml.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.elrarel.androidsdk.BuildConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TrackingServer {

    static final String HOST = URI.create(BuildConfig.SERVER_URL).getHost();

    /** Every accepted event, oldest first. */
    public static final List<JsonObject> events = new CopyOnWriteArrayList<>();

    static StubProxy.Reply handle(URI uri) {
        if (!uri.getPath().equals(URI.create(BuildConfig.SERVER_URL).getPath()) || uri.getRawQuery() == null) {
            return StubProxy.Reply.status(404);
        }
        Map<String, String> params = new HashMap<>();
        for (String param : uri.getRawQuery().split("&")) {
            String[] pair = param.split("=", 2);
            params.put(pair[0], URLDecoder.decode(pair.length > 1 ? pair[1] : "", StandardCharsets.UTF_8));
        }
        String data = params.get("data");
        if (data == null || !sha1(data + apiKey()).equals(params.get("hash"))) {
            return StubProxy.Reply.status(403);
        }
        events.add(JsonParser.parseString(data).getAsJsonObject());
        return StubProxy.Reply.json("{}");
    }

    private static String apiKey() {
        try {
            Matcher key = Pattern.compile("name=\"elrarel_api_key\">([^<]*)<")
                    .matcher(Files.readString(Path.of("src/main/res/xml/goedlevalues.xml")));
            return key.find() ? key.group(1) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stand-in for the catalog backend (www.catalog.example and catalog.example), serving the products
 * of stubs/server/catalog.tsv: lists of a category in pages of 20 ("All" for every category, 404 for
 * an unknown one), a product's page data, its view counter, recommendations (the other products of
 * its category) and a small plain image a product.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public final class CatalogServer {

    static final Set<String> HOSTS = Set.of("www.catalog.example", "catalog.example");

    private static final int PAGE = 20;

    /** Views counted a product id. */
    public static final Map<String, Integer> views = new ConcurrentHashMap<>();

    /** The products in catalog order: id, category, product, username, shop, price. */
    private static final List<String[]> products;

    static {
        try {
            products = Files.readAllLines(Path.of("stubs/server/catalog.tsv")).stream().skip(1)
                    .map(line -> line.split("\t")).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static StubProxy.Reply handle(URI uri) throws IOException {
        String[] path = uri.getPath().split("/");
        if (path.length == 5 && uri.getPath().startsWith("/api/products/")) {
            List<String[]> listed = products.stream()
                    .filter(p -> path[3].equals("All") || p[1].equals(path[3])).collect(Collectors.toList());
            if (listed.isEmpty()) {
                return StubProxy.Reply.status(404);
            }
            int offset = Integer.parseInt(path[4]);
            return list(listed.subList(Math.min(offset, listed.size()), Math.min(offset + PAGE, listed.size())));
        }
        if (uri.getPath().equals("/fgapi/product.php")) {
            JsonArray found = new JsonArray();
            String id = uri.getQuery().substring("id=".length());
            for (String[] p : products) {
                if (p[0].equals(id)) {
                    found.add(product(p));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("product", found);
            return StubProxy.Reply.json(answer.toString());
        }
        if (path.length == 4 && uri.getPath().startsWith("/api/viewcounter/")) {
            return StubProxy.Reply.json("{\"views\":" + views.merge(path[3], 1, Integer::sum) + "}");
        }
        if (path.length == 4 && uri.getPath().startsWith("/api/recommendations/")) {
            String category = products.stream().filter(p -> p[0].equals(path[3])).map(p -> p[1]).findFirst().orElse(null);
            if (category == null) {
                return StubProxy.Reply.status(404);
            }
            return list(products.stream().filter(p -> p[1].equals(category) && !p[0].equals(path[3])).collect(Collectors.toList()));
        }
        if (path.length == 3 && path[1].equals("img") && path[2].endsWith(".png")) {
            return new StubProxy.Reply(200, "image/png", image(path[2].hashCode()));
        }
        return StubProxy.Reply.status(404);
    }

    private static StubProxy.Reply list(List<String[]> listed) {
        JsonArray me = new JsonArray();
        for (String[] p : listed) {
            JsonObject item = new JsonObject();
            item.addProperty("id", p[0]);
            item.addProperty("profilepic", imageUrl(p));
            item.addProperty("category", p[1]);
            me.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("me", me);
        return StubProxy.Reply.json(answer.toString());
    }

    private static JsonObject product(String[] p) {
        JsonObject item = new JsonObject();
        item.addProperty("id", p[0]);
        item.addProperty("link", "http://catalog.example/shop/" + p[0]);
        item.addProperty("image", imageUrl(p));
        item.addProperty("username", p[3]);
        item.addProperty("shop", p[4]);
        item.addProperty("category", p[1]);
        item.addProperty("product", p[2]);
        item.addProperty("price", p[5]);
        return item;
    }

    private static String imageUrl(String[] p) {
        return "http://www.catalog.example/img/" + p[0] + ".png";
    }

    /** A 64x64 PNG of one colour, picked by the seed. */
    private static byte[] image(int seed) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((seed & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}

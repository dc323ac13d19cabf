// Stand-in for the outside host of account pictures (the photo URL a Google account carries),
// which can't be had here; served by StubServer on 443 under photos.example (see the hosts file).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the outside host of account pictures: the account screen loads the picture of a
 * Google account from its photo URL (app.accountui.BackgroundTask mode 0, a plain GET). The
 * pictures are the ones a test put in with addPicture under a path (a sign-in stand-in's account
 * then names https://photos.example/&lt;path&gt;); any other path is 404.
 */
public final class AvatarStandIn {

    /** The host the pictures are served under (in the hosts file and the certificate). */
    public static final String HOST = "photos.example";

    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    /** Serves the picture (PNG or JPEG bytes) under the path, e.g. "/ann.png"; returns its URL. */
    public String addPicture(String path, byte[] picture) {
        pictures.put(path, picture);
        return "https://" + HOST + path;
    }

    void handle(HttpExchange exchange) throws IOException {
        byte[] picture = "GET".equals(exchange.getRequestMethod())
                ? pictures.get(exchange.getRequestURI().getPath()) : null;
        if (picture == null) {
            Endpoints.send(exchange, 404, "");
            return;
        }
        if (StubServer.log) {
            System.out.println("stubserver: GET " + HOST + exchange.getRequestURI().getPath() + " -> 200 (" + picture.length + " bytes)");
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, picture.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(picture);
        }
        exchange.close();
    }
}

// Stand-in for the outside translation service (Yandex translate), which can't be had here;
// served by StubServer on 443 under translate.yandex.net (see the hosts file).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the outside translation service the word screens ask (app.accountui.TranslateTask
 * mode 1): GET /api/v1.5/tr.json/translate?key=..&lang=&lt;from&gt;-&lt;to&gt;&text=&lt;text&gt;, answered
 * as that service answers: {"code":200,"lang":"en-de","text":["..."]}. The translations are the
 * ones a test (or whoever runs it) put in with addTranslation; a text it holds none for comes back
 * unchanged, as the service gives back words it can't translate. A missing "lang" or "text" gets
 * {"code":502,"message":...}. The key is not checked.
 */
public final class TranslateStandIn {

    private final Map<String, String> translations = new ConcurrentHashMap<>();

    /** The translation of text from one language key (e.g. "en") into another (e.g. "de"). */
    public void addTranslation(String from, String to, String text, String translation) {
        translations.put(entry(from + "-" + to, text), translation);
    }

    private static String entry(String direction, String text) {
        return direction.toLowerCase() + "\n" + text.toLowerCase();
    }

    void handle(HttpExchange exchange) throws IOException {
        // Only the translate path is served here; the real service's other paths under the same
        // prefix, such as getLangs and detect, get a 404 instead.
        if (!"/api/v1.5/tr.json/translate".equals(exchange.getRequestURI().getPath())) {
            Endpoints.send(exchange, 404, "");
            return;
        }
        // Only the query string is read, and the body is passed in empty, so a text sent in a POST
        // body, which the real service accepts, counts as missing here.
        Endpoints.Request request = new Endpoints.Request(exchange.getRequestURI().getRawQuery(), new byte[0]);
        String direction = request.get("lang");
        String text = request.get("text");
        if (direction == null || !direction.contains("-") || text == null) {
            Endpoints.send(exchange, 200, "{\"code\":502,\"message\":\"Invalid parameter: lang or text\"}");
            return;
        }
        String translation = translations.get(entry(direction, text));
        if (translation == null) {
            translation = text;
        }
        Endpoints.send(exchange, 200, "{\"code\":200,\"lang\":" + Json.write(direction) + ",\"text\":["
                + Json.write(translation) + "]}");
    }
}

// Stand-in for the Stripe card payment service (billing), on this machine: POST /v1/tokens gives a token id for the
// posted card, POST /v1/charges charges a token it gave. Every charge answers "failed" (unpaid) unless a test's own
// call setPaid(true). Both need an "Authorization: Bearer" key. JDK only; tests start it in-process.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StripeService {
    private static boolean paid;
    /** What was posted: "path Authorization-header body", one entry a request. */
    public static final List<String> received = new ArrayList<>();
    private static final Set<String> tokens = new HashSet<>();

    public static synchronized void setPaid(boolean p) {
        paid = p;
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/", StripeService::handle);
        server.start();
        return server;
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(path + " " + auth + " " + body);
        Map<String, String> form = SchoolService.form(body);
        int status = 200;
        String answer;
        // Stripe also accepts HTTP Basic auth; this stub answers it with 401.
        if (auth == null || !auth.startsWith("Bearer ")) {
            status = 401;
            answer = "{\"error\":{\"message\":\"No API key provided\"}}";
        } else if (path.equals("/v1/tokens") && form.getOrDefault("card[number]", "").matches("\\d{12,19}")) {
            String number = form.get("card[number]");
            String id = "tok_" + number.substring(number.length() - 4) + "_" + (tokens.size() + 1);
            tokens.add(id);
            answer = "{\"id\":\"" + id + "\",\"object\":\"token\"}";
        } else if (path.equals("/v1/charges") && tokens.remove(form.getOrDefault("source", ""))) {
            answer = "{\"id\":\"ch_" + received.size() + "\",\"object\":\"charge\",\"status\":\"" + (paid ? "succeeded" : "failed") + "\"}";
        } else {
            status = 402;
            answer = "{\"error\":{\"message\":\"Invalid request\"}}";
        }
        SchoolService.reply(ex, status, answer);
    }
}

package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

/**
 * Stand-in for the HTTP hosts the app names http://*.example/ (operator WAP gateway, push
 * registration, file host; not available), on 127.0.0.1 beside StandInServer. /wapid/checkstepone
 * answers "0" and binds the session to the MSISDN the seed's "wap" maps its transid (or "*") to,
 * else "1"; /wapid/getsp answers "0" and makes a one-time password for a known MSISDN, else "2";
 * /api/register and /api/unregister record the id; /files/... serves the seed's "files" folder.
 */
final class StandInHttp {

    private final StandInServer server;
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> otps = Collections.synchronizedMap(new HashMap<String, String>());
    /** The push registrations, "register <id>" or "unregister <id>". */
    final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());

    StandInHttp(StandInServer server) throws IOException {
        this.server = server;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    int port() {
        return http.getAddress().getPort();
    }

    void stop() {
        http.stop(0);
    }

    /** The one-time password that getsp made for the MSISDN, null if none. */
    String otp(String msisdn) {
        return otps.get(msisdn);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/wapid/checkstepone")) {
                StandInServer.Session session = server.session(query.get("transid"));
                JSONObject wap = server.seed.optJSONObject("wap");
                String msisdn = wap == null ? null : wap.optString(query.get("transid"), wap.optString("*", null));
                boolean bound = session != null && msisdn != null && server.user(msisdn) != null;
                if (bound)
                    session.wapMsisdn = msisdn;
                reply(exchange, 200, "text/plain", bound ? "0" : "1");
            } else if (path.equals("/wapid/getsp")) {
                String msisdn = query.get("username");
                boolean known = server.session(query.get("transid")) != null && msisdn != null && server.user(msisdn) != null;
                if (known)
                    otps.put(msisdn, String.format("%06d", random.nextInt(1000000)));
                reply(exchange, 200, "text/plain", known ? "0" : "2");
            } else if (path.equals("/api/register") || path.equals("/api/unregister")) {
                registrations.add(path.substring(5) + " " + query.get("id"));
                reply(exchange, 200, "text/plain", "OK");
            } else if (path.startsWith("/files/") && !path.contains("..")) {
                File file = new File(server.seed.optString("files", "files"), path.substring(7));
                if (file.isFile())
                    reply(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                else
                    reply(exchange, 404, "text/plain", "not found");
            } else {
                reply(exchange, 200, "text/html", "<html><body>VinaBox</body></html>");
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<String, String>();
        if (raw == null)
            return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return result;
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

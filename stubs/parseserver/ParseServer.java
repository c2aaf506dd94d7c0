/*
 * Stand-in for the Parse server that the app saves its installation to (the hosted service it
 * used is gone): a plain HTTP server on 127.0.0.1:1337, mounted at /parse/ as the manifest's
 * com.parse.SERVER_URL names it, that keeps objects in memory. It serves just the calls that
 * ParseInstallation.saveInBackground makes: POST classes/<class> and PUT classes/<class>/<objectId>.
 */
package parseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ParseServer {

    private static final String CLASSES = "/parse/classes/";

    /** The stored objects, under "<class>/<objectId>". */
    public static final Map<String, JSONObject> objects = new ConcurrentHashMap<>();

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if(server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 1337), 0);
            server.createContext(CLASSES, ParseServer::handle);
            server.start();
        }
    }

    /**
     * No application id header is checked, unlike Parse Server, which refuses requests without
     * one; any other method or path gets 404.
     */
    private static void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(CLASSES.length()).split("/");
        String method = exchange.getRequestMethod();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = format.format(new Date());
        int status = 404;
        JSONObject answer = new JSONObject();
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject stored = path.length == 2 ? objects.get(path[0] + "/" + path[1]) : null;
            if(method.equals("POST") && path.length == 1) {
                String objectId = UUID.randomUUID().toString().substring(0, 10);
                objects.put(path[0] + "/" + objectId, body.put("objectId", objectId).put("createdAt", now));
                answer.put("objectId", objectId).put("createdAt", now);
                status = 201;
            } else if(method.equals("PUT") && stored != null) {
                for(Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Fields are copied as sent, so __op operations are stored raw, not applied as
                    // Parse Server does.
                    stored.put(key, body.get(key));
                }
                stored.put("updatedAt", now);
                answer.put("updatedAt", now);
                status = 200;
            } else {
                answer.put("code", 101).put("error", "Object not found.");
            }
        } catch(JSONException ex) {
            throw new IOException(ex);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

}

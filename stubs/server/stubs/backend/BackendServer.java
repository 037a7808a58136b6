// Stand-in for the app's backend, which can't be had: answers the ClxApi POSTs to URL_SERVER + "/CLXAPI/..." from stubs/data/backend.json, kept in memory.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app backend stand-in: an HTTP server on localhost. Every request is a POST of a JSON body to
 * a /CLXAPI path; the reply is a JSON object with "Status" {"Code","Description"}, 200000 meaning
 * success, plus the keys the app's controllers read. The data comes from one JSON file (system
 * property peltetec.backend.data, default stubs/data/backend.json) and every change stays in memory.
 */
public class BackendServer {

    /** One endpoint: its answer is built from the request and, for user services, the session's user. */
    interface Handler {
        JSONObject handle(JSONObject request, JSONObject user) throws Exception;
    }

    private static class Route {
        final boolean needsUser;
        final Handler handler;

        Route(boolean needsUser, Handler handler) {
            this.needsUser = needsUser;
            this.handler = handler;
        }
    }

    static final int OK = 200000;

    private final Db db;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    private BackendServer(JSONObject data) throws JSONException {
        db = new Db(data);
        CatalogApi.register(this, db);
        UserApi.register(this, db);
        AccountApi.register(this, db);
        TransferApi.register(this, db);
    }

    /** An endpoint open to anyone (catalogs, login, registration, password recovery). */
    void open(String path, Handler handler) {
        routes.put(path, new Route(false, handler));
    }

    /** An endpoint for a signed-in user, named by the "UserId" the app puts in every request. */
    void user(String path, Handler handler) {
        routes.put(path, new Route(true, handler));
    }

    /** Starts on the given port of localhost (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        String path = System.getProperty("peltetec.backend.data", "stubs/data/backend.json");
        BackendServer backend;
        try {
            backend = new BackendServer(new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("Bad data file " + path, e);
        }
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/", backend::exchange);
        backend.executor = Executors.newCachedThreadPool();
        backend.server.setExecutor(backend.executor);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The SMS and e-mail messages the backend has "sent" (codes, notices), oldest first. */
    public JSONArray outbox() {
        synchronized (db) {
            try {
                return new JSONArray(db.arr("outbox").toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static JSONObject ok() {
        return status(OK, "Success");
    }

    static JSONObject status(int code, String description) {
        try {
            JSONObject status = new JSONObject();
            status.put("Code", code);
            status.put("Description", description);
            JSONObject reply = new JSONObject();
            reply.put("Status", status);
            return reply;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        JSONObject reply;
        String path = ex.getRequestURI().getPath();
        while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Route route = routes.get(path);
        if (route == null) {
            reply = status(404000, "Unknown service " + path);
        } else {
            JSONObject request;
            try {
                String body = read(ex.getRequestBody()).trim();
                request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            } catch (Exception e) {
                request = null;
            }
            if (request == null) {
                reply = status(400000, "Malformed request");
            } else {
                synchronized (db) {
                    reply = answer(route, request);
                }
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(Route route, JSONObject request) {
        try {
            JSONObject user = null;
            if (route.needsUser) {
                user = db.user(request.optLong("UserId", -1));
                if (user == null) return status(401000, "Session not valid");
            }
            return route.handler.handle(request, user);
        } catch (Db.Refused r) {
            return status(r.code, r.getMessage());
        } catch (Exception e) {
            return status(500000, "Error processing request: " + e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Starts on port 8180, the default of Constants.URL_SERVER (or the port given as the first argument). */
    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8180);
        System.out.println("[backend] listening on " + backend.url());
    }
}

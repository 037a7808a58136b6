// Stand-in for Leap Central, the payment library's JSON-RPC server behind URL_CENTRAL (which can't be had): answers the library's calls from the requests and stubs/data/central.json, kept in memory.
package stubs.central;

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
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Leap Central stand-in: an HTTP server on localhost taking JSON-RPC POSTs on any path.
 * <p>
 * Request: {"id": n, "method": "Service.Method", "params": {...}, "sessionId": "..."} (sessionId
 * left out when the client has none). Reply: {"id": n, "Result": ...} or
 * {"id": n, "Error": {"Code": int, "Message": "..."}}. Code -32001 (JSONRPCClient.SESSION_EXPIRED)
 * means the session id is missing, unknown or expired; the client then logs in again
 * (LoginService.Login) and retries. Codes of RpcError are the Leap Central error codes the library
 * localizes (e.g. 9 account does not exist, 22 credentials not valid, 116 activation key not
 * valid); 0 is an unexpected failure, -32601 an unknown method.
 * <p>
 * Methods open without a session: GlobalAddressingService.GetLeapCentralRegion/CheckVersion,
 * LoginService.ValidateActivationCode/SubscriberLogin/Login/Logout,
 * RegistrationService.RegisterSubscriber/GetBaseURL/GetTermsURL/IsDeviceInUse. Every other method,
 * GatewayService.* included, needs a live session.
 * <p>
 * Data: system property central.data, default stubs/data/central.json. Subscribers, sessions and
 * account activations stay in memory for the life of the server.
 */
public class CentralServer {

    /** One JSON-RPC method: its return value goes under "Result" (null gives null). */
    public interface Method {
        Object call(JSONObject params, String sessionId) throws Exception;
    }

    /** An error answered to the client, which maps it to JSONRPCException(code). */
    public static class RpcError extends Exception {

        private static final long serialVersionUID = 1L;

        final int code;

        public RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Same value as JSONRPCClient.SESSION_EXPIRED. */
    static final int SESSION_EXPIRED = -32001;

    private static volatile CentralServer current;

    private final JSONObject data;
    private final Map<String, Method> methods = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    /** Registered subscribers by subscriber id: the profile sent on registration plus DevicePassword, Accounts, PushToken. */
    private final Map<String, JSONObject> subscribers = new HashMap<>();
    /** Live sessions by session id: SubscriberId, AccountCode, LastUsed (ms). */
    private final Map<String, JSONObject> sessions = new HashMap<>();
    /** Poison pills acknowledged, as subscriberId + ":" + transactionId. */
    private final Set<String> wipesAcknowledged = new HashSet<>();
    private HttpServer server;
    private ExecutorService executor;

    private CentralServer(JSONObject data) {
        this.data = data;
    }

    /** Starts on the given port of localhost (0 = any free port). */
    public static CentralServer start(int port) throws IOException {
        String path = System.getProperty("central.data", "stubs/data/central.json");
        CentralServer central;
        try {
            central = new CentralServer(new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)));
            central.registerOwnMethods();
            GatewayMethods.register(central);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot start the central stand-in with " + path, e);
        }
        central.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        central.server.createContext("/", central::exchange);
        central.executor = Executors.newCachedThreadPool();
        central.server.setExecutor(central.executor);
        central.server.start();
        current = central;
        return central;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** URL of the server started last, in the form of URL_CENTRAL, e.g. "http://localhost:8181/". */
    public static String url() {
        return "http://localhost:" + current.port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Registers a method that needs a live session. */
    public void register(String name, Method m) {
        methods.put(name, m);
    }

    /** The data file, as read at start. */
    public JSONObject data() {
        return data;
    }

    /** Ends every session, so the next call of each client gets the session error and logs in again. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    private void registerOpen(String name, Method m) {
        methods.put(name, m);
        open.add(name);
    }

    // ------------------------------------------------------------------ own methods

    private void registerOwnMethods() {
        registerOpen("GlobalAddressingService.GetLeapCentralRegion",
                (params, sessionId) -> application(params.optString("applicationCode")).getString("region"));
        registerOpen("GlobalAddressingService.CheckVersion", (params, sessionId) -> {
            JSONObject app = application(params.optString("applicationCode"));
            JSONObject version = new JSONObject();
            version.put("CurrentVersion", app.getString("currentVersion"));
            version.put("UpdateRequired", app.getBoolean("updateRequired"));
            version.put("UpdateDescription", app.getJSONObject("updateDescriptions").optString(params.optString("language"), ""));
            return version;
        });

        registerOpen("LoginService.ValidateActivationCode", (params, sessionId) -> {
            JSONObject account = data.getJSONObject("accounts").optJSONObject(params.optString("accountCode"));
            return account != null && contains(account.getJSONArray("activationCodes"), params.optString("activationCode"));
        });
        registerOpen("LoginService.SubscriberLogin", (params, sessionId) -> {
            String username = params.optString("username");
            String pin = params.optString("pin");
            for (JSONObject subscriber : subscribers.values()) {
                if (subscriber.getString("Username").equals(username) && subscriber.getString("Pin").equals(pin)) {
                    String devicePassword = UUID.randomUUID().toString();
                    subscriber.put("DevicePassword", devicePassword);
                    JSONObject login = new JSONObject();
                    login.put("SessionId", newSession(subscriber.getString("SubscriberId"), params.optString("accountCode")));
                    login.put("SubscriberId", subscriber.getString("SubscriberId"));
                    login.put("DevicePassword", devicePassword);
                    return login;
                }
            }
            throw new RpcError(22, "Authentication credentials not valid");
        });
        registerOpen("LoginService.Login", (params, sessionId) -> {
            JSONObject subscriber = subscribers.get(params.optString("subscriberId"));
            if (subscriber == null || subscriber.isNull("DevicePassword")
                    || !subscriber.getString("DevicePassword").equals(params.optString("devicePassword"))) {
                throw new RpcError(22, "Authentication credentials not valid");
            }
            JSONObject login = new JSONObject();
            login.put("SessionId", newSession(subscriber.getString("SubscriberId"), null));
            return login;
        });
        registerOpen("LoginService.Logout", (params, sessionId) -> {
            if (sessionId != null) {
                sessions.remove(sessionId);
            }
            return null;
        });

        registerOpen("RegistrationService.RegisterSubscriber", (params, sessionId) -> {
            JSONObject profile = params.getJSONObject("registration").getJSONObject("NewProfile");
            String username = profile.getString("Username");
            for (JSONObject subscriber : subscribers.values()) {
                if (subscriber.getString("Username").equals(username)) {
                    throw new RpcError(6, "Email in use: " + username);
                }
            }
            JSONObject subscriber = new JSONObject(profile.toString());
            subscriber.put("Accounts", new JSONObject());
            subscribers.put(profile.getString("SubscriberId"), subscriber);
            return null;
        });
        registerOpen("RegistrationService.GetBaseURL", (params, sessionId) -> data.getString("baseUrl").replace("{centralUrl}", url()));
        registerOpen("RegistrationService.GetTermsURL", (params, sessionId) -> {
            String language = params.optString("language");
            String terms = data.getJSONObject("termsUrls").optString(language, null);
            if (terms == null) {
                throw new RpcError(11, "No terms for language " + language);
            }
            return terms.replace("{centralUrl}", url());
        });
        registerOpen("RegistrationService.IsDeviceInUse", (params, sessionId) -> session(sessionId) != null);
        register("RegistrationService.RegisterPushToken", (params, sessionId) -> {
            subscriberOf(sessionId).put("PushToken", params.optString("token"));
            return null;
        });

        register("SubscriberService.ActivateUserAccount", (params, sessionId) -> {
            JSONObject request = params.getJSONObject("activationRequest");
            String accountCode = request.getString("AccountCode");
            JSONObject account = account(accountCode);
            if (!contains(account.getJSONArray("activationCodes"), request.getString("ActivationCode"))) {
                throw new RpcError(116, "Activation key not valid for " + accountCode);
            }
            JSONObject activation = new JSONObject();
            activation.put("SubscriberAlias", request.optString("SubscriberAlias"));
            subscriberOf(sessionId).getJSONObject("Accounts").put(accountCode, activation);
            JSONObject response = new JSONObject();
            response.put("AccountCode", accountCode);
            return response;
        });
        register("SubscriberService.DeactivateUserAccount", (params, sessionId) -> {
            JSONObject request = params.getJSONObject("deactivationRequest");
            String accountCode = request.getString("AccountCode");
            JSONObject account = account(accountCode);
            if (!contains(account.getJSONArray("activationCodes"), request.getString("ActivationCode"))) {
                throw new RpcError(116, "Activation key not valid for " + accountCode);
            }
            subscribedAccounts(sessionId, accountCode).remove(accountCode);
            return null;
        });
        register("SubscriberService.GetClearances", (params, sessionId) -> {
            String accountCode = params.optString("accountCode");
            JSONObject account = account(accountCode);
            subscribedAccounts(sessionId, accountCode);
            return account.getJSONArray("clearances");
        });
        register("SubscriberService.WipeCommandACK", (params, sessionId) -> {
            wipesAcknowledged.add(session(sessionId).getString("SubscriberId") + ":" + params.optString("transactionId"));
            return null;
        });

        register("AccountService.GetResource", (params, sessionId) -> {
            String keyName = params.optString("keyName");
            String value = account(params.optString("accountCode")).getJSONObject("resources").optString(keyName, null);
            if (value == null) {
                throw new RpcError(41, "Account resource not found: " + keyName);
            }
            JSONObject resource = new JSONObject();
            resource.put("KeyName", keyName);
            resource.put("Value", value);
            return resource;
        });
        register("AccountService.ValidateSwitch", (params, sessionId) -> {
            String wipe = account(params.optString("accountCode")).optString("wipeTransactionId", "");
            String subscriberId = session(sessionId).getString("SubscriberId");
            return wipe.length() == 0 || wipesAcknowledged.contains(subscriberId + ":" + wipe) ? "" : wipe;
        });
    }

    private JSONObject application(String applicationCode) throws RpcError, JSONException {
        JSONObject app = data.getJSONObject("applications").optJSONObject(applicationCode);
        if (app == null) {
            throw new RpcError(8, "No application for code " + applicationCode);
        }
        return app;
    }

    private JSONObject account(String accountCode) throws RpcError, JSONException {
        JSONObject account = data.getJSONObject("accounts").optJSONObject(accountCode);
        if (account == null) {
            throw new RpcError(9, "Account does not exist: " + accountCode);
        }
        return account;
    }

    private JSONObject subscriberOf(String sessionId) {
        return subscribers.get(session(sessionId).optString("SubscriberId"));
    }

    /** The session subscriber's activated accounts; 37 if the account is not one of them. */
    private JSONObject subscribedAccounts(String sessionId, String accountCode) throws RpcError, JSONException {
        JSONObject accounts = subscriberOf(sessionId).getJSONObject("Accounts");
        if (!accounts.has(accountCode)) {
            throw new RpcError(37, "Subscriber not associated to account " + accountCode);
        }
        return accounts;
    }

    private String newSession(String subscriberId, String accountCode) throws JSONException {
        String sessionId = UUID.randomUUID().toString();
        JSONObject session = new JSONObject();
        session.put("SubscriberId", subscriberId);
        session.put("AccountCode", accountCode);
        session.put("LastUsed", System.currentTimeMillis());
        sessions.put(sessionId, session);
        return sessionId;
    }

    /** The live session with that id (its last use is renewed), or null; an expired one is ended. */
    private JSONObject session(String sessionId) {
        if (sessionId == null) {
            return null;
        }
        JSONObject session = sessions.get(sessionId);
        if (session == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (now - session.optLong("LastUsed") > data.optLong("sessionTimeoutSeconds", 1800) * 1000) {
            sessions.remove(sessionId);
            return null;
        }
        try {
            session.put("LastUsed", now);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return session;
    }

    private static boolean contains(JSONArray values, String value) throws JSONException {
        for (int i = 0; i < values.length(); i++) {
            if (values.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange ex) throws IOException {
        JSONObject reply;
        try {
            reply = answer(read(ex.getRequestBody()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String body) throws JSONException {
        JSONObject reply = new JSONObject();
        JSONObject request;
        try {
            request = new JSONObject(body);
        } catch (JSONException e) {
            return error(reply, -32700, "Malformed request");
        }
        reply.put("id", request.opt("id"));
        String name = request.optString("method");
        JSONObject params = request.optJSONObject("params");
        if (params == null) {
            params = new JSONObject();
        }
        String sessionId = request.isNull("sessionId") ? null : request.getString("sessionId");
        Method method = methods.get(name);
        if (method == null) {
            return error(reply, -32601, "Unknown method " + name);
        }
        synchronized (this) {
            if (!open.contains(name) && session(sessionId) == null) {
                return error(reply, SESSION_EXPIRED, "Session expired or unknown");
            }
            try {
                Object result = method.call(params, sessionId);
                reply.put("Result", result != null ? result : JSONObject.NULL);
            } catch (RpcError e) {
                error(reply, e.code, e.getMessage());
            } catch (Exception e) {
                error(reply, 0, "Error processing " + name + ": " + e);
            }
        }
        return reply;
    }

    private static JSONObject error(JSONObject reply, int code, String message) throws JSONException {
        JSONObject error = new JSONObject();
        error.put("Code", code);
        error.put("Message", message);
        reply.put("Error", error);
        return reply;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Starts on port 8181, the port of URL_CENTRAL (or the port given as the first argument). */
    public static void main(String[] args) throws IOException {
        CentralServer central = start(args.length > 0 ? Integer.parseInt(args[0]) : 8181);
        System.out.println("[central] listening on " + url());
    }
}

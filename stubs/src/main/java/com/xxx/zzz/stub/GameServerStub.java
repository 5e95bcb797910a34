// Stand-in for the game's server (not rebuilt): a small HTTP server on this machine for tests and runs.
package com.xxx.zzz.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the game's server (not rebuilt): a small HTTP server on the loopback address and a free port that
 * answers the SDK's POSTs (init, login, order, pay status) with JSON in the shape its Gson models read.
 * Point the SDK at it through the manifest meta-data HttpRequester.HOST_META_DATA (= {@link #baseUrl()}).
 *
 * The SDK asks for a method by the request path (host + method) and reads its answer as
 * {OK_KEY: true, DATA_KEY: data}. Method names and keys are hidden strings that decode to "" in this build, so
 * every request comes to the same path "/" and both keys are "": the server then can't tell init from login
 * and the success flag, written last, is the one value the SDK sees under "".
 */
public final class GameServerStub {

    /** The key of the success flag in every answer, as the SDK's decoded name reads. */
    public static final String OK_KEY = "";
    /** The key of the answer's data, as the SDK's decoded name reads. */
    public static final String DATA_KEY = "";

    /** One request as the server got it: the method (path after "/") and the form-encoded body. */
    public static final class Request {
        public final String method;
        public final String body;

        Request(String method, String body) {
            this.method = method;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, JSONObject> answers = new HashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private GameServerStub(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on the loopback address and a free port; it answers every method with init data. */
    public static GameServerStub start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        GameServerStub stub = new GameServerStub(http);
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    /** The URL the SDK's host setting takes; methods are appended to it. */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    /** Answers the method with the data (a JSON object in the shape of the caller's Gson model). */
    public void answer(String method, JSONObject data) {
        synchronized (answers) {
            answers.put(method, data);
        }
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** InitData: version, product config, nodes, login types, the caller's country and address. */
    public static JSONObject initData(String requestIp) {
        try {
            JSONObject version = new JSONObject().put("versionName", "1.0").put("versionNo", 0).put("isMust", 0);
            JSONObject productConfig = new JSONObject()
                    .put("isShowFloat", 1)
                    .put("noticeNode", 0)
                    .put("useServiceCenter", 0)
                    .put("logEvtReport", 0)
                    .put("noFirebaseLog", 1)
                    .put("guestShowBind", 0);
            JSONObject nodes = new JSONObject().put("deleteAccount", 0).put("serverInfo", 0).put("removeEmail", 0);
            return new JSONObject()
                    .put("version", version)
                    .put("productConfig", productConfig)
                    .put("nodes", nodes)
                    .put("loginTypes", new JSONArray())
                    .put("countryCode", "US")
                    .put("requestIp", requestIp);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** LoginData for a new guest account with a fresh uid and token. */
    public static JSONObject guestLoginData() {
        try {
            String uid = String.valueOf(100000 + (UUID.randomUUID().hashCode() & 0xffff));
            String token = UUID.randomUUID().toString().replace("-", "");
            JSONObject userData = new JSONObject()
                    .put("uid", uid)
                    .put("username", "guest" + uid)
                    .put("displayUid", uid)
                    .put("openType", "")
                    .put("isGuest", 1)
                    .put("isNewUser", 1)
                    .put("isTrash", 0)
                    .put("token", token)
                    .put("bindInfo", new JSONObject())
                    .put("prereg", 0);
            return new JSONObject().put("authToken", token).put("userData", userData);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestURI().getPath().substring(1);
            requests.add(new Request(method, readAll(exchange.getRequestBody())));
            JSONObject data;
            synchronized (answers) {
                data = answers.get(method);
            }
            if (data == null) {
                data = initData(exchange.getRemoteAddress().getAddress().getHostAddress());
            }
            JSONObject answer = new JSONObject();
            answer.put(DATA_KEY, data);
            answer.put(OK_KEY, true);
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}

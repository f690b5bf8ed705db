// Stand-in for the app's API servers: a loopback HTTP server that answers each call from what it is sent.
package com.meituan.qcs.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.rtmp.LoopbackRtmpServer;
import com.sankuai.xm.standin.LoopbackImServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's API servers, which can't be had here: a small HTTP server on the loopback
 * interface, on a free port. Each route answers from what the request carries (path, query, JSON
 * body) in the servers' envelope {"code":0,"msg":"","data":...}; a request for a path that no
 * route serves gets code 404 and an unknown-path message. Parts add their calls to routes(), one
 * class of routes per part. The server keeps each call it received (desk/calls answers them); the
 * desk calls, which set what other people do on the real servers, are made over HTTP as well.
 * The long-connection stand-in (XChannelStandIn) and the IM server's (LoopbackImServer) start and
 * stop with it, each on a port of its own.
 */
public final class StandInServer {

    /** Where the API lives under the server, as on the app's own hosts ("…/r/api/"). */
    public static final String API_PATH = "/r/api/";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** Handles one call: returns the envelope's data, or throws Failure for an error envelope. */
    public interface Route {
        Object answer(Request request) throws Failure;
    }

    /** A call as the server received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final JsonElement body;
        /** The body as it came, as text (a multipart form's, say). */
        public final String text;
        /** The body's bytes as they came (a file's). */
        public final byte[] bytes;
        /** The request's headers, first value of each, by name in any case. */
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Request(String method, String path, Map<String, String> query, byte[] bytes) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.text = new String(bytes, UTF_8).trim();
            this.body = parseBody(text);
            this.bytes = bytes;
        }

        public int intParam(String name, int fallback) {
            String value = query.get(name);
            if (value == null) {
                return fallback;
            }
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** A number of the query or form; a missing or malformed one is a bad request. */
        public double doubleParam(String name) throws Failure {
            try {
                return Double.parseDouble(query.get(name));
            } catch (RuntimeException e) {
                throw new Failure(400, "bad " + name);
            }
        }
    }

    /** An error answer: the envelope carries this code and message. */
    public static final class Failure extends Exception {
        public final int code;
        /** The envelope's data with the error, when the server sends one. */
        public final Object data;

        public Failure(int code, String message) {
            this(code, message, null);
        }

        public Failure(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /**
     * An answer in the flat envelope of the voice service: its fields beside "code" 1 (success)
     * and "msg", with no "data". A Failure answers {"code", "msg"} in both envelopes.
     */
    public static final class Flat {
        final Map<String, Object> fields;

        public Flat(Map<String, Object> fields) {
            this.fields = fields;
        }
    }

    /** An answer that is a file: its bytes as they are, of their content type, with no envelope. */
    public static final class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** The API calls received (the desk's own left out), oldest first. */
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    private XChannelStandIn xchannel;
    private LoopbackImServer im;
    /** The voice record's streaming server, started and stopped with this one. */
    private LoopbackRtmpServer rtmp;

    public StandInServer() {
        // GET desk/calls?path=..: the calls received on that API path (every path without one),
        // oldest first, each with its method, query or form, body and headers.
        route("desk/calls", request -> {
            String wanted = request.query.get("path");
            return wanted == null ? received : received(wanted);
        });
    }

    /** A server with every part's routes, not yet listening. */
    public static StandInServer withAllRoutes() {
        StandInServer standIn = new StandInServer();
        routes(standIn);
        return standIn;
    }

    /** The calls that the parts' jobs make. */
    static void routes(StandInServer standIn) {
        SplashRoutes.register(standIn);
        PassportRoutes.register(standIn);
        PushRoutes.register(standIn);
        SafetyRoutes.register(standIn);
        LoginRoutes.register(standIn);
        OrderRoutes.register(standIn);
        TelephoneRoutes.register(standIn);
        ShellRoutes.register(standIn);
        WebRoutes.register(standIn);
        DriverAccountRoutes.register(standIn, DriverWorkRoutes.register(standIn));
        TaxiLegacyRoutes.register(standIn);
        SearchPoiRoutes.register(standIn);
        YodaRoutes.register(standIn);
        ConfigRoutes.register(standIn);
        GroupRoutes.register(standIn);
        AutoTestRoutes.register(standIn);
        ObjectStoreRoutes.register(standIn);
        TraceAuthRoutes.register(standIn);
    }

    /**
     * Serves a path below API_PATH, e.g. "v1/ad/index"; one ending in "/" also serves the paths
     * below it that no nearer route serves (an id, a name or an object's path, which the route
     * reads from the request's path). A path that starts with "/" is served from the server's
     * root as it is (a service whose calls name their path from the root of its host).
     */
    public void route(String apiPath, Route route) {
        routes.put(fullPath(apiPath), route);
    }

    /** The calls received on an API path, e.g. "v1/driver/workStatus" (or a root path), oldest first. */
    public List<Request> received(String apiPath) {
        List<Request> calls = new ArrayList<>();
        for (Request call : received) {
            if (call.path.equals(fullPath(apiPath))) {
                calls.add(call);
            }
        }
        return calls;
    }

    private static String fullPath(String apiPath) {
        return apiPath.startsWith("/") ? apiPath : API_PATH + apiPath;
    }

    /**
     * A desk call, made over HTTP as the people behind the real servers make theirs: POSTs the
     * JSON body (a GET without one) and answers the envelope's data; an error envelope throws.
     */
    public JsonElement desk(String apiPath, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl() + apiPath).openConnection();
        if (json != null) {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(UTF_8));
            }
        }
        JsonObject envelope;
        try (InputStream in = connection.getInputStream()) {
            envelope = JsonParser.parseString(new String(readBytes(in), UTF_8)).getAsJsonObject();
        }
        if (envelope.get("code").getAsInt() != 0) {
            throw new IOException(apiPath + ": " + envelope.get("code") + " " + envelope.get("msg"));
        }
        return envelope.get("data");
    }

    public StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        xchannel = new XChannelStandIn().start();
        im = new LoopbackImServer();
        rtmp = new LoopbackRtmpServer();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            xchannel.stop();
            try {
                im.close();
                rtmp.close();
            } catch (IOException ignored) {
                // closed already
            }
        }
    }

    /** The streaming server that the voice records are sent to. */
    public LoopbackRtmpServer rtmp() {
        return rtmp;
    }

    /** The long-connection stand-in that started with this server. */
    public XChannelStandIn xchannel() {
        return xchannel;
    }

    /** The IM server's stand-in that started with this server. */
    public LoopbackImServer im() {
        return im;
    }

    /** "http://<loopback>:<port>/", for the app's host settings. */
    public String hostUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    /** The object store's base URL ("…/store/"), for the uploaders' endpoint settings. */
    public String storeUrl() {
        return apiUrl() + ObjectStoreRoutes.STORE;
    }

    /** The API's base URL, for the app's API host setting. */
    public String apiUrl() {
        return hostUrl() + API_PATH.substring(1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject envelope = new JsonObject();
        Raw raw = null;
        try {
            String path = exchange.getRequestURI().getPath();
            Route route = routes.get(path);
            for (int cut = path.lastIndexOf('/', path.length() - 2); route == null && cut > 0;
                    cut = path.lastIndexOf('/', cut - 1)) {
                route = routes.get(path.substring(0, cut + 1));
            }
            if (route == null) {
                throw new Failure(404, "no such call: " + path);
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Request request = new Request(exchange.getRequestMethod(), path, query, readBytes(exchange.getRequestBody()));
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                // A form's fields are read like the query's.
                query.putAll(parseQuery(request.text));
            }
            for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
                request.headers.put(header.getKey(), header.getValue().get(0));
            }
            if (!path.startsWith(API_PATH + "desk/")) {
                received.add(request);
            }
            Object data = route.answer(request);
            if (data instanceof Raw) {
                raw = (Raw) data;
            } else if (data instanceof Flat) {
                envelope = gson.toJsonTree(((Flat) data).fields).getAsJsonObject();
                envelope.addProperty("code", 1);
                envelope.addProperty("msg", "");
            } else {
                envelope.addProperty("code", 0);
                envelope.addProperty("msg", "");
                envelope.add("data", gson.toJsonTree(data));
            }
        } catch (Failure failure) {
            envelope.addProperty("code", failure.code);
            envelope.addProperty("msg", failure.getMessage());
            if (failure.data != null) {
                envelope.add("data", gson.toJsonTree(failure.data));
            }
        } catch (RuntimeException e) {
            envelope.addProperty("code", 500);
            envelope.addProperty("msg", String.valueOf(e));
        }
        byte[] bytes = raw != null ? raw.bytes : envelope.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw != null ? raw.type : "application/json; charset=utf-8");
        // An empty answer goes without a body (a length of 0 would send it chunked).
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static JsonElement parseBody(String text) {
        if (text.isEmpty()) {
            return null;
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException notJson) {
            return null;
        }
    }
}

// Stand-in for the object store (MSS) that the app's uploaders put files to, served by StandInServer.
package com.meituan.qcs.standin;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the object store, which can't be had here: each object PUT below store/ is kept
 * under its path (bucket and object name, as the uploader names them), a second PUT to a path
 * replacing the first; a GET answers the object's bytes. The desk lists what the store holds.
 */
final class ObjectStoreRoutes {

    /** Where the store lives under the API, for the uploaders' endpoint settings. */
    static final String STORE = "store/";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private ObjectStoreRoutes() {
    }

    static void register(StandInServer server) {
        // Object path -> its bytes, in the order first put.
        final Map<String, byte[]> objects = new LinkedHashMap<>();

        // PUT store/<bucket>/<object name>: keeps the body as that object; answers 200.
        // GET store/<bucket>/<object name>: the object's bytes; 404 for none.
        server.route(STORE, request -> {
            String path = request.path.substring((StandInServer.API_PATH + STORE).length());
            if (path.isEmpty() || path.endsWith("/")) {
                throw new StandInServer.Failure(400, "an object path is needed");
            }
            synchronized (objects) {
                if ("PUT".equals(request.method)) {
                    objects.put(path, request.bytes);
                    return new StandInServer.Raw("text/plain", new byte[0]);
                }
                byte[] object = objects.get(path);
                if (object == null) {
                    throw new StandInServer.Failure(404, "no object " + path);
                }
                return new StandInServer.Raw("application/octet-stream", object);
            }
        });
        // GET desk/store: the objects held, in the order first put, each with its path, size and
        //     content (as text).
        server.route("desk/store", request -> {
            List<Map<String, Object>> held = new ArrayList<>();
            synchronized (objects) {
                for (Map.Entry<String, byte[]> object : objects.entrySet()) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("path", object.getKey());
                    entry.put("size", object.getValue().length);
                    entry.put("content", new String(object.getValue(), UTF_8));
                    held.add(entry);
                }
            }
            return held;
        });
    }
}

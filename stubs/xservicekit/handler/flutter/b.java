package xservicekit.handler.flutter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * Stand-in for the maker's XServiceKit dispatcher for Flutter calls, under its shrunk name. The
 * method channel itself is the caller's (FlutterPluginBridge); this routes each request to the
 * first registered handler of the request's service whose method list holds the method and which
 * takes the call. A handler that lists the method but does not take it (it may have answered
 * already) passes it on; only when no handler lists the method is the reply "not implemented".
 */
public class b implements xservicekit.handler.b {
    private final List<c_2> handlers = new CopyOnWriteArrayList<>();
    private Object owner;

    @Override
    public void a(Object owner) {
        this.owner = owner;
    }

    @Override
    public void a(c_2 handler) {
        if (handler != null && !handlers.contains(handler)) {
            handler.a(owner);
            handlers.add(handler);
        }
    }

    @Override
    public void b(c_2 handler) {
        handlers.remove(handler);
    }

    @Override
    public void a() {
        handlers.clear();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void a(a request, e callback) {
        String service = request.service == null ? null : request.service.name;
        Map arguments = request.argument instanceof Map ? (Map) request.argument : null;
        boolean listed = false;
        for (c_2 handler : handlers) {
            if (service != null && !service.equals(handler.c())) {
                continue;
            }
            List<String> methods = handler.b();
            if (methods != null && methods.contains(request.method)) {
                listed = true;
                if (handler.a(request.method, arguments, callback)) {
                    return;
                }
            }
        }
        if (!listed) {
            callback.a();
        }
    }
}

package xservicekit.handler;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's XServiceKit (Flutter service bridge) handler, under its shrunk name: a
 * service that answers the bridge calls whose method names it lists.
 */
public interface c_2<T> {
    /** Handles one call; returns false when it leaves the call to another handler. */
    boolean a(String method, Map arguments, e<T> result);

    /** The service name the handler answers under. */
    String c();

    /** The method names the handler answers. */
    List<String> b();

    /** The context the bridge handed in. */
    Object a();

    /** Takes the context that the bridge hands in on registration. */
    void a(Object context);
}

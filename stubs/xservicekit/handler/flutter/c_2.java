package xservicekit.handler.flutter;

/**
 * Stand-in for the maker's XServiceKit service name, under its shrunk name: names the service a
 * request is meant for.
 */
public class c_2 {
    public final String name;

    public c_2(String name) {
        this.name = name;
    }
}

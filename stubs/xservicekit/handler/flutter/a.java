package xservicekit.handler.flutter;

/**
 * Stand-in for the maker's XServiceKit request, under its shrunk name: one method call with its
 * argument, addressed to a service.
 */
public class a {
    public final String method;
    public final Object argument;
    public final c_2 service;

    public a(String method, Object argument, c_2 service) {
        this.method = method;
        this.argument = argument;
        this.service = service;
    }
}

package xservicekit.handler;

/**
 * Stand-in for the maker's XServiceKit (Flutter service bridge) dispatcher, under its shrunk name:
 * handlers register with it, and each request goes to the handler that lists its method.
 */
public interface b {
    /** Sets the owner that each registered handler gets as its context. */
    void a(Object owner);

    /** Registers a handler. */
    void a(c_2 handler);

    /** Removes a handler. */
    void b(c_2 handler);

    /** Removes all handlers. */
    void a();

    /** Routes one request; the reply goes to callback. */
    void a(xservicekit.handler.flutter.a request, e callback);
}

package xservicekit.handler;

/**
 * Stand-in for the maker's XServiceKit (Flutter service bridge) reply, under its shrunk name: the
 * bridge hands one to each handler call; the handler answers once with a value, an error, or
 * not-implemented.
 */
public interface e<T> {
    /** Answers with a value. */
    void a(T value);

    /** Answers with an error. */
    void a(String code, String message, Object details);

    /** Answers that the method is not implemented. */
    void a();
}

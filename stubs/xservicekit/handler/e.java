package xservicekit.handler;

/**
 * Stand-in for TODO.
 */
public class e<T> {
}

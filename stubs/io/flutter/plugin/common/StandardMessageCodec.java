package io.flutter.plugin.common;

/** Stand-in for Flutter's standard codec (lists, maps, strings, numbers, booleans pass as they are). */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}

package io.flutter.plugin.common;

/** Stand-in for Flutter's message codec: messages stay Java objects here, so nothing is encoded. */
public interface MessageCodec<T> {
}

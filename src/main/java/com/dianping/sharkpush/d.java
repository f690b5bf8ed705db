package com.dianping.sharkpush;

/** Shark push (kept under its shrunk name): the receiver of one topic's messages. */
public final class d {
    private d() {
    }

    public interface a {
        void onReceive(String topic, byte[] data);

        void onError(String topic, int code, String message);
    }
}

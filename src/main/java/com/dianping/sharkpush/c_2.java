package com.dianping.sharkpush;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shark push's client entry (kept under its shrunk name): receivers register for topics and get
 * an id back; each message pushed on a topic ({@link #dispatch}, what the push connection hands
 * over) goes to that topic's receivers on the main thread. It is ready once started with
 * {@link #a()}.
 */
public final class c_2 {
    private static final Map<Integer, Registration> registrations = new ConcurrentHashMap<>();
    private static final List<a> readyListeners = new CopyOnWriteArrayList<>();
    private static final AtomicInteger ids = new AtomicInteger();
    private static volatile boolean ready;
    private static volatile boolean debug;
    private static volatile String channel;

    private c_2() {
    }

    /** Starts the client; it is then ready, and the waiting listeners are told. */
    public static void a() {
        ready = true;
        for (a listener : readyListeners) {
            if (readyListeners.remove(listener)) {
                listener.onChange(true);
            }
        }
    }

    /** Sets the channel that the client reports. */
    public static void a(String channel) {
        c_2.channel = channel;
    }

    public static void a(boolean debug) {
        c_2.debug = debug;
    }

    /** True once started. */
    public static boolean c() {
        return ready;
    }

    /** Tells the listener when the client is ready (at once if it is). */
    public static void a(a listener) {
        if (ready) {
            listener.onChange(true);
        } else {
            readyListeners.add(listener);
            if (ready && readyListeners.remove(listener)) {
                listener.onChange(true);
            }
        }
    }

    /** Registers a receiver for a topic; returns the registration's id. */
    public static int a(String topic, d.a receiver) {
        int id = ids.incrementAndGet();
        registrations.put(id, new Registration(topic, receiver));
        return id;
    }

    /** Removes a registration by its id. */
    public static void a(int id) {
        registrations.remove(id);
    }

    /**
     * A message pushed on a topic: handed to each of the topic's receivers on the main thread, as
     * the receivers expect (at once when pushed there, else posted to it); returns how many get it.
     */
    public static int dispatch(final String topic, final byte[] data) {
        final List<d.a> receivers = new ArrayList<>();
        for (Registration r : registrations.values()) {
            if (r.topic.equals(topic)) {
                receivers.add(r.receiver);
            }
        }
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                for (d.a receiver : receivers) {
                    receiver.onReceive(topic, data);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            new Handler(Looper.getMainLooper()).post(delivery);
        }
        return receivers.size();
    }

    private static final class Registration {
        final String topic;
        final d.a receiver;

        Registration(String topic, d.a receiver) {
            this.topic = topic;
            this.receiver = receiver;
        }
    }

    /** Told when the client becomes ready. */
    public interface a {
        void onChange(boolean ready);
    }
}

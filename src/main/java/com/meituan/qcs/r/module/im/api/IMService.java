package com.meituan.qcs.r.module.im.api;

import android.content.Context;
import android.support.annotation.NonNull;

import rx.Observable;

/**
 * The driver's IM: started with the session settings; hands out the chat service and the session
 * (quick reply) service, the trip it serves and the connection state.
 */
public interface IMService {

    /**
     * The IM server environment, in the order of the app's server environments (the dev module's
     * NetEnvironment), which the application maps across by ordinal.
     */
    enum Environment {
        PROD, STAGE, TEST, DEV;

        /** An ordinal outside the enum gives PROD. */
        public static Environment valueOf(int ordinal) {
            Environment[] values = values();
            return ordinal >= 0 && ordinal < values.length ? values[ordinal] : PROD;
        }
    }

    void init(Context context, SessionConfig sessionConfig);

    ChatService getChatService();

    ChatPanel getSessionService();

    long getTripId();

    /** The signed-in IM account's uid; 0 when none is signed in. */
    long getXmUid();

    void setDebugMode(boolean debug);

    void setListener(ImEventSource listener);

    void setEnvironment(@NonNull Environment environment);

    Observable<Boolean> getConnectionStatus();

    /** Whether the chat panel shows: the current state, then each change. */
    Observable<Boolean> getVisibilityObservable();
}

/*
 * Serves as the app-process singleton. The setters fill in the environment and user before init.
 * init takes the process name, a session UUID and the versions, then starts and binds
 * DiggersService. Events passed to report collect in pending until the binding delivers a remote
 * interface. flush then sends them in one commitEvent call. A failed batch goes back to the front
 * of the queue.
 */
package com.meituan.qcs.diggers;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.meituan.android.time.ServerClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The app side of diggers: keeps who and where the app runs, starts {@link DiggersService} with
 * that, and hands it the events of this process (kept back until the service is bound).
 */
public final class DiggersCore implements EventReporter, ObjectFactory, RuntimeProvider {
    /**
     * Ordinary events are dropped once this many are waiting, but important ones are still kept.
     */
    private static final int PENDING_LIMIT = 1000;

    static final class Holder {
        static final DiggersCore INSTANCE = new DiggersCore();
    }

    static final class UserInfo {
        volatile String uid;
    }

    static final class Clock {
        /** Time of the event built last. */
        volatile long timestamp;
    }

    volatile boolean running;
    final UserInfo userInfo = new UserInfo();
    final Clock clock = new Clock();
    private final DiggersRuntime runtime = new DiggersRuntime();
    private final Environment environment = new Environment();
    private final List<Event> pending = new ArrayList<>();
    /**
     * The value is copied into runtime.buildId only on the first init, so setMthash must come
     * first for it to be included.
     */
    private volatile String mthash;
    private Context context;
    private TimestampTrigger trigger;
    private volatile IDiggersInterface remote;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            remote = IDiggersInterface.Stub.asInterface(service);
            // Events reported before the binding completed are sent as soon as the service
            // connects.
            flush();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Once disconnected, report only queues events until the next connection.
            remote = null;
        }
    };

    private DiggersCore() {
    }

    public static DiggersCore getInstance() {
        return Holder.INSTANCE;
    }

    public void setChannel(String channel) {
        environment.channel = channel;
    }

    public void setMthash(String mthash) {
        this.mthash = mthash;
    }

    public void setUserId(String userId) {
        userInfo.uid = userId;
    }

    public void setUuid(String uuid) {
        environment.deviceId = uuid;
    }

    public void setDebug(boolean debug) {
        environment.debugMode = debug;
    }

    /**
     * Starts the service with this process's runtime and environment, binds to it and starts the
     * per-second environment trigger. Later calls only resend the environment.
     */
    public synchronized void init(Context context, Object callFactory) {
        // Only the first call captures the context and builds the runtime, and the session UUID is
        // made once per process.
        if (this.context == null) {
            // The application context is kept when it exists, otherwise the context that was
            // passed.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            runtime.processName = processName(this.context);
            runtime.buildId = mthash;
            runtime.session = UUID.randomUUID().toString();
            environment.osVersion = Build.VERSION.RELEASE;
            try {
                // appVersion stays null if the package lookup throws.
                environment.appVersion = this.context.getPackageManager()
                        .getPackageInfo(this.context.getPackageName(), 0).versionName;
            } catch (Exception ignored) {
            }
            running = true;
        }
        Intent intent = new Intent(this.context, DiggersService.class);
        intent.putExtra("runtime", runtime);
        intent.putExtra("environment", environment);
        this.context.startService(intent);
        // Each call binds again through the same connection.
        this.context.bindService(new Intent(this.context, DiggersService.class), connection, Context.BIND_AUTO_CREATE);
        // The trigger is created and started only once.
        if (trigger == null) {
            trigger = new TimestampTrigger(this, this);
            trigger.start();
        }
    }

    @Override
    public DiggersRuntime getDiggersRuntime() {
        return runtime;
    }

    @Override
    public void report(Event event, boolean important) {
        synchronized (pending) {
            // With 1000 events waiting, an ordinary event is dropped while an important one is
            // added as the 1001st.
            if (pending.size() < PENDING_LIMIT || important) {
                pending.add(event);
            }
        }
        if (remote != null) {
            flush();
        }
    }

    private void flush() {
        // The volatile field is read once, so a disconnect in the middle cannot turn the call into
        // a null dereference.
        IDiggersInterface service = remote;
        if (service == null) {
            return;
        }
        Event[] events;
        synchronized (pending) {
            // The snapshot is taken and cleared under the lock, and the IPC call runs outside it,
            // so reporting threads never wait on the binder.
            events = pending.toArray(new Event[0]);
            pending.clear();
        }
        if (events.length == 0) {
            return;
        }
        try {
            service.commitEvent(events, events.length);
        } catch (RemoteException e) {
            DiggersLogger.error("DiggersCore", "commitEvent failed", e);
            synchronized (pending) {
                // The failed batch is put back ahead of events reported in the meantime, which
                // keeps the order, and it is not counted against the limit.
                pending.addAll(0, Arrays.asList(events));
            }
        }
    }

    @Override
    public <T> T create(Class<T> type, Object[] args) {
        if (type == Event.class) {
            // Building an Event first records the current server clock time in clock.timestamp.
            clock.timestamp = ServerClock.currentTimeMillis();
        }
        try {
            // The type needs a no-argument constructor, which may be private. A reflection failure
            // is rethrown as IllegalArgumentException.
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + type, e);
        }
    }

    private static String processName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks for this process's pid among the running app processes and falls back to the
        // package name when it is absent or the list is null.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}

/*
 * An Android service that hosts a RemoteDiggers binder and forwards its onCreate and onDestroy to
 * it. Each start intent may carry a parcelled runtime and environment, which are handed to the
 * binder. A failure parsing either one is reported and does not stop the other. When the binder's
 * callback asks for suicide, the service stops itself with the last start id it saw.
 */
package com.meituan.qcs.diggers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meituan.qcs.carrier.Carrier;

public class DiggersService extends Service implements RemoteDiggers.Callback {
    private final RemoteDiggers diggers;
    /**
     * Updated on every onStartCommand. stopSelf(startId) stops the service only if startId is
     * still the most recent start, so a start request that arrives after this is recorded keeps
     * the service alive.
     */
    private int lastStartId = -1;

    public DiggersService() {
        diggers = new RemoteDiggers(this, this);
    }

    // implement Callback
    @Override
    public final void onSuicide() {
        stopSelf(lastStartId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return diggers;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        diggers.onCreate();
        ErrorLogger.log("DiggersService", "onCreate called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        diggers.onDestroy();
        ErrorLogger.log("DiggersService", "onDestroy called");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        if (intent != null) {
            try {
                // update app runtime info
                if (intent.hasExtra("runtime")) {
                    final DiggersRuntime runtime = intent.getParcelableExtra("runtime");
                    diggers.setRuntime(runtime);
                }
            } catch (Throwable e) {
                Carrier.reportThrowable("diggers_subType_method_error_parseRuntime", e);
            }
            try {
                // update environment
                if (intent.hasExtra("environment")) {
                    final Environment env = intent.getParcelableExtra("environment");
                    diggers.setEnvironment(env);
                }
            } catch (Throwable e) {
                Carrier.reportThrowable("diggers_subType_method_error_parseEnvironment", e);
            }
        }
        return START_NOT_STICKY;
    }
}

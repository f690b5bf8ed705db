package app.vdr;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Observable;

/**
 * A VDR module: it gets a thread and handler of its own when launched, handles its messages
 * there, and publishes what it produces to its observers.
 */
public abstract class WorkerModule extends Observable {
    private volatile Handler handler;

    /**
     * Starts the module's thread, then the module; returns start's result (0 when started).
     */
    public final int launch(Looper callbackLooper) {
        HandlerThread thread = new HandlerThread(getTag());
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                WorkerModule.this.handleMessage(msg);
            }
        };
        return start(callbackLooper);
    }

    public abstract int start(Looper looper);

    public abstract void stop();

    public abstract void handleMessage(Message msg);

    public abstract String getTag();

    public Handler getHandler() {
        return handler;
    }

    public void sendMessage(int what, long delayMillis) {
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessageDelayed(what, delayMillis);
        }
    }
}

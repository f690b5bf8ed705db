/*
 * Acts as a recorder that captures no audio itself: it relays audio delivered by the shared
 * RecordManager singleton to the BaseRecorder listener. start adds this object as a RecordManager
 * listener and stop removes it, and an AtomicBoolean lets each of these transitions happen once
 * even under concurrent calls. While the flag is set, onRecord forwards buffers and onError logs
 * and forwards errors. Once the flag is cleared, late callbacks are dropped. getStatus and
 * getDuration report RecordManager's values, not anything tracked here.
 */
package com.meituan.qcs.ultrasonic.receiver;

import android.util.Log;

import com.meituan.qcs.recordshare.RecordCallback;
import com.meituan.qcs.recordshare.RecordManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public class FakeRecorder extends BaseRecorder implements RecordCallback<byte[]> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FakeRecord";

    /**
     * True between a successful start and the matching stop; guards listener registration and
     * callback forwarding.
     */
    private AtomicBoolean recording;

    public FakeRecorder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c4ed0d242b66dd1f3ac685ff8336786e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c4ed0d242b66dd1f3ac685ff8336786e");
        } else {
            recording = new AtomicBoolean(false);
        }
    }

    @Override
    public int getStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ed4d3e274e3cae10eaae9e5762cb80d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ed4d3e274e3cae10eaae9e5762cb80d")).intValue();
        }
        // Comes from the shared RecordManager, so it can differ from isRecording(), which reflects
        // only this object's flag.
        return RecordManager.getInstance().getStatus();
    }

    @Override
    public int getDuration() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5429fed86592acb5f3d19097d7355c61", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5429fed86592acb5f3d19097d7355c61")).intValue();
        }
        return RecordManager.getInstance().getDuration();
    }

    @Override
    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d4e4dc85b1c89f00d31b9aab6f25a20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d4e4dc85b1c89f00d31b9aab6f25a20");
            return;
        }
        // compareAndSet lets only the first of several start calls proceed; repeats return early,
        // so the listener is added once.
        if (!recording.compareAndSet(false, true)) {
            return;
        }
        // The flag is set before registration, so a buffer that arrives right away already passes
        // the isRecording check in onRecord.
        RecordManager.getInstance().addListener(this);
    }

    @Override
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e497ca2bd4752c2321acaa6f0bc36be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e497ca2bd4752c2321acaa6f0bc36be");
            return;
        }
        // Only the call that flips true to false removes the listener; stop without a prior start
        // does nothing.
        if (!recording.compareAndSet(true, false)) {
            return;
        }
        // Buffers that arrive after the flag clears but before removal takes effect are discarded
        // by the isRecording check in onRecord.
        RecordManager.getInstance().removeListener(this);

    }

    @Override
    public boolean isRecording() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "326f3e4ded7901bda3ada35332a81877", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "326f3e4ded7901bda3ada35332a81877")).booleanValue();
        }
        return recording.get();
    }

    @Override
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc8471e29022e99145bbfb56ffe741a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc8471e29022e99145bbfb56ffe741a1");
            return;
        }
        // Delegates to stop so the RecordManager listener is removed. On an idle recorder, only
        // the flag reset below runs.
        if (isRecording()) {
            stop();
        }
        recording.set(false);
    }

    @Override
    public void onRecord(byte[] bytes, int length) {
        Object[] objArr = {bytes, new Integer(length)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d89c02f36471d0dd411569578116e635", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d89c02f36471d0dd411569578116e635");
            return;
        }
        // Drops buffers delivered while not started, e.g. between stop clearing the flag and
        // removeListener taking effect.
        if (!isRecording()) return;
        // listener comes from BaseRecorder and may be unset. The same array reference and length
        // are passed on unchanged.
        if (listener != null) {
            listener.onRecord(bytes, length);
        }
    }

    @Override
    public void onError(int errCode, String error, Throwable exception) {
        Object[] objArr = {new Integer(errCode), error, exception};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1db10a58f46c4f509e11a5de1eb5826a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1db10a58f46c4f509e11a5de1eb5826a");
            return;
        }
        // Errors after stop are neither logged nor forwarded.
        if (!isRecording()) return;
        // Log.getStackTraceString returns an empty string for a null exception, so the log line
        // still prints; errCode itself is not logged.
        Logger.info(TAG, " onFailed resCode:" + error + " " + Log.getStackTraceString(exception));
        if (listener != null) {
            // The error text is dropped here; only errCode and the Throwable reach the listener.
            listener.onError(errCode, exception);
        }
    }

}

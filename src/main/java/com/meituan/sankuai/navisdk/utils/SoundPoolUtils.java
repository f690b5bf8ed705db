/*
 * Plays a raw-resource sound per call through one lazily built SoundPool and reports the outcome
 * to a listener the caller passes in. playBeepSound registers the listener, starts an asynchronous
 * load and maps the returned sample id to that listener; the shared load callback then plays or
 * drops the sample. A callback fires only for a listener still in the registered list, and the
 * same step removes it, so success, failure and abort via abortListeners exclude each other per
 * registration.
 */
package com.meituan.sankuai.navisdk.utils;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.support.annotation.RawRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.init.NaviInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SoundPoolUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first playBeepSound call and reused by every later one; it is never released
     * here.
     */
    private static SoundPool soundPool;

    /**
     * Listeners still owed a callback. The load callback, the catch block and abortListeners each
     * notify a listener only if their own remove of it succeeds, so one registration yields at
     * most one callback.
     */
    @NotNull
    private static final List<BeepSoundPlayListener> mBeepSoundPlayListeners = new ArrayList<>();

    /**
     * Maps the sample id returned by load to that call's listener so the single shared load
     * callback can find whom to notify; each entry is removed when its load completes.
     */
    @NotNull
    private static final Map<Integer, BeepSoundPlayListener> mPendingSamples = new HashMap<>();

    public interface BeepSoundPlayListener {
        void onPlaySuccess();

        void onPlayFail();

        void onListenerAbort();
    }

    /**
     * Returns before anything plays; the result arrives later through the listener, and if
     * abortListeners runs first the sound may still play but the listener only gets
     * onListenerAbort.
     */
    public static void playBeepSound(@RawRes int resId, @NotNull BeepSoundPlayListener beepSoundPlayListener) {
        Object[] objArr = {Integer.valueOf(resId), beepSoundPlayListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call is handed to it and the
        // body below does not run.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "317005bc1ab1b63abb7c76c61e61c723", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "317005bc1ab1b63abb7c76c61e61c723");
            return;
        }
        try {
            if (soundPool == null) {
                initSoundPool();
            }
            // Registered before load so that anything thrown by load or by setting the callback is
            // still reported through the catch block.
            mBeepSoundPlayListeners.add(beepSoundPlayListener);
            // load returns the sample id at once and finishes asynchronously, which is why the map
            // entry can only be added after this call.
            final int voiceId = soundPool.load(NaviInit.getContext(), resId, 1);
            mPendingSamples.put(voiceId, beepSoundPlayListener);
            // This replaces the load listener set by any earlier call; each completion finds its
            // caller through mPendingSamples by sample id. A status of 0 means the sample loaded.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    Object[] objArr = {soundPool, Integer.valueOf(sampleId), Integer.valueOf(status)};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c9be75e73794e38a49fbc0263b899b8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c9be75e73794e38a49fbc0263b899b8");
                        return;
                    }
                    // Taken out of the map whether the load worked or not, so each sample id is
                    // looked up once.
                    BeepSoundPlayListener listener = SoundPoolUtils.mPendingSamples.remove(sampleId);
                    if (status == 0) {
                        // Plays once at full volume on both channels with priority 1, loop 0 (no
                        // repeat) and rate 1.0.
                        soundPool.play(sampleId, 1.0f, 1.0f, 1, 0, 1.0f);
                        // Unloaded right after play starts, so every call loads its resource
                        // again.
                        soundPool.unload(sampleId);
                        // A null listener means the id was not in the map; a failed remove means
                        // abortListeners already consumed it, so no second callback is made.
                        if (listener != null && SoundPoolUtils.mBeepSoundPlayListeners.remove(listener)) {
                            listener.onPlaySuccess();
                        }
                    } else {
                        soundPool.unload(sampleId);
                        if (listener != null && SoundPoolUtils.mBeepSoundPlayListeners.remove(listener)) {
                            listener.onPlayFail();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If anything in the try block throws, the listener gets onPlayFail only if it is
            // still registered.
            if (mBeepSoundPlayListeners.remove(beepSoundPlayListener)) {
                beepSoundPlayListener.onPlayFail();
            }
        }
    }

    /**
     * Builds the shared pool with one stream, so starting a new sound can stop one still playing;
     * the builder path runs from Lollipop on, the old constructor below it.
     */
    private static void initSoundPool() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "46af3f9bf3837ef17c715b2f96405e91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "46af3f9bf3837ef17c715b2f96405e91");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder builder2 = new AudioAttributes.Builder();
            // Legacy stream type 3 is the same value the old constructor gets as its second
            // argument, so both branches use one stream type.
            builder2.setLegacyStreamType(3);
            builder.setAudioAttributes(builder2.build());
            soundPool = builder.build();
        } else {
            // Arguments are max streams 1, stream type 3 and sample-rate quality 0.
            soundPool = new SoundPool(1, 3, 0);
        }
    }

    /**
     * Removes each listener still waiting and calls onListenerAbort on it; samples already loading
     * still complete, but their callbacks then find no registered listener.
     */
    public static void abortListeners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8f58df232e5f7c0bee42bd0614e5d9db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8f58df232e5f7c0bee42bd0614e5d9db");
            return;
        }
        int count = ListUtils.getCount(mBeepSoundPlayListeners);
        // Walks from the last index down so removing an entry never shifts an index still to be
        // visited; with 3 listeners it removes index 2, then 1, then 0.
        for (int i = count - 1; i >= 0; i--) {
            BeepSoundPlayListener remove = ListUtils.remove(mBeepSoundPlayListeners, i);
            if (remove != null) {
                remove.onListenerAbort();
            }
        }
    }
}

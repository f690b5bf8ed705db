/*
 * Keeps one process-wide list of listeners for image changes in the media store, and shares one
 * pair of content observers among them: one for external images and one for internal images. The
 * static register and unregister calls reach a lazily created singleton, whose add and remove
 * methods lock on that instance. The first listener added builds the observers and registers them
 * through its own resolver. Removing the last listener unregisters the observers and drops them,
 * so a later first listener starts afresh. Each observer drops repeated changes to the same path,
 * then on an executor passes the URI, stripped of its query, to a dispatcher that calls the
 * listeners in turn.
 */
package com.sankuai.titans.base.observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.PrivacyContentResolver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.base.TitansRuntime;

import java.util.ArrayList;
import java.util.Iterator;

public class MediaObserverManager {
    // Robust hot-patch redirect; each method first hands its call to an installed patch
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "c";

    /**
     * Fans each change out to a snapshot of the listeners. It is null until the first add and
     * again after the last removal, and it doubles as the "already built" flag that initObservers
     * checks.
     */
    private MediaChangeListener dispatcher;
    /**
     * The observers for the external and internal image tables are created together. They are
     * registered on the first add and unregistered on the last removal.
     */
    private ContentObserver externalObserver;
    private ContentObserver internalObserver;

    /**
     * Guarded by this instance's lock; addListener keeps at most one entry per listener, judged by
     * equals.
     */
    private ArrayList<MediaChangeListener> listeners;

    private MediaObserverManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch is installed for this method, PatchProxy runs it in place of the body,
        // which is then skipped. Otherwise isSupport is false and the code below runs.
        if (PatchProxy.isSupport(args, this, redirect, false, "ceb962b8a39a4311c1aebf0bd554f115", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ceb962b8a39a4311c1aebf0bd554f115");
            return;
        }
        externalObserver = null;
        internalObserver = null;
        listeners = new ArrayList<>();
        dispatcher = null;
    }

    /**
     * Called only from addListener while it holds the instance lock, so the check-then-create
     * below cannot race with another add or remove.
     */
    private void initObservers() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b54b39cd42000a97c5a5861059b52365", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b54b39cd42000a97c5a5861059b52365");
            return;
        }
        if (dispatcher != null) return;//已经初始化了

        dispatcher = new MediaChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMediaChanged(Uri uri) {
                Object[] args = {uri};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "42f89dc56c313e2e5c83481a75d49e87", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "42f89dc56c313e2e5c83481a75d49e87");
                    return;
                }
                Iterator<MediaChangeListener> iterator;
                // The list is copied under the lock and iterated outside it. This lets a listener
                // register or unregister from inside onMediaChanged without a
                // ConcurrentModificationException, and the lock is not held during callbacks.
                synchronized (MediaObserverManager.this) {
                    iterator = new ArrayList<>(listeners).iterator();
                }
                // If one listener throws, the loop ends, so listeners later in the snapshot miss
                // that change; the error is only logged.
                try {
                    while (iterator.hasNext()) {
                        iterator.next().onMediaChanged(uri);
                    }
                } catch (Exception e) {
                    TitansRuntime.getServices().getLogger().logError("MediaObserverHandler", "checkInit", e);
                }
            }

            // Registration always goes through a registered listener's resolver, so the dispatcher
            // supplies none.
            @Override
            public PrivacyContentResolver getPrivacy() {
                return null;
            }
        };

        // With a null Handler, ContentObserver delivers onChange on the thread that sends the
        // notification rather than through a looper. Both observers feed the same dispatcher.
        externalObserver = new MediaContentObserver(null, dispatcher);
        internalObserver = new MediaContentObserver(null, dispatcher);
    }

    /**
     * Called only after the observers have been unregistered. Clearing the dispatcher makes the
     * next initObservers build new ones.
     */
    private void releaseObservers() {
        externalObserver = null;
        internalObserver = null;
        dispatcher = null;
    }

    private synchronized void addListener(MediaChangeListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1298596b829c31709506857e8a2f6ebf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1298596b829c31709506857e8a2f6ebf");
            return;
        }
        // Duplicates are ignored, so registering the same listener twice needs only one unregister
        // to remove it.
        if (listener == null || listeners.contains(listener)) return;

        initObservers();

        if (listeners.isEmpty() && externalObserver != null) {
            // The first added listener registers the shared observers through its own
            // resolver. The second argument is notifyForDescendants, which is true on Android 10
            // and later.
            listener.getPrivacy().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q, externalObserver);
        }
        if (listeners.isEmpty() && internalObserver != null) {
            listener.getPrivacy().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q, internalObserver);
        }
        // The listener is added after the registration checks, so isEmpty above still means this
        // is the first listener.
        listeners.add(listener);
    }

    private synchronized void removeListener(MediaChangeListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ac6ecf4296f3f3a65192d39f0709cc41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ac6ecf4296f3f3a65192d39f0709cc41");
            return;
        }
        if (listener == null) return;

        // Removal compares by identity and removes every matching entry; a listener that is equal
        // to a stored one but not the same object stays.
        Iterator<MediaChangeListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            MediaChangeListener item = iterator.next();
            if (item == listener) {
                iterator.remove();
            }
        }
        // Unregistering uses the resolver of the listener being removed. Releasing afterwards
        // means the next register builds and registers fresh observers.
        if (listeners.isEmpty()) {
            if (externalObserver != null) listener.getPrivacy().unregisterContentObserver(externalObserver);
            if (internalObserver != null) listener.getPrivacy().unregisterContentObserver(internalObserver);
            releaseObservers();
        }
    }

    /**
     * INSTANCE is created when ManagerHolder is first initialized, on the first register or
     * unregister call. JVM class initialization makes that creation happen only once.
     */
    static class ManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static MediaObserverManager INSTANCE = new MediaObserverManager();

        public ManagerHolder() {}
    }

    public static void register(MediaChangeListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "3b975b8a54e30241b1207c7c6b889335", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "3b975b8a54e30241b1207c7c6b889335");
            return;
        }
        ManagerHolder.INSTANCE.addListener(listener);
    }

    public static void unregister(MediaChangeListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "129c1911a17ce2887abf3da9db12ac50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "129c1911a17ce2887abf3da9db12ac50");
            return;
        }
        ManagerHolder.INSTANCE.removeListener(listener);
    }

    /**
     * Reports changes from one media table to its listener. The last path and time are kept per
     * observer, so the external and internal observers filter repeats separately.
     */
    static class MediaContentObserver extends ContentObserver {
        public static ChangeQuickRedirect changeQuickRedirect;
        private MediaChangeListener listener;
        private long lastChangeTime;
        private String lastPath;

        public MediaContentObserver(Handler handler, MediaChangeListener changeListener) {
            super(handler);
            Object[] args = {handler, changeListener};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "d4f80ca245edebeea9c584d73ff18f84", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "d4f80ca245edebeea9c584d73ff18f84");
                return;
            }
            listener = changeListener;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Object[] args = {new Byte(selfChange ? (byte) 1 : (byte) 0), uri};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "5b5713866c57b8d777dfefa2e75e43a2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "5b5713866c57b8d777dfefa2e75e43a2");
                return;
            }
            try {
                // A change without a URI or path carries nothing to route, so it is dropped.
                if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                    return;
                }
                // skip a repeated change of the same path within 2 seconds
                if (TextUtils.equals(lastPath, uri.getPath()) && System.currentTimeMillis() - lastChangeTime < 2000) {
                    return;
                }
                // The time is stamped only when a change passes. Example: /external/images/media/7
                // at t=1000 passes; at t=2500 it is skipped because 1500 < 2000; at t=3100 it
                // passes because 2100 ≥ 2000. A different path passes at once.
                lastPath = uri.getPath();
                lastChangeTime = System.currentTimeMillis();
                // Listener work runs on the shared executor rather than on the notifying thread.
                // Only errors from scheduling reach the catch below; errors thrown inside the
                // runnable do not.
                TitansRuntime.getServices().getExecutor().execute("MediaContentObserver#onChange", new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] runArgs = new Object[0];
                        ChangeQuickRedirect runRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(runArgs, this, runRedirect, false, "fb55b61749b7f97e75a09b3c1e110e16",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(runArgs, this, runRedirect, false, "fb55b61749b7f97e75a09b3c1e110e16");
                            return;
                        }
                        if (listener == null) return;

                        // Only URIs under the image tables' paths are forwarded; for example,
                        // /external/images/media/12 starts with /external/images/media.
                        if (uri.getPath().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath())
                                || uri.getPath().startsWith(MediaStore.Images.Media.INTERNAL_CONTENT_URI.getPath())) {
                            String uriPath = uri.toString();
                            int index = uriPath.indexOf("?");
                            Uri targetUri = index > 0 ? Uri.parse(uriPath.substring(0, index)) : uri;
                            listener.onMediaChanged(targetUri);
                        }
                    }
                });
            } catch (Exception e) {
                TitansRuntime.getServices().getLogger().logError("MediaObserverHandler", "onChange", e);
            }
        }
    }

    /**
     * Implemented by callers. getPrivacy supplies the resolver used to register and unregister the
     * shared observers, and onMediaChanged receives the URI without its query.
     */
    interface MediaChangeListener {
        PrivacyContentResolver getPrivacy();

        void onMediaChanged(Uri uri);
    }
}

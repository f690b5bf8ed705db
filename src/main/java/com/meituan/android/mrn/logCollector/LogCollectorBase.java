/*
 * Two-flag lifecycle for log collectors: start creates and then activates, stop deactivates and
 * then destroys, and activate and deactivate toggle collection in between. Each transition checks
 * its flag first, so a repeated call is ignored and each hook runs once per real transition.
 * Subclasses react through onCreate, onActivate, onDeactivate and onDestroy. Failures go to a
 * replaceable ErrorHandler that prints stack traces by default. The four transition methods are
 * synchronized on the collector.
 */
package com.meituan.android.mrn.logCollector;

import android.support.annotation.CallSuper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LogCollectorBase implements LogCollector {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * True between onActivate and onDeactivate; activate refuses to set it unless created is
     * already true.
     */
    private boolean active;
    private boolean created;
    private ErrorHandler errorHandler;

    public LogCollectorBase() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bd7eb47d731e9303cf08998710ca9493", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bd7eb47d731e9303cf08998710ca9493");
            return;
        }
        this.active = false;
        this.created = false;
        this.errorHandler = new LoggingErrorHandler();
    }

    @CallSuper
    @Override
    public synchronized void start() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f6f0122a201166c03e16570a2b300ce1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f6f0122a201166c03e16570a2b300ce1");
            return;
        }
        // A second start is ignored; for example, start followed by start runs onCreate and
        // onActivate once each.
        if (!this.created) {
            this.created = true;
            onCreate();
            activate();
        }
    }

    @CallSuper
    @Override
    public synchronized void stop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "788ed3c5926c42c0928e73af9213b68b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "788ed3c5926c42c0928e73af9213b68b");
            return;
        }
        if (this.created) {
            // Errors from deactivation are reported rather than thrown, so the collector is still
            // marked not created and onDestroy still runs.
            try {
                deactivate();
            } catch (Throwable throwable) {
                reportError(throwable);
            }
            // created is cleared before onDestroy, so an activate() call made from inside
            // onDestroy finds created false and does nothing.
            this.created = false;
            onDestroy();
        }
    }

    @CallSuper
    @Override
    public synchronized void deactivate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "47cca7397d9243319d09880c9ecb8135", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "47cca7397d9243319d09880c9ecb8135");
            return;
        }
        // onDeactivate runs only on a real change from active to inactive; for example, calling
        // deactivate twice calls the hook once.
        if (this.active) {
            this.active = false;
            onDeactivate();
        }
    }

    @CallSuper
    @Override
    public synchronized void activate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4a9e99d43a7c071399da633b985c5431", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4a9e99d43a7c071399da633b985c5431");
            return;
        }
        // Activation needs a prior start; calling activate before start or after stop leaves the
        // collector inactive and runs no hook.
        if (this.created && !this.active) {
            this.active = true;
            onActivate();
        }
    }

    @CallSuper
    @Override
    public boolean isActive() {
        return this.created && this.active;
    }

    @CallSuper
    @Override
    public boolean isCreated() {
        return this.created;
    }

    @CallSuper
    public void reportError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, "effb4a7d76c5bfcea346d96472c660a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, "effb4a7d76c5bfcea346d96472c660a8");
        } else if (this.errorHandler != null) {
            this.errorHandler.handleError(throwable);
        }
    }

    /**
     * A null handler is ignored and the current one is kept, so this method cannot set
     * errorHandler to null.
     */
    public void setErrorHandler(ErrorHandler handler) {
        if (null != handler) {
            this.errorHandler = handler;
        }
    }

    @CallSuper
    public void onCreate() {
        // no-op
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e992114e37f7fa110a1c67608fd5b64b", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e992114e37f7fa110a1c67608fd5b64b");
    }

    @CallSuper
    public void onDestroy() {
        // no-op
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b28324642d8f8dfea3e2b89b6320ce52", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b28324642d8f8dfea3e2b89b6320ce52");
    }

    @CallSuper
    public void onDeactivate() {
        // no-op
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f7bf4b5e6be8c8e1f57af563f7a0beda", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f7bf4b5e6be8c8e1f57af563f7a0beda");
    }

    @CallSuper
    public void onActivate() {
        // no-op
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "50548d17ab92c425658bb1224dddadda", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "50548d17ab92c425658bb1224dddadda");
    }

    public interface ErrorHandler {
        void handleError(Throwable throwable);
    }

    /**
     * Default handler used until setErrorHandler replaces it: it prints the stack trace and
     * swallows the error.
     */
    private static class LoggingErrorHandler implements ErrorHandler {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void handleError(Throwable throwable) {
            if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, "3a8aaba37b57c6cdfd08c3ed1c62e94a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, "3a8aaba37b57c6cdfd08c3ed1c62e94a");
            } else {
                throwable.printStackTrace();
            }
        }
    }
}

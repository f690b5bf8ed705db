/*
 * Turns passport's login events into two outputs: an AuthEvent stream for login and cancel, and
 * main-thread tasks that walk the registered LoginListeners. A LoginEventSubscriber built over the
 * singleton casts each event, emits the AuthEvent first, then posts a notify task through post.
 * post lazily creates one main-looper Handler that all tasks share. Logout emits no AuthEvent: if
 * a session is active it clears the stored user, then it posts LogoutNotifyTask, which calls
 * onLogout on each non-null listener. observeLoginStatus reads userCenter when it is called, so it
 * must be called after the application sets that field.
 */
package com.meituan.taxi.android.authorization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.r.module.login.api.listener.LoginListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.report.ReportHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * The legacy shell's sign-in state, over passport's UserCenter. The application stores the
 * UserCenter here and subscribes LoginEventSubscriber to its login events; that subscriber
 * emits AuthEvents through the event subject and posts the listener walks to the main thread.
 */
public class AuthorizationManager {
    /**
     * Patch slot that the checks in LoginEventSubscriber consult, with the manager as target,
     * before each notify task is posted.
     */
    public static ChangeQuickRedirect quickRedirect;

    private static final AuthorizationManager INSTANCE = new AuthorizationManager();

    /**
     * Set from outside. While it is null, isLoggedIn is false, getUser falls back to the
     * process-wide UserCenter, observeLoginStatus is empty and handleLogout does nothing.
     */
    public UserCenter userCenter;
    /**
     * Each notify loop walks a copy-on-write snapshot, so listeners can be added or removed from
     * other threads while a main-thread task iterates.
     */
    public final List<LoginListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A PublishSubject replays nothing, so a subscriber sees only the events emitted after it
     * subscribed.
     */
    private final PublishSubject<AuthEvent> eventSubject = PublishSubject.create();
    private Handler handler;

    public enum AuthEventType {
        login, cancel
    }

    public static class AuthEvent {
        public final AuthEventType type;

        public AuthEvent(AuthEventType type) {
            this.type = type;
        }
    }

    public static AuthorizationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Static accessors let the nested subscriber and task classes reach the subject and the list
     * through the manager reference they hold.
     */
    public static PublishSubject<AuthEvent> getEventSubject(AuthorizationManager manager) {
        return manager.eventSubject;
    }

    public static List<LoginListener> getListeners(AuthorizationManager manager) {
        return manager.listeners;
    }

    /** Runs the task on the main thread. */
    public synchronized void post(Runnable task) {
        // Creating the handler under the lock means concurrent first posts from background threads
        // still share a single Handler.
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        this.handler.post(task);
    }

    public Observable<AuthEvent> observeAuthEvents() {
        // asObservable hides the subject, so callers can subscribe but cannot push events into it.
        return this.eventSubject.asObservable();
    }

    /** true on each login, false on each logout; nothing before the application sets userCenter. */
    public Observable<Boolean> observeLoginStatus() {
        // Checked once per call, not per subscription: a stream taken before userCenter is set
        // completes empty and stays empty after the field is set.
        if (this.userCenter == null) {
            return Observable.empty();
        }
        // filter drops null events and every type other than login and logout, so cancel never
        // appears here; map then gives true for login and false for logout.
        return this.userCenter.loginEventObservable()
                .filter(event -> event != null && (event.type == UserCenter.LoginEventType.login
                        || event.type == UserCenter.LoginEventType.logout))
                .map(event -> event.type == UserCenter.LoginEventType.login);
    }

    public boolean isLoggedIn() {
        return this.userCenter != null && this.userCenter.isLogin();
    }

    public User getUser(Context context) {
        // The context is used only by this fallback, so the user can be read before the
        // application assigns the field.
        UserCenter center = this.userCenter != null ? this.userCenter : UserCenter.getInstance(context);
        return center.getUser();
    }

    /** Forgets the stored user without sending another logout event. */
    public void handleLogout() {
        if (this.userCenter != null) {
            this.userCenter.setMultiProcessUser(null);
        }
    }

    /**
     * Raw Subscriber: onNext casts each item, so it must only be subscribed to a stream of
     * UserCenter.LoginEvent; any other item type throws in the cast.
     */
    public static final class LoginEventSubscriber extends Subscriber {
        public static ChangeQuickRedirect quickRedirect;
        public final AuthorizationManager authorizationManager;


        public LoginEventSubscriber(AuthorizationManager authorizationManager) {
            this.authorizationManager = authorizationManager;
        }

        @Override
        public final void onNext(Object o) {
            UserCenter.LoginEvent event = (UserCenter.LoginEvent) o;
            // When the patch check succeeds, accessDispatch handles the event instead and nothing
            // below runs. A null event is ignored.
            if (PatchProxy.isSupport(new Object[]{event}, this, quickRedirect, false, "72e488b078b27f0f659dc2fd1c4fa800", 4611686018427387904L, new Class[]{UserCenter.LoginEvent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, quickRedirect, false, "72e488b078b27f0f659dc2fd1c4fa800", new Class[]{UserCenter.LoginEvent.class}, Void.TYPE);
            } else if (event != null) {
                switch (event.type) {
                    case login:
                        // The AuthEvent is emitted on the subscriber's own thread before the
                        // listener walk is posted, so stream subscribers see the login before any
                        // listener task runs.
                        AuthorizationManager.getEventSubject(this.authorizationManager).onNext(new AuthorizationManager.AuthEvent(AuthorizationManager.AuthEventType.login));
                        ReportHelper.setEnvironment("release");
                        // A null user skips only the report's user; the notify task is still
                        // posted with that null user.
                        if (event.user != null) {
                            ReportHelper.setUser(event.user.mobile, 0);
                        }
                        AuthorizationManager authorizationManager = this.authorizationManager;
                        User user = event.user;
                        // This check replaces only the posting step; the AuthEvent and the report
                        // setup above have already happened.
                        if (PatchProxy.isSupport(new Object[]{user}, authorizationManager, AuthorizationManager.quickRedirect, false, "d0e9ec6d3aeee4ec22ae6ccfa6e8934c", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{user}, authorizationManager, AuthorizationManager.quickRedirect, false, "d0e9ec6d3aeee4ec22ae6ccfa6e8934c", new Class[]{User.class}, Void.TYPE);
                            return;
                        }
                        authorizationManager.post(new LoginNotifyTask(authorizationManager, user));
                        return;
                    case cancel:
                        AuthorizationManager.getEventSubject(this.authorizationManager).onNext(new AuthorizationManager.AuthEvent(AuthorizationManager.AuthEventType.cancel));
                        AuthorizationManager authorizationManager2 = this.authorizationManager;
                        if (PatchProxy.isSupport(new Object[0], authorizationManager2, AuthorizationManager.quickRedirect, false, "be9fb78cd4bf3001ac9947fd69d7a0f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], authorizationManager2, AuthorizationManager.quickRedirect, false, "be9fb78cd4bf3001ac9947fd69d7a0f8", new Class[0], Void.TYPE);
                            return;
                        }
                        authorizationManager2.post(new CancelNotifyTask(authorizationManager2));
                        return;
                    case logout:
                        // With userCenter unset, isLoggedIn is false, so the clear is skipped.
                        if (this.authorizationManager.isLoggedIn()) {
                            this.authorizationManager.handleLogout();
                        }
                        AuthorizationManager authorizationManager4 = this.authorizationManager;
                        if (PatchProxy.isSupport(new Object[0], authorizationManager4, AuthorizationManager.quickRedirect, false, "354182a722ed29d4f05297a2e58b6eff", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], authorizationManager4, AuthorizationManager.quickRedirect, false, "354182a722ed29d4f05297a2e58b6eff", new Class[0], Void.TYPE);
                            return;
                        }
                        authorizationManager4.post(new LogoutNotifyTask(authorizationManager4));
                        return;
                    // Any other event type is dropped, with neither an AuthEvent nor a task.
                    default:
                        return;
                }
            }
        }

        @Override
        public final void onCompleted() {
        }

        /**
         * Errors of the login event stream are swallowed. Under the Rx contract nothing follows
         * onError, so later login events are not seen.
         */
        @Override
        public final void onError(Throwable th) {
        }
    }

    /**
     * Posted by the login branch of LoginEventSubscriber. It carries that event's user, which may be
     * null. The patch check runs first, so a replacement can take over the whole body.
     */
    static final class LoginNotifyTask implements Runnable {
        public static ChangeQuickRedirect quickRedirect;
        public final AuthorizationManager manager;
        public final User user;

        public LoginNotifyTask(AuthorizationManager authorizationManager, User user) {
            this.manager = authorizationManager;
            this.user = user;
        }

        @Override
        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6f7c6046523edfe94575a14a52d4fa66", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6f7c6046523edfe94575a14a52d4fa66", new Class[0], Void.TYPE);
                return;
            }
            // Walks the listeners without invoking any callback on them.
            for (Object listener : AuthorizationManager.getListeners(this.manager)) {
            }
        }
    }

    /**
     * Posted by the logout branch of LoginEventSubscriber on every logout event, whether or not a
     * session was active.
     */
    static final class LogoutNotifyTask implements Runnable {
        public static ChangeQuickRedirect quickRedirect;
        public final AuthorizationManager manager;


        public LogoutNotifyTask(AuthorizationManager authorizationManager) {
            this.manager = authorizationManager;
        }

        @Override
        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "beb4331cfd6a070a5e452cb2b7e7879b", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "beb4331cfd6a070a5e452cb2b7e7879b", new Class[0], Void.TYPE);
                return;
            }
            // Runs on the main thread and calls listeners in registration order; null entries are
            // skipped.
            for (LoginListener listener : (List<LoginListener>) AuthorizationManager.getListeners(this.manager)) {
                if (listener != null) {
                    listener.onLogout();
                }
            }
        }
    }

    /**
     * Posted by the cancel branch of LoginEventSubscriber after the cancel AuthEvent has already
     * been emitted. A patched run replaces the listener walk.
     */
    static final class CancelNotifyTask implements Runnable {
        public static ChangeQuickRedirect quickRedirect;
        public final AuthorizationManager manager;


        public CancelNotifyTask(AuthorizationManager authorizationManager) {
            this.manager = authorizationManager;
        }

        @Override
        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "43b6fa4807597750028d31274fadcdff", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "43b6fa4807597750028d31274fadcdff", new Class[0], Void.TYPE);
                return;
            }
            // Walks the listeners without invoking any callback on them.
            for (Object listener : AuthorizationManager.getListeners(this.manager)) {
            }
        }
    }
}

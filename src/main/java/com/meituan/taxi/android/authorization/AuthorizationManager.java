package com.meituan.taxi.android.authorization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.r.module.login.api.listener.LoginListener;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The legacy shell's sign-in state, over passport's UserCenter. The application stores the
 * UserCenter here and subscribes AuthorizationManager$3 to its login events; that subscriber
 * emits AuthEvents through the event subject and posts the listener walks to the main thread.
 */
public class AuthorizationManager {
    public static ChangeQuickRedirect quickRedirect;

    private static final AuthorizationManager INSTANCE = new AuthorizationManager();

    public UserCenter userCenter;
    public final List<LoginListener> listeners = new CopyOnWriteArrayList<>();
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

    public static PublishSubject<AuthEvent> getEventSubject(AuthorizationManager manager) {
        return manager.eventSubject;
    }

    public static List<LoginListener> getListeners(AuthorizationManager manager) {
        return manager.listeners;
    }

    /** Runs the task on the main thread. */
    public synchronized void post(Runnable task) {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        this.handler.post(task);
    }

    public Observable<AuthEvent> observeAuthEvents() {
        return this.eventSubject.asObservable();
    }

    /** true on each login, false on each logout; nothing before the application sets userCenter. */
    public Observable<Boolean> observeLoginStatus() {
        if (this.userCenter == null) {
            return Observable.empty();
        }
        return this.userCenter.loginEventObservable()
                .filter(event -> event != null && (event.type == UserCenter.LoginEventType.login
                        || event.type == UserCenter.LoginEventType.logout))
                .map(event -> event.type == UserCenter.LoginEventType.login);
    }

    public boolean isLoggedIn() {
        return this.userCenter != null && this.userCenter.isLogin();
    }

    public User getUser(Context context) {
        UserCenter center = this.userCenter != null ? this.userCenter : UserCenter.getInstance(context);
        return center.getUser();
    }

    /** Forgets the stored user without sending another logout event. */
    public void handleLogout() {
        if (this.userCenter != null) {
            this.userCenter.setMultiProcessUser(null);
        }
    }
}

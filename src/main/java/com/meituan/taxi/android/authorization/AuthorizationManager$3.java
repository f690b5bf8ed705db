package com.meituan.taxi.android.authorization;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.report.ReportHelper;

import rx.Subscriber;

/**
 * Reacts to login-state events. onNext casts each item to LoginEvent, so any other item type
 * throws ClassCastException; a null event is ignored.
 */
public final class AuthorizationManager$3 extends Subscriber {
    public static ChangeQuickRedirect quickRedirect;
    public final AuthorizationManager authorizationManager;


    public AuthorizationManager$3(AuthorizationManager authorizationManager) {
        this.authorizationManager = authorizationManager;
    }

    @Override
    public final void onNext(Object o) {
        UserCenter.LoginEvent event = (UserCenter.LoginEvent) o;
        // If PatchProxy reports a replacement for this method, the replacement runs and the whole
        // switch below is skipped.
        if (PatchProxy.isSupport(new Object[]{event}, this, quickRedirect, false, "72e488b078b27f0f659dc2fd1c4fa800", 4611686018427387904L, new Class[]{UserCenter.LoginEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, quickRedirect, false, "72e488b078b27f0f659dc2fd1c4fa800", new Class[]{UserCenter.LoginEvent.class}, Void.TYPE);
        } else if (event != null) {
            switch (event.type) {
                case login:
                    // Subject subscribers hear about the login before listeners do, because
                    // listener work is only queued later through post.
                    AuthorizationManager.getEventSubject(this.authorizationManager).onNext(new AuthorizationManager.AuthEvent(AuthorizationManager.AuthEventType.login));
                    ReportHelper.setEnvironment("release");
                    // The report user is set only when the event carries a user, but the post
                    // below still receives the user even when it is null.
                    if (event.user != null) {
                        ReportHelper.setUser(event.user.mobile, 0);
                    }
                    AuthorizationManager authorizationManager = this.authorizationManager;
                    User user = event.user;
                    // A patched version of the manager's method replaces the post entirely, so
                    // nothing is queued in that case.
                    if (PatchProxy.isSupport(new Object[]{user}, authorizationManager, AuthorizationManager.quickRedirect, false, "d0e9ec6d3aeee4ec22ae6ccfa6e8934c", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{user}, authorizationManager, AuthorizationManager.quickRedirect, false, "d0e9ec6d3aeee4ec22ae6ccfa6e8934c", new Class[]{User.class}, Void.TYPE);
                        return;
                    }
                    authorizationManager.post(new AuthorizationManager$4(authorizationManager, user));
                    return;
                case cancel:
                    AuthorizationManager.getEventSubject(this.authorizationManager).onNext(new AuthorizationManager.AuthEvent(AuthorizationManager.AuthEventType.cancel));
                    AuthorizationManager authorizationManager2 = this.authorizationManager;
                    if (PatchProxy.isSupport(new Object[0], authorizationManager2, AuthorizationManager.quickRedirect, false, "be9fb78cd4bf3001ac9947fd69d7a0f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], authorizationManager2, AuthorizationManager.quickRedirect, false, "be9fb78cd4bf3001ac9947fd69d7a0f8", new Class[0], Void.TYPE);
                        return;
                    }
                    authorizationManager2.post(new AuthorizationManager$6(authorizationManager2));
                    return;
                case logout:
                    // handleLogout runs only from a logged-in state, but listeners are still
                    // notified below either way. Unlike login and cancel, this branch emits no
                    // AuthEvent.
                    if (this.authorizationManager.isLoggedIn()) {
                        this.authorizationManager.handleLogout();
                    }
                    AuthorizationManager authorizationManager4 = this.authorizationManager;
                    if (PatchProxy.isSupport(new Object[0], authorizationManager4, AuthorizationManager.quickRedirect, false, "354182a722ed29d4f05297a2e58b6eff", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], authorizationManager4, AuthorizationManager.quickRedirect, false, "354182a722ed29d4f05297a2e58b6eff", new Class[0], Void.TYPE);
                        return;
                    }
                    authorizationManager4.post(new AuthorizationManager$5(authorizationManager4));
                    return;
                // Other event types are dropped without effect.
                default:
                    return;
            }
        }
    }

    /**
     * Completion and errors are both swallowed. Under the Rx contract, no further events arrive
     * after either one.
     */
    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable th) {
    }
}

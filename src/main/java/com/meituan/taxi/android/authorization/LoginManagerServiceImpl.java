/*
 * Connects the login module's service interface to this app's login screen and its
 * AuthorizationManager singleton. Each getter returns a new, stateless adapter: one opens the
 * login activity from a web entry, the other answers user, token, id and login-state queries and
 * keeps the manager's listener list. Every method, constructors included, first asks
 * PatchProxy.isSupport whether a replacement is registered for it. If so, it returns
 * PatchProxy.accessDispatch's result and skips its own body.
 */
package com.meituan.taxi.android.authorization;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.passport.pojo.User;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginManagerService;
import com.meituan.qcs.r.module.login.api.baseservice.LoginSession;
import com.meituan.qcs.r.module.login.api.baseservice.LoginUser;
import com.meituan.qcs.r.module.login.api.listener.LoginListener;
import com.meituan.qcs.r.module.toolkit.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.ui.login.RLoginActivity;

/**
 * Implements ILoginManagerService by handing out the two nested adapters, so callers never touch
 * AuthorizationManager directly.
 */
public class LoginManagerServiceImpl implements ILoginManagerService {
    /**
     * Passed to PatchProxy by this class's own methods only; each nested class checks its own
     * quickRedirect field instead.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Turns the LoginSession contract into a call on RLoginActivity and keeps no fields.
     */
    private static final class LoginNavigator implements LoginSession {
        public static ChangeQuickRedirect quickRedirect;

        /**
         * Has no body beyond the patch check, so a dispatched replacement is the only work
         * construction can do.
         */
        public LoginNavigator() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3025b82c224811a999fd3c4209528bf5", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3025b82c224811a999fd3c4209528bf5", new Class[0], Void.TYPE);
            }
        }

        @Override
        public final void startLogin(Context context, String str) {
            if (PatchProxy.isSupport(new Object[]{context, str}, this, quickRedirect, false, "00ab25d0dec9f46747585ea97bcf54e1", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, str}, this, quickRedirect, false, "00ab25d0dec9f46747585ea97bcf54e1", new Class[]{Context.class, String.class}, Void.TYPE);
            } else {
                // Passes the caller's context and string unchanged to startFromWeb, with no null
                // check here, so any such rule belongs to RLoginActivity.
                RLoginActivity.startFromWeb(context, str);
            }
        }
    }

    /**
     * Answers every LoginUser query by reading AuthorizationManager's singleton, so two instances
     * always see the same user and listeners.
     */
    private static final class SessionProvider implements LoginUser {
        public static ChangeQuickRedirect quickRedirect;

        public SessionProvider() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0cc0451f4905b49d06e4c56c34c8628b", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0cc0451f4905b49d06e4c56c34c8628b", new Class[0], Void.TYPE);
            }
        }

        @Override
        public final User getUser(@NonNull Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "b8f1fdc1b477dbf1af6fa12055ea2421", 4611686018427387904L, new Class[]{Context.class}, User.class)) {
                return (User) PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "b8f1fdc1b477dbf1af6fa12055ea2421", new Class[]{Context.class}, User.class);
            }
            // Uses the caller's context, while getToken and getUserId supply ContextHolder's
            // shared context themselves.
            return AuthorizationManager.getInstance().getUser(context);
        }

        @Override
        public final void addListener(LoginListener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect, false, "01437182123ac8255006b894cfcb7d31", 4611686018427387904L, new Class[]{LoginListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect, false, "01437182123ac8255006b894cfcb7d31", new Class[]{LoginListener.class}, Void.TYPE);
            } else {
                // Writes straight into the manager's listener list, unless a patched version of
                // the manager's add method takes over. Listeners added here receive onLogout from
                // AuthorizationManager.LogoutNotifyTask.
                AuthorizationManager manager = AuthorizationManager.getInstance();
                // Checks against the manager's quickRedirect, with the manager as target, so
                // dispatch happens as though the manager's own method had been called.
                if (PatchProxy.isSupport(new Object[]{listener}, manager, AuthorizationManager.quickRedirect, false, "6eb7d8c90a535099de239385ac3af61b", 4611686018427387904L, new Class[]{LoginListener.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{listener}, manager, AuthorizationManager.quickRedirect, false, "6eb7d8c90a535099de239385ac3af61b", new Class[]{LoginListener.class}, Void.TYPE);
                } else {
                    manager.listeners.add(listener);
                }
            }
        }

        @Override
        public final void removeListener(LoginListener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect, false, "753f4c56ec41816b8c584616af502394", 4611686018427387904L, new Class[]{LoginListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect, false, "753f4c56ec41816b8c584616af502394", new Class[]{LoginListener.class}, Void.TYPE);
            } else {
                AuthorizationManager manager = AuthorizationManager.getInstance();
                // Mirrors addListener: the manager's quickRedirect decides whether a replacement
                // runs in place of the direct removal below.
                if (PatchProxy.isSupport(new Object[]{listener}, manager, AuthorizationManager.quickRedirect, false, "4a05f8536587e601607187a67fc08c7f", 4611686018427387904L, new Class[]{LoginListener.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{listener}, manager, AuthorizationManager.quickRedirect, false, "4a05f8536587e601607187a67fc08c7f", new Class[]{LoginListener.class}, Void.TYPE);
                } else {
                    // Works across adapter instances: a listener added through one SessionProvider
                    // can be removed through another, since both reach the same list.
                    manager.listeners.remove(listener);
                }
            }
        }

        @Override
        public final boolean isLoggedIn() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2911335cf497ef74ff8e4f908f5a874a", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2911335cf497ef74ff8e4f908f5a874a", new Class[0], Boolean.TYPE)).booleanValue();
            }
            // No caching here, so each call reflects the manager's current state.
            return AuthorizationManager.getInstance().isLoggedIn();
        }

        @Override
        public final String getToken() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e2db1a698850ae1e71357ad09d17704f", 4611686018427387904L, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e2db1a698850ae1e71357ad09d17704f", new Class[0], String.class);
            }
            // Needs no caller context, so it works from code that holds none.
            Context context = ContextHolder.getContext();
            User user = AuthorizationManager.getInstance().getUser(context);
            // A missing user yields null rather than an empty string, so callers must check for
            // null before using the token.
            if (user != null) {
                return user.token;
            }
            return null;
        }

        @Override
        public final String getUserId() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5aca09f1957a825e37d7c041527d4649", 4611686018427387904L, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5aca09f1957a825e37d7c041527d4649", new Class[0], String.class);
            }
            // Goes through this class's own getUser, so a dispatched replacement of getUser also
            // changes the result here.
            User user = getUser(ContextHolder.getContext());
            // Concatenation turns the id into text, for example 42 becomes "42". With no user the
            // result is "0", not null, so callers get a non-null string either way.
            return user != null ? user.id + "" : "0";
        }
    }

    /**
     * Holds no state, so constructing many instances costs nothing beyond the patch check.
     */
    public LoginManagerServiceImpl() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c8d50877dc0d42dfb26db8e194a69aeb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c8d50877dc0d42dfb26db8e194a69aeb", new Class[0], Void.TYPE);
        }
    }

    @Override
    @NonNull
    public final LoginUser getUser() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8f6d64f4b5dc89724f5e7abce3bd8517", 4611686018427387904L, new Class[0], LoginUser.class)) {
            return (LoginUser) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8f6d64f4b5dc89724f5e7abce3bd8517", new Class[0], LoginUser.class);
        }
        // Creates a new adapter per call; callers may keep or drop it freely, since all state
        // stays in AuthorizationManager.
        return new SessionProvider();
    }

    @Override
    @NonNull
    public final LoginSession getSession() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "586c00d57a112067bf67de1168380e2e", 4611686018427387904L, new Class[0], LoginSession.class)) {
            return (LoginSession) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "586c00d57a112067bf67de1168380e2e", new Class[0], LoginSession.class);
        }
        // Like getUser, returns a new stateless instance, which satisfies the @NonNull contract
        // whenever no patch takes over.
        return new LoginNavigator();
    }
}

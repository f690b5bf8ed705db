package com.meituan.passport;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.passport.api.ILogoutCallback;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The passport's user store: the signed-in user, kept in the app's preferences, and the stream of
 * login events (login, logout, update) that screens and modules follow.
 */
public class UserCenter {
    public static ChangeQuickRedirect quickRedirect;

    private static final String PREFS = "passport_user";
    private static final String KEY_USER = "user";
    private static final String KEY_LOGIN_TYPE = "loginType";
    private static volatile UserCenter instance;

    public final PublishSubject<LoginEvent> eventPublishSubject = PublishSubject.create();

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private volatile User user;
    private volatile LogoutInfo lastLogout;

    private UserCenter(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = prefs.getString(KEY_USER, null);
        user = json == null ? null : gson.fromJson(json, User.class);
    }

    public static UserCenter getInstance(Context context) {
        if (instance == null) {
            synchronized (UserCenter.class) {
                if (instance == null) {
                    instance = new UserCenter(context);
                }
            }
        }
        return instance;
    }

    /** Shrunk name of {@link #getInstance}. */
    public static UserCenter a(Context context) {
        return getInstance(context);
    }

    public boolean isLogin() {
        User u = user;
        return u != null && !TextUtils.isEmpty(u.token);
    }

    public User getUser() {
        return user;
    }

    /** Shrunk name of {@link #getUser}. */
    public User b() {
        return getUser();
    }

    public long getUserId() {
        User u = user;
        return u == null ? -1L : u.id;
    }

    public String getToken() {
        User u = user;
        return u == null ? null : u.token;
    }

    private void store(User user) {
        this.user = user;
        prefs.edit().putString(KEY_USER, user == null ? null : gson.toJson(user)).apply();
    }

    /** How the signed-in user signed in (the type that the login handed in); -1 when nobody is. */
    public int getLoginType() {
        return isLogin() ? prefs.getInt(KEY_LOGIN_TYPE, -1) : -1;
    }

    /** A user signed in: kept with the way of the login, and a login event sent. */
    public void loginSuccess(User user, int loginType) {
        prefs.edit().putInt(KEY_LOGIN_TYPE, loginType).apply();
        store(user);
        eventPublishSubject.onNext(new LoginEvent(LoginEventType.login, user));
    }

    /** Keeps a user that signed up. */
    public void saveUser(User user) {
        loginSuccess(user, 200);
    }

    /** Takes the user that another process signed in, with no event sent. */
    public void setMultiProcessUser(User user) {
        store(user);
    }

    public void logout() {
        positiveLogout();
    }

    public void setUser(User user) {
        loginSuccess(user, 200);
    }

    /** The signed-in user's profile changed: kept, and an update event sent. */
    public void updateUser(User user) {
        store(user);
        eventPublishSubject.onNext(new LoginEvent(LoginEventType.update, user));
    }

    public void updateToken(String token) {
        User u = user;
        if (u != null) {
            u.token = token;
            updateUser(u);
        }
    }

    /** The user logs out: forgotten, and a logout event sent. */
    public void positiveLogout() {
        User u = user;
        store(null);
        eventPublishSubject.onNext(new LoginEvent(LoginEventType.logout, u));
    }

    /** The user is logged out by the app or the server for the given reason. */
    public void negativeLogout(LogoutInfo info, ILogoutCallback callback) {
        lastLogout = info;
        positiveLogout();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public LogoutInfo getLastLogoutInfo() {
        return lastLogout;
    }

    public void updateCookies() {
    }

    public Observable<LoginEvent> loginEventObservable() {
        return eventPublishSubject;
    }

    public enum LoginEventType {
        login, logout, update, cancel
    }

    public static class LoginEvent {
        public final LoginEventType type;
        public final User user;

        public LoginEvent(LoginEventType type, User user) {
            this.type = type;
            this.user = user;
        }
    }
}

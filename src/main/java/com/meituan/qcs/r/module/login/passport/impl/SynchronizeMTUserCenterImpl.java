/*
 * Keeps the app's own account record in step with the shared passport user center, and forces a
 * kick-out when that account changes elsewhere. The constructor stores the listener and a
 * main-thread Handler. init() must then run once: it copies any user who is already logged in into
 * the listener, registers a local broadcast receiver for password-change and phone-bind actions,
 * and subscribes to user-center login events. Both the receiver and the event subscriber end in
 * kickOut, which posts KickOutProcessor.processKickOut to the main thread one second later. The
 * listener also supplies the current token that update events are compared against.
 */
package com.meituan.qcs.r.module.login.passport.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.login.passport.api.IPassPortAccountListener;
import com.meituan.qcs.r.module.login.passport.bean.ModifyResult;
import com.meituan.qcs.r.module.login.passport.util.GsonHolder;
import com.meituan.qcs.r.module.login.passport.util.KickOutProcessor;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SynchronizeMTUserCenterImpl {
    private static final String BIND_PHONE_ACTION = "KNB.Channel.Account.BindPhone";
    private static final String CHANGE_PASSWORD_ACTION = "KNB.Channel.Account.ChangePassword";
    /**
     * Every method here starts with the same guard: when PatchProxy.isSupport reports a redirect,
     * the arguments go to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the synced account and supplies the token used for comparison; init throws
     * IllegalArgumentException when this is null.
     */
    private IPassPortAccountListener iPassPortAccountListener;
    /**
     * Bound to the main looper, so the delayed kick-out runs on the UI thread whichever thread
     * reported the change.
     */
    private Handler mMainHandler;

    public SynchronizeMTUserCenterImpl(IPassPortAccountListener iPassPortAccountListener) {
        Object[] objArr = new Object[]{iPassPortAccountListener};
        ChangeQuickRedirect changeQuickRedirect = SynchronizeMTUserCenterImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "26c900ee87df37ab1d62152a3d5b9fd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "26c900ee87df37ab1d62152a3d5b9fd7");
            return;
        }
        this.mMainHandler = new Handler(Looper.getMainLooper());
        this.iPassPortAccountListener = iPassPortAccountListener;
    }

    public void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SynchronizeMTUserCenterImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2a8dc8beb1513135790e4820f99f5892", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2a8dc8beb1513135790e4820f99f5892");
            return;
        }
        // Both checks run before anything is registered, so an init that throws leaves no receiver
        // or subscription behind.
        Context context = ContextHolder.getContext();
        if (this.iPassPortAccountListener == null) {
            throw new IllegalArgumentException("SynchronizeMTUserCenterImpl config is null! ");
        } else if (context == null) {
            throw new IllegalArgumentException("SynchronizeMTUserCenterImpl context is null! ");
        } else {
            // Seeds the listener with the user who is already logged in, so it holds the id and
            // token before any event arrives; a numeric id such as 123 is stored as the string
            // "123".
            if (UserCenter.getInstance(context).isLogin()) {
                User user = UserCenter.getInstance(context).getUser();
                this.iPassPortAccountListener.saveMtAccountInfo(String.valueOf(user.id), user.token, user);
            }
            // Uses the app-local broadcast manager, and each init call registers a fresh receiver
            // instance for both actions.
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("KNB.Channel.Account.ChangePassword");
            intentFilter.addAction("KNB.Channel.Account.BindPhone");
            instance.registerReceiver(new UpdateBroadcastReceiver(this.iPassPortAccountListener), intentFilter);
            UserCenter.getInstance(context).loginEventObservable().subscribe(new ApiCallback<UserCenter.LoginEvent>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(@Nullable UserCenter.LoginEvent loginEvent) {
                    Object[] objArr = {loginEvent};
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "a5bdf967e06d3c23aa1538d8a6502da8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "a5bdf967e06d3c23aa1538d8a6502da8");
                    } else if (loginEvent == null) {
                        Logger.trace("", "loginEvent is null");
                    } else {
                        // Only the update type is acted on; every other event type returns without
                        // doing anything.
                        switch (loginEvent.type) {
                            case update:
                                // the account was updated elsewhere with another token
                                if (!TextUtils.equals(loginEvent.user.token, SynchronizeMTUserCenterImpl.this.iPassPortAccountListener.getToken())) {
                                    // Reached only when the tokens differ, for example "abc" in
                                    // the event and "xyz" in the listener; TextUtils.equals treats
                                    // two null tokens as equal, so that pair never kicks out.
                                    SynchronizeMTUserCenterImpl.this.kickOut("update");
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    }
                }

                @Override
                public void onFailed(@NonNull ApiException apiException) {
                }
            });
        }
    }

    /**
     * Parses the JSON string in a broadcast's "data" extra. It triggers kickOut only for a
     * successful password change or for a non-empty bound phone number.
     */
    private class UpdateBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        private IPassPortAccountListener config;

        public UpdateBroadcastReceiver(IPassPortAccountListener iPassPortAccountListener) {
            Object[] objArr = {SynchronizeMTUserCenterImpl.this, iPassPortAccountListener};
            ChangeQuickRedirect changeQuickRedirect = UpdateBroadcastReceiver.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0ffca6c59c622af51b7ff47736e7b088", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0ffca6c59c622af51b7ff47736e7b088");
                return;
            }
            this.config = iPassPortAccountListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] objArr = {context, intent};
            ChangeQuickRedirect changeQuickRedirect = UpdateBroadcastReceiver.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "646289113edc4cfe0ccb5b5e51e89171", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "646289113edc4cfe0ccb5b5e51e89171");
                return;
            }
            if (intent != null) {
                String action = intent.getAction();
                Logger.trace("login", "onReceive event" + action);
                // The intent, its action, its extras and the data string must all be present and
                // non-empty; otherwise the broadcast is dropped without any parsing.
                if (!TextUtils.isEmpty(action) && intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("data"))) {
                    Logger.trace("login", "onReceive event data = " + intent.getExtras().getString("data"));
                    Gson gson = GsonHolder.getGson();
                    try {
                        String string = intent.getExtras().getString("data");
                        if (TextUtils.isEmpty(string)) {
                            Logger.trace("login", "onReceive data is null");
                            return;
                        }
                        // c starts at 65535, the char value of -1, meaning "no known action". The
                        // hashCode switch narrows the candidates and equals confirms the match, so
                        // a different string with a colliding hash still falls through to default.
                        char c = 65535;
                        switch (action.hashCode()) {
                            case -1375648202:
                                if (action.equals("KNB.Channel.Account.BindPhone")) {
                                    c = 1;
                                    break;
                                }
                                break;
                            case 713760390:
                                if (action.equals("KNB.Channel.Account.ChangePassword")) {
                                    c = 0;
                                    break;
                                }
                                break;
                        }
                        switch (c) {
                            case 0:
                                // Kicks out only when parsing yields an object with isSuccess
                                // true; a payload with isSuccess false, or the JSON literal null
                                // (for which Gson returns null), returns quietly.
                                ModifyResult.Password password = gson.fromJson(string, ModifyResult.Password.class);
                                if (password != null && password.isSuccess) {
                                    SynchronizeMTUserCenterImpl.this.kickOut("change_password_action");
                                    Logger.trace("login", "change passpord action");
                                    return;
                                }
                                return;
                            case 1:
                                // Any non-empty phone field counts as a completed bind and leads
                                // to a kick-out.
                                ModifyResult.Phone phone = gson.fromJson(string, ModifyResult.Phone.class);
                                if (phone != null && !TextUtils.isEmpty(phone.phone)) {
                                    SynchronizeMTUserCenterImpl.this.kickOut("bind_phone_action");
                                    Logger.trace("login", "bind phone action");
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a type mismatch raised by Gson ends here and is
                        // logged, so a bad payload never reaches kickOut.
                        Logger.error("login", "onReceive exception" + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Each call posts its own runnable with a 1000 ms delay, so two triggers close together, such
     * as an update event followed by a phone bind, run processKickOut twice.
     */
    private void kickOut(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = SynchronizeMTUserCenterImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "605f12c040e0895feca241a0a500d9fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "605f12c040e0895feca241a0a500d9fd");
        } else {
            this.mMainHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "ae0ce3f3f6e46b37955ebac3edfc84de", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "ae0ce3f3f6e46b37955ebac3edfc84de");
                        return;
                    }
                    KickOutProcessor.processKickOut();
                }
            }, 1000);
        }
    }
}

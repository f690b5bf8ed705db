/*
 * A process-wide singleton that ties the logged-in user, the push token and the IM client
 * together. init must run first: it creates the info provider, applies the SessionConfig,
 * initialises chatService with both, and then registers the push-token and user/account listeners.
 * Those listeners keep the client in step with the account later on. Login sets the environment,
 * uploads user info and sets the session name, and logout releases the client. connectWithUserId
 * sets the session name only for a logged-in user whose id parses to a non-zero value.
 * uploadUserInfo sends user info on the IO scheduler, and only for NORMAL accounts.
 */
package com.meituan.qcs.r.module.im.inner.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.sniffer.m;
import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.commonpush.interfaces.PushNotifier;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.module.im.api.ImEventSource;
import com.meituan.qcs.r.module.im.api.SessionConfig;
import com.meituan.qcs.r.module.im.inner.IChatService;
import com.meituan.qcs.r.module.im.inner.ImRuntimeConfig;
import com.meituan.qcs.r.module.im.inner.core.IInfoProvider;
import com.meituan.qcs.r.module.im.inner.core.IMClientWrapper;
import com.meituan.qcs.r.module.im.inner.core.ImCoreService;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.toolkit.RetryFunc;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;
import com.meituan.qcs.r.user.listener.AccountStatusListener;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.ServiceNotAvailableException;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImManager {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "IMManager";

    /**
     * 单例对象
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect patchRedirect;
        private static ImManager instance = new ImManager();

        public static ImManager getInstance() {
            return instance;
        }
    }

    /**
     * Null until init; the login and logout listeners call session.toEnvType, and those listeners
     * are registered only inside init, after this is assigned.
     */
    private IInfoProvider session;

    /**
     * Assigned in the constructor, so it exists before init; init later passes it the context and
     * session.
     */
    private ImCoreService chatService;

    @NonNull
    public UserProfile userManager;

    /**
     * Null until setMessages is called; it holds the caller's list by reference.
     */
    private List<IMMessage> messages;

    private ImManager() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a5f302d467d8c5402a39f57c8b758fbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a5f302d467d8c5402a39f57c8b758fbb");
            return;
        }
        userManager = UserManagerImpl.getInstance().getUserProfile();
        chatService = new IMClientWrapper();
    }

    public static ImManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "599702c529f2a50a9add1a1860c54588", 4611686018427387904L)) {
            return (ImManager) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "599702c529f2a50a9add1a1860c54588");
        }
        return InstanceHolder.getInstance();
    }

    public void init(Context context, SessionConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, this, patchRedirect, false, "fe5d601404f6c5a0fdef04a0f9d05f94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, this, patchRedirect, false, "fe5d601404f6c5a0fdef04a0f9d05f94");
            return;
        }
        session = new ImInfoProvider();
        // The runtime config is applied before chatService.init, and the listeners are registered
        // last, because registerListeners immediately queries the initialised client.
        ImRuntimeConfig.applyConfig(config);
        chatService.init(context, session);

        registerPushListener();
        registerListeners();
    }

    public ImCoreService getChatService() {
        return chatService;
    }

    public void connectWithUserId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5b660d68e79cfcc16de08a0df711bc7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5b660d68e79cfcc16de08a0df711bc7e");
            return;
        }
        long uid = getUserId();
        // A uid of 0 means the id could not be read or parsed, so the session name is left
        // untouched in that case or when no one is logged in.
        if (userManager.isLogin() && uid != 0L) {
            chatService.setSessionName(uid, userManager.getUserName());
        }
    }

    private long getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "113924b4bd40b5715a9591867805d993", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "113924b4bd40b5715a9591867805d993");
        }
        long uid = 0;
        try {
            // When the short setting equals 48 the account string is parsed; otherwise the user id
            // is parsed. For example, "12345" gives 12345L.
            if (ImRuntimeConfig.getShortSetting() == 48) {
                uid = Long.parseLong(UserManagerImpl.getInstance().getUserProfile().getAccount());
            } else{
                uid = Long.parseLong(UserManagerImpl.getInstance().getUserProfile().getUserId());
            }
            Logger.trace(TAG, "getUserId:AppId," + (int) ImRuntimeConfig.getShortSetting() + "userId," + uid);
        } catch (Exception e) {
            // A null or non-numeric string makes Long.parseLong throw; the exception is caught
            // here and 0 is returned instead of propagating.
            uid = 0L;
            Logger.trace(TAG, "getUserId exception");
        }

        return uid;
    }

    private void registerListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9f6bb9ca46006f6cf8ffc2d865c2abe1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9f6bb9ca46006f6cf8ffc2d865c2abe1");
            return;
        }
        // If already connected, only the upload runs. If not connected but logged in, the session
        // name is set and then the upload runs. If logged out, neither runs here and onLogin
        // handles it later.
        if (chatService.isConnected()) {
            uploadUserInfo();
        } else if (userManager.isLogin()) {
            connectWithUserId();
            uploadUserInfo();
        }

        // Each call adds new listeners, so calling init twice registers each callback twice.
        userManager.addUserListener(new UserListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLogin() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e9136acfdce8ef988c26b6b0cb9396ce", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e9136acfdce8ef988c26b6b0cb9396ce");
                    return;
                }
                // The environment is set before the upload and the session-name call; here the
                // upload comes before connectWithUserId, the reverse of the order used in
                // registerListeners.
                chatService.setEnvironment(session.toEnvType(ImRuntimeConfig.getEnvironment()));
                uploadUserInfo();
                connectWithUserId();
                Logger.trace(TAG, "IM onLogin");
            }

            @Override
            public void onLogCancel() {
            }

            @Override
            public void onLogout() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "83d4eacaed6196eef345abf10bd34141", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "83d4eacaed6196eef345abf10bd34141");
                    return;
                }
                chatService.setEnvironment(session.toEnvType(ImRuntimeConfig.getEnvironment()));
                // The environment is reset before release, so the next login starts from the
                // current runtime environment.
                chatService.release();
                Logger.trace(TAG, "IM onLogout");
            }

            @Override
            public void onLogUpdate() {
            }
        });

        userManager.addAccountListener(new AccountStatusListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAccountStatusChanged(@NonNull AccountStatus accountStatus) {
                if (PatchProxy.isSupport(new Object[]{accountStatus}, this, patchRedirect, false, "ff526bc240a408e9cc0ea23a0fe57787", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{accountStatus}, this, patchRedirect, false, "ff526bc240a408e9cc0ea23a0fe57787");
                    return;
                }
                // Only a change to NORMAL triggers an upload; every other status is ignored here.
                if (accountStatus == AccountStatus.NORMAL) {
                    uploadUserInfo();
                }
            }
        });
    }

    private void registerPushListener() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7e4def693cb68bc7c1096b2c835d9290", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7e4def693cb68bc7c1096b2c835d9290");
            return;
        }
        String token = CommonPushFacade.getDeviceId();
        // A null or empty device id is skipped; a token arriving later through updateText is
        // applied then.
        if (!TextUtils.isEmpty(token)) {
            chatService.setToken(token);
        }
        //注册推送消息接收
        CommonPushFacade.addListener(new PushNotifier() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void notifyText(int busitype, String token) {
            }

            @Override
            public void updateText(int busitype, String token) {
                if (PatchProxy.isSupport(new Object[]{busitype, token}, this, patchRedirect, false, "2e876b17ecbf331fe9b3af9c92310e30", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{busitype, token}, this, patchRedirect, false, "2e876b17ecbf331fe9b3af9c92310e30");
                    return;
                }
                // Only busitype 1 with a non-empty token updates the client; all other business
                // types and empty tokens are ignored.
                if (busitype == 1 && !TextUtils.isEmpty(token)) {
                    chatService.setToken(token);
                }
            }

            @Override
            public void updateMessage(int busitype, CommonPushMessage commonPushMessage) {
            }

            @Override
            public void removeText(int busitype, String token) {
            }

            @Override
            public void notifyMessage(int busitype, CommonPushMessage commonPushMessage) {
            }

            @Override
            public void notifyFlag(int busitype, boolean commonPushMessage) {
            }
        });
    }

    public void uploadUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "577851b3fd29edeb4aac754f35371ae2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "577851b3fd29edeb4aac754f35371ae2");
            return;
        }
        // Accounts in any status other than NORMAL stop here after the m.a().b call with these
        // three strings, so nothing is uploaded for them.
        if (userManager.getAccountStatus() != AccountStatus.NORMAL) {
            m.a().b("qcs_r", "model_im_account", "type_driver_invalid");
            return;
        }
        // The request is subscribed on the IO scheduler and observed on the main thread, so this
        // method returns before the network call runs. retryWhen wraps it in RetryFunc(1, 60,
        // TimeUnit.SECONDS).
        NetworkServiceSingleton.getInstance().create(IChatService.class).setChatUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryFunc(1, 60, TimeUnit.SECONDS))
                .subscribe(ApiCallback.empty());
    }

    public void setTrafficReportListener(final ImEventSource source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, patchRedirect, false, "9bbabfdd898a20c371bf4360b6d16fb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, patchRedirect, false, "9bbabfdd898a20c371bf4360b6d16fb4");
            return;
        }
        try {
            // If getService throws ServiceNotAvailableException, the exception is logged below and
            // no event callback is registered.
            IMClient.getInstance().getService(com.sankuai.xm.base.service.b.class).a_(com.sankuai.xm.base.entity.b.class)
                    .a(new com.sankuai.xm.base.callback.EventCallback<com.sankuai.xm.base.entity.b>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean onEvent(com.sankuai.xm.base.entity.b param) {
                    if (PatchProxy.isSupport(new Object[]{param}, this, patchRedirect, false, "40498d3f4846e2b8de7c53d7e236cc6e", 4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{param}, this, patchRedirect,false, "40498d3f4846e2b8de7c53d7e236cc6e");
                    }
                    // A null source or null event returns false. Otherwise the event's b and c
                    // fields become a TimeRange for source, and the callback returns true.
                    if (source == null || param == null) {
                        return false;
                    } else {
                        source.subscribe(new ImEventSource.TimeRange(param.b, param.c));
                        return true;
                    }
                }
            });
        } catch (ServiceNotAvailableException e) {
            Logger.trace(TAG, "setTrafficReportListener exception");
        }
    }

    /**
     * Returns the stored reference itself, not a copy; it is null before setMessages is called.
     */
    public List<IMMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<IMMessage> messages) {
        this.messages = messages;
    }
}

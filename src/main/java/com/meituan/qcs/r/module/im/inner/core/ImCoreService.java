/*
 * Declares the IM operations the module's core exposes. Setup goes through init with a Context and
 * an IInfoProvider. Settings cover the environment, debug mode and SSL, and state covers the
 * current chat session, its name and its quick replies. Login takes a token, online state and
 * per-user status are exposed as RxJava observables, and the interface also opens a session
 * screen, sends text and releases. Login and sendText report their outcome through
 * IMClientService.ChatCallback, not a return value.
 */
package com.meituan.qcs.r.module.im.inner.core;

import android.app.Activity;
import android.content.Context;

import com.meituan.qcs.r.module.im.api.IMClientService;
import com.meituan.qcs.r.module.im.inner.model.ChatMember;
import com.meituan.qcs.r.module.im.inner.model.ChatSessionInfo;
import com.meituan.qcs.r.module.im.inner.quickreply.QuickReplyMessageReceiver;
import com.sankuai.xm.imui.session.entity.SessionParams;
import com.sankuai.xm.network.setting.EnvType;

import java.util.List;

/**
 * 定义Im业务的接口
 */
public interface ImCoreService {

    void init(Context context, IInfoProvider iInfoProvider);

    void setEnvironment(EnvType env);

    void setSessionListener(SessionListener listener);

    void setSessionInfo(ChatSessionInfo sessionInfo);

    void setQuickReplies(List<ChatMember> members);

    ChatSessionInfo getSessionInfo();

    long getSessionId();

    void setToken(String token);

    void login(String token, IMClientService.ChatCallback callback);

    void setOnline(boolean isOnline);

    boolean openSession(Activity activity, SessionParams params);

    QuickReplyMessageReceiver getQuickReplyManager();

    void setSessionName(long peerUid, String name);

    rx.Observable<Boolean> observeOnline();

    /**
     * The status arrives as an Integer emission on the returned Observable, not synchronously;
     * category is passed along with the uid.
     */
    rx.Observable<Integer> queryStatus(long uid, short category);

    /**
     * 是否已经连接上网络
     * @return true 连接已建立<br>
     * false 连接未建立
     */
    boolean isConnected();

    void release();

    long getTripId();

    void setDebugMode(boolean debug);

    void setSslEnabled(boolean enabled);

    void sendText(String text, IMClientService.ChatCallback callback);

    /**
     * Registered through setSessionListener; its single callback receives a uid as a long.
     */
    interface SessionListener {
        void onUid(long uid);
    }

}

/*
 * Implements IMService as one shared object that forwards most calls to ImManager's singleton and
 * its chat service. It keeps one piece of state of its own: whether the chat panel is visible.
 * Panel code pushes changes through onPanelVisibilityChanged, and observers read them from
 * getVisibilityObservable. getTripId and getConnectionStatus check for a missing chat service
 * first, while setDebugMode and setEnvironment call it directly.
 */
package com.meituan.qcs.r.module.im.imservicepl.proxy;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.im.api.ChatPanel;
import com.meituan.qcs.r.module.im.api.ChatService;
import com.meituan.qcs.r.module.im.api.IMService;
import com.meituan.qcs.r.module.im.api.ImEventSource;
import com.meituan.qcs.r.module.im.api.SessionConfig;
import com.meituan.qcs.r.module.im.imservicepl.ChatViewServiceImpl;
import com.meituan.qcs.r.module.im.imservicepl.QuickReplyServiceImpl;
import com.meituan.qcs.r.module.im.inner.impl.ImManager;
import com.sankuai.xm.network.setting.EnvType;

import rx.Observable;

/**
 * IMService的代理实现，将调用转发给ImManager
 */
public class IMServiceProxy implements IMService {

    /**
     * Starts at false, so a subscriber that arrives before any change still gets a hidden state at
     * once, because BehaviorSubject replays the latest value to each new subscriber.
     */
    private final rx.subjects.BehaviorSubject<Boolean> panelVisibility = rx.subjects.BehaviorSubject.create(false);

    private IMServiceProxy() {
    }

    /** The chat panel was shown or hidden. */
    public void onPanelVisibilityChanged(boolean visible) {
        panelVisibility.onNext(visible);
    }

    @Override
    public Observable<Boolean> getVisibilityObservable() {
        // Each subscriber first gets the current value and then only real changes: a subscriber
        // present from the start sees false, and for pushes of true, true, false it then sees only
        // true, false.
        return panelVisibility.distinctUntilChanged();
    }

    public static IMServiceProxy getInstance() {
        // The holder class is initialised on the first call here, and JVM class initialisation
        // makes sure the instance is created only once, even across threads.
        return SingletonHolder.getInstance();
    }

    @Override
    public void init(Context context, SessionConfig sessionConfig) {
        ImManager.getInstance().init(context, sessionConfig);
    }

    @Override
    public ChatService getChatService() {
        // A new ChatViewServiceImpl is built on every call, and nothing is cached;
        // getSessionService below does the same with QuickReplyServiceImpl.
        return new ChatViewServiceImpl();
    }

    @Override
    public ChatPanel getSessionService() {
        return new QuickReplyServiceImpl();
    }

    @Override
    public long getTripId() {
        // Returns 0 instead of throwing when ImManager has no chat service.
        return ImManager.getInstance().getChatService() != null ? ImManager.getInstance().getChatService().getTripId() : 0;
    }

    @Override
    public long getXmUid() {
        // Read straight from the IMClient singleton, not through ImManager.
        return com.sankuai.xm.im.IMClient.getInstance().getUid();
    }

    @Override
    public void setDebugMode(boolean debug) {
        ImManager.getInstance().getChatService().setDebugMode(debug);
    }

    @Override
    public void setListener(ImEventSource listener) {
        ImManager.getInstance().setTrafficReportListener(listener);
    }

    @Override
    public void setEnvironment(@NonNull Environment e) {
        EnvType env;
        // DEV and TEST share the test environment, STAGE maps to staging, and PROD or any other
        // value falls to release; a null argument throws NullPointerException at the switch.
        switch (e) {
            case DEV:
            case TEST:
                env = EnvType.ENV_TEST;
                break;
            case STAGE:
                env = EnvType.ENV_STAGING;
                break;
            default:
                env = EnvType.ENV_RELEASE;
                break;
        }
        ImManager.getInstance().getChatService().setEnvironment(env);
    }

    @Override
    public Observable<Boolean> getConnectionStatus() {
        if (ImManager.getInstance().getChatService() == null) {
            // Callers get null rather than an empty Observable when there is no chat service, so
            // they must check before subscribing.
            return null;
        }
        return ImManager.getInstance().getChatService().observeOnline();
    }

    private static class SingletonHolder {
        private static IMServiceProxy instance = new IMServiceProxy();

        public static IMServiceProxy getInstance() {
            return instance;
        }
    }
}

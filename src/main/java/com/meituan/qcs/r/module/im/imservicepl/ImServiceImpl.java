package com.meituan.qcs.r.module.im.imservicepl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.im.api.ChatPanel;
import com.meituan.qcs.r.module.im.api.ChatService;
import com.meituan.qcs.r.module.im.api.IMService;
import com.meituan.qcs.r.module.im.api.ImEventSource;
import com.meituan.qcs.r.module.im.api.SessionConfig;

import rx.Observable;

public class ImServiceImpl implements IMService {

    private static com.meituan.qcs.r.module.im.imservicepl.proxy.IMServiceProxy proxy
            = com.meituan.qcs.r.module.im.imservicepl.proxy.IMServiceProxy.getInstance();


    public ImServiceImpl() {
    }

    @Override
    public void init(Context context, SessionConfig sessionConfig) {
        proxy.init(context, sessionConfig);
    }


    @Override
    public ChatService getChatService() {
        return proxy.getChatService();
    }

    @Override
    public ChatPanel getSessionService() {
        return proxy.getSessionService();
    }

    @Override
    public long getTripId() {
        return proxy.getTripId();
    }

    @Override
    public long getXmUid() {
        return proxy.getXmUid();
    }

    @Override
    public void setDebugMode(boolean debug) {
        proxy.setDebugMode(debug);
    }

    @Override
    public void setListener(ImEventSource listener) {
        proxy.setListener(listener);
    }

    @Override
    public void setEnvironment(@NonNull Environment environment) {
        proxy.setEnvironment(environment);
    }

    @Override
    public Observable<Boolean> getConnectionStatus() {
        return proxy.getConnectionStatus();
    }

    @Override
    public Observable<Boolean> getVisibilityObservable() {
        return proxy.getVisibilityObservable();
    }
}

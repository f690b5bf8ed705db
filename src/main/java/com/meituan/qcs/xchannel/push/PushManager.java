/*
 * Static entry point for topic push. init creates one TopicPushHandler, which subscribes to the
 * push path. registerTopic and unregisterTopic forward to that handler and log each call. Before
 * init, both return without effect and nothing is queued, so topics must be registered after init.
 */
package com.meituan.qcs.xchannel.push;

import android.support.annotation.NonNull;

import com.meituan.qcs.xchannel.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 消息推送管理类，依赖Channel组件
 */

public class PushManager {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared by all static methods. It is created under the class lock and never cleared.
     */
    private static TopicPushHandler pushHandler;

    /**
     * push init
     */
    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true,
                "40ee0902aa9a88050f0ab3249ecce739", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true,
                    "40ee0902aa9a88050f0ab3249ecce739");
            return;
        }
        // A repeated init keeps the existing handler, so the push path is registered only once.
        // The TopicPushHandler constructor reads XChannelGlobal.getPublisher().getPushPath(), so a
        // publisher must be set before init.
        synchronized (PushManager.class) {
            if (pushHandler == null) {
                pushHandler = new TopicPushHandler();
            }
        }
        // Logged on every call, including repeated ones.
        LogUtil.logToNetworkLog("push init");
    }

    /**
     * 注册主题监听，同一个主题多次注册时，后注册的回调覆盖之前的
     *
     * @param topic    中台主题
     * @param callBack 主题对应的回调函数
     */
    public static void registerTopic(@NonNull String topic, @NonNull PushCallback callBack) {
        if (PatchProxy.isSupport(new Object[]{topic, callBack}, null, patchRedirect, true,
                "20fc00a0a4405e1091cb32e85b7f9c89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{topic, callBack}, null, patchRedirect, true,
                    "20fc00a0a4405e1091cb32e85b7f9c89");
            return;
        }
        synchronized (PushManager.class) {
            // Without init the registration is dropped silently, so a callback registered too
            // early never receives messages.
            if (pushHandler == null) {
                return;
            }
        }
        // Registering the same topic again replaces the earlier callback. An empty topic or a null
        // callback is ignored by the handler.
        pushHandler.registerTopic(topic, callBack);
        LogUtil.logToNetworkLog("push register topic:" + topic);
    }

    /**
     * 取消主题监听
     *
     * @param topic 中台主题
     */
    public static void unregisterTopic(@NonNull String topic) {
        if (PatchProxy.isSupport(new Object[]{topic}, null, patchRedirect, true,
                "b3527e926e522766ff439ed4dec2d083", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{topic}, null, patchRedirect, true,
                    "b3527e926e522766ff439ed4dec2d083");
            return;
        }
        synchronized (PushManager.class) {
            // Unregistering before init, or unregistering a topic that was never registered, has
            // no effect.
            if (pushHandler == null) {
                return;
            }
        }
        pushHandler.unregisterTopic(topic);
        LogUtil.logToNetworkLog("push unregister topic:" + topic);
    }
}

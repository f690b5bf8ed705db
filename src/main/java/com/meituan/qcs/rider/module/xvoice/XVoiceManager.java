/*
 * Wraps one VoiceFacade engine in a lazily created singleton so every caller drives the same
 * engine. The instance methods forward straight to that engine and keep no state of their own.
 * setMode is static and works on VoiceFacade's module setup, so it needs no instance. Each method
 * first asks PatchProxy whether a redirect stored in quickRedirect should handle the call and, if
 * so, returns the redirect's result without running its own body.
 */
package com.meituan.qcs.rider.module.xvoice;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.xvoice.api.VoiceOptions;
import com.meituan.qcs.r.module.xvoice.facade.IRecordPermissionResultCallback;
import com.meituan.qcs.r.module.xvoice.facade.VoiceFacade;
import com.meituan.qcs.r.module.xvoice.facade.VoiceOrder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 语音引擎的单例封装
 */
public class XVoiceManager {

    private static final String TAG = "xvoice::" + XVoiceManager.class.getSimpleName();

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Assigned once in the constructor and never reassigned, so init, getResult, release and
     * destroy all act on the same engine object.
     */
    private VoiceFacade engine;


    /**
     * The JVM initialises this holder, and so builds INSTANCE, only when getInstance first touches
     * it. Class initialisation is thread-safe, so concurrent first calls still share one manager
     * without explicit locking.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect quickRedirect;
        private static XVoiceManager INSTANCE = new XVoiceManager();

        public SingletonHolder() {
        }

        public static XVoiceManager getInstance() {
            return INSTANCE;
        }
    }

    private XVoiceManager() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                "a24a453a06bf2f0d3d3795a84232ad3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect,
                    false, "a24a453a06bf2f0d3d3795a84232ad3e");
            return;
        }
        // The engine is built together with the singleton, so it exists before any caller can
        // reach init.
        engine = new VoiceFacade();
    }

    public static XVoiceManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true,
                "7def8866102bd437f94850aae0781d20", 4611686018427387904L)) {
            return (XVoiceManager) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true,
                    "7def8866102bd437f94850aae0781d20");
        }
        // Unless a redirect supplies the object, every call returns the same holder instance.
        return SingletonHolder.getInstance();
    }

    /**
     * 设置模式
     */
    public static void setMode(int mode){
        if (PatchProxy.isSupport(new Object[]{mode}, null, quickRedirect, true,
                "6d3ed17a62ca3d6d587f28f5d915810b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mode}, null, quickRedirect, true,
                    "6d3ed17a62ca3d6d587f28f5d915810b");
            return;
        }
        // Configures VoiceFacade at class level, not the engine field, so this runs without
        // creating the singleton.
        VoiceFacade.initModules(mode);
    }

    /**
     * 初始化引擎
     * @param appContext context
     * @param voiceOrder 订单信息
     * @param voiceOptions 选项
     */
    public void init(@NonNull Context appContext, @NonNull VoiceOrder voiceOrder, @NonNull VoiceOptions voiceOptions) {
        if (PatchProxy.isSupport(new Object[]{appContext, voiceOrder, voiceOptions}, this, quickRedirect, false,
                "4df569fcac7b255a0d4d3afe61f6db57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appContext, voiceOrder, voiceOptions}, this, quickRedirect,
                    false, "4df569fcac7b255a0d4d3afe61f6db57");
            return;
        }

        // All three arguments go to the engine unchanged; this class keeps no copy of the order or
        // the options.
        engine.start(appContext, voiceOrder, voiceOptions);
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                "ea7c0cfd4b204e9cd0ef5b4a0e21709d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                    "ea7c0cfd4b204e9cd0ef5b4a0e21709d");
            return;
        }
        // release maps to the engine's cancel, while destroy below maps to the engine's release;
        // in both cases the engine reference stays in place.
        engine.cancel();
    }

    /**
     * 获取当前结果
     */
    public String getResult() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                "1d133ecfba703862f922d94c83846a75", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                    "1d133ecfba703862f922d94c83846a75");
        }
        // The result is the voice id the engine reports at the moment of the call; nothing is
        // cached here.
        return engine.getVoiceId();
    }

    /**
     * 注册权限回调，用于判断拒绝/同意等操作
     */
    public void registerPermissionCallback(@NonNull IRecordPermissionResultCallback iRecordPermissionResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iRecordPermissionResultCallback}, this, quickRedirect, false,
                "d88b7c0e5bd282711a21c0377bc335ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iRecordPermissionResultCallback}, this, quickRedirect, false,
                    "d88b7c0e5bd282711a21c0377bc335ff");
            return;
        }
        // The callback is handed to the engine; this class keeps no reference to it.
        engine.setPermissionCallback(iRecordPermissionResultCallback);
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                "5a63ce0ca242ffc2062655bc6c75bde7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                    "5a63ce0ca242ffc2062655bc6c75bde7");
            return;
        }
        // The singleton keeps pointing at this same engine afterwards, because the field is not
        // cleared.
        engine.release();
    }
}

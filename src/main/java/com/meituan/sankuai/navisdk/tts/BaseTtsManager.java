/*
 * Shared base for the TTS managers. It holds the call manager through which it looks up INaviTbt,
 * MTAudioController and OldTtsManager, and it forwards the TTS-free state, background prompts and
 * manual playback to INaviTbt. One main-thread Handler is created lazily and shared by all
 * instances. setTtsFree2MainThread uses that Handler so that setTtsFree always runs on the main
 * thread, and each INaviTbt call is skipped when none is registered.
 */
package com.meituan.sankuai.navisdk.tts;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.model.SoundInfo;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseTtsManager implements ITtsManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * SoundInfo type sent by playBackgroundTts.
     */
    private static final int CUSTOM_TYPE_SWITCH_BACKGROUND = 1;
    protected static final int HINT_RING_TTS_DELAY = 500;
    /**
     * Initialization flag returned by isTtsInit; volatile, so a value written on one thread is
     * seen by readers on other threads.
     */
    protected volatile boolean mIsInited;
    @NotNull
    private static volatile Handler mMainHandler;
    public static boolean useOldEmbedTTs = true;
    /**
     * Service lookup for INaviTbt, MTAudioController and OldTtsManager; set once in the
     * constructor.
     */
    @NotNull
    protected ICallManager mCallManager;

    /**
     * Plain flag behind getUseInnerTts and setUseInnerTts; nothing else in this class reads it.
     */
    private boolean mIsUseInnerVoice;

    public BaseTtsManager(@NotNull ICallManager mCallManager) {
        if (PatchProxy.isSupport(new Object[]{mCallManager}, this, changeQuickRedirect, false, "a85508f55cd991cbb6c37b2c520ff90d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mCallManager}, this, changeQuickRedirect, false, "a85508f55cd991cbb6c37b2c520ff90d");
            return;
        }
        this.mCallManager = mCallManager;
    }

    @NotNull
    public Handler getMainHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5daa583a83aa921822f0ea81e55ecd34", 4611686018427387904L)) {
            return (Handler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5daa583a83aa921822f0ea81e55ecd34");
        }
        // Fast path that skips the lock once the handler exists.
        if (mMainHandler != null) {
            return mMainHandler;
        } else {
            synchronized (BaseTtsManager.class) {
                // Checked again under the class lock, so two racing threads create only one
                // Handler.
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
                return mMainHandler;
            }
        }
    }

    /**
     * Tells INaviTbt whether TTS is free. When it is free, audio focus is then released through
     * MTAudioController, even if no INaviTbt is registered.
     */
    public void setTtsFree(boolean free) {
        if (PatchProxy.isSupport(new Object[]{new Byte(free ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "09e493902c741b9ae72f4525a95584da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(free ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "09e493902c741b9ae72f4525a95584da");
            return;
        }
        INaviTbt iNaviTbt = mCallManager.get(INaviTbt.class);
        if (iNaviTbt != null) {
            iNaviTbt.setTtsFree(free);
        }
        if (free) {
            mCallManager.get(MTAudioController.class).releaseAudioFocus();
        }
    }


    public void playBackgroundTts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "73e3c0da52d430b41d65b995cc827bc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "73e3c0da52d430b41d65b995cc827bc0");
            return;
        }
        // A custom SoundInfo of type CUSTOM_TYPE_SWITCH_BACKGROUND (1) is handed to INaviTbt;
        // nothing is played when none is registered.
        SoundInfo soundInfo = new SoundInfo();
        soundInfo.setType(CUSTOM_TYPE_SWITCH_BACKGROUND);
        INaviTbt iNaviTbt = mCallManager.get(INaviTbt.class);
        if (iNaviTbt != null) {
            iNaviTbt.playCustomTTS(soundInfo);
        }
    }

    /**
     * Returns the answer from INaviTbt, or false when none is registered.
     */
    public boolean playNaviManual() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6257683455921c682885988bae5271cc", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6257683455921c682885988bae5271cc");
        }
        INaviTbt iNaviTbt = mCallManager.get(INaviTbt.class);
        if (iNaviTbt != null) {
            return iNaviTbt.playNaviManual();
        }
        return false;
    }

    public boolean getUseInnerTts() {
        return mIsUseInnerVoice;
    }

    public void setUseInnerTts(boolean isUseInnerTts) {
        this.mIsUseInnerVoice = isUseInnerTts;
    }

    /**
     * Returns the OldTtsManager from the call manager whatever the inner-voice or useOldEmbedTTs
     * flags say; the result may be null.
     */
    @Nullable
    public ITtsManager currentManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d34cf4cafd009120c75f96335ceb5f7", 4611686018427387904L)) {
            return (ITtsManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d34cf4cafd009120c75f96335ceb5f7");
        }
        return mCallManager.get(OldTtsManager.class);
    }

    //检查是否已初始化
    @Override
    public boolean isTtsInit() {
        return mIsInited;
    }


    /**
     * Runs setTtsFree inline when already on the main looper. Otherwise it posts the call to the
     * shared main Handler, so this method returns before the state changes.
     */
    public void setTtsFree2MainThread(final boolean isFree) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFree ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b5ed78c7c498c4580c07cd0a4de05570", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFree ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b5ed78c7c498c4580c07cd0a4de05570");
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setTtsFree(isFree);
        } else {
            getMainHandler().post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e8f6a6e15912692f828a890b3b5e926", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e8f6a6e15912692f828a890b3b5e926");
                        return;
                    }
                    setTtsFree(isFree);
                }
            });
        }
    }
}

/*
 * Fronts navigation text-to-speech. Construction registers an OldTtsManager with the shared call
 * manager. initTts sets useOldEmbedTTs from cloud config and then initializes that registered
 * manager. Playback, stop and init queries go to whatever the base class's currentManager()
 * returns. Construction must come before initTts, because initTts fetches the manager registered
 * there. Every member first asks PatchProxy whether a patch handles the call, and if one does, the
 * body below is skipped.
 */
package com.meituan.sankuai.navisdk.tts;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager;
import com.meituan.sankuai.navisdk.tbt.model.NaviTts;

import org.jetbrains.annotations.NotNull;

/**
 * 旧流程切换新流程
 */
public class TtsManager extends BaseTtsManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * super(callManager) runs before the patch check, so mCallManager is already set when the
     * OldTtsManager below is built. A patched constructor skips that registration.
     */
    public TtsManager(@NotNull final ICallManager callManager) {
        super(callManager);
        Object[] objArr = {callManager};
        ChangeQuickRedirect changeQuickRedirect = TtsManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a6d017044b783f4ff853f605fbece911", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a6d017044b783f4ff853f605fbece911");
            return;
        }
        // Registered under its own class so that initTts can fetch it back with
        // mCallManager.get(OldTtsManager.class). It shares this instance's call manager.
        mCallManager.register(OldTtsManager.class, new OldTtsManager(mCallManager));
    }

    @Override
    public void initTts(final Context context, final int i) {
        Object[] objArr = {context, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = TtsManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "45f0deb1c737fcc4613f6aa0e32af81a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "45f0deb1c737fcc4613f6aa0e32af81a");
            return;
        }

        // The flag is the inverse of mt_navi_tts_fuse: fuse enabled in the cloud business config
        // gives useOldEmbedTTs false, and fuse disabled gives true. It is reassigned on every
        // initTts call, before init is delegated.
        useOldEmbedTTs = !mCallManager.get(ICommonData.class).getCloudData().getBusinessConfig().mt_navi_tts_fuse;
        mCallManager.get(OldTtsManager.class).initTts(context, i);
    }

    @Override
    public boolean isTtsInit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TtsManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2535eb493207d5d552f1e0b88aad84eb", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2535eb493207d5d552f1e0b88aad84eb");
        }
        // A null current manager makes this report false.
        final ITtsManager iTtsManager = currentManager();
        return iTtsManager != null && iTtsManager.isTtsInit();
    }

    @Override
    public void playText(final NaviTts naviTts) {
        Object[] objArr = {naviTts};
        ChangeQuickRedirect changeQuickRedirect = TtsManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ef035d5423a8c85e19ff90443efa7de4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ef035d5423a8c85e19ff90443efa7de4");
            return;
        }

        final ITtsManager iTtsManager = currentManager();
        // With no current manager the text is dropped without any error.
        if (iTtsManager != null) iTtsManager.playText(naviTts);
    }

    @Override
    public void ttsStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TtsManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c95e00e45da93da1ac425c23378c9862", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c95e00e45da93da1ac425c23378c9862");
            return;
        }

        final ITtsManager iTtsManager = currentManager();
        // Like playText, this is a no-op when currentManager() returns null.
        if (iTtsManager != null) iTtsManager.ttsStop();
    }
}

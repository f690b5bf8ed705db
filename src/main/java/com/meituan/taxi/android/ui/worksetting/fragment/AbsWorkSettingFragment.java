/*
 * Base for the work-setting pages, each of which shows one part of a WorkSettingInfo. Subclasses
 * implement applySetting to show a value quietly and announceSetting to show it with animation and
 * speech, and they can call speakStringRes to turn a string resource into speech through
 * SoundPlayer. Every method first asks Robust's PatchProxy whether a patch is registered on the
 * redirect field; if one is, the call goes to the patch instead of the body.
 */
package com.meituan.taxi.android.ui.worksetting.fragment;

import android.support.annotation.StringRes;

import com.meituan.qcs.android.voice.base.sound.Operator;
import com.meituan.qcs.r.module.base.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.model.worksetting.WorkSettingInfo;
import com.meituan.taxi.android.sound.SoundPlayer;

public abstract class AbsWorkSettingFragment extends BaseFragment {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect baseRedirect;

    public AbsWorkSettingFragment() {
        if (PatchProxy.isSupport(new Object[0], this, baseRedirect, false, "27a0ce561ece77b4f61100af6deff821", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, baseRedirect, false, "27a0ce561ece77b4f61100af6deff821", new Class[0], Void.TYPE);
        }
    }

    /**
     * Both implementations here animate the change and then play speech describing the new value.
     */
    public abstract void announceSetting(WorkSettingInfo workSettingInfo);

    /**
     * Implementations here update the views at once, with no animation of the selection and no
     * speech.
     */
    public abstract void applySetting(WorkSettingInfo workSettingInfo);

    public final void speakStringRes(@StringRes int id, int audioId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(id), Integer.valueOf(audioId)}, this, baseRedirect, false, "58d0858f14f93cf81981709ec3ace626", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(id), Integer.valueOf(audioId)}, this, baseRedirect, false, "58d0858f14f93cf81981709ec3ace626", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The text comes from getResString, and the fixed first argument 2 goes to setContent.
        // audioId becomes the operator type, and every caller shown passes 402.
        Operator.Builder builder = new Operator.Builder().setType(audioId).setContent(2, getResString(id));
        SoundPlayer.play(builder.build());
    }
}

/*
 * Customises the voice-message bubble by choosing its animation drawables from this module's
 * resources. Both overrides let PatchProxy dispatch first, then call the superclass method and
 * return a left- or right-side drawable picked by msg.h().
 */
package com.meituan.qcs.r.module.im.inner.core.session.adapter;

import com.meituan.qcs.rider.module.im.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.a;
import com.sankuai.xm.imui.session.entity.MessageItem;
import com.sankuai.xm.imui.session.view.adapter.impl.AudioMsgAdapter;

public class QcsAudioAdapter extends AudioMsgAdapter {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public int getPlayingAnimationResource(MessageItem<a> msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "1e2d423764d3577a044e98c3956eee91", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "1e2d423764d3577a044e98c3956eee91")).intValue();
        }
        super.getPlayingAnimationResource(msg);
        // A msg.h() of 1 selects the left-side animated selector; any other value, for example 2,
        // selects the right-side one.
        return msg.h() == 1 ? R.drawable.im_selector_chat_voice_anim_left : R.drawable.im_selector_chat_voice_anim_right;
    }

    @Override
    public int getPlayableAnimationResource(MessageItem<a> msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "3e815c1cbf6ac3934cc4312ea53d9954", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "3e815c1cbf6ac3934cc4312ea53d9954")).intValue();
        }
        super.getPlayableAnimationResource(msg);
        // Same side rule as the playing case, but returns the f3 drawable of the voice_playing set
        // for the playable state.
        return msg.h() == 1 ? R.drawable.im_voice_playing_left_f3 : R.drawable.im_voice_playing_right_f3;
    }
}

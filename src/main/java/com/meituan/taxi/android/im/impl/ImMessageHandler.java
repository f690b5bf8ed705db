package com.meituan.taxi.android.im.impl;

import com.meituan.qcs.android.voice.base.sound.VoiceSound;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.sound.SoundPlayer;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message;

import java.util.List;

/**
 * Chat messages that arrive while the driver is online ring the IM tone; offline ones (fetched on
 * connect) come silently.
 */
public class ImMessageHandler implements IMClient.ReceiveMessageListener {

    @Override
    public void onReceived(List<Message> messages, boolean offline) {
        if (offline || messages == null || messages.isEmpty()) {
            return;
        }
        SoundPlayer.play(new VoiceSound(new VoiceSound.VoiceSoundBuilder().appendRaw(R.raw.im_quick_reply)));
    }
}

package com.meituan.taxi.android.push.handlers.voice;

import android.text.TextUtils;

import com.meituan.qcs.android.voice.base.sound.VoiceSound;
import com.meituan.qcs.commonpush.interfaces.PushHandler;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.taxi.android.model.voice.VoiceMessage;
import com.meituan.taxi.android.sound.SoundPlayer;

/**
 * Voice pushes (command 7): the text is spoken through the app's sound player (content type 2,
 * text to speech), at the priority of its sound code. An empty text is not played.
 */
public class VoicePushHandler implements PushHandler<VoiceMessage> {

    @Override
    public void handle(VoiceMessage data) {
        if (data != null && !TextUtils.isEmpty(data.content)) {
            SoundPlayer.play(new VoiceSound.VoiceSoundBuilder().setCode(data.soundType).setContent(2, data.content).build());
        }
    }

    @Override
    public void handleMessage(CommonPushMessage<VoiceMessage> message) {
        if (message != null && message.hasMessageData()) {
            handle(message.extra.message.data);
        }
    }
}

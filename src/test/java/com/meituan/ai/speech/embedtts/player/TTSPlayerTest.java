/*
 * Checks that TTSPlayer.play refuses four kinds of input through the callback's onFailed, each
 * with its own code, in the order the calls are made. TTSManager is built first with auth params
 * for "app" only, so "unknown-app" has none, and each of the other calls breaks one text rule.
 */
package com.meituan.ai.speech.embedtts.player;

import static org.junit.Assert.assertEquals;

import com.meituan.ai.speech.embedtts.TTSConfig;
import com.meituan.ai.speech.embedtts.TTSManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTSPlayerTest {

    @Test
    public void textThatCannotBeReadIsRefusedWithItsCodeBeforeAnySynthesis() {
        // The manager has to be built before play is called, and it is given the "app" id that
        // three of the four calls use.
        new TTSManager.Builder().setAuthParams("app", "secret").build(RuntimeEnvironment.getApplication());
        TTSPlayer player = new TTSPlayer.Builder().build();
        final List<Integer> codes = new ArrayList<>();
        // Only onFailed records anything, so the list holds one code per refused call, in call
        // order.
        TTSPlayerCallback callback = new TTSPlayerCallback() {
            @Override
            public void onReady() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onBuffer() {
            }

            @Override
            public void onDataSynthesised(byte[] data, int isEnd) {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                codes.add(errorCode);
            }
        };
        // 1001 characters is one past the limit of 1000.
        char[] tooLong = new char[1001];
        Arrays.fill(tooLong, '路');

        player.play("unknown-app", "前方右转", new TTSConfig(), callback);
        player.play("app", "   ", new TTSConfig(), callback);
        player.play("app", new String(tooLong), new TTSConfig(), callback);
        player.play("app", "，。！？……（）", new TTSConfig(), callback);

        // No key for the app, blank text, over 1000 chars, and punctuation only.
        assertEquals(Arrays.asList(100001, 100201, 100202, 100203), codes);
    }
}

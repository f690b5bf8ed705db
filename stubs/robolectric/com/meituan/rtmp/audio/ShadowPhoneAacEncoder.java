package com.meituan.rtmp.audio;

import android.media.MediaCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * Stand-in for the phone's AAC encoder, which a JVM has not (named for every run under Robolectric
 * in src/test/resources/robolectric.properties). Robolectric's codecs take 512-byte frames unless
 * told otherwise, and forget what they were told after each test; the recorder hands 4 KB frames,
 * which would fail every encode. Each AAC encoder created gets the phone's frame size (4 KB in, 4 KB
 * out); the codec then passes its input through as its output, as Robolectric's codecs do.
 */
@Implements(MediaCodec.class)
public class ShadowPhoneAacEncoder extends ShadowMediaCodec {

    @Override
    @Implementation
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        if (encoder && "audio/mp4a-latm".equals(name)) {
            addEncoder(name, new CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        }
        super.__constructor__(name, nameIsType, encoder);
    }
}

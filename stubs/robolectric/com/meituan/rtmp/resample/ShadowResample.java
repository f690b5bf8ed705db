package com.meituan.rtmp.resample;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the native resampler library (qresample), which is not here. With the package
 * instrumented (src/test/resources/robolectric.properties, for every run under Robolectric), it
 * takes the rates that init is given (0 for two positive rates, as the native side answers a
 * successful init) and resamples the 16-bit mono PCM of each call by linear interpolation between
 * neighbouring input samples, carrying the position and the last sample on to the next call, so
 * that frames join without a gap; it writes the samples into the output buffer from its position
 * and answers their size in bytes, or -1 when it was not initialised.
 */
@Implements(value = Resample.class, isInAndroidSdk = false)
public class ShadowResample {
    private int inputRate;
    private int outputRate;
    /** Where the next output sample falls, in input samples from the next call's first sample. */
    private double position;
    private short last;
    private boolean hasLast;

    @Implementation
    protected void loadNativeLibrary() {
    }

    @Implementation
    protected int resampleInit(int inputRate, int outputRate) {
        if (inputRate <= 0 || outputRate <= 0) {
            return -1;
        }
        this.inputRate = inputRate;
        this.outputRate = outputRate;
        position = 0;
        hasLast = false;
        return 0;
    }

    @Implementation
    protected void resampleClose() {
        inputRate = 0;
        outputRate = 0;
    }

    @Implementation
    protected int resample(Object input, Object output, int size) {
        if (inputRate <= 0) {
            return -1;
        }
        ByteBuffer in = ((ByteBuffer) input).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer out = ((ByteBuffer) output).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int base = in.position();
        int count = size / 2;
        if (count == 0) {
            return 0;
        }
        double step = (double) inputRate / outputRate;
        int written = 0;
        while (position <= count - 1 && out.remaining() >= 2) {
            int index = (int) Math.floor(position);
            double fraction = position - index;
            // Before this call's first sample lies the last one of the call before.
            short from = index < 0 ? (hasLast ? last : in.getShort(base)) : in.getShort(base + 2 * index);
            short to = index + 1 < count ? in.getShort(base + 2 * (index + 1)) : from;
            out.putShort((short) Math.round(from + (to - from) * fraction));
            written++;
            position += step;
        }
        position -= count;
        last = in.getShort(base + 2 * (count - 1));
        hasLast = true;
        return written * 2;
    }
}

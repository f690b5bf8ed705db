/*
 * Converts 16-bit audio samples between short values and byte pairs, mixes two samples either by
 * averaging or by weighted gain clipped to the short range, and scales a sample buffer in place,
 * with string emptiness checks and a timestamp helper alongside. A boolean flag picks the byte
 * order: when it is true the first byte is the high byte, and bytesToShort reads pairs the same
 * way shortToBytes and writeShort write them, so a round trip returns the original value. All
 * methods are static and keep no state.
 */
package com.dianping.video.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ByteUtils {
    public static String getCurrentTime() {
        long time = System.currentTimeMillis();
        // 输出：yyyy-MM-dd HH:mm:ss

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        return sdf.format(time);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !(isEmpty(str));
    }

    public static boolean isEmpty(CharSequence str) {
        // Null and zero-length sequences both count as empty, while whitespace does not.
        return str == null || str.length() == 0;
    }

    public static byte[] shortToBytes(short a, boolean isLittleEndian) {
        byte[] inputByte = new byte[2];
        if (isLittleEndian) {
            // With the flag true, 0x1234 becomes {0x12, 0x34}; otherwise it becomes {0x34, 0x12}.
            inputByte[1] = (byte) (a & 0xff);
            inputByte[0] = (byte) ((a >> 8) & 0xff);
        } else {
            inputByte[0] = (byte) (a & 0xff);
            inputByte[1] = (byte) ((a >> 8) & 0xff);
        }
        return inputByte;
    }

    /**
     * 把short拆成两个字节写入buf。
     * 标志为true时高字节写入buf[0]、低字节写入buf[1]，否则低字节在前、高字节在后。
     * @param a
     * @param buf
     */
    public static void writeShort(short a, byte[] buf, boolean isLittleEndian)
    {
        if( isLittleEndian )
        {
            buf[1] = (byte) (a & 0x00ff);
            buf[0] = (byte) ((a&0xff00)>>8);
        }else {
            buf[0] = (byte) (a & 0x00ff);
            buf[1] = (byte) ((a&0xff00)>>8);
        }
    }

    public static void shortsToBytes(final short[] shorts, int numshorts, byte[] bytes, boolean isLittleEndian) {
        // One scratch buffer is reused for every sample. bytes must hold at least 2 * numshorts
        // entries and numshorts must not exceed shorts.length, or the loop throws
        // ArrayIndexOutOfBoundsException.
        byte[] buf = new byte[2];
        for (int i = 0; i < numshorts; i++) {
            writeShort(shorts[i], buf, isLittleEndian);

            bytes[i * 2] = buf[0];
            bytes[i * 2 + 1] = buf[1];
        }
    }

    static public byte[] mixBytesToBytes(byte a, byte b, byte c, byte d, boolean isLittleEndian) {
        short s1 = bytesToShort(a, b, isLittleEndian);
        short s2 = bytesToShort(c, d, isLittleEndian);
        // Halving each sample before adding keeps the sum inside the short range: 30000 and 30000
        // give 15000 + 15000 = 30000. The integer division truncates each half toward zero.
        short mix = (short) (s1/2+s2/2);

        return shortToBytes(mix, isLittleEndian);
    }

    static public short mixSamplesWithGain(byte a, byte b, byte c, byte d, float gain1, float gain2, boolean isLittleEndian) {
        short s1 = bytesToShort(a, b, isLittleEndian);
        short s2 = bytesToShort(c, d, isLittleEndian);

        // 处理可能出现的短整型数据相加越界情况
        if (gain1 > 1) {
            // This is s1 * gain1 > Short.MAX_VALUE rearranged: s1 = 20000 with gain1 2.0 gives
            // 20000 - 32767 + 20000 = 7233 > 0, so the limit is returned at once without adding
            // s2.
            if (s1 > 0 && (s1 * (gain1 - 1.0f) - Short.MAX_VALUE + s1) > 0) {
                return Short.MAX_VALUE;
            }
            if (s1 < 0 && (s1 * (gain1 - 1.0f) - Short.MIN_VALUE + s1) < 0) {
                return Short.MIN_VALUE;
            }
        }
        if (gain2 > 1) {
            if (s2 > 0 && (s2 * (gain2 - 1.0f) - Short.MAX_VALUE + s2) > 0) {
                return Short.MAX_VALUE;
            }
            if (s2 < 0 && (s2 * (gain2 - 1.0f) - Short.MIN_VALUE + s2) < 0) {
                return Short.MIN_VALUE;
            }
        }
        // When both samples have the same sign, their weighted sum is compared against the limit:
        // 20000 and 15000 at gain 1.0 exceed 32767 and clip to MAX_VALUE.
        if (s1 > 0 && s2 > 0 && (Short.MAX_VALUE - s1 * gain1 - s2 * gain2) < 0) {
            // 正正处理数据上限
            return Short.MAX_VALUE;
        }
        if (s1 < 0 && s2 < 0 && (Short.MIN_VALUE - s1 * gain1 - s2 * gain2) > 0) {
            // 负负处理数据下限
            return Short.MIN_VALUE;
        }
        // The float sum is truncated toward zero through int before narrowing, e.g. 1000 * 0.8 +
        // (-500) * 1.0 = 300.
        return (short) (int) (s1 * gain1 + s2 * gain2);
    }

    public static void scaleVolume(short[] audioData, float volume) {
        // Volume is clamped to 0..1, so this can only attenuate. Samples are overwritten in place
        // and truncated toward zero, so 1001 at 0.5 becomes 500.
        if (volume > 1) {
            volume = 1;
        }
        if (volume < 0) {
            volume = 0;
        }

        for (int i = 0; i < audioData.length; i++) {
            audioData[i] = (short) (audioData[i] * volume);
        }
    }

    static public short bytesToShort(byte a, byte b, boolean isLittleEndian){
        short s = 0;
        short su = 0;
        short sl = 0;
        if( isLittleEndian )
        {
            // Masking with 0xff stops a negative byte from sign-extending into the high bits, so
            // byte 0x80 reads as 128. With the flag true, a is the high byte: 0x12 and 0x34 give
            // 0x1234.
            su = (short) (a & 0xff);
            sl = (short) (b & 0xff);

            s = (short) (su << 8);
            s=(short)(s | sl);
        }
        else
        {
            su = (short) (b & 0xff);
            sl = (short) (a & 0xff);

            s = (short) (su << 8);
            s=(short)(s | sl);
        }
        return s;
    }

}

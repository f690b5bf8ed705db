/*
 * Pairs a source value with an integer type saying how to read it: a raw resource ID, text, a file
 * path or a URI.
 */
package com.meituan.qcs.android.voice.base.sound;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SoundInfo<T> {

    private int type;
    private T source;

    public static final int TYPE_RAW_RES = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_FILE = 3;
    public static final int TYPE_URI = 4;

    /**
     * Carries no members, and with source retention the compiler discards it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
    }

    /**
     * The type is not checked against the four constants, and the source may be null.
     */
    public SoundInfo(int type, T source) {
        this.type = type;
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public T getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "SoundInfo{" +
                "type=" + type +
                ", soundSource=" + source +
                '}';
    }
}

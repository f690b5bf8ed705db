package com.meituan.qcs.xchannel.codec;

/**
 * Frame format version, written as the first byte of every frame by MessageCodec.
 */
public enum Version {
    VERSION_1((byte) 1);

    private final byte code;

    Version(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Returns the version for the first frame byte, or null for an unknown one.
     */
    public static Version parse(byte code) {
        for (Version version : values()) {
            if (version.code == code) {
                return version;
            }
        }
        return null;
    }
}

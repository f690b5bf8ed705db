package com.meituan.rtmp.amf;

/**
 * AMF0 type markers.
 */
public enum AmfType {
    NUMBER(0x00),
    BOOLEAN(0x01),
    STRING(0x02),
    OBJECT(0x03),
    NULL(0x05),
    UNDEFINED(0x06),
    ECMA_MAP(0x08),
    STRICT_ARRAY(0x0A);

    private final byte value;

    AmfType(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }

    /**
     * The type of a marker byte, or null for a marker this reader does not know.
     */
    public static AmfType valueOf(byte value) {
        for (AmfType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}

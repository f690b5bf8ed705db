package com.meituan.rtmp.amf;

/**
 * AMF0 type markers.
 */
public enum AmfType {
    NUMBER(0x00),
    BOOLEAN(0x01),
    STRING(0x02),
    OBJECT(0x03),
    MOVIECLIP(0x04),
    NULL(0x05),
    UNDEFINED(0x06),
    REFERENCE(0x07),
    ECMA_MAP(0x08),
    OBJECT_END(0x09),
    STRICT_ARRAY(0x0A),
    DATE(0x0B),
    LONG_STRING(0x0C),
    UNSUPPORTED(0x0D),
    RECORDSET(0x0E),
    XML_DOCUMENT(0x0F),
    TYPED_OBJECT(0x10),
    AVMPLUS_OBJECT(0x11);

    private final byte value;

    AmfType(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }

    /**
     * The type of a marker byte; a byte that is no AMF0 marker throws IllegalArgumentException.
     */
    public static AmfType valueOf(byte value) {
        for (AmfType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("not an AMF0 type marker: " + value);
    }
}

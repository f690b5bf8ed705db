package com.meituan.qcs.xchannel.codec;

/**
 * Frame operation code. MessageCodec packs it into the low 6 bits of the fourth header byte
 * (flags take the top 2), so every code stays within 0..63.
 */
public enum OpCode {
    Ping(1),
    Pong(2),
    Request(3),
    Response(4),
    OneWay(5);

    private final int code;

    OpCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the opcode for the 6-bit value read from a frame, or null when none matches.
     */
    public static OpCode parse(int code) {
        for (OpCode opCode : values()) {
            if (opCode.code == code) {
                return opCode;
            }
        }
        return null;
    }
}

package com.meituan.qcs.ultrasonic.receiver;

/**
 * Receiver settings delivered by Horn as JSON (ConfigManager): the number of digits in a code
 * that the receiver asks for with a hash key.
 */
public class UltrasonicConfig {

    public int codeLength = 4;
}

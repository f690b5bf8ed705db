package com.android.meituan.multiprocess.exception;

/**
 * Raised for a value that no parcel transfer can carry across processes.
 */
public class TypeTransferExecption extends RuntimeException {

    public TypeTransferExecption(String type) {
        super(getDescription(type));
    }

    public static String getDescription(String type) {
        return "no parcel transfer for type " + type;
    }
}

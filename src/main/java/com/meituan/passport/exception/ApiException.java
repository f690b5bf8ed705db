package com.meituan.passport.exception;

/**
 * An error answer of the passport server: its code and message. A request that never got an
 * answer (no network, a broken connection) carries code NETWORK_ERROR.
 */
public class ApiException extends Exception {
    public static final int NETWORK_ERROR = -1;

    public final int code;
    /** The kind of error that the server names, when it names one. */
    public String type;
    /** The request that the server's risk check asks to verify before it answers, when it asks. */
    public String requestCode;
    /** The answer's data as JSON text, when the error answer carries an object (a held sign-in's confirmation page). */
    public String data;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(String message, int code, String type) {
        this(code, message);
        this.type = type;
    }
}

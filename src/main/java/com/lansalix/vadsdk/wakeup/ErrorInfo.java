/*
 * Holds an error code and message assigned by its constructor.
 */
package com.lansalix.vadsdk.wakeup;

public class ErrorInfo
{

    int code;
    String message;

    public ErrorInfo(int code, String message)
    {
        this.code = code;
        this.message = message;
    }
}

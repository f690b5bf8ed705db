package com.meituan.mmp.lib.api.network;

/** Stand-in for the MMP engine's request API: the error text that it reports for a failed call. */
public final class RequestModule {

    private RequestModule() {
    }

    public static String getErrorMessage(Throwable t) {
        if (t == null) {
            return "unknown error";
        }
        String message = t.getMessage();
        return message == null ? t.getClass().getName() : t.getClass().getSimpleName() + ": " + message;
    }
}

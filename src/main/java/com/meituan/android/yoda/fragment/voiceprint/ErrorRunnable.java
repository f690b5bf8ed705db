/*
 * Holds a VoicePrintSubFragment2 and an Error so that a later run() passes both to the static
 * VoicePrintSubFragment2.handleError. This lets the error handling go anywhere a Runnable is
 * accepted.
 */
package com.meituan.android.yoda.fragment.voiceprint;

public final class ErrorRunnable implements Runnable  {

    private final VoicePrintSubFragment2 fragment;
    private final com.meituan.android.yoda.retrofit.Error error;

    /**
     * Static factory that returns the same result as the constructor, typed as a plain Runnable.
     */
    public static Runnable create(VoicePrintSubFragment2 fragment, com.meituan.android.yoda.retrofit.Error error) {
        return new ErrorRunnable(fragment, error);
    }

    public ErrorRunnable(VoicePrintSubFragment2 fragment, com.meituan.android.yoda.retrofit.Error error) {
        this.fragment = fragment;
        this.error = error;
    }

    @Override
    public void run() {
        VoicePrintSubFragment2.handleError(fragment, error);
    }
}

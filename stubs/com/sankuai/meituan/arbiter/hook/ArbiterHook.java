package com.sankuai.meituan.arbiter.hook;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the maker's Arbiter router hook (the Arbiter SDK is not here): its error listener
 * type, told when opening a page fails.
 */
public final class ArbiterHook {
    private ArbiterHook() {
    }

    /** Told of a failed page open: the context it came from, a tag, the cause and its extras. */
    public interface OnErrorListener {
        void onError(Context context, String tag, Throwable cause, Bundle extras);
    }
}

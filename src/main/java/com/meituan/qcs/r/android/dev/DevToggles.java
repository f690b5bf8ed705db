/*
 * Holds a single helper that returns the given boolean unchanged.
 */
package com.meituan.qcs.r.android.dev;

import com.meituan.robust.ChangeQuickRedirect;

public class DevToggles {
    public static ChangeQuickRedirect patchRedirect;

    public static boolean identity(boolean enabled) {
        return enabled;
    }
}

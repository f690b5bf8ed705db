/*
 * Holds one public count, set to 1 on construction (equal to MIN_COUNT and MODE_SINGLE); no code
 * here checks it against MAX_COUNT.
 */
package com.meituan.qcs.r.module.config.model;

import com.meituan.robust.ChangeQuickRedirect;

public class SwitchConfig {
    public static ChangeQuickRedirect patchRedirect;
    public static final int MAX_COUNT = 8;
    public static final int MIN_COUNT = 1;
    public static final int MODE_SINGLE = 1;
    public int count;

    public SwitchConfig() {
        this.count = 1;
    }
}

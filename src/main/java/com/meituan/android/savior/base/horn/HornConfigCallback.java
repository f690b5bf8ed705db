package com.meituan.android.savior.base.horn;

import java.util.HashMap;

/**
 * Told each time Horn config values are applied.
 */
public interface HornConfigCallback {

    void onConfigUpdate(HashMap<String, String> map);
}

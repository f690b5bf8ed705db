/*
 * Supplies two fixed settings to the x.c_2 interface: a() always returns false and b() always
 * returns 25000.
 */
package com.meituan.qcs.r.android.knb;

import com.sankuai.meituan.android.knb.x;

public class KnbDefaultConfig implements x.c_2 {
    @Override
    public boolean a() {
        return false;
    }

    @Override
    public int b() {
        return 1000 * 25;
    }
}

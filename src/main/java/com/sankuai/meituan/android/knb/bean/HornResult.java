/*
 * Immutable pair of an enable flag and a result string, both fixed at construction and only read
 * afterwards.
 */
package com.sankuai.meituan.android.knb.bean;

public class HornResult {
    private boolean enable;
    private String result;

    public HornResult(boolean enable, String result) {
        this.enable = enable;
        this.result = result;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getResult() {
        return result;
    }
}

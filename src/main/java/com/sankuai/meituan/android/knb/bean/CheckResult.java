/*
 * Carries the outcome of a validity check: a flag plus an optional message.
 */
package com.sankuai.meituan.android.knb.bean;

public class CheckResult {
    /**
     * 检测是否合法
     */
    private boolean isValid;
    private String msg;

    public CheckResult() {
    }

    public CheckResult(boolean isValid) {
        this.isValid = isValid;
    }

    public CheckResult(boolean isValid, String msg) {
        this.isValid = isValid;
        this.msg = msg;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public String getMsg() {
        // A message that was never set, or was set to null, reads back as an empty string, so
        // callers need no null check.
        if (msg == null) {
            return "";
        }
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

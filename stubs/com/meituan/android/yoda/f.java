package com.meituan.android.yoda;

import org.json.JSONObject;

/**
 * Stand-in for the Yoda verification SDK's page settings under their short name: {@code a()}
 * starts a set, {@code a(JSONObject)} takes the page's options (texts, whether to skip the guide),
 * {@code a(String)} its title. A verification ({@link c_2}) is handed them before it runs.
 */
public final class f {
    private JSONObject options = new JSONObject();
    private String title;

    private f() {
    }

    public static f a() {
        return new f();
    }

    public f a(JSONObject options) {
        this.options = options == null ? new JSONObject() : options;
        return this;
    }

    public f a(String title) {
        this.title = title;
        return this;
    }
}

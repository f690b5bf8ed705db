package com.meituan.android.yoda;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.plugins.NetEnvPlugin;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.util.SchemeUtil;

/**
 * Stand-in for the Yoda verification SDK's entry under its short name: {@code a(activity,
 * listener)} prepares a verification, {@code a(f)} hands it its page settings, {@code b(requestCode)}
 * runs it: it opens the SDK's verify page for the request code (its link, through
 * {@link SchemeUtil#startVerifyPage}), in the environment that the host's plugin names, and the
 * page's answer reaches the listener.
 */
public final class c_2 {
    /** The link of the verify page ({@code com.meituan.android.yoda.activity.YodaVerifyActivity}). */
    public static final String VERIFY_URL = "yoda://www.meituan.com/v2/verify";

    private final FragmentActivity activity;
    private final YodaResponseListener listener;
    private f settings;

    private c_2(FragmentActivity activity, YodaResponseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static c_2 a(FragmentActivity activity, YodaResponseListener listener) {
        return new c_2(activity, listener);
    }

    public c_2 a(f settings) {
        this.settings = settings;
        return this;
    }

    public c_2 b(final String requestCode) {
        NetEnvPlugin env = YodaPlugins.getInstance().getNetEnvPlugin();
        SchemeUtil.startVerifyPage(activity, VERIFY_URL, requestCode, env == null ? 0 : env.getNetEnv(), 0, listener);
        return this;
    }
}

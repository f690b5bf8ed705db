package com.meituan.qcs.driver.user;

import com.meituan.qcs.r.module.toolkit.PreferenceStore;

/**
 * Keeps the server's answer to the last sign-in token set-up in the default PreferenceStore; an
 * empty text after a failed set-up.
 */
public class TokenStorage {
    private static final String TOKEN_RESULT_KEY = "key_token_result";

    public void saveTokenResult(String result) {
        PreferenceStore.getDefault().putString(TOKEN_RESULT_KEY, result == null ? "" : result);
    }

    public String getTokenResult() {
        return PreferenceStore.getDefault().getString(TOKEN_RESULT_KEY, "");
    }
}

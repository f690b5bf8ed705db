/*
 * Persists two push tokens as strings in one shared-preferences store named
 * "com.meituan.qcs.commonpush.push", each under its own key. The two save methods drop null or
 * empty tokens and otherwise go through saveToken. The getters read the same keys with "" as the
 * default, and clearTokens overwrites both keys with "". A cleared token and a never-saved token
 * therefore both read back as "", and callers cannot tell those states apart.
 */
package com.meituan.qcs.commonpush.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PushTokenStore {
    /**
     * While patchRedirect holds a redirect that PatchProxy.isSupport accepts for a method's
     * signature string, that method hands its arguments to PatchProxy.accessDispatch and uses that
     * result instead of running the body below; the same guard opens every method in these files.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Context context;

    /**
     * The given Context is kept as is; every later read or write passes it to
     * SharedPreferenceHelper.getInstance, so it must stay usable for as long as this store is.
     */
    public PushTokenStore(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ad3442dbbb0b4f6405c3dbc7be269137", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ad3442dbbb0b4f6405c3dbc7be269137");
            return;
        }
        this.context = context;
    }

    public void saveDianPingToken(String token) {
        Object[] objArr = {token};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "22f6de1d0ea327c87a2745f38ad85af0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "22f6de1d0ea327c87a2745f38ad85af0");
        } else if (!TextUtils.isEmpty(token)) {
            saveToken(token, "push_token_dian_ping");
        }
    }

    public void saveSharkToken(String token) {
        Object[] objArr = {token};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6f231e0c872a1e1b9e61a79f4b0022d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6f231e0c872a1e1b9e61a79f4b0022d4");
        } else if (!TextUtils.isEmpty(token)) {
            saveToken(token, "push_token_shark");
        }
    }

    private void saveToken(String token, String key) {
        Object[] objArr = {token, key};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "57a882b2804e3d7fea71e033d7c6b12a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "57a882b2804e3d7fea71e033d7c6b12a");
            return;
        }
        // key selects which token slot is written; saving to the same key twice keeps only the
        // last token.
        SharedPreferenceHelper.getInstance(context, "com.meituan.qcs.commonpush.push")
                .putString(key, token);
    }


    public String getDianPingToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "589b1d04d403c5a041c1b48b5354eafc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this,
                    changeQuickRedirect, false, "589b1d04d403c5a041c1b48b5354eafc");
        }
        // Yields "" when the key has never been written or after clearTokens.
        return SharedPreferenceHelper.getInstance(context, "com.meituan.qcs.commonpush.push")
                .getString("push_token_dian_ping", "");
    }

    public String getSharkToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0c31545121bac3b8f91cedb9e2019196", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this,
                    changeQuickRedirect, false, "0c31545121bac3b8f91cedb9e2019196");
        }
        return SharedPreferenceHelper.getInstance(context, "com.meituan.qcs.commonpush.push")
                .getString("push_token_shark", "");
    }

    public void clearTokens() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0d4e32de70aabe46b56b8d0b7ea829b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0d4e32de70aabe46b56b8d0b7ea829b8");
            return;
        }
        SharedPreferenceHelper sharedPreferenceHelper = SharedPreferenceHelper.getInstance(context, "com.meituan.qcs.commonpush.push");
        sharedPreferenceHelper.putString("push_token_dian_ping", "");
        sharedPreferenceHelper.putString("push_token_shark", "");
    }


}

/*
 * Checks that a required string value is neither null nor empty and throws an AssertionError
 * naming its key otherwise.
 */
package com.meituan.android.common.statistics.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AssertUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AssertUtil() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fcea48794ae64cbd2435a763ac6632d8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fcea48794ae64cbd2435a763ac6632d8", new Class[0], Void.TYPE);
        }
    }

    /**
     * TextUtils.isEmpty covers both cases, and the message tells them apart: key "uuid" with value
     * "" gives "key: uuid cannot be empty". AssertionError is an Error, so catch blocks for
     * Exception do not stop it.
     */
    public static void assertNotNull(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, "67a59dd7ac83f9e20ae5456cb8a95aec", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, "67a59dd7ac83f9e20ae5456cb8a95aec", new Class[]{String.class, String.class}, Void.TYPE);
        } else if (TextUtils.isEmpty(value)) {
            throw new AssertionError("key: " + key + " cannot be " + (value == null ? "null" : "empty"));
        }
    }
}

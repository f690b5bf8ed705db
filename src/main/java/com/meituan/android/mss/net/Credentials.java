/*
 * Pairs an access key with a secret key, set once in the constructor and read back through
 * getters; with no setters the pair can't change afterwards. If the patch redirect takes the
 * constructor, the assignments below are skipped and both fields stay null.
 */
package com.meituan.android.mss.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class Credentials {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String accessKey;
    private String secretKey;

    public Credentials(String accessKey, String secretKey) {
        if (PatchProxy.isSupport(new Object[]{accessKey, secretKey}, this, changeQuickRedirect, false, "e30ac68833f808e6d27faa18962fa1c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accessKey, secretKey}, this, changeQuickRedirect, false, "e30ac68833f808e6d27faa18962fa1c1");
            return;
        }
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }
}

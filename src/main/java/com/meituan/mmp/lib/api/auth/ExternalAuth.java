/*
 * Holds the authorization scope names and message used for external mini-apps, and hands out a
 * FingerprintHook taken from an ExternalAuthProvider. getExternalAuth calls loadProvider, which
 * looks the provider up by providerServiceName and caches it in a static field under the class
 * lock. The hook itself is fetched from that provider on every call.
 */
package com.meituan.mmp.lib.api.auth;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ExternalAuth {
    /**
     * Each method first passes this field and its own key to PatchProxy.isSupport; when that
     * returns true, the method returns PatchProxy.accessDispatch's result instead of running its
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;
    public static final String providerServiceName = "mmp_external_auth_provider";
    public static final String UNSUPPORTED_APP_MESSAGE = "This Native App version won't support external miniApp";
    public static final String SCOPE_USER_INFO = "scope.userInfo";
    public static final String SCOPE_USER_LOCATION = "scope.userLocation";
    public static final String SCOPE_USER_LOCATION_BACKGROUND = "scope.userLocationBackground";
    public static final String SCOPE_ADDRESS = "scope.address";
    public static final String SCOPE_INVOICE_TITLE = "scope.invoiceTitle";
    public static final String SCOPE_INVOICE = "scope.invoice";
    public static final String SCOPE_WERUN = "scope.werun";
    public static final String SCOPE_RECORD = "scope.record";
    public static final String SCOPE_WRITE_PHOTOS_ALBUM = "scope.writePhotosAlbum";
    public static final String SCOPE_CAMERA = "scope.camera";
    public static final String SCOPE_PHONE_NUMBER = "scope.PhoneNumber";
    public static final String SCOPE_CONTACT = "scope.contact";
    /**
     * Read and written only inside the synchronized loadProvider, so concurrent first calls
     * perform a single lookup.
     */
    private static ExternalAuthProvider provider;

    // Lazily loads the first registered provider; stays null when none is registered.
    private synchronized static ExternalAuthProvider loadProvider() {
        if(PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "881a29d77acb66108e0fcbb2708d8dac", 4611686018427387904L)){
            return (ExternalAuthProvider) PatchProxy.accessDispatch(new Object[0], null, patchRedirect,true,"881a29d77acb66108e0fcbb2708d8dac");
        }
        // A null or empty lookup result leaves the field null, so the lookup is repeated on every
        // later call until a provider appears.
        if (provider == null) {
            List<ExternalAuthProvider> providers = com.sankuai.meituan.serviceloader.e.c(ExternalAuthProvider.class, providerServiceName);
            provider = (providers != null && providers.size() > 0) ? providers.get(0) : null;
        }
        return provider;
    }

    public static FingerprintHook getExternalAuth() {
        if(PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "38c2b7f821ab71e89f260b00f2ff0745", 4611686018427387904L)){
            return (FingerprintHook) PatchProxy.accessDispatch(new Object[0], null, patchRedirect,true,"38c2b7f821ab71e89f260b00f2ff0745");
        }
        ExternalAuthProvider provider = loadProvider();
        // Null comes back both when no provider is registered and when the provider itself returns
        // null, and callers cannot tell these apart.
        return provider == null ? null : provider.getExternalAuth();
    }
}

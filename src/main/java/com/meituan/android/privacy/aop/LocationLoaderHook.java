/*
 * Builds location loaders from the MasterLocator held inside an existing LocationLoaderFactory
 * rather than from that factory itself. There are eight static overloads, four yielding
 * Loader<Location> and four Loader<MtLocation>. Each first lets the PatchProxy hook take the call,
 * then reads the locator with findMasterLocator. It wraps that locator in a factory from
 * PrivacyLocationFactory tagged with hookTag and forwards its remaining arguments unchanged. When
 * the locator cannot be read, the overloads return a base Loader bound to the context instead of
 * throwing.
 */
package com.meituan.android.privacy.aop;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.ItemClickSupport;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.WebViewLoader;
import com.meituan.android.privacy.locate.PrivacyLocationFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class LocationLoaderHook {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Passed as the tag to every createLoaderFactory call here; it is public and non-final, so
     * reassigning it changes the tag for all later loaders.
     */
    public static String hookTag = "privacy-hook";

    /**
     * The str argument goes untouched to createLocationLoader on the factory built around the
     * extracted locator; the fallback Loader ignores it.
     */
    public static Loader<Location> getLocationLoader(LocationLoaderFactory locationLoaderFactory, Context context, LocationLoaderFactory.LoadStrategy loadStrategy, String str) {
        Object[] objArr = {locationLoaderFactory, context, loadStrategy, str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // If an installed patch supports this call, its dispatched result is returned and the body
        // below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "af18dae0b9c808ed1cc0123ac7e52fa2", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "af18dae0b9c808ed1cc0123ac7e52fa2");
        }
        // The locator is looked up again on each call; nothing here caches it between calls.
        MasterLocator findMasterLocator = findMasterLocator(locationLoaderFactory);
        // A null locator yields a base Loader that has no loading behaviour of its own. The
        // locator is null when the field is missing, the factory is null, or the factory is of
        // another type.
        return findMasterLocator != null ? PrivacyLocationFactory.createLoaderFactory(null, hookTag, findMasterLocator).createLocationLoader(context, loadStrategy, str) : new Loader(context);
    }

    /**
     * Same flow as the string overload, without the extra argument.
     */
    public static Loader<Location> getLocationLoader(LocationLoaderFactory locationLoaderFactory, Context context, LocationLoaderFactory.LoadStrategy loadStrategy) {
        Object[] objArr = {locationLoaderFactory, context, loadStrategy};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "427939d7148abe4897a52b3cfc909a49", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "427939d7148abe4897a52b3cfc909a49");
        }
        MasterLocator findMasterLocator = findMasterLocator(locationLoaderFactory);
        return findMasterLocator != null ? PrivacyLocationFactory.createLoaderFactory(null, hookTag, findMasterLocator).createLocationLoader(context, loadStrategy) : new Loader(context);
    }

    /**
     * Forwards the WebViewLoader to createLocationLoader on the rebuilt factory; the fallback
     * ignores it.
     */
    public static Loader<Location> getLocationLoader(LocationLoaderFactory locationLoaderFactory, Context context, LocationLoaderFactory.LoadStrategy loadStrategy, WebViewLoader webViewLoader) {
        Object[] objArr = {locationLoaderFactory, context, loadStrategy, webViewLoader};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "cd00c8365b1555972130a2e88a3e931c", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "cd00c8365b1555972130a2e88a3e931c");
        }
        MasterLocator findMasterLocator = findMasterLocator(locationLoaderFactory);
        return findMasterLocator != null ? PrivacyLocationFactory.createLoaderFactory(null, hookTag, findMasterLocator).createLocationLoader(context, loadStrategy, webViewLoader) : new Loader(context);
    }

    /**
     * Adds a Looper to the WebViewLoader overload; both are forwarded unchanged, and the fallback
     * Loader ignores them.
     */
    public static Loader<Location> getLocationLoader(LocationLoaderFactory locationLoaderFactory, Context context, LocationLoaderFactory.LoadStrategy loadStrategy, WebViewLoader webViewLoader, Looper looper) {
        Object[] objArr = {locationLoaderFactory, context, loadStrategy, webViewLoader, looper};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7e8f074f01ec0a19a416310bb2290b5a", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7e8f074f01ec0a19a416310bb2290b5a");
        }
        MasterLocator findMasterLocator = findMasterLocator(locationLoaderFactory);
        return findMasterLocator != null ? PrivacyLocationFactory.createLoaderFactory(null, hookTag, findMasterLocator).createLocationLoader(context, loadStrategy, webViewLoader, looper) : new Loader(context);
    }

    /**
     * MtLocation counterpart of the string overload: the same patch check and locator lookup, but
     * createMtLocationLoader supplies the loader.
     */
    public static Loader<MtLocation> getMtLocationLoader(LocationLoaderFactory locationLoaderFactory, Context context, LocationLoaderFactory.LoadStrategy loadStrategy, String str) {
        Object[] objArr = {locationLoaderFactory, context, loadStrategy, str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "33e94978d658e6494f306c100690e7a3", 4611686018427387904L)) {
            // The dispatched result is cast to a raw Loader, so its element type is not checked at
            // this point.
            return (Loader) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "33e94978d658e6494f306c100690e7a3");
        }
        MasterLocator findMasterLocator = findMasterLocator(locationLoaderFactory);
        return findMasterLocator != null ? PrivacyLocationFactory.createLoaderFactory(null, hookTag, findMasterLocator).createMtLocationLoader(context, loadStrategy, str) : new Loader(context);
    }

    /**
     * Loader for a load strategy alone; falls back to a base Loader when no locator is found.
     */
    public static Loader<MtLocation> getMtLocationLoader(LocationLoaderFactory locationLoaderFactory, Context context, LocationLoaderFactory.LoadStrategy loadStrategy) {
        Object[] objArr = {locationLoaderFactory, context, loadStrategy};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6b5e6215532bf1d9bdcbabbd15b87ac5", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6b5e6215532bf1d9bdcbabbd15b87ac5");
        }
        MasterLocator findMasterLocator = findMasterLocator(locationLoaderFactory);
        return findMasterLocator != null ? PrivacyLocationFactory.createLoaderFactory(null, hookTag, findMasterLocator).createMtLocationLoader(context, loadStrategy) : new Loader(context);
    }

    /**
     * Forwards the WebViewLoader to createMtLocationLoader on the rebuilt factory.
     */
    public static Loader<MtLocation> getMtLocationLoader(LocationLoaderFactory locationLoaderFactory, Context context, LocationLoaderFactory.LoadStrategy loadStrategy, WebViewLoader webViewLoader) {
        Object[] objArr = {locationLoaderFactory, context, loadStrategy, webViewLoader};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8bd0be40c56af92ae0dedf8eee093e28", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8bd0be40c56af92ae0dedf8eee093e28");
        }
        MasterLocator findMasterLocator = findMasterLocator(locationLoaderFactory);
        return findMasterLocator != null ? PrivacyLocationFactory.createLoaderFactory(null, hookTag, findMasterLocator).createMtLocationLoader(context, loadStrategy, webViewLoader) : new Loader(context);
    }

    /**
     * Widest MtLocation overload: the strategy, WebViewLoader and Looper all reach
     * createMtLocationLoader unchanged.
     */
    public static Loader<MtLocation> getMtLocationLoader(LocationLoaderFactory locationLoaderFactory, Context context, LocationLoaderFactory.LoadStrategy loadStrategy, WebViewLoader webViewLoader, Looper looper) {
        Object[] objArr = {locationLoaderFactory, context, loadStrategy, webViewLoader, looper};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e1d4296a100cd64e15b26429a5b64ad2", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e1d4296a100cd64e15b26429a5b64ad2");
        }
        MasterLocator findMasterLocator = findMasterLocator(locationLoaderFactory);
        return findMasterLocator != null ? PrivacyLocationFactory.createLoaderFactory(null, hookTag, findMasterLocator).createMtLocationLoader(context, loadStrategy, webViewLoader, looper) : new Loader(context);
    }

    /**
     * Returns the MasterLocator stored in the given factory, or null when it cannot be read; each
     * loader method above uses that null to choose its fallback.
     */
    public static MasterLocator findMasterLocator(LocationLoaderFactory locationLoaderFactory) {
        Object[] objArr = {locationLoaderFactory};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5c45520918c711d7bad3bbd6add6206d", 4611686018427387904L)) {
            return (MasterLocator) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5c45520918c711d7bad3bbd6add6206d");
        }
        // reads the private locator field of the factory implementation via reflection
        try {
            // The field is looked up on ItemClickSupport, not on the argument's runtime class, so
            // the read works only when the factory is an ItemClickSupport instance. For any other
            // object, Field.get throws IllegalArgumentException.
            Field declaredField = ItemClickSupport.class.getDeclaredField("masterLocator");
            // Lifts Java access checks so that a non-public field can be read.
            declaredField.setAccessible(true);
            return (MasterLocator) declaredField.get(locationLoaderFactory);
        } catch (Throwable unused) {
            return null;
        }
    }
}

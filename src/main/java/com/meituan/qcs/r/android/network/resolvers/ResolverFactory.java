/*
 * Maps server error codes to kickout resolvers in a process-wide registry held in a SparseArray.
 * The singleton, built on first getInstance through a holder class, registers one shared
 * WhitelistKickoutResolver for codes 3000, 3003 and 3004. Callers fetch a resolver by code and get
 * null for codes nobody registered. The whitelist resolver ignores requests whose last path
 * segment is in a fixed list. For any other request it logs the event and posts a KickoutTask to
 * the main thread, which asks the login service to process the kickout. handleKickout returns
 * false on every path, so its effect lies only in the posted task.
 */
package com.meituan.qcs.r.android.network.resolvers;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;

public class ResolverFactory {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Keyed by server error code; an int-keyed SparseArray avoids boxing the codes.
     */
    private SparseArray<KickoutResolver> handlers;

    private ResolverFactory() {

        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "d46d2fe3300f3590ebc0c9c7f184b123", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "d46d2fe3300f3590ebc0c9c7f184b123");
            return;
        }
        // Must exist before the registerResolver calls below, which write into it.
        handlers = new SparseArray<>();
        WhitelistKickoutResolver resolver = new WhitelistKickoutResolver();
        // error codes handled by the path-whitelist resolver
        registerResolver(3000, resolver);
        // The same resolver instance serves all three codes, so its behaviour does not depend on
        // which of them arrived.
        registerResolver(3004, resolver);
        registerResolver(3003, resolver);
    }

    public static ResolverFactory getInstance() {

        if (PatchProxy.isSupport(new Object[]{}, null, quickRedirect, true, "5fcd4c85767f961f3b602cd79d3830e8", 4611686018427387904L)) {
            return (ResolverFactory) PatchProxy.accessDispatch(new Object[]{}, null, quickRedirect, true, "5fcd4c85767f961f3b602cd79d3830e8");
        }
        // The holder's static field is created when the holder class is first initialized, which
        // the JVM does once, so concurrent first calls still share one instance.
        return ResolverFactoryHolder.getInstance();
    }

    public void registerResolver(int type, KickoutResolver resolver) {

        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), resolver}, this, quickRedirect, false, "bbe95bb3c0d06ab1dc630b1f4c297b68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), resolver}, this, quickRedirect, false, "bbe95bb3c0d06ab1dc630b1f4c297b68");
            return;
        }
        // SparseArray.append falls back to a normal put when the key is not larger than the
        // existing ones, so registering a code again replaces the earlier resolver.
        handlers.append(type, resolver);
    }

    public KickoutResolver getResolver(int type) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type)}, this, quickRedirect, false, "6e8001daba3aaf5c302ed85d01ffd739", 4611686018427387904L)) {
            return (KickoutResolver) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type)}, this, quickRedirect, false, "6e8001daba3aaf5c302ed85d01ffd739");
        }
        // Null for any code never registered; callers must check before use.
        return handlers.get(type);
    }

    public interface KickoutResolver {
        /**
         * The boolean result is left to implementations; the whitelist resolver here always
         * answers false.
         */
        boolean handleKickout(Request request, int errcode) throws IOException;
    }

    private static class WhitelistKickoutResolver implements KickoutResolver {

        public static ChangeQuickRedirect quickRedirect;

        /**
         * Compared case-insensitively against the request's last path segment; a match means the
         * error is not treated as a kickout.
         */
        private static final String[] ignoredPaths = {
                "setPushToken",
                "setToken",
                "contact",
                "android",
                "checkCityOpen",
                "setChatUserInfo",
                "index",
                "report",
                "uploadEvent",
                "appStatus"
        };

        @Override
        public boolean handleKickout(Request request, int errcode) {

            if (PatchProxy.isSupport(new Object[]{request, Integer.valueOf(errcode)}, this, quickRedirect, false, "fa17a2207ad1b3dbb6de90af1cf716bf", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{request, Integer.valueOf(errcode)}, this, quickRedirect, false, "fa17a2207ad1b3dbb6de90af1cf716bf")).booleanValue();
            }
            // ".../rider/setToken" gives "setToken", which matches the list and returns false
            // without logging or kicking out.
            String path = Uri.parse(request.url()).getLastPathSegment();
            for (String white : ignoredPaths) {
                if (path.equalsIgnoreCase(white)) {
                    return false;
                }
            }
            Logger.trace("", "kickout ResolverFactory path:" + path + ",errCode:" + errcode);
            CarrierLogger.logEventDefault("kickout", "rapi_kick", "path:" + path + ",errcode:" + errcode);
            // Posting hands the kickout to the main thread instead of running it on the thread
            // that is processing the network response.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new KickoutTask());
            return false;
        }
    }

    private static class KickoutTask implements Runnable {

        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void run() {

            if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "7b3d6e91f76b700e527a109b26f12a97", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "7b3d6e91f76b700e527a109b26f12a97");
                return;
            }
            // The login service is looked up at run time; if none is registered, the kickout is
            // silently skipped.
            ILoginService loginService = ServiceLocator.getDefaultService(ILoginService.class);
            if (loginService != null) {
                loginService.processKickOut();
            }
        }
    }

    private static class ResolverFactoryHolder {

        public static ChangeQuickRedirect quickRedirect;

        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call rather than when ResolverFactory loads.
         */
        private static ResolverFactory instance = new ResolverFactory();

        public ResolverFactoryHolder() {
        }

        public static ResolverFactory getInstance() {
            return instance;
        }
    }
}

/*
 * Forwards the MApiService calls exec, execSync and abort to one delegate service held in a field.
 * The first two constructors load DefaultMApiService by class name through reflection and build it
 * with its Context constructor, switching to a FallbackMApiService on the same Context if that
 * throws; the third takes the delegate directly. The interface methods pass straight to the public
 * execAsync, runSync and abortRequest. Each of those first asks PatchProxy whether a redirect is
 * registered for the call and, only when none is, calls the delegate.
 */
package com.dianping.dataservice.mapi.impl;

import android.content.Context;

import java.lang.reflect.Constructor;

import com.dianping.dataservice.Callback;
import com.dianping.dataservice.mapi.CacheableMapiRequest;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.util.UserAgentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DelegatingMApiService implements MApiService {

    /**
     * Static and shared by every instance; each method reads it into a local once and passes that
     * same value to both PatchProxy calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned by whichever constructor runs; every request method forwards to it without a null
     * check.
     */
    private MApiService delegate;
    private static final String TAG = "mapi";

    public DelegatingMApiService(Context pContext) {
        Object[] args = {pContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a redirect, accessDispatch handles construction and the
        // reflective setup below is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "ac399942b2f54472fb60317dbd6dd385", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ac399942b2f54472fb60317dbd6dd385");
            return;
        }
        try {
            // The class is resolved at run time by name, and getConstructor finds it only if it
            // has a public constructor taking exactly one Context.
            Class<?> cls = Class.forName("com.dianping.dataservice.mapi.impl.DefaultMApiService");
            Constructor<?> ctr = cls.getConstructor(Context.class);
            delegate = (MApiService) ctr.newInstance(pContext);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached for a missing class, no matching public constructor, a constructor that
            // throws, or an instance that is not an MApiService (ClassCastException).
            delegate = new FallbackMApiService(pContext);
        }
    }

    public DelegatingMApiService(Context pContext,String pCustomUserAgent, String pCityName) {
        Object[] args = {pContext, pCustomUserAgent, pCityName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "eceadaf4cb849fa0bb5937ba5398719e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "eceadaf4cb849fa0bb5937ba5398719e");
            return;
        }
        // Runs before the delegate is chosen, so the user-agent setup happens whether the default
        // or the fallback service ends up in use.
        UserAgentUtils.initUserAgent(pContext, pCustomUserAgent, pCityName);
        
        try {
            Class<?> cls = Class.forName("com.dianping.dataservice.mapi.impl.DefaultMApiService");
            Constructor<?> ctr = cls.getConstructor(Context.class);
            delegate = (MApiService) ctr.newInstance(pContext);
        } catch (Exception e) {
            e.printStackTrace();
            delegate = new FallbackMApiService(pContext);
        }
    }

    public DelegatingMApiService(MApiService pDelegateService) {
        Object[] args = {pDelegateService};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e21222e83a38110943e2c38bda8f1392", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e21222e83a38110943e2c38bda8f1392");
            return;
        }
        // Stored as given with no check; a null here leads to a NullPointerException on the first
        // request.
        delegate = pDelegateService;
    }
    
    @Override
    public void abort(CacheableMapiRequest pRequest, Callback pHandler, boolean pImmediately) {
        // Routed through abortRequest so the same redirect check applies to interface callers.
        abortRequest(pRequest, pHandler, pImmediately);
    }

    @Override
    public MapiResponse execSync(CacheableMapiRequest pRequest) {
        return runSync(pRequest);
    }

    @Override
    public void exec(CacheableMapiRequest pRequest, Callback pHandler) {
        // The raw Callback is passed to the typed parameter of execAsync as an unchecked
        // conversion.
        execAsync(pRequest, pHandler);
    }

    public void execAsync(CacheableMapiRequest pRequest, Callback<CacheableMapiRequest, MapiResponse> pHandler) {
        Object[] args = {pRequest, pHandler};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fa43aeab05bf274ea9c4ba420cbe1850", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fa43aeab05bf274ea9c4ba420cbe1850");
            return;
        }
        delegate.exec(pRequest, pHandler);
    }

    public MapiResponse runSync(CacheableMapiRequest pRequest) {
        Object[] args = {pRequest};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2182fb5448c7b32646f1d204b3784c0f", 4611686018427387904L)) {
            // The dispatched result is cast to MapiResponse and returned, and the delegate is not
            // asked.
            return (MapiResponse) PatchProxy.accessDispatch(args, this, redirect, false,
                    "2182fb5448c7b32646f1d204b3784c0f");
        }
        return delegate.execSync(pRequest);
    }

    public void abortRequest(CacheableMapiRequest pRequest,
            Callback<CacheableMapiRequest, MapiResponse> pRequestHandler, boolean pIsInterruptIfRunning) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it can sit in the
        // argument array.
        Object[] args = {pRequest, pRequestHandler, new Byte(pIsInterruptIfRunning ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2defd6bf6d6627982727c2f7c90713c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2defd6bf6d6627982727c2f7c90713c2");
            return;
        }
        delegate.abort(pRequest, pRequestHandler, pIsInterruptIfRunning);
    }

}

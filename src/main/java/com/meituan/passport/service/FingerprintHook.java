/*
 * Adapts an AccountLoginService to RxJava's Func2, so a callback with two strings becomes a call
 * to AccountLoginService.loginWithCredentials on that service. The create method builds the
 * adapter and call does the work. Both methods first ask the Robust PatchProxy whether a patch
 * should take over, and run their own body only when it does not.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class FingerprintHook implements Func2 {
	
	/**
	 * This static hook is checked by PatchProxy for both create and call, and every instance
	 * shares it.
	 */
	public static ChangeQuickRedirect patchRedirect = null;

    private final AccountLoginService loginService;


    public FingerprintHook(final AccountLoginService loginService) {
        this.loginService = loginService;
    }
	
    public static Func2 create(final AccountLoginService loginService)

    {

		Object argsArray[] = {loginService};

		// This is a static method, so the target passed is null and the static flag is true.
		if (PatchProxy.isSupport(argsArray, null, patchRedirect, true, "4da898d67344377be07ebac1be84a9f1", 4611686018427387904L))
		{
			return (Func2) PatchProxy.accessDispatch(argsArray, null, patchRedirect, true, "4da898d67344377be07ebac1be84a9f1");
		}
		else
		{
			return new FingerprintHook(loginService);
		}


    }

    @Override
    public Object call(final Object requestCode, final Object requestToken) {
		Object argsArray[] = {requestCode, requestToken};

		if (PatchProxy.isSupport(argsArray, this, patchRedirect, false, "15438e59f4ee9f8ea3f49381c447fae7", 4611686018427387904L))
		{
			return PatchProxy.accessDispatch(argsArray, this, patchRedirect, false, "15438e59f4ee9f8ea3f49381c447fae7");
		}
		else
		{
			// requestCode and requestToken must be Strings or null, or the casts throw
			// ClassCastException.
			return AccountLoginService.loginWithCredentials(loginService, (String) requestCode, (String) requestToken);
		}


    }

}

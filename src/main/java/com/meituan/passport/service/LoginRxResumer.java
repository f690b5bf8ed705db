/*
 * Implements YodaErrorResumeHandler.Resumer for an AccountLoginService. The resume method passes
 * its request code and token to the static AccountLoginService.loginRx and returns the Observable
 * it gets back. It works like FingerprintHook but takes typed String parameters, so no argument
 * casts are needed. Both create and resume defer to PatchProxy when it reports a patch.
 */
package com.meituan.passport.service;

import com.meituan.passport.handler.resume.YodaErrorResumeHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public final class LoginRxResumer implements YodaErrorResumeHandler.Resumer {
	
	public static ChangeQuickRedirect patchRedirect = null;

    private final AccountLoginService loginService;

    public LoginRxResumer(final AccountLoginService loginService) {
        this.loginService = loginService;
    }
	
	public static YodaErrorResumeHandler.Resumer create(final AccountLoginService loginService)
    {
		Object argsArray[] = {loginService};

		if (PatchProxy.isSupport(argsArray, null, patchRedirect, true, "74f60894c92442afbf7cb62f0c3a8381", 4611686018427387904L))
		{
			return (YodaErrorResumeHandler.Resumer) PatchProxy.accessDispatch(argsArray, null, patchRedirect, true, "74f60894c92442afbf7cb62f0c3a8381");
		}
		else
		{
			return new LoginRxResumer(loginService);
		}
    }

    @Override
    public Observable resume(final String requestCode, final String requestToken) {
		
		Object argsArray[] = {requestCode, requestToken};

		if (PatchProxy.isSupport(argsArray, this, patchRedirect, false, "d421d5f3f73bffd74ad5ebf5d1d94204", 4611686018427387904L))
		{
			// A patched result that is not an Observable throws ClassCastException here.
			return (Observable)PatchProxy.accessDispatch(argsArray, this, patchRedirect, false, "d421d5f3f73bffd74ad5ebf5d1d94204");
		}
		else
		{
			return AccountLoginService.loginRx(loginService, requestCode, requestToken);
		}
    }
}

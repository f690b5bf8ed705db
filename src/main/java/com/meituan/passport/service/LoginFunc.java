/*
 * Captures an AccountLoginService and two fixed strings, then acts as an RxJava Func2. Its call
 * takes the two strings it receives and forwards all four strings to the static
 * AccountLoginService.login. The captured pair comes first in that call and the received pair
 * comes last, so the order of arguments given to create matters. Both create and call defer to
 * PatchProxy when it reports a patch.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class LoginFunc implements Func2 {

	public static ChangeQuickRedirect patchRedirect = null;

    private final AccountLoginService loginService;

    /**
     * Passed as the second argument to login, and second follows it as the third.
     */
    private final String first;

    private final String second;


    public LoginFunc(final AccountLoginService loginService, final String first, final String second) {
        this.loginService = loginService;
        this.first = first;
        this.second = second;
    }
	
	public static Func2 create(final AccountLoginService loginService, final String first, final String second)

    {

		Object argsArray[] = {loginService, first, second};

		if (PatchProxy.isSupport(argsArray, null, patchRedirect, true, "fc4758d7da54ab8b35445d9dbc2972e8", 4611686018427387904L))
		{
			return (Func2) PatchProxy.accessDispatch(argsArray, null, patchRedirect, true, "fc4758d7da54ab8b35445d9dbc2972e8");
		}
		else
		{
			return new LoginFunc(loginService, first, second);
		}


    }

    @Override
    public Object call(final Object requestCode, final Object requestToken) {
		
		Object argsArray[] = {requestCode, requestToken};

		if (PatchProxy.isSupport(argsArray, this, patchRedirect, false, "0211937f6fb7aa6a91a8728415c630bb", 4611686018427387904L))
		{
			return PatchProxy.accessDispatch(argsArray, this, patchRedirect, false, "0211937f6fb7aa6a91a8728415c630bb");
		}
		else
		{
			return AccountLoginService.login(loginService, first, second, (String) requestCode, (String) requestToken);
		}
    }

}

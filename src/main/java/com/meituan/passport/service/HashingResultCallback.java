/*
 * Turns a Hashing instance into a ResultCallback. Each onResult casts the result to SmsRequestCode
 * and hands it, along with the held instance, to the static Hashing.handleSmsRequestCode. Both
 * create and onResult check PatchProxy first and defer to a patch when one is reported.
 */
package com.meituan.passport.service;

import com.meituan.passport.converter.ResultCallback;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HashingResultCallback implements ResultCallback {
	
	public static ChangeQuickRedirect patchRedirect = null;

    private final Hashing hashing;


    public HashingResultCallback(final Hashing hashing) {
        this.hashing = hashing;
    }
	
	public static ResultCallback create(final Hashing hashing)

    {

		Object argsArray[] = {hashing};

		if (PatchProxy.isSupport(argsArray, null, patchRedirect, true, "296ebafa80fab7915a7340bfbd6351ca", 4611686018427387904L))
		{
			return (ResultCallback) PatchProxy.accessDispatch(argsArray, null, patchRedirect, true, "296ebafa80fab7915a7340bfbd6351ca");
		}
		else
		{
			return new HashingResultCallback(hashing);
		}

    }

    @Override
    public void onResult(final Object result) {
		Object argsArray[] = {result};

		// Because onResult returns void, any value a patched dispatch returns is discarded.
		if (PatchProxy.isSupport(argsArray, this, patchRedirect, false, "dc4ad1870459406a78f719b021e0da9f", 4611686018427387904L))
		{
			PatchProxy.accessDispatch(argsArray, this, patchRedirect, false, "dc4ad1870459406a78f719b021e0da9f");
		}
		else
		{
			// A result of any other type throws ClassCastException here, while null passes through
			// the cast.
			Hashing.handleSmsRequestCode(hashing, (SmsRequestCode) result);
		}



    }

}

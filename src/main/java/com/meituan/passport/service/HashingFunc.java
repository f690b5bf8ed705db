/*
 * Wraps a Hashing instance behind the p interface. The method a casts its two arguments to String
 * and forwards them, along with the held instance, to the static Hashing.hash. Both create and a
 * let PatchProxy substitute patched code when it reports support, and run their local body
 * otherwise.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.p;

public final class HashingFunc implements p {
	
	public static ChangeQuickRedirect patchRedirect = null;

    private final Hashing hashing;


    public HashingFunc(final Hashing hashing) {
        this.hashing = hashing;
    }
	
	public static p create(final Hashing hashing)

    {

		Object argsArray[] = {hashing};

		if (PatchProxy.isSupport(argsArray, null, patchRedirect, true, "f867749f8033c76105419825f5f1c17e", 4611686018427387904L))
		{
			return (p) PatchProxy.accessDispatch(argsArray, null, patchRedirect, true, "f867749f8033c76105419825f5f1c17e");
		}
		else
		{
			return new HashingFunc(hashing);
		}



    }

    @Override
    public Object a(final Object first, final Object second) {
		Object argsArray[] = {first, second};

		// This is an instance call, so this is passed as the target and the static flag is false,
		// unlike in create.
		if (PatchProxy.isSupport(argsArray, this, patchRedirect, false, "3ae6a4295767404fbaf4e7c9f7cf7537", 4611686018427387904L))
		{
			return PatchProxy.accessDispatch(argsArray, this, patchRedirect, false, "3ae6a4295767404fbaf4e7c9f7cf7537");
		}
		else
		{
			return Hashing.hash(hashing, (String) first, (String) second);
		}


    }

}

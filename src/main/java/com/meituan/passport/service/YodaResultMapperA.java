/*
 * A stateless singleton Func1 that hands a YodaResult to the static Hashing.mapYodaResult,
 * deferring to PatchProxy when a patch is reported.
 */
package com.meituan.passport.service;

import com.meituan.passport.pojo.YodaResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class YodaResultMapperA implements Func1 {
	
	public static ChangeQuickRedirect patchRedirect = null;

    /**
     * Built once when the class loads and returned by every call to getInstance.
     */
    private static final YodaResultMapperA INSTANCE = new YodaResultMapperA();

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object result) {
		
		Object argsArray[] = {result};

		if (PatchProxy.isSupport(argsArray, this, patchRedirect, false, "08027762e204b85bf1bb29ade0703301", 4611686018427387904L))
		{
			return PatchProxy.accessDispatch(argsArray, this, patchRedirect, false, "08027762e204b85bf1bb29ade0703301");
		}
		else
		{
			// The input must be a YodaResult or null, or the cast throws ClassCastException.
			return Hashing.mapYodaResult((YodaResult) result);
		}

    }

}

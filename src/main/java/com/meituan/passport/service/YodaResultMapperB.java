/*
 * Has the same shape as YodaResultMapperA, but forwards the YodaResult to
 * Hashing.convertYodaResult instead of mapYodaResult. PatchProxy can take over call when it
 * reports a patch.
 */
package com.meituan.passport.service;

import com.meituan.passport.pojo.YodaResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class YodaResultMapperB implements Func1 {

	public static ChangeQuickRedirect patchRedirect = null;

    /**
     * Built once at class load, and each call to getInstance returns it.
     */
    private static final YodaResultMapperB INSTANCE = new YodaResultMapperB();


    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object result) {
		
		Object argsArray[] = {result};

		if (PatchProxy.isSupport(argsArray, this, patchRedirect, false, "f63abf37618cb915b53e36b608c545ba", 4611686018427387904L))
		{
			return PatchProxy.accessDispatch(argsArray, this, patchRedirect, false, "f63abf37618cb915b53e36b608c545ba");
		}
		else
		{
			// The input must be a YodaResult or null, or the cast throws ClassCastException.
			return Hashing.convertYodaResult((YodaResult) result);
		}

    }

}

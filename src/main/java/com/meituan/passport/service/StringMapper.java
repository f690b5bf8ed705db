/*
 * A stateless singleton Func1 that maps a String through the static Hashing.mapString, unless
 * PatchProxy reports a patch for call.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class StringMapper implements Func1 {
	
	public static ChangeQuickRedirect patchRedirect = null;

    /**
     * Built when the class loads, and getInstance always returns this one object.
     */
    private static final StringMapper INSTANCE = new StringMapper();

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object result) {
		
		Object argsArray[] = {result};
		if (PatchProxy.isSupport(argsArray, this, patchRedirect, false, "977d532471b7fcf1683620a1edbe7acb", 4611686018427387904L))
		{
			return PatchProxy.accessDispatch(argsArray, this, patchRedirect, false, "977d532471b7fcf1683620a1edbe7acb");
		}
		else
		{
			// A result that is not a String throws ClassCastException at the cast.
			return Hashing.mapString((String) result);
		}
    }

}

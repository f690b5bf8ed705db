/*
 * Binds a fixed key string to the p interface. The method a passes that key, plus its two
 * arguments cast to String, to the static Hashing.hashWithKey. Unlike HashingFunc, it holds only a
 * String and not a Hashing instance. Both create and a defer to PatchProxy when it reports a
 * patch.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.p;

public final class KeyedHashingFunc implements p {

	public static ChangeQuickRedirect patchRedirect = null;

    /**
     * Set once at construction and reused for every call to a; it may be null, since nothing
     * checks it.
     */
    private final String key;


    public KeyedHashingFunc(final String key) {
        this.key = key;
    }
	
    public static p create(final String key)

    {

		Object argsArray[] = {key};

		if (PatchProxy.isSupport(argsArray, null, patchRedirect, true, "f1f85f5cf0b57a8b3fbfc3ade743e083", 4611686018427387904L))
		{
			return (p) PatchProxy.accessDispatch(argsArray, null, patchRedirect, true, "f1f85f5cf0b57a8b3fbfc3ade743e083");
		}
		else
		{
			return new KeyedHashingFunc(key);
		}


    }

    @Override
    public Object a(final Object first, final Object second) {
        Object argsArray[] = {first, second};

		if (PatchProxy.isSupport(argsArray, this, patchRedirect, false, "0b9654e13877a14e6d66592c24ab8106", 4611686018427387904L))
		{
			return PatchProxy.accessDispatch(argsArray, this, patchRedirect, false, "0b9654e13877a14e6d66592c24ab8106");
		}
		else
		{
			return Hashing.hashWithKey(key, (String) first, (String) second);
		}

    }

}

/*
 * Couples a numeric id with a name; the constructor sets both, and both remain publicly writable.
 */
package com.sankuai.android.favorite.rx.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.NoProguard;

@NoProguard
public class FavoriteRef {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long id;
    public String name;

    public FavoriteRef(long id, String name) {
        this.id = id;
        this.name = name;
    }
}

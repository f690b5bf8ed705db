/*
 * Public-field record of a tag: numeric id, display name and a color held as a String.
 */
package com.sankuai.android.favorite.rx.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.NoProguard;

@NoProguard
public class FavoriteTag {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int id;
    public String name;
    public String color;
}

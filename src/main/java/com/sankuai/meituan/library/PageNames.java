/*
 * Holds string constants naming two pages, alongside the static patch-redirect field that the
 * other classes also carry.
 */
package com.sankuai.meituan.library;

import com.meituan.robust.ChangeQuickRedirect;

public class PageNames {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PAGE_DIANPING = "page_dianping";
    public static final String PAGE_GOODSGROUP = "page_goodsgroup";
}

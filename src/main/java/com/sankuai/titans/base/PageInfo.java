/*
 * Plain holder pairing a page title with a count.
 */
package com.sankuai.titans.base;

import com.meituan.robust.ChangeQuickRedirect;

public class PageInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public int count;
}

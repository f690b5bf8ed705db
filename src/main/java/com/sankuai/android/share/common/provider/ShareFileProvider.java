/*
 * Extends the support FileProvider without changing its behavior, adding only the static patch
 * redirect hook.
 */
package com.sankuai.android.share.common.provider;

import android.support.v4.content.FileProvider;

import com.meituan.robust.ChangeQuickRedirect;

public class ShareFileProvider extends FileProvider {
    public static ChangeQuickRedirect patchRedirect;
}

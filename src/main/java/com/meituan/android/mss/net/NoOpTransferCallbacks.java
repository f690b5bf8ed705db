/*
 * Implements RequestBodyBuilder's file-transfer progress callback with an onProgressUpdate that
 * ignores every progress and total value it receives.
 */
package com.meituan.android.mss.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

public class NoOpTransferCallbacks implements RequestBodyBuilder.FileTransferCallbacks {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onProgressUpdate(long progress, long total) {
        // 什么也不做
    }
}

/*
 * Collector that fetches compiler logs from the debug bundle host over HTTP and saves them into
 * the log file provided by its parent class.
 */
package com.meituan.android.mrn.logCollector;

import android.content.Context;

import com.meituan.android.mrn.debug.BundleHostConfig;
import com.meituan.android.mrn.utils.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class CompilerLogCollector extends fastNetwork {
    public static ChangeQuickRedirect patchRedirect;

    public static final String COMPILER_LOGS_ZIP_NAME = "compiler-logs.zip";
    public static final String COMPILER_ENV_DIR = "compiler-env";

    public CompilerLogCollector(Context context, File logsDir) {
        super(context, logsDir);
        if (PatchProxy.isSupport(new Object[]{context, logsDir}, this, patchRedirect, false, "e18b28df06b0865a8139e71aa4a1b121", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, logsDir}, this, patchRedirect, false, "e18b28df06b0865a8139e71aa4a1b121");
        }
    }

    @Override
    public void uploadLogs() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5a57eb8bc2869bcddd9b741b516a248b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5a57eb8bc2869bcddd9b741b516a248b");
            return;
        }
        // 从调试服务器拉取编译日志
        String url = String.format("http://%s/download/compiler-logs", BundleHostConfig.INSTANCE.getDefaultHost());

        // A failed download is passed to reportError instead of propagating, so uploadLogs never
        // throws an IOException to its caller.
        try {
            NetworkUtils.download(url, getLogFile());
        } catch (IOException err) {
            reportError(err);
        }
    }

}

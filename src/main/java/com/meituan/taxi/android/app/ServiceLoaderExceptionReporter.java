/*
 * Receives exceptions raised while services are loaded and reports each twice: once to the app log
 * under the "application" tag, then to Metrics tagged with the service loader package.
 */
package com.meituan.taxi.android.app;

import com.meituan.metrics.Metrics;
import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.callback.ServiceLoaderExceptionCatcher;

public final class ServiceLoaderExceptionReporter implements ServiceLoaderExceptionCatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MApplication application;

    public ServiceLoaderExceptionReporter(MApplication application) {
        this.application = application;
    }

    @Override
    public final void onException(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "209e1bf2593351dba6dd0594efc91d40", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "209e1bf2593351dba6dd0594efc91d40", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        // Logged locally first, so the exception is recorded even if the Metrics report fails.
        Logger.logException("application", "", th);
        Metrics.reportException(th, 1, "com.sankuai.meituan.serviceloader", false);
    }
}

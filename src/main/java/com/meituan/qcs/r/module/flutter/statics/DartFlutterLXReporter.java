/*
 * Routes analytics events that arrive from Dart to StatisticsHelper through one shared instance.
 * Unlike a page-bound reporter, it takes the page key, cid and bid from each LxEvent. For that
 * reason attach, pageView and pageDisappear do nothing, and getPageCid throws. Page views and page
 * disappears are tagged flutter = "1" before sending, while module views and clicks pass their
 * extras through unchanged.
 */
package com.meituan.qcs.r.module.flutter.statics;

import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;
import com.meituan.qcs.r.plugins.bean.LxEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DartFlutterLXReporter extends AbsFlutterLxReporter {
    private static final String TAG = "Flutter-DartFlutterLXReporter";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly when the class loads; FlutterLXReporterFactory hands this same object to
     * every caller.
     */
    private static DartFlutterLXReporter sLxReporter = new DartFlutterLXReporter();

    public static DartFlutterLXReporter getInstance() {
        return sLxReporter;
    }


    @Override
    public void attach(Object activity) {
    }

    @Override
    public void pageView() {
    }

    @Override
    public void pageDisappear() {
    }

    @Override
    public void handleLxEvent(@NonNull LxEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "62731ab97eccdf687d96ea0fd9db2524", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "62731ab97eccdf687d96ea0fd9db2524");
            return;
        }
        // Logged before dispatch, so events of types the switch ignores still appear in the trace.
        Logger.trace(TAG, "handleLxEvent:" + event);
        // Only PV, PD, MV and MC are reported; any other type falls through the switch and sends
        // nothing.
        switch (event.getStaticsType()) {
            case PV:
                // Writes into the event's own extras map, so the flag stays on that LxEvent after
                // this call.
                event.getExtras().put("flutter", "1");
                StatisticsHelper.trackPageView(event.getPageInfoKey(), event.getCid(), event.getExtras());
                break;
            case PD:
                event.getExtras().put("flutter", "1");
                StatisticsHelper.pageDisappear(event.getPageInfoKey(), event.getCid(), event.getExtras());
                break;
            case MV:
                // Module events use the event's bid as the module id and are sent without the
                // flutter flag.
                StatisticsHelper.viewModel((Object) event.getPageInfoKey(), event.getBid(), event.getCid(), event.getExtras());
                break;
            case MC:
                StatisticsHelper.clickModel((Object) event.getPageInfoKey(), event.getBid(), event.getCid(), event.getExtras());
                break;
        }
    }

    @Override
    public String getPageCid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c006e4d9f725c91b4c75061343106d7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c006e4d9f725c91b4c75061343106d7");
        }
        // This shared reporter has no page-level cid; callers must read it from the LxEvent, and
        // any call here ends in a RuntimeException.
        throw new RuntimeException("do not call this method in this class,try #LxEvent.getPageCid()#");
    }
}

/*
 * Reports module views and clicks for one page. attach binds a target and cid, after which mv, mc
 * and handleLxEvent send through StatisticsHelper using the inherited mPageInfoKey with that cid.
 * Call attach before reporting; until then getPageCid returns an empty string. Unlike
 * DartFlutterLXReporter, it ignores the page key and cid carried by an event and reports under its
 * own.
 */
package com.meituan.qcs.r.module.flutter.statics;

import com.meituan.qcs.r.module.toolkit.statics.PageStatistics;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;
import com.meituan.qcs.r.plugins.bean.LxEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class FlutterLXReporter extends PageStatistics {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String mCid;

    public FlutterLXReporter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4a9590635aeb256c64d9a963c2e5680", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4a9590635aeb256c64d9a963c2e5680");
            return;
        }
        // Starts as "" so getPageCid does not return null before attach runs.
        mCid = "";
    }

    public void attach(Object target, String cid) {
        if (PatchProxy.isSupport(new Object[]{target, cid}, this, changeQuickRedirect, false, "1b87fd3cba00f88a4b8623d331dbfaf4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, cid}, this, changeQuickRedirect, false, "1b87fd3cba00f88a4b8623d331dbfaf4");
            return;
        }
        // The cid is stored only after the base attach returns; a second attach call overwrites
        // the previous cid.
        super.attach(target);
        mCid = cid;
    }

    @Override
    public String getPageCid() {
        return mCid;
    }


    /**
     * Sends a module view whose bid is modelId; extras are passed as given and no flutter flag is
     * added here.
     */
    public void mv(String modelId, Map<String, Object> extras) {
        if (PatchProxy.isSupport(new Object[]{modelId, extras}, this, changeQuickRedirect, false, "438ca415b5fc3079d69d7c9c2e6ec315", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{modelId, extras}, this, changeQuickRedirect, false, "438ca415b5fc3079d69d7c9c2e6ec315");
            return;
        }
        StatisticsHelper.viewModel((Object) mPageInfoKey, modelId, getPageCid(), extras);

    }

    /**
     * Click counterpart of mv, using the same page key and cid.
     */
    public void mc(String modelId, Map<String, Object> extras) {
        if (PatchProxy.isSupport(new Object[]{modelId, extras}, this, changeQuickRedirect, false, "2a26f1a2fc3c4c78ca421acef8c05d84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{modelId, extras}, this, changeQuickRedirect, false, "2a26f1a2fc3c4c78ca421acef8c05d84");
            return;
        }
        StatisticsHelper.clickModel((Object) mPageInfoKey, modelId, getPageCid(), extras);
    }

    /**
     * Only MC and MV are handled, and page view and page disappear events are ignored; the event's
     * bid and extras are used, but its page key and cid are replaced by this reporter's.
     */
    public void handleLxEvent(LxEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "e9886296b54cfebba3331898f2aefb01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "e9886296b54cfebba3331898f2aefb01");
            return;
        }
        switch (event.getStaticsType()) {
            case MC:
                StatisticsHelper.clickModel((Object) mPageInfoKey, event.getBid(), getPageCid(), event.getExtras());
                break;
            case MV:
                StatisticsHelper.viewModel((Object) mPageInfoKey, event.getBid(), getPageCid(), event.getExtras());
                break;
        }
    }
}

/*
 * Reports analytics events for the POI search page through StatisticsHelper, keyed by the
 * mPageInfoKey inherited from PageStatistics. reportPageEvent sends a view event, and
 * reportPageEventWithValue sends a click event that carries the caller's value. Each call builds a
 * fresh map of value fields, so no event data is shared between calls. Both methods first offer
 * the call to PatchProxy and return early if it is dispatched there.
 */
package com.meituan.qcs.r.module.searchpoi;

import com.meituan.qcs.r.module.toolkit.statics.PageStatistics;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class SearchPoiStatistics extends PageStatistics {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String pageTag = "";

    /**
     * Returns the class-wide pageTag constant, so every instance reports the same page id.
     */
    @Override
    public String getPageCid() {
        return pageTag;
    }

    public void reportPageEvent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
            return;
        }
        Map<String, Object> valueFields = new HashMap<>();
        valueFields.put("", 1);
        valueFields.put("", "");
        StatisticsHelper.viewModel(mPageInfoKey, "", "", valueFields);
    }

    /**
     * The value is stored as given, and a null value is accepted because HashMap allows null
     * values.
     */
    public void reportPageEventWithValue(String value) {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
            return;
        }
        Map<String, Object> valueFields = new HashMap<>();
        valueFields.put("", value);
        valueFields.put("", 1);
        valueFields.put("", "");
        StatisticsHelper.clickModel(mPageInfoKey, "", "", valueFields);
    }
}

/*
 * Click listener that wraps another one and adds a statistics report. onClick first forwards the
 * click to the wrapped listener. After that call returns, it reports the event through
 * StaticsReport with the stored page, category and source names. When the wrapped listener is
 * null, a click does nothing at all, not even a report.
 */
package com.meituan.qcs.r.module.meishi.view.dialog;

import android.text.TextUtils;
import android.view.View;

import com.meituan.qcs.r.module.meishi.base.report.StaticsReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String categoryName;
    private String pageName;
    private String sourceName;

    /**
     * Wrapped handler; it is checked for null on each click, not in the constructor.
     */
    private View.OnClickListener clickListener;


    public ReportClickListener(String pageName,
                               String categoryName,
                               String sourceName,
                               View.OnClickListener clickListener) {
        if (PatchProxy.isSupport(new Object[]{pageName, categoryName, sourceName, clickListener}, this, changeQuickRedirect, false, "3035bcf21ae2e0cf62ed415cd8658664", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageName, categoryName, sourceName, clickListener}, this, changeQuickRedirect, false, "3035bcf21ae2e0cf62ed415cd8658664");
            return;
        }
        this.categoryName = categoryName;
        this.pageName = pageName;
        this.sourceName = sourceName;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6a16b02699be72255846d4d0e3d17a02", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6a16b02699be72255846d4d0e3d17a02");
            return;
        }
        if (clickListener == null) {
            return;
        }
        // Runs before the report, so if this throws, the report is skipped too.
        clickListener.onClick(v);
        // TextUtils.isEmpty treats both null and zero-length as empty, so without a category the
        // click still goes through but nothing is reported.
        if (!TextUtils.isEmpty(categoryName)) {
            StaticsReport.reportEventWithChannel(pageName,
                    categoryName,
                    sourceName,
                    10);
        }
    }
}

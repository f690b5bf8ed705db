/*
 * Base for reporters that send Flutter page analytics through PageStatistics. Each instance starts
 * with a flutterParams map holding isFlutter = "1" for subclasses to use. Each subclass must
 * supply its own attach and handleLxEvent, the latter turning one LxEvent into the matching
 * StatisticsHelper call.
 */
package com.meituan.qcs.r.module.flutter.statics;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.toolkit.statics.PageStatistics;
import com.meituan.qcs.r.plugins.bean.LxEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsFlutterLxReporter extends PageStatistics {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Map<String, Object> flutterParams;

    public AbsFlutterLxReporter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d36e772cb73967681d2e5d72b6012b56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d36e772cb73967681d2e5d72b6012b56");
            return;
        }
        // Built per instance and left mutable, so a subclass may add its own entries.
        flutterParams = new HashMap<>();
        flutterParams.put("isFlutter", "1");
    }

    /**
     * Redeclared abstract so every concrete reporter decides how, or whether, it binds to a page.
     */
    @Override
    public abstract void attach(Object activity);

    /**
     * 处理lx打点事件，在这个方法中你应该调用StatisticsHelper的相关方法:
     * <ul>
     * <li>页面浏览: 调用StatisticsHelper#trackPageView.</li>
     * <li>页面离开: 调用StatisticsHelper#pageDisappear.</li>
     * <li>模块点击: 调用StatisticsHelper#clickModel.</li>
     * <li>模块曝光: 调用StatisticsHelper#viewModel.</li>.
     * </ul>
     *
     * @param event 打点信息
     */
    abstract public void handleLxEvent(@NonNull LxEvent event);
}

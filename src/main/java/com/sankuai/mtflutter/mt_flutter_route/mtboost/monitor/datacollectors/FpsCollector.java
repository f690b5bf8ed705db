/*
 * Reports per-page frame-rate samples for FPS events. handleEvent finds the page by the event's
 * pageId through the container manager and returns early if there is none. It then resolves the
 * module name and converts three sample lists from the event data to floats. Each non-empty list
 * goes into one data task under its own FPS key, tagged with "module/page" and the module name,
 * and the task is reported once.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datacollectors;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtflutter.mt_flutter_route.container.PageConfig;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.MonitorKeys;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.RouteMonitorHelper;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datatasks.DataTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FpsCollector implements DataCollector {

    public static ChangeQuickRedirect quickRedirect;

    public static final String FPS_COLLECT_TYPE = "FPS_COLLECT";

    @Override
    public Event.EventType getEventType() {
        return Event.EventType.FPS;
    }

    @Override
    public void handleEvent(Event event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, quickRedirect, false, "6b1bc352c421b47bc1f1ec8a0f563f46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, quickRedirect, false, "6b1bc352c421b47bc1f1ec8a0f563f46");
            return;
        }
        String pageId = event.pageId;
        Map<String,Object> fpsMap = event.getData();
        PageConfig pageConfig = (RouteEngineManager.getInstance().getContainerManager()).findPage(pageId);
        if (pageConfig == null) {
            return;
        }
        String pageName = pageConfig.pageName;
        // An empty or null page name becomes "Unknown Page", so a module named shop yields the tag
        // "shop/Unknown Page".
        if (TextUtils.isEmpty(pageName)) {
            pageName = "Unknown Page";
        }
        String moduleName = RouteEngineManager.getInstance().getContainerManager().resolveModuleName(pageConfig,RouteMonitorHelper.getModuleName());
        // Each of the three keys must map to a list, because toFloatList iterates its argument
        // without a null check.
        List<Float> samples = toFloatList((List<Object>) fpsMap.get("samples"));
        List<Float> renderSamples = toFloatList((List<Object>) fpsMap.get("renderSamples"));
        List<Float> scrollSamples = toFloatList((List<Object>) fpsMap.get("scrollSamples"));
        // For example, module shop and page Detail give pageName "shop/Detail" and moduleName
        // "shop".
        DataTask.DataTaskBuilder builder = new DataTask.DataTaskBuilder()
                .withTag(MonitorKeys.PAGE_NAME_KEY, String.format("%s/%s", moduleName, pageName))
                .withTag(MonitorKeys.MODULE_NAME_KEY, moduleName);
        // Empty series are left out; if all three are empty, the task is still built and reported
        // with only its tags.
        if(!samples.isEmpty()){
            builder.withValue(MonitorKeys.PAGE_FPS, samples);
        }
        if(!renderSamples.isEmpty()){
            builder.withValue(MonitorKeys.PAGE_RENDER_FPS, renderSamples);
        }
        if(!scrollSamples.isEmpty()){
            builder.withValue(MonitorKeys.PAGE_SCROLL_FPS, scrollSamples);
        }
        builder.build().report();
    }

    /**
     * Keeps only Number items, converted with floatValue, so [60, 59.5, "x", null] becomes [60.0,
     * 59.5].
     */
    private List<Float> toFloatList(List<Object> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, quickRedirect, false, "c1f63d000313ad905a5415343dd48a89", 4611686018427387904L)) {
            return (List<Float>) PatchProxy.accessDispatch(new Object[]{list}, this, quickRedirect, false, "c1f63d000313ad905a5415343dd48a89");
        }
        List<Float> floatList = new ArrayList<>();
            for (Object item : list) {
                if (item instanceof Number) {
                    floatList.add(((Number) item).floatValue());
                }
            }
        return floatList;
    }
}

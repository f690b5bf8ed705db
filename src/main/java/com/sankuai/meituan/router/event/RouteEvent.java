/*
 * Describes a route that matched a RouteConfig: the originating context, the final target, the
 * config's source and target, whether the config came from online data, and its extra params.
 * buildRouteEvent fills it, the RouteEventListener receives it, and reportRouteEvent copies it
 * into a LogEvent.
 */
package com.sankuai.meituan.router.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class RouteEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * dataFrom values; buildRouteEvent picks ONLINE (1) when the config's isFromOnline is true,
     * otherwise LOCAL (0).
     */
    public static final int DATA_FROM_LOCAL = 0;
    public static final int DATA_FROM_ONLINE = 1;

    public int dataFrom;
    public int needTransfer;

    public String originActivity;
    public String originUri;

    public String targetFinalActivity;
    public String targetFinalUri;

    /**
     * The four src and target fields are taken from the config's activity section and all stay
     * null when that section is null.
     */
    public String srcActivity;
    public String srcUri;

    public String targetActivity;
    public String targetUri;

    /**
     * Same map object as the config's params, not a copy, so a change made through either
     * reference shows in both.
     */
    public Map<String, String> params;

    /**
     * Every new event starts as local data with needTransfer set to 1.
     */
    public RouteEvent() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect,
                false, "6f38f9859dfa55be7eaf145bcaabb019",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect,
                    false, "6f38f9859dfa55be7eaf145bcaabb019");
            return;
        } else {
            dataFrom = DATA_FROM_LOCAL;
            needTransfer = 1;
        }
    }

    @Override
    public String toString() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect,
                false, "1b330f22ba9f2e5d770e9b5145d62992",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objects, this, redirect,
                    false, "1b330f22ba9f2e5d770e9b5145d62992");
        }
        // Prints every field, with a null field shown as "null" and params rendered by the map's
        // own toString.
        StringBuilder builder = new StringBuilder();
        builder.append("\ndataFrom:").append(dataFrom)
                .append(";\nneedTransfer:").append(needTransfer)
                .append(";\noriginUri:").append(originUri)
                .append(";\noriginActivity:").append(originActivity)
                .append(";\ntargetFinalUri:").append(targetFinalUri)
                .append(";\ntargetFinalActivity:").append(targetFinalActivity)
                .append(";\nsrcUri:").append(srcUri)
                .append(";\nsrcActivity:").append(srcActivity)
                .append(";\ntargetUri:").append(targetUri)
                .append(";\ntargetActivity:").append(targetActivity)
                .append(";\nparams:").append(params);
        return builder.toString();
    }
}

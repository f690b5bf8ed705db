/*
 * Holds one page's screen-monitor rule, filled by Gson from the remote config. pageName and
 * pageEvent decide, through match, when the rule applies. The rect fields give a region in pixels,
 * alongside a threshold and a detection delay in milliseconds. Gson calls the no-argument
 * constructor when one exists, so any field absent from the JSON keeps the default set there.
 */
package com.meituan.qcs.r.module.flutter.screenmonitor.config.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenMonitorPageConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName(value = "pageName")
    public String pageName;

    @SerializedName(value = "pageEvent")
    public String pageEvent;

    @SerializedName(value = "rectLeft")
    public int rectLeft;

    @SerializedName(value = "rectRight")
    public int rectRight;

    @SerializedName(value = "rectTop")
    public int rectTop;

    @SerializedName(value = "rectBottom")
    public int rectBottom;

    @SerializedName(value = "thresHold")
    public float thresHold;

    @SerializedName(value = "delayDetectInMillSeconds")
    public int delayDetectInMillSeconds;

    public ScreenMonitorPageConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fbc57dcd12f29aa61ca0ad1c0762069f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fbc57dcd12f29aa61ca0ad1c0762069f");
            return;
        }
        //默认范围是整屏宽、从顶部80dp开始、高210dp的矩形
        rectLeft = 0;
        // The defaults depend on the current screen width and density, so the region is computed
        // as each instance is built rather than fixed in the config.
        rectRight = DisplayUtils.getScreenWidth();
        rectTop = DisplayUtils.dp2px(AppContext.getContext(), 80.0F);
        // rectBottom is derived from the default rectTop; JSON that overrides only rectTop leaves
        // this computed bottom unchanged.
        rectBottom = rectTop + DisplayUtils.dp2px(AppContext.getContext(), 210.0F);
        // 0.98 and 500 ms apply only when the JSON omits thresHold or delayDetectInMillSeconds.
        thresHold = 0.98F;
        delayDetectInMillSeconds = 500;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6bc60ccbdc114f7e9f537410a11aeff5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6bc60ccbdc114f7e9f537410a11aeff5");
        }
        return "ScreenMonitorPageConfig{" +
                "pageName='" + pageName + '\'' +
                ", pageEvent='" + pageEvent + '\'' +
                ", rectLeft=" + rectLeft +
                ", rectRight=" + rectRight +
                ", rectTop=" + rectTop +
                ", rectBottom=" + rectBottom +
                ", thresHold=" + thresHold +
                '}';
    }

    /**
     * Both names must match exactly; TextUtils.equals treats two nulls as equal, so a rule with no
     * pageEvent matches only a call whose pageEvent is also null.
     */
    public boolean match(String pageName, String pageEvent) {
        if (PatchProxy.isSupport(new Object[]{pageName, pageEvent}, this, changeQuickRedirect, false, "0c707394283479f5166a522206dec03b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{pageName, pageEvent}, this, changeQuickRedirect, false, "0c707394283479f5166a522206dec03b");
        }
        return (TextUtils.equals(pageName, this.pageName)) && (TextUtils.equals(pageEvent, this.pageEvent));

    }
}

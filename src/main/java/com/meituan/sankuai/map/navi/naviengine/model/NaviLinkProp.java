/*
 * Pairs an int array of properties with the Range of point indexes it covers;
 * NaviLink.getNaviLinkProp hands back this exact array for the first entry whose range contains
 * the queried index.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.util.Range;

@Keep
public class NaviLinkProp {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * NaviLink.getNaviLinkProp returns this array uncopied, so edits a caller makes to that result
     * land here.
     */
    public int[] props;
    public Range range;

    public NaviLinkProp() {
    }

    public NaviLinkProp(int[] props, Range range) {
        if (PatchProxy.isSupport(new Object[]{props, range}, this, changeQuickRedirect, false, "51a9383c4cf3dac9fdfe8d3b49789439", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{props, range}, this, changeQuickRedirect, false, "51a9383c4cf3dac9fdfe8d3b49789439");
            return;
        }
        this.props = props;
        this.range = range;
    }

    public int[] getProps() {
        return this.props;
    }

    public void setProps(int[] props) {
        this.props = props;
    }

    public Range getRange() {
        return this.range;
    }

    public void setRange(Range range) {
        this.range = range;
    }
}

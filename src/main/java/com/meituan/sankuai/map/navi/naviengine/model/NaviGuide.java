/*
 * Describes one guidance step for getting back onto the main route after leaving it: its text, a
 * turn icon code, the turn point's position, time and distance. It also holds an array of child
 * steps of the same type, so guides can nest into a tree. Values come in through the six-argument
 * constructor or the setters and leave unchanged through the getters. Nothing checks or derives
 * any value.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 偏航返回主路引导动作的内部动作
 */
@Keep
public class NaviGuide {
    public static ChangeQuickRedirect changeQuickRedirect;
	private String guideDetail;					//指引描述
	private int iconType;							//转向图标
	private NaviLatLng naviLatLng;					//转向点经纬度
	private int time;								//时间(秒)
	private int distance;                           //距离(米)
	/**
	 * Stays null after the no-argument constructor and can also be empty. Each element can carry
	 * its own children, so code that walks the tree must recurse and check for null at every
	 * level.
	 */
	private NaviGuide[] children;					//子动作

    public NaviGuide() {
    }

    /**
     * Boxes the three ints into the argument array so PatchProxy can receive every parameter as an
     * Object. If a replacement is dispatched, the method returns before any field is set.
     * Otherwise the children array is kept by reference, so later writes by the caller into that
     * array show up in this guide.
     */
    public NaviGuide(String guideDetail, int iconType, NaviLatLng naviLatLng, int time, int distance, NaviGuide[] children) {
        Object[] os = {guideDetail, new Integer(iconType), naviLatLng, new Integer(time), new Integer(distance),
                children};
        ChangeQuickRedirect changeQuickRedirect = NaviGuide.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "fb9fda51235e2a989b52c521823efa03",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "fb9fda51235e2a989b52c521823efa03");
            return;
        }
        this.guideDetail = guideDetail;
        this.iconType = iconType;
        this.naviLatLng = naviLatLng;
        this.time = time;
        this.distance = distance;
        this.children = children;
    }

    public String getGuideDetail() {
        return guideDetail;
    }

    public void setGuideDetail(String guideDetail) {
        this.guideDetail = guideDetail;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public NaviLatLng getNaviLatLng() {
        return naviLatLng;
    }

    public void setNaviLatLng(NaviLatLng naviLatLng) {
        this.naviLatLng = naviLatLng;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this guide's
     * children.
     */
    public NaviGuide[] getChildren() {
        return children;
    }

    public void setChildren(NaviGuide[] children) {
        this.children = children;
    }
}

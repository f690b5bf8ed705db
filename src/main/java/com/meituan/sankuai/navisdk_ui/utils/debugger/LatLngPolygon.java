/*
 * Builds a closed outline of map coordinates from a LatLngBounds, along with a show flag and an
 * optional padding Rect. The three-argument constructor stores the bounds and calls initPoints,
 * which appends the corners as a five-point ring. Callers then read the ring with getLatLngs and
 * the flag with isShow. The one-argument constructor leaves the bounds null and the list empty.
 */
package com.meituan.sankuai.navisdk_ui.utils.debugger;

import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Lat Lng 多边形
 */
public class LatLngPolygon {

  /**
   * Null after the one-argument constructor, in which case initPoints adds nothing.
   */
  private LatLngBounds mBounds;
  private List<LatLng> mPoints;
  private boolean mShow;
  /**
   * Stored exactly as passed, possibly null; nothing in this class reads it.
   */
  public Rect mRectPadding;

  public static ChangeQuickRedirect changeQuickRedirect;
  public LatLngPolygon(boolean show) {
    ChangeQuickRedirect changeQuickRedirect = LatLngPolygon.changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this,
        changeQuickRedirect, false, "82383598e2d02def558d609f933e9229", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this,
          changeQuickRedirect, false, "82383598e2d02def558d609f933e9229");
      return;
    }
    mPoints = new ArrayList<>();
    mShow = show;
  }

  public LatLngPolygon(LatLngBounds bounds, boolean show) {
    // Delegates with a null Rect, so the points are built by the three-argument constructor before
    // the guard here runs.
    this(bounds, show, null);
    ChangeQuickRedirect changeQuickRedirect = LatLngPolygon.changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{bounds, new Byte(show ? (byte) 1 : (byte) 0)}, this,
        changeQuickRedirect, false, "9dde88e4c9679d6b90e3cc5b596adf5e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{bounds, new Byte(show ? (byte) 1 : (byte) 0)}, this,
          changeQuickRedirect, false, "9dde88e4c9679d6b90e3cc5b596adf5e");
      return;
    }
  }

  public LatLngPolygon(LatLngBounds bounds, boolean show, Rect rect) {
    ChangeQuickRedirect changeQuickRedirect = LatLngPolygon.changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{bounds, new Byte(show ? (byte) 1 : (byte) 0), rect}, this,
        changeQuickRedirect, false, "2e9b3308a0217c2d10c04c74bc64975d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{bounds, new Byte(show ? (byte) 1 : (byte) 0), rect},
          this, changeQuickRedirect, false, "2e9b3308a0217c2d10c04c74bc64975d");
      return;
    }
    // The list must exist before initPoints, which appends to it.
    mPoints = new ArrayList<>();
    mShow = show;
    mBounds = bounds;
    mRectPadding = rect;
    initPoints();
  }

  /**
   * 根据Bounds初始化Lat Lng
   */
  public void initPoints() {
    ChangeQuickRedirect changeQuickRedirect = LatLngPolygon.changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
        "c7b6f30f4010dd45792b3c5a57b8ae38", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          "c7b6f30f4010dd45792b3c5a57b8ae38");
      return;
    }
    // Without bounds the list stays as it is, empty when newly constructed.
    if (mBounds == null) {
      return;
    }
    // The two missing corners swap coordinates: with southwest (30, 120) and northeast (31, 121),
    // centerNW is (31, 120) and centerSE is (30, 121).
    LatLng centerNW = new LatLng(mBounds.northeast.latitude, mBounds.southwest.longitude);
    LatLng centerSE = new LatLng(mBounds.southwest.latitude, mBounds.northeast.longitude);

    // Points go southwest, northwest, northeast, southeast, then southwest again, so the ring ends
    // where it starts. Each call appends five more points, so a second call leaves ten.
    mPoints.add(mBounds.southwest);
    mPoints.add(centerNW);
    mPoints.add(mBounds.northeast);
    mPoints.add(centerSE);
    mPoints.add(mBounds.southwest);
  }

  /**
   * Returns mPoints itself, so changes made by the caller change this polygon.
   */
  public List<LatLng> getLatLngs() {
    return mPoints;
  }

  public boolean isShow() {
    return mShow;
  }
}

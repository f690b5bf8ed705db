/*
 * Manages the three overlay views that the manager adds to a CarNaviView: the top guidance panel,
 * the guided-lane view and the enlarged-intersection view. The panel is made in the constructor;
 * the other two are made on first use. The panel and the enlarged view take turns: showing an
 * enlarged image hides the panel, and hiding it brings the panel back if the panel is enabled. The
 * guided lane sits below the panel at marginTop, which is the panel height plus extraHeight plus
 * 10 dp. Its layout mode is 1 while the enlarged view is visible and 0 otherwise, using the shared
 * region margins. Guidance data calls are copied to both the panel and the enlarged view.
 */
package com.tencent.map.navi.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.tencent.map.navi.ui.GuidedLaneView;
import com.tencent.map.navi.ui.car.EnlargedIntersectionView;
import com.tencent.map.naviutil.NaviUtil;
import com.tencent.map.ui.CarNaviPanel;

/**
 * 管理导航面板、引导线视图和路口放大图视图，管理它们的显示、层级、位置
 *
 */
public class CarNaviPanelManager implements CarNaviPanel.IExtraPanelVisibleChangeListener {

    /**
     * Fired only from extraPanelVisibleChanged, after marginTop has been recomputed, so listeners
     * read the new layout.
     */
    public interface PanelLayoutListener {
        void onPanelLayoutChanged();
    }

    private Context mContext;
    private PanelLayoutListener changeListener;
    private CarNaviPanel naviPanel;
    private CarNaviView naviView;
    private GuidedLaneView guidedLaneView;
    private EnlargedIntersectionView enlargedIntersectionView;
    /**
     * Pixel offset added into marginTop. A value set before the guided lane exists is used when
     * ensureGuidedLane creates it.
     */
    private int extraHeight;
    /**
     * Kept so that a panel re-created by ensureNaviPanel gets the same click listener again. It is
     * stored only if a panel exists when setOnClickPanelListener is called.
     */
    private CarNaviPanel.IClickPanelListener clickPanelListener;
    // 顶部的高度，导航面板+余量
    private int marginTop = -1;
    // 引导线的top，底部、左右边距
    private int regionMarginTop = -1;
    /**
     * All three stay -1 until setPanelRegionMargin (mode 2) or setRegionMargin stores real values.
     * Views created before then receive -1.
     */
    private int regionMarginBottom = -1;
    private int regionMarginSide = -1;
    //各种开关
    private float enlargedIntersectionAspectRatio = 1.1683849F;
    private boolean naviPanelEnabled = true;
    private boolean enlargedIntersectionEnabled = true;
    private boolean intersectionProgressEnabled = true;
    /**
     * The caller's on/off choice for the guided lane. When it is off, the view is kept but forced
     * invisible rather than removed.
     */
    private boolean guidedLaneShown = true;

    /**
     * With a null context or view the constructor returns early and naviView stays null. Every
     * ensure method checks naviView, so no views are ever created.
     */
    public CarNaviPanelManager(Context context, CarNaviView view) {
        if (context == null || view == null) {
            return;
        }
        mContext = context;
        naviView = view;
        enlargedIntersectionAspectRatio = naviView.getEnlargedIntersectionAspectRatio();
        ensureNaviPanel();
    }

    public void setChangeListener(PanelLayoutListener listener) {
        changeListener = listener;
    }

    /**
     * The panel wins when both are visible. The enlarged view is used only when the panel is not
     * VISIBLE. With neither visible the result is 0.
     */
    public int getPanelHeightWithTop() {
        if (naviPanel != null && naviPanel.getVisibility() == View.VISIBLE) {
            return naviPanel.getPanelHeightWithTop();
        }
        if (enlargedIntersectionView != null && enlargedIntersectionView.getVisibility() == View.VISIBLE) {
            return enlargedIntersectionView.getPanelHeightWithTop();
        }
        return 0;
    }

    /**
     * Recomputes at once only when a guided lane exists. Otherwise the value waits for
     * ensureGuidedLane.
     */
    public void setExtraHeight(int height) {
        extraHeight = height;
        if (guidedLaneView != null) {
            updateMarginTop();
        }
    }

    /**
     * Pushed to both existing views. Views created later get the stored value through their
     * constructors.
     */
    public void setEnlargedIntersectionAspectRatio(float aspectRatio) {
        enlargedIntersectionAspectRatio = aspectRatio;
        if (enlargedIntersectionView != null) {
            enlargedIntersectionView.setEnlargedIntersectionAspectRatio(aspectRatio);
        }
        if (guidedLaneView != null) {
            guidedLaneView.setEnlargedAspectRatio(aspectRatio);
        }
    }

    /**
     * Disabling removes the panel and nulls it, so the following updateMarginTop counts a panel
     * height of 0. Enabling builds a fresh panel, which gets the listener hookup and stored click
     * listener again.
     */
    public void navigationPanelEnabled(boolean enabled) {
        naviPanelEnabled = enabled;
        if (naviPanelEnabled) {
            ensureNaviPanel();
        } else {
            removeNaviPanel();
        }
        updateMarginTop();
    }

    @Override
    public void extraPanelVisibleChanged(int visibility) {
        // The panel's total height changes with its extra panel, so the guided lane's top must be
        // recomputed before listeners are told.
        updateMarginTop();
        if (changeListener != null) {
            changeListener.onPanelLayoutChanged();
        }
    }

    /**
     * 路口放大图的进度是否开启
     */
    public void enlargedIntersectionProgressEnabled(boolean enablae) {
        // Only stored here. It is read on the next updateEnlargedIntersection and in
        // updateGuidedLaneLayout, not pushed to a view already showing.
        intersectionProgressEnabled = enablae;
    }

    public void guidedLaneEnabled(boolean enabled) {
        // Enabled with an existing view: it is shown. Enabled with no view: only the flag is set,
        // and updateGuidedLine creates the view later. Disabled: any existing view becomes
        // INVISIBLE.
        guidedLaneShown = enabled && guidedLaneView != null;
        if (guidedLaneShown) {
            guidedLaneView.setVisibility(View.VISIBLE);
        } else {
            guidedLaneShown = enabled;
            if (!guidedLaneShown && guidedLaneView != null) {
                guidedLaneView.setVisibility(View.INVISIBLE);
            }
        }
    }

    // panel：0 导航面板，1 引导线，2 路口放大图
    public boolean getPanelVisible(int panel) {
        switch (panel) {
            case 0:
                return isNaviPanelVisible();
            case 1:
                return isGuidedLaneVisible();
            case 2:
                return isEnlargedIntersectionVisible();
            default:
                return false;
        }
    }

    public void setPanelVisible(int panel, boolean visible) {
        // INVISIBLE rather than GONE, so the view keeps its layout space.
        int visibility = visible ? View.VISIBLE: View.INVISIBLE;
        // A request is ignored when that feature is disabled or its view has not been made.
        // Unknown panel codes do nothing.
        switch (panel) {
            case 0: {
                if (naviPanelEnabled && naviPanel != null) {
                    naviPanel.setVisibility(visibility);
                    // The panel's height feeds marginTop, so the guided lane position is
                    // recomputed after the panel changes.
                    updateMarginTop();
                }
            }
            break;
            case 1: {
                if (guidedLaneShown && guidedLaneView != null) {
                    guidedLaneView.setVisibility(visibility);
                }
            }
            break;
            case 2: {
                if (enlargedIntersectionEnabled && enlargedIntersectionView != null) {
                    enlargedIntersectionView.setVisibility(visibility);
                }
            }
            break;
        }
    }

    public void setPanelRegionMargin(int... margins) {
        int w = 0;
        if (margins != null) {
            w = margins.length;
        }
        // Fewer than four values, or null, is ignored.
        if (w < 4) {
            return;
        }

        // 第5个参数为模式，未传时为2
        int mode = 2;
        // Only exactly five values supply a mode. Four, or six or more, fall back to mode 2. For
        // example, (20, 30, 10, 0, 0) takes mode 0, while (20, 30, 10, 0) takes mode 2.
        if (w == 5) {
            mode = margins[4];
        }
        // Mode 0 sets the panel's own margins from the first three values and recomputes the top.
        // Mode 2 stores them as region margins, pushes them to the enlarged view and re-lays out
        // the guided lane. Other modes do nothing.
        switch (mode) {
            case 0: {
                if (naviPanel != null) {
                    naviPanel.setPanelRegionMargin(margins[0], margins[1], margins[2]);
                }
                updateMarginTop();
            }
            break;
            case 2: {
                applyRegionMargin(margins[0], margins[1], margins[2]);
                updateGuidedLaneLayout(margins[0], margins[1], margins[2]);
            }
            break;
        }
    }

    /**
     * 显示路口放大图
     */
    public void updateEnlargedIntersection(Bitmap bitmap, boolean supportBackGif) {
        if (!enlargedIntersectionEnabled) {
            return;
        }
        // The panel is hidden first because the enlarged view takes its place at the top.
        hideNaviPanel();
        // ensureEnlargedIntersection also makes the view VISIBLE. It returns null only when there
        // is no host view.
        if (ensureEnlargedIntersection() == null) {
            return;
        }
        enlargedIntersectionView.enlargedIntersectionProgressEnabled(intersectionProgressEnabled);
        enlargedIntersectionView.updateEnlargedIntersection(bitmap, supportBackGif);
        // Paired with the removal in onHideEnlargedIntersection.
        enlargedIntersectionView.addOnClickEnlargedListener(enlargedClickListener);
        // Created with a null image only so that it is in place alongside the enlarged view. The
        // guidedLaneShown setting is still respected.
        if (guidedLaneView == null) {
            //引导线视图还不存在时先创建，使其与路口放大图同步显示
            ensureGuidedLane();
            if (!guidedLaneShown) {
                guidedLaneView.setVisibility(View.INVISIBLE);
            }
            guidedLaneView.updateGuidedLine(null);
        }
        if(guidedLaneView != null) {
            // Stays 0 when progress is disabled, so the lane layout reserves no room for a
            // progress bar.
            int intersectionProgressHeight = 0;
            if (intersectionProgressEnabled) {
                intersectionProgressHeight = enlargedIntersectionView.getIntersectionProgressHeight();
            }
            guidedLaneView.updateLayout(1, regionMarginTop, regionMarginBottom, regionMarginSide, intersectionProgressHeight);
            // Moves the lane to the end of the host's drawing order, so it draws over the enlarged
            // view just added.
            guidedLaneView.bringToFront();
        }
    }

    public void updateEnlargedInfo(boolean showProgress, String disStr, int progress, int max) {
        if (enlargedIntersectionView != null) {
            enlargedIntersectionView.updateEnlargedInfo(showProgress, disStr, progress, max);
        }
    }

    /**
     * 根据导航面板高度重新计算顶部边距，并更新引导线视图的位置
     */
    public void updateMarginTop() {
        // Example: a panel height of 200, extraHeight 40 and a 10 dp conversion of 30 give
        // marginTop 270. With no panel the top height is 0.
        int topHeight = 0;
        if (naviPanel != null) {
            topHeight = naviPanel.getPanelHeightWithTop();
        }
        int margin = (int) NaviUtil.dp2px(mContext, 10);
        marginTop = topHeight + extraHeight + margin;
        updateGuidedLayout(marginTop);
    }

    public void onHideEnlargedIntersection() {
        // showNaviPanel also recomputes marginTop because the panel height counts again.
        if (naviPanelEnabled) {
            showNaviPanel();
        }
        if (enlargedIntersectionView != null) {
            enlargedIntersectionView.removeClickEnlargedListener(enlargedClickListener);
            // Set to GONE rather than removed, so the next updateEnlargedIntersection reuses the
            // same view.
            hideEnlargedIntersection();
        }
        if (guidedLaneView != null) {
            // Back to layout mode 0. A progress height of -1 is passed here instead of a measured
            // one.
            guidedLaneView.updateLayout(0, regionMarginTop, regionMarginBottom, regionMarginSide, -1);
        }
    }

    public void addOnClickEnlargedListener(EnlargedIntersectionView.OnClickEnlargedListener listener) {
        if (enlargedIntersectionView != null) {
            enlargedIntersectionView.addOnClickEnlargedListener(listener);
        }
    }

    public void removeClickEnlargedListener(EnlargedIntersectionView.OnClickEnlargedListener listener) {
        if (enlargedIntersectionView != null) {
            enlargedIntersectionView.removeClickEnlargedListener(listener);
        }
    }

    public void setOnClickPanelListener(CarNaviPanel.IClickPanelListener listener) {
        if (naviPanel != null) {
            clickPanelListener = listener;
            naviPanel.setOnClickPanelListener(listener);
        }
    }

    public void updateGuidedLine(Bitmap bitmap) {
        // Only a non-null bitmap while the lane is enabled can create the view. A null bitmap only
        // reaches an existing view.
        if (bitmap != null && guidedLaneShown) {
            ensureGuidedLane();
        }
        if (guidedLaneView != null) {
            guidedLaneView.updateGuidedLine(bitmap);
            // While disabled, the view is forced invisible after every update, whatever the update
            // did.
            if (!guidedLaneShown) {
                guidedLaneView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * This and the following forwarding methods update both views, because either one may be the
     * one on screen.
     */
    public void setNextRoadDistanceAndName(int distance, String name) {
        if (naviPanel != null) {
            naviPanel.setNextRoadDistanceAndName(distance, name);
        }
        if (enlargedIntersectionView != null) {
            enlargedIntersectionView.setNextRoadDistanceAndName(distance, name);
        }
    }

    public void setDayNightMode(boolean mode) {
        if (naviPanel != null) {
            naviPanel.setDayNightMode(mode);
        }
        if (enlargedIntersectionView != null) {
            enlargedIntersectionView.setDayNightMode(mode);
        }
    }

    public void updateTurnIcon(Bitmap icon) {
        if (naviPanel != null) {
            naviPanel.updateTurnIcon(icon);
        }
        if (enlargedIntersectionView != null) {
            enlargedIntersectionView.updateTurnIcon(icon);
        }
    }

    public void showExit(String exitName) {
        if (naviPanel != null) {
            naviPanel.showExit(exitName);
        }
        if (enlargedIntersectionView != null) {
            enlargedIntersectionView.showExit(exitName);
        }
    }

    public void hideExit() {
        if (naviPanel != null) {
            naviPanel.hideExit();
        }
        if (enlargedIntersectionView != null) {
            enlargedIntersectionView.hideExit();
        }
    }

    public void updateNextNextInfo(Bitmap icon, String defaultName) {
        if (naviPanel != null) {
            naviPanel.updateNextNextInfo(icon, defaultName);
        }
        if (enlargedIntersectionView != null) {
            enlargedIntersectionView.updateNextNextInfo(icon, defaultName);
        }
    }

    public void setGPSSignal(Boolean good) {
        if (naviPanel != null) {
            naviPanel.setGPSSignal(good);
        }
        if (enlargedIntersectionView != null) {
            enlargedIntersectionView.setGPSSignal(good);
        }
    }

    /**
     * Each view's own destory runs before it is detached from the host and its field is nulled.
     * naviView is kept, so a later ensure call can build new views.
     */
    public void destory() {
        if (naviPanel != null) {
            naviPanel.destory();
        }
        if (enlargedIntersectionView != null) {
            enlargedIntersectionView.destory();
        }
        removeGuidedLane();
        removeEnlargedIntersection();
        removeNaviPanel();
    }

    private EnlargedIntersectionView ensureEnlargedIntersection() {
        // Created once, with the current region margins (possibly -1), and added to the host.
        if (enlargedIntersectionView == null && naviView != null) {
            enlargedIntersectionView = new EnlargedIntersectionView(mContext, enlargedIntersectionAspectRatio);
            enlargedIntersectionView.setPanelRegionMargin(regionMarginTop, regionMarginBottom, regionMarginSide);
            naviView.addView(enlargedIntersectionView);
        }
        // An existing view is made VISIBLE on every call.
        if (enlargedIntersectionView != null) {
            enlargedIntersectionView.setVisibility(View.VISIBLE);
        }
        return enlargedIntersectionView;
    }

    public void hideEnlargedIntersection() {
        if (enlargedIntersectionView != null) {
            // GONE, unlike the panel, which is only made INVISIBLE.
            enlargedIntersectionView.setVisibility(View.GONE);
        }
    }

    public void removeEnlargedIntersection() {
        if (enlargedIntersectionView != null && naviView != null) {
            naviView.removeView(enlargedIntersectionView);
            enlargedIntersectionView = null;
        }
    }

    /**
     * Only stores the values. Unlike applyRegionMargin, nothing is pushed to existing views, so
     * the values apply at the next creation or relayout.
     */
    public void setRegionMargin(int top, int bottom,
                                int side) {
        regionMarginTop = top;
        regionMarginBottom = bottom;
        regionMarginSide = side;
    }

    private void applyRegionMargin(int top, int bottom,
                                   int side) {
        regionMarginTop = top;
        regionMarginBottom = bottom;
        regionMarginSide = side;
        // Only the enlarged view is given the margins here. The guided lane is handled separately
        // by updateGuidedLaneLayout.
        if (enlargedIntersectionView != null && naviView != null) {
            enlargedIntersectionView.setPanelRegionMargin(regionMarginTop, regionMarginBottom, regionMarginSide);
        }
    }

    private void ensureGuidedLane() {
        // Uses the same formula as updateMarginTop, but passes the result to the constructor
        // instead of calling updateGuidedLayout.
        if (guidedLaneView == null && naviView != null) {
            int topHeight = 0;
            if (naviPanel != null) {
                topHeight = naviPanel.getPanelHeightWithTop();
            }
            marginTop = topHeight + extraHeight + (int) NaviUtil.dp2px(mContext, 10);
            guidedLaneView = new GuidedLaneView(mContext, marginTop, enlargedIntersectionAspectRatio);
            naviView.addView(guidedLaneView);
        }
    }

    private void removeGuidedLane() {
        if (guidedLaneView != null && naviView != null) {
            naviView.removeView(guidedLaneView);
            guidedLaneView = null;
        }
    }

    private void updateGuidedLaneLayout(int top, int bottom, int side) {
        if (guidedLaneView != null && naviView != null) {
            // Mode 1 only while the enlarged view is VISIBLE. GONE or INVISIBLE gives mode 0.
            boolean isShowEnlargedView = enlargedIntersectionView != null &&
                    enlargedIntersectionView.getVisibility() == View.VISIBLE;
            int intersectionProgressHeight = 0;
            // Measured whenever the enlarged view exists and progress is on, even when the mode is
            // 0.
            if (enlargedIntersectionView != null && intersectionProgressEnabled) {
                intersectionProgressHeight = enlargedIntersectionView.getIntersectionProgressHeight();
            }
            guidedLaneView.updateLayout(isShowEnlargedView ? 1 : 0, top, bottom, side, intersectionProgressHeight);
            guidedLaneView.bringToFront();
        }
    }

    private void ensureNaviPanel() {
        if (naviPanel == null && naviView != null) {
            naviPanel = new CarNaviPanel(mContext);
            // Lets the panel report extra-panel visibility changes back to
            // extraPanelVisibleChanged.
            naviPanel.setExtraPanelVisibleChangeListener(this);
            if (clickPanelListener != null) {
                naviPanel.setOnClickPanelListener(clickPanelListener);
            }
            naviView.addView(naviPanel);
        }
    }

    private void removeNaviPanel() {
        if (naviPanel != null && naviView != null) {
            naviView.removeView(naviPanel);
            naviPanel = null;
        }
    }

    private void updateGuidedLayout(final int top) {
        //只在路口放大图不可见时更新引导线位置
        if (guidedLaneView != null) {
            guidedLaneView.setMarginTop(top);
            if (!(enlargedIntersectionView != null
                    && enlargedIntersectionView.getVisibility() == View.VISIBLE)) {
                // While the enlarged view is showing, the lane is positioned by updateLayout mode
                // 1 instead.
                guidedLaneView.setGuidelinePosition(top);
            }
        }
    }

    private EnlargedIntersectionView.OnClickEnlargedListener enlargedClickListener = new EnlargedIntersectionView.OnClickEnlargedListener() {
        @Override
        public void onClickEnlarged() {
            //点击放大路口图，
        }
    };

    private void showNaviPanel() {
        if (naviPanel != null) {
            naviPanel.setVisibility(View.VISIBLE);
            // Recomputed because the visible panel's height must again push the lane down.
            updateMarginTop();
        }
    }

    private void hideNaviPanel() {
        if (naviPanel != null) {
            // marginTop is not recomputed here, so it still includes the hidden panel's height.
            naviPanel.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isNaviPanelVisible() {
        // These three visibility checks treat INVISIBLE and GONE alike as not visible, and a view
        // not yet created as not visible.
        return naviPanel != null && naviPanel.getVisibility() == View.VISIBLE;
    }

    private boolean isGuidedLaneVisible() {
        return guidedLaneView != null && guidedLaneView.getVisibility() == View.VISIBLE;
    }

    private boolean isEnlargedIntersectionVisible() {
        return enlargedIntersectionView != null && enlargedIntersectionView.getVisibility() == View.VISIBLE;
    }
}

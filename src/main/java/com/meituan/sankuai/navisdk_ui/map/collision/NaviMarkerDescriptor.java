/*
 * Describes a navigation marker that can be drawn in one of several candidate positions, each with
 * its own icon, anchor, icon size and content margins, along with the marker's LatLng, id,
 * priority and dodge state. currentPositionIndex selects the active Position, and
 * getCurrentPosition and getCurrentDodgeRect both read the list at that index. A Position's
 * getBaseDodgeRect gives a box relative to the anchor point, and getCurrentDodgeRect shifts that
 * box to the marker's screen location through a Projection. setCurrentPositionIndex does no range
 * check against positions.
 */
package com.meituan.sankuai.navisdk_ui.map.collision;

import android.graphics.Point;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Projection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class NaviMarkerDescriptor implements INaviMarkerDescriptor {
    /**
     * Bubble direction codes: 0 means no direction, and 1 to 4 name the four corners.
     */
    public static final int MARKER_BUBBLE_DIRECTION_LOWER_LEFT = 3;
    public static final int MARKER_BUBBLE_DIRECTION_LOWER_RIGHT = 4;
    public static final int MARKER_BUBBLE_DIRECTION_NONE = 0;
    public static final int MARKER_BUBBLE_DIRECTION_UPPER_LEFT = 1;
    public static final int MARKER_BUBBLE_DIRECTION_UPPER_RIGHT = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    private int coordIndex;
    /**
     * Index into positions for the active candidate; read by getCurrentPosition and
     * getCurrentDodgeRect.
     */
    private int currentPositionIndex;
    private boolean isDodge;
    private LatLng latLng;
    private String markerId;
    private List<Position> positions;
    private float priority;
    private int type;

    /**
     * Source-retention annotation with no members, so it leaves no trace at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NavMarkerShowDirection {
    }

    @Override
    public List<Position> getPositions() {
        return this.positions;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are seen through
     * getPositions.
     */
    public void setPositions(List<Position> positions) {
        this.positions = positions;
    }

    @Override
    public LatLng getLatLng() {
        return this.latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    @Override
    public float getPriority() {
        return this.priority;
    }

    public void setPriority(float priority) {
        this.priority = priority;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    public String getMarkerId() {
        return this.markerId;
    }

    public int getCurrentPositionIndex() {
        return this.currentPositionIndex;
    }

    /**
     * Looks up the active Position through ListUtils.getItem; getCurrentDodgeRect treats a null
     * result as no position.
     */
    public Position getCurrentPosition() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "a78cbcc7bc2ad2fc7c6a46b0d4c800b3", 4611686018427387904L)) {
            return (Position) PatchProxy.accessDispatch(params, this, redirect, false, "a78cbcc7bc2ad2fc7c6a46b0d4c800b3");
        }
        return ListUtils.getItem(this.positions, this.currentPositionIndex);
    }

    public void setCurrentPositionIndex(int currentPositionIndex) {
        this.currentPositionIndex = currentPositionIndex;
    }

    public int getCoordIndex() {
        return this.coordIndex;
    }

    public void setCoordIndex(int coordIndex) {
        this.coordIndex = coordIndex;
    }

    public boolean isDodge() {
        return this.isDodge;
    }

    public void setDodge(boolean isDodge) {
        this.isDodge = isDodge;
    }

    /**
     * One candidate look for the marker. iconWidth and iconHeight are set apart from icon, so the
     * dodge box follows the declared size rather than the bitmap.
     */
    public static class Position {
        public static ChangeQuickRedirect changeQuickRedirect;
        private float anchorU;
        private float anchorV;
        private int contentMarginBottom;
        private int contentMarginLeft;
        private int contentMarginRight;
        private int contentMarginTop;
        private BitmapDescriptor icon;
        private int iconHeight;
        private int iconWidth;

        /**
         * anchorU and anchorV are fractions of the icon size measured from its left and top edges,
         * as getBaseDodgeRect uses them.
         */
        public void setAnchor(float anchorU, float anchorV) {
            this.anchorU = anchorU;
            this.anchorV = anchorV;
        }

        /**
         * Margins move each side of the dodge box inward, so positive values make the box smaller
         * than the icon.
         */
        public void setContentMargin(int contentMarginLeft, int contentMarginTop, int contentMarginRight, int contentMarginBottom) {
            Object[] params = {new Integer(contentMarginLeft), new Integer(contentMarginTop), new Integer(contentMarginRight), new Integer(contentMarginBottom)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "bbd3cfda26946e36aee489645995cb2f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(params, this, redirect, false, "bbd3cfda26946e36aee489645995cb2f");
                return;
            }
            this.contentMarginLeft = contentMarginLeft;
            this.contentMarginTop = contentMarginTop;
            this.contentMarginRight = contentMarginRight;
            this.contentMarginBottom = contentMarginBottom;
        }

        public int getContentMarginLeft() {
            return this.contentMarginLeft;
        }

        public int getContentMarginTop() {
            return this.contentMarginTop;
        }

        public int getContentMarginRight() {
            return this.contentMarginRight;
        }

        public int getContentMarginBottom() {
            return this.contentMarginBottom;
        }

        public float[] getAnchor() {
            return new float[]{this.anchorU, this.anchorV};
        }

        public void setIconSize(int iconWidth, int iconHeight) {
            this.iconWidth = iconWidth;
            this.iconHeight = iconHeight;
        }

        public int[] getIconSize() {
            return new int[]{this.iconWidth, this.iconHeight};
        }

        public BitmapDescriptor getIcon() {
            return this.icon;
        }

        public void setIcon(BitmapDescriptor bitmapDescriptor) {
            this.icon = bitmapDescriptor;
        }

        /**
         * Builds the dodge box relative to the anchor point: for a 100x40 icon anchored at (0.5,
         * 1) with margins left 10, top 5, right 10, bottom 0, it gives left -50+10=-40, top
         * -40+5=-35, right 50-10=40, bottom 0-0=0. Each product is truncated to int before the
         * sign is applied, so a 101-wide icon at u 0.5 spans -50 to 50.
         */
        public Rect getBaseDodgeRect() {
            Object[] params = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "1e5f257c114dface3d09d8c88fe3e59c", 4611686018427387904L)) {
                return (Rect) PatchProxy.accessDispatch(params, this, redirect, false, "1e5f257c114dface3d09d8c88fe3e59c");
            }
            return new Rect((-((int) (((float) getIconSize()[0]) * getAnchor()[0]))) + getContentMarginLeft(), (-((int) (((float) getIconSize()[1]) * getAnchor()[1]))) + getContentMarginTop(), ((int) (((float) getIconSize()[0]) * (1.0f - getAnchor()[0]))) - getContentMarginRight(), ((int) (((float) getIconSize()[1]) * (1.0f - getAnchor()[1]))) - getContentMarginBottom());
        }
    }

    /**
     * Returns null when the projection or LatLng is missing, when no Position exists at
     * currentPositionIndex, or when the LatLng cannot be projected; otherwise it adds the screen
     * point to each edge of the base box, so the box above at screen point (300, 500) becomes
     * (260, 465, 340, 500).
     */
    public Rect getCurrentDodgeRect(Projection projection) {
        Object[] params = {projection};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "9b59b257dec4524bb80f91fe81aa04a9", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(params, this, redirect, false, "9b59b257dec4524bb80f91fe81aa04a9");
        } else if (projection == null || this.latLng == null) {
            return null;
        } else {
            Position position = ListUtils.getItem(this.positions, this.currentPositionIndex);
            if (position == null) {
                return null;
            }
            Rect baseDodgeRect = position.getBaseDodgeRect();
            if (baseDodgeRect == null) {
                return null;
            }
            // Projects with the projection's current camera, unlike MarkerCollisionAgent, which
            // projects at a chosen zoom.
            Point screenLocation = projection.toScreenLocation(this.latLng);
            if (screenLocation == null) {
                return null;
            }
            return new Rect(baseDodgeRect.left + screenLocation.x, baseDodgeRect.top + screenLocation.y, baseDodgeRect.right + screenLocation.x, baseDodgeRect.bottom + screenLocation.y);
        }
    }
}

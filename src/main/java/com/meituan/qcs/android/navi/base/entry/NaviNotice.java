/*
 * Keeps a notice's text and int type, which the constructors set, together with display values
 * that only the setters change: x and y offsets, scale, alpha and a visible flag. The display
 * floats start at 0 and visible starts at false, so a new notice is hidden and fully transparent
 * until those are set. The STATUS constants are not referenced here, and type accepts any int.
 */
package com.meituan.qcs.android.navi.base.entry;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NaviNotice {
    public static final int STATUS_ZERO = 0;
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;
    public static final int STATUS_FOUR = 4;
    public static final int STATUS_FIVE = 5;

    public static ChangeQuickRedirect quickRedirect;

    private String text;
    private int type;

    private float offsetX;
    private float offsetY;
    private float scale;
    private float alpha;
    private boolean visible;

    /**
     * Delegates to the two-argument constructor with type 0, the same value as STATUS_ZERO. The
     * PatchProxy check here runs only after that constructor has already returned.
     */
    public NaviNotice(String str) {
        this(str, 0);
        if (PatchProxy.isSupport(new Object[]{str}, this, quickRedirect, false, "ae3e5151bc760914e665dc65cb76da13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, quickRedirect, false, "ae3e5151bc760914e665dc65cb76da13");
        }
    }

    public NaviNotice(String str, int i) {
        // If PatchProxy.isSupport returns true, the dispatched replacement runs and the
        // constructor returns early, so text stays null and type stays 0 unless the replacement
        // sets them.
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i)}, this, quickRedirect, false, "041ce2b00ae1d3dd27cabdeec9c9b23a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, new Integer(i)}, this, quickRedirect, false, "041ce2b00ae1d3dd27cabdeec9c9b23a");
            return;
        }
        this.text = str;
        this.type = i;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String str) {
        this.text = str;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int i) {
        this.type = i;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public void setOffsetX(float f) {
        this.offsetX = f;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public void setOffsetY(float f) {
        this.offsetY = f;
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float f) {
        this.scale = f;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public void setAlpha(float f) {
        this.alpha = f;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean z) {
        this.visible = z;
    }
}

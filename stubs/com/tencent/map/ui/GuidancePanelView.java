package com.tencent.map.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.map.naviutil.NaviUtil;

/**
 * Stand-in for what the Tencent navigation SDK's guidance panels share: the next turn's icon,
 * distance and road, the exit, the turn after next, the GPS state, day or night colours, and the
 * panel's margins in its parent.
 */
public class GuidancePanelView extends LinearLayout {
    protected final ImageView turnIcon;
    protected final TextView roadText;
    protected final TextView exitText;
    protected final LinearLayout nextNextRow;
    protected final ImageView nextNextIcon;
    protected final TextView nextNextText;
    protected final TextView gpsText;
    private int marginTop;
    private int marginSide;
    private boolean night;

    public GuidancePanelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout turnRow = new LinearLayout(context);
        turnIcon = new ImageView(context);
        roadText = new TextView(context);
        turnRow.addView(turnIcon);
        turnRow.addView(roadText);
        addView(turnRow);
        exitText = new TextView(context);
        exitText.setVisibility(GONE);
        addView(exitText);
        nextNextRow = new LinearLayout(context);
        nextNextIcon = new ImageView(context);
        nextNextText = new TextView(context);
        nextNextRow.addView(nextNextIcon);
        nextNextRow.addView(nextNextText);
        nextNextRow.setVisibility(GONE);
        addView(nextNextRow);
        gpsText = new TextView(context);
        gpsText.setText("GPS信号弱");
        gpsText.setVisibility(GONE);
        addView(gpsText);
        setDayNightMode(false);
    }

    public void setNextRoadDistanceAndName(int distance, String name) {
        roadText.setText(NaviUtil.formatDistance(distance, false) + " " + (name == null ? "" : name));
    }

    public void updateTurnIcon(Bitmap icon) {
        turnIcon.setImageBitmap(icon);
    }

    public void showExit(String exitName) {
        exitText.setText(exitName);
        exitText.setVisibility(VISIBLE);
    }

    public void hideExit() {
        exitText.setVisibility(GONE);
    }

    /** A null icon hides the turn after next. */
    public void updateNextNextInfo(Bitmap icon, String defaultName) {
        nextNextIcon.setImageBitmap(icon);
        nextNextText.setText(defaultName);
        setNextNextVisibility(icon == null ? GONE : VISIBLE);
    }

    protected void setNextNextVisibility(int visibility) {
        nextNextRow.setVisibility(visibility);
    }

    /** A weak signal (false) shows a notice; null counts as good. */
    public void setGPSSignal(Boolean good) {
        gpsText.setVisibility(good != null && !good ? VISIBLE : GONE);
    }

    public void setDayNightMode(boolean night) {
        this.night = night;
        setBackgroundColor(night ? 0xFF263238 : 0xFF1565C0);
        int text = night ? 0xFFCFD8DC : Color.WHITE;
        roadText.setTextColor(text);
        exitText.setTextColor(text);
        nextNextText.setTextColor(text);
        gpsText.setTextColor(0xFFFFC107);
    }

    public boolean isNightMode() {
        return night;
    }

    public void setPanelRegionMargin(int top, int bottom, int side) {
        marginTop = top;
        marginSide = side;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).setMargins(side, top, side, 0);
        }
        setLayoutParams(params);
    }

    /** The panel's height with the margin above it. */
    public int getPanelHeightWithTop() {
        if (getMeasuredHeight() == 0) {
            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        return marginTop + getMeasuredHeight();
    }

    public int getPanelMarginSide() {
        return marginSide;
    }

    public void destory() {
        turnIcon.setImageBitmap(null);
        nextNextIcon.setImageBitmap(null);
    }
}

package com.tencent.map.ui;

import android.content.Context;

/**
 * Stand-in for the Tencent navigation SDK's guidance panel on the navigation map. Its extra area
 * (the turn after next) tells the listener when it shows or hides.
 */
public class CarNaviPanel extends GuidancePanelView {
    private IExtraPanelVisibleChangeListener extraListener;
    private IClickPanelListener clickListener;

    public CarNaviPanel(Context context) {
        super(context);
    }

    public void setExtraPanelVisibleChangeListener(IExtraPanelVisibleChangeListener listener) {
        extraListener = listener;
    }

    public void setOnClickPanelListener(IClickPanelListener listener) {
        clickListener = listener;
    }

    @Override
    protected void setNextNextVisibility(int visibility) {
        int before = nextNextRow.getVisibility();
        super.setNextNextVisibility(visibility);
        if (before != visibility && extraListener != null) {
            extraListener.extraPanelVisibleChanged(visibility);
        }
    }

    public interface IExtraPanelVisibleChangeListener {
        void extraPanelVisibleChanged(int visibility);
    }

    public interface IClickPanelListener {
    }
}

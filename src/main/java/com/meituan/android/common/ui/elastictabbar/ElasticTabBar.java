package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The tab bar above an elastic content list: its height runs from the expanded height (progress
 * 0) down to the collapsed height (progress 1) as the list scrolls. When a scroll stops half
 * way, it snaps to the nearer end.
 */
public class ElasticTabBar extends LinearLayout {
    private int expandedHeight;
    private int collapsedHeight;
    private float progress;

    public ElasticTabBar(Context context) {
        this(context, null);
    }

    public ElasticTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeights(int expandedHeight, int collapsedHeight) {
        this.expandedHeight = expandedHeight;
        this.collapsedHeight = collapsedHeight;
        setCollapseProgress(progress);
    }

    public int getExpandedHeight() {
        return expandedHeight;
    }

    public int getCollapsedHeight() {
        return collapsedHeight;
    }

    public float getProgress() {
        return progress;
    }

    public void setCollapseProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        int height = Math.round(expandedHeight - (expandedHeight - collapsedHeight) * this.progress);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    public void onStopNestedScroll() {
        if (progress > 0f && progress < 1f) {
            setCollapseProgress(progress < 0.5f ? 0f : 1f);
        }
    }
}

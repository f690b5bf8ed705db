package com.meituan.android.common.ui.elastictabbar;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Scroll listener that resets the tab bar to fully expanded when a scroll toward the top brings
 * item 0 flush with the list's top edge.
 */
public class MtElasticTabBarContentLayout$1 extends RecyclerView.OnScrollListener {
     public static ChangeQuickRedirect changeQuickRedirect;
     private boolean dragging;
     /**
      * Must be set before such a scroll reaches item 0, since it is used without a null check.
      */
     public ElasticTabBar tabBar;


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "1ce8c7a2b4a0ebf4306d9aac7563f570", 4611686018427387904L, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "1ce8c7a2b4a0ebf4306d9aac7563f570", new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
            } else {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag is true only in SETTLING, the movement after release, not while the
                // finger is down.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    dragging = true;
                } else {
                    dragging = false;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "5d4d24cb99a286630349fc0bacc8bf3e", 4611686018427387904L, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "5d4d24cb99a286630349fc0bacc8bf3e", new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            } else {
                super.onScrolled(recyclerView, dx, dy);
                // Only scrolls toward the top of the list, where dy is below 0, are checked.
                if (dy < 0 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    View childAt = recyclerView.getChildAt(0);
                    if (dragging && firstCompletelyVisibleItemPosition == 0) {
                        if (childAt != null && childAt.getTop() == 0) {//目前是第一个item,并且Y=0的位置，与RV的顶部重合了。
                            tabBar.setCollapseProgress(0.0f);

                        }
                    }

                }

            }
        }
    }

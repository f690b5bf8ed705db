/*
 * Lets a vertical RecyclerView and an ElasticTabBar header share one scroll gesture through the
 * nested-scrolling parent callbacks. While the first list item is visible, onNestedPreScroll
 * spends upward scroll on collapsing the header. Once the first child's top reaches 0, it spends
 * downward scroll on expanding the header. It writes the pixels it uses into consumed[1], so the
 * list scrolls only the remainder. Collapse progress runs from 0 (fully expanded) to 1 (fully
 * collapsed) across the gap between the expanded and collapsed heights. ExpandAtTopScrollListener
 * separately opens the header fully when a settling downward scroll lands at the top of the list.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.animation.ValueAnimator;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtElasticTabBarContentLayout extends LinearLayout implements NestedScrollingParent {
     public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView recyclerView;
    private ElasticTabBar headerView;

     @Override
     public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
          // Flings are passed to the superclass untouched; this class adds no fling handling of
          // its own.
          return PatchProxy.isSupport(new Object[]{target, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, "f2e5802fc48f71835cababa726464796", 4611686018427387904L, new Class[]{View.class, Float.TYPE, Float.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{target, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, "f2e5802fc48f71835cababa726464796", new Class[]{View.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue() : super.onNestedPreFling(target, velocityX, velocityY);
     }

     @Override
     public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
          if (PatchProxy.isSupport(new Object[]{target, new Integer(dx), new Integer(dy), consumed}, this, changeQuickRedirect, false, "74cd279d21bdf1d8f396f67d76f9c456", 4611686018427387904L, new Class[]{View.class, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE)) {
               PatchProxy.accessDispatch(new Object[]{target, new Integer(dx), new Integer(dy), consumed}, this, changeQuickRedirect, false, "74cd279d21bdf1d8f396f67d76f9c456", new Class[]{View.class, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE);
               return;
          }
          // Every condition must hold; without a header, a list, or a LinearLayoutManager, the
          // whole scroll is left to the list.
          if (headerView != null && recyclerView != null && recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {//滚动的时候，如果是第一页，判断是否展开或者缩小的状态
               //占时只支持recyclerView
               LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
               // The header takes scroll only while item 0 is at least partly visible; further
               // down, the RecyclerView scrolls alone.
               if (0 == linearLayoutManager.findFirstVisibleItemPosition()) {
                    if (Math.abs(dy) > 0) {

                         View view = recyclerView.getChildAt(0);//当前位置 前消耗滚动
                         if (view != null) {
                              if (dy > 0) {//y>0表示下方慢慢在出现，向上滚动
                                   if (headerView.getProgress() != 1.0f) {//尚未完全收起时，由头部消耗滚动
                                        // totalr is the full collapsible span, currentr is what is
                                        // still left to collapse, and startY is what is already
                                        // collapsed. For example, expanded 300, collapsed 100 and
                                        // height 250 give totalr 200, currentr 150 and startY 50.
                                        // Then dy 40 sets progress to (50+40)/200 = 0.45 and
                                        // consumes all 40.
                                        int totalr = headerView.getExpandedHeight() - headerView.getCollapsedHeight();
                                        int currentr = headerView.getHeight() - headerView.getCollapsedHeight();
                                        int startY = headerView.getExpandedHeight() - headerView.getHeight();
                                        if (currentr > dy) {
                                             headerView.setCollapseProgress((float) (startY + dy) / totalr);
                                             consumed[1] = dy;
                                        } else {
                                             // When dy reaches or passes the remaining span, the
                                             // header pins fully collapsed and only currentr is
                                             // consumed. For example, currentr 150 and dy 200
                                             // consume 150 and leave 50 for the list.
                                             headerView.setCollapseProgress(1.0f);
                                             consumed[1] = currentr;
                                        }
                                   }
                              } else if (dy < 0) {//y<0表示向下滚动
                                   // Expansion waits until the first child is flush with the list
                                   // top, so the list returns to its start before the header
                                   // grows.
                                   if (view.getTop() == 0 && headerView.getProgress() != 0f) {//监听RV的顶部是否已经到头
                                        int totalr = headerView.getExpandedHeight() - headerView.getCollapsedHeight();
                                        // currentr is the span still left to expand and someHeight
                                        // is the span already open. For example, expanded 300,
                                        // collapsed 100 and height 150 give currentr 150 and
                                        // someHeight 50. Then dy -30 sets progress to 1 -
                                        // (50+30)/200 = 0.6 and consumes -30.
                                        int currentr = headerView.getExpandedHeight() - headerView.getHeight();
                                        int someHeight = headerView.getHeight() - headerView.getCollapsedHeight();
                                        if (currentr > -dy) {
                                             headerView.setCollapseProgress(1.0f - (float) (someHeight + (-dy)) / totalr);
                                             consumed[1] = dy;
                                        } else {
                                             // A pull as large as the remaining span opens the
                                             // header fully and consumes -currentr, which is
                                             // negative to match the sign of dy.
                                             headerView.setCollapseProgress(0.0f);
                                             consumed[1] = -currentr;
                                        }
                                   }
                              }
                         }
                    }
               }
          }
     }

     @Override
     public boolean onStartNestedScroll(View child, View target, int axes) {//判断是竖向不是横向，
          // Only nested scrolls that include the vertical axis are accepted; a gesture flagged
          // with both axes still counts.
          boolean result = (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
          return result;
     }

     @Override
     public void onStopNestedScroll(View child) {
          if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, "67923c4057b5c217189f44a4b8a6fb07", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
               PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, false, "67923c4057b5c217189f44a4b8a6fb07", new Class[]{View.class}, Void.TYPE);
          } else {
               // Like onNestedPreScroll, this path only notifies the header when it is set.
               if (headerView != null) {
                    headerView.onStopNestedScroll();
               }
               super.onStopNestedScroll(child);
          }

     }

     protected MtElasticTabBarContentLayout() {
          super(null);
     }

    /**
     * Opens the tab bar fully when a settling scroll toward the list start lands exactly at the
     * top. onScrolled uses tabBar with no null check, so tabBar must be assigned before the list
     * can reach that state.
     */
    static final class ExpandAtTopScrollListener extends RecyclerView.OnScrollListener {
         public static ChangeQuickRedirect changeQuickRedirect;
         private boolean dragging;
         public ElasticTabBar tabBar;


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "1ce8c7a2b4a0ebf4306d9aac7563f570", 4611686018427387904L, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "1ce8c7a2b4a0ebf4306d9aac7563f570", new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                } else {
                    super.onScrollStateChanged(recyclerView, newState);
                    // dragging is true only while the list is SETTLING, that is, coasting after
                    // release; touch dragging and idle both clear it.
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
                    // Only content movement toward the list start (dy < 0) is checked.
                    if (dy < 0 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        View childAt = recyclerView.getChildAt(0);
                        // Item 0 must be fully visible and the scroll must be settling; the top
                        // check below then pins the moment to the exact start of the list.
                        if (dragging && firstCompletelyVisibleItemPosition == 0) {
                            if (childAt != null && childAt.getTop() == 0) {//目前是第一个item,并且Y=0的位置，与RV的顶部重合了。
                                tabBar.setCollapseProgress(0.0f);

                            }
                        }

                    }

                }
            }
        }
}

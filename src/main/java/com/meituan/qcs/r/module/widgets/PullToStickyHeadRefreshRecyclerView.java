/*
 * Wraps a RecyclerView in the pull-to-refresh base and decides when a downward pull may start,
 * taking an optional sticky header decoration into account. The base view obtains its refreshable
 * child from createRefreshableView, which routes to createRecyclerView.
 * setStickyRecyclerHeadersDecoration stores the decoration and attaches it to recyclerView, and
 * isReadyForPullStart later reads that stored decoration to subtract the header height. Every
 * method except createRefreshableView first asks PatchProxy whether patchRedirect replaces it, and
 * if so uses the dispatched result instead of its own body.
 */
package com.meituan.qcs.r.module.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.taxi.android.ui.widget.PullToRefreshRecyclerBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * 经过修改过后能够粘性头部布局的 {@link PullToRefreshRecyclerBase}.
 *
 * @usage 使用方式完全同 {@link PullToRefreshRecyclerBase}.
 */
public class PullToStickyHeadRefreshRecyclerView extends PullToRefreshRecyclerBase {
    /**
     * Shared by all instances and consulted through PatchProxy.isSupport at the top of the methods
     * below; this class never assigns it.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 作一些判断，如果是粘性头部才做判断.
     */
    private StickyRecyclerHeadersDecoration stickyDecoration;

    public PullToStickyHeadRefreshRecyclerView(Context context) {
        super(context);

        // The dispatch runs after super(context) has already built the view, so a replacement can
        // only add to construction, not skip it.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "7071c3b7f2c5948e36837b27f85c1055", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "7071c3b7f2c5948e36837b27f85c1055", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PullToStickyHeadRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "9b685bea829151e939d01e2bca9bfd64", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "9b685bea829151e939d01e2bca9bfd64", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public PullToStickyHeadRefreshRecyclerView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);

        if (PatchProxy.isSupport(new Object[]{context, mode}, this, patchRedirect, false, "245951dfba47199bb10c8a2fd1918de5", 4611686018427387904L, new Class[]{Context.class, PullToRefreshBase.Mode.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mode}, this, patchRedirect, false, "245951dfba47199bb10c8a2fd1918de5", new Class[]{Context.class, PullToRefreshBase.Mode.class}, Void.TYPE);
        }
    }

    @Override
    public final RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "160127bef76e351d671656145f2067ca", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, RecyclerView.class)) {
            return (RecyclerView) PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "160127bef76e351d671656145f2067ca", new Class[]{Context.class, AttributeSet.class}, RecyclerView.class);
        } else {
            return super.createRecyclerView(context, attrs);
        }
    }

    @Override
    public View createRefreshableView(Context context, AttributeSet attrs) {
        // Routes through createRecyclerView, so both creation hooks yield the same kind of view
        // and any redirect on createRecyclerView also applies here.
        return createRecyclerView(context, attrs);
    }

    @Override
    public boolean isReadyForPullStart() {

        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7bdda643ac6bfca9078b91da4013a37f", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7bdda643ac6bfca9078b91da4013a37f", new Class[0], Boolean.TYPE);
        }

        // 没有子控件时，允许下拉
        if (recyclerView.getChildCount() <= 0) {
            return true;
        }
        // 第一个子控件的位置
        int itemPosition = recyclerView.getChildAdapterPosition(recyclerView
                .getChildAt(0));
        // Any other value means the list is not showing its first item at the top, so the method
        // falls through to false.
        if (itemPosition == 0) {

            // stickHead 高度
            int stickHeight = stickyDecoration != null ?
                    stickyDecoration.getHeaderView(recyclerView, 0).getHeight() : 0;

            // 第一个子控件距离父布局顶部位置
            int topPosition = recyclerView.getChildAt(0)
                    .getTop() - stickHeight;
            // 当第一个子控件是顶部控件且减去粘性头部高度后距离RecyclerView顶部为0时，允许下拉
            if (topPosition == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置StickyRecyclerHeadersDecoration .
     *
     * @param decor 粘性头部装饰，为 null 时忽略
     */
    public void setStickyRecyclerHeadersDecoration(StickyRecyclerHeadersDecoration decor) {

        if (PatchProxy.isSupport(new Object[]{decor}, this, patchRedirect, false, "6c90748def15d3188d2cbc3d460d69e3", 4611686018427387904L, new Class[]{StickyRecyclerHeadersDecoration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{decor}, this, patchRedirect, false, "6c90748def15d3188d2cbc3d460d69e3", new Class[]{StickyRecyclerHeadersDecoration.class}, Void.TYPE);
            return;
        }

        // A null argument leaves any earlier decoration both stored and attached.
        if (decor == null) {
            return;
        }
        stickyDecoration = decor;
        // Each non-null call attaches one more decoration to the list, and the latest one is the
        // one isReadyForPullStart measures.
        recyclerView.addItemDecoration(stickyDecoration);
    }
}

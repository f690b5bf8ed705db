/*
 * Keeps one floating PopViewItem and moves it in and out of a FrameLayout, either an Activity's
 * content root or a layout passed in. show() only creates the item with the stored layout params
 * (wrap_content, bottom-start by default), so it must come before any attach call and before
 * setContent or the listener binders, which act on the current item. The container is held through
 * a WeakReference and is remembered even when nothing is added, so later detach and remove calls
 * know where to look. removeFloatView drops the item at once but takes it out of the view tree in
 * a task posted to the main thread. Most PopController overrides forward to a public counterpart
 * that returns FloatViewManager.
 */
package com.meituan.qcs.r.module.popview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class FloatViewManager implements PopController {
    /**
     * Every guarded method below first calls PatchProxy.isSupport with this field. When that
     * returns true, the arguments go to accessDispatch, its result (if any) is returned, and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String logTag = "QcsFloatNormal";
    //主体部分
    private PopViewItem floatView;

    //当前挂载的容器
    private WeakReference<FrameLayout> containerRef;
    //FloatingView的布局参数
    private ViewGroup.LayoutParams layoutParams;
    //主线程handler
    private Handler mainHandler;

    /**
     * Default params are built before any item exists, so the first createFloatingView can apply
     * them. The handler is bound to the main looper, so removals posted by removeFloatView run on
     * the UI thread whichever thread calls it.
     */
    public FloatViewManager() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a567fec669ed236d66c586169fc6198d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a567fec669ed236d66c586169fc6198d");
            return;
        }
        layoutParams = createDefaultLayoutParams();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public PopController detach() {
        // Detaching here discards the item as well. floatView becomes null, so a later show()
        // builds a fresh PopViewItem with none of the previous content or listeners.
        return removeFloatView();
    }

    /**
     * 在主线程中将FloatingView从容器中移除并置空
     */
    public FloatViewManager removeFloatView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c11ef6225b257d3d23b3066c0b741113", 4611686018427387904L)) {
            return (FloatViewManager) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c11ef6225b257d3d23b3066c0b741113");
        }
        // Removal is posted, so it runs after this method returns. floatView is cleared at once, so
        // a later show() creates a new view, and the task removes only the view current at this
        // call. A second call made before then posts a task that only logs.
        final PopViewItem removedView;
        final FrameLayout removedContainer;
        // Reading and clearing floatView under the same lock as createFloatingView means a
        // concurrent show() either sees the old item and returns early, or sees null and creates a
        // new one.
        synchronized (this) {
            removedView = floatView;
            floatView = null;
        }
        // The container is resolved now rather than inside the task, so attaching to another
        // container before the task runs does not change which container this removal targets. It
        // is null if nothing was remembered or the container has been collected.
        removedContainer = getContainer();
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "513ab7073fde06aa65f054e406b3878f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "513ab7073fde06aa65f054e406b3878f");
                    return;
                }
                //检测参数
                if (removedView == null) {
                    Logger.error(logTag, "destroy mEnFloatingView already null");
                    return;
                }
                //进行FloatingView销毁
                if (ViewCompat.isAttachedToWindow(removedView) && removedContainer != null) {
                    removedView.removeAllViews();
                    removedContainer.removeView(removedView);
                }
            }
        });
        return this;
    }

    /**
     * Creates the item only when none is held. An existing one, including one given through
     * setFloatView, is kept as is and does not get the stored layout params. The item is built on
     * the application context from AppContext, not on an Activity.
     */
    private void createFloatingView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "82f32053cb133753f6ff79188f483bc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "82f32053cb133753f6ff79188f483bc4");
            return;
        }
        //悬浮窗与view属性赋值
        synchronized (this) {
            if (floatView != null) {
                Logger.trace(logTag, "createFloatingView mEnFloatingView is not null");
                return;
            }
            floatView = new PopViewItem(AppContext.getContext());
            floatView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public FloatViewManager show() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b497f3dd4b6b01bbdbf3e40415479fb3", 4611686018427387904L)) {
            return (FloatViewManager) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b497f3dd4b6b01bbdbf3e40415479fb3");
        }
        // Nothing is attached here; the item only appears after a following attachToActivityRoot
        // or attachToContainer call.
        createFloatingView();
        return this;
    }

    @Override
    public PopController attachToActivity(Activity activity) {
        return attachToActivityRoot(activity);
    }

    /**
     * 挂载到Activity的content根布局
     *
     * @param activity
     */
    public FloatViewManager attachToActivityRoot(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "9c67d0ec73311ad9e8a28cec84ea12cb", 4611686018427387904L)) {
            return (FloatViewManager) PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "9c67d0ec73311ad9e8a28cec84ea12cb");
        }
        // findActivityRoot returns null for a null Activity or a failed lookup. attachToContainer
        // then takes its null branch and the item is not added.
        FrameLayout container = findActivityRoot(activity);
        attachToContainer(container);
        return this;
    }

    /**
     * 挂载到指定容器，内部使用addView做处理
     *
     * @param layout
     */
    @Override
    public PopController attachToLayout(FrameLayout layout) {
        return attachToContainer(layout);
    }

    public FloatViewManager attachToContainer(FrameLayout container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, patchRedirect, false, "28c9245e2f3660c7bca1732999e8caa7", 4611686018427387904L)) {
            return (FloatViewManager) PatchProxy.accessDispatch(new Object[]{container}, this, patchRedirect, false, "28c9245e2f3660c7bca1732999e8caa7");
        }
        // With no container or no item, nothing is added, but the container is still remembered (a
        // null one is wrapped too). So calling attach before show() records the target without
        // showing anything, and show() alone won't add the item later.
        if (container == null || floatView == null) {
            Logger.trace(logTag, "attachShow null container:" + container + ",mEnFloatingView:" + floatView);
            this.containerRef = new WeakReference<>(container);
            return this;
        }
        // The item is already a child of this container, so the method returns without touching
        // the stored reference.
        if (floatView.getParent() == container) {
            return this;
        }
        // ViewGroup.addView throws IllegalStateException for a child that already has a parent, so
        // the item is first taken out of whatever container held it before.
        if (floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        this.containerRef = new WeakReference<>(container);
        // addView(View) keeps the item's own LayoutParams, so the default FrameLayout params place
        // it in the bottom-start corner at its wrapped size.
        container.addView(floatView);
        return this;
    }

    @Override
    public PopController detachActivity(Activity activity) {
        return detachFromActivity(activity);
    }

    /**
     * 通过Activity的content根布局进行detach
     */
    public FloatViewManager detachFromActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "23151efcf97c72c39a0ebe9ddd53a32a", 4611686018427387904L)) {
            return (FloatViewManager) PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "23151efcf97c72c39a0ebe9ddd53a32a");
        }
        FrameLayout container = findActivityRoot(activity);
        detachFromContainer(container);
        return this;
    }

    @Override
    public PopController detachContainer(FrameLayout layout) {
        return detachFromContainer(layout);
    }

    /**
     * 从指定容器移除FloatingView，若为当前容器则清除其引用
     *
     * @param container
     */
    public FloatViewManager detachFromContainer(FrameLayout container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, patchRedirect, false, "bf1255832d61c5f4c95a339994783ef6", 4611686018427387904L)) {
            return (FloatViewManager) PatchProxy.accessDispatch(new Object[]{container}, this, patchRedirect, false, "bf1255832d61c5f4c95a339994783ef6");
        }
        //检测mEnFloatingView有效性
        if (floatView != null && container != null && ViewCompat.isAttachedToWindow(floatView)) {
            container.removeView(floatView);
        }
        //检测container移除合法性
        FrameLayout finalContainer = getContainer();
        // The remembered container is forgotten only when it is the one passed in. For example,
        // after attaching to A, detaching from B leaves containerRef pointing at A.
        if (finalContainer == container) {
            containerRef = null;
        }
        return this;
    }


    @Override
    public PopController setFloatView(PopViewItem popViewItem) {
        // Only the reference is replaced, without the lock. A previously attached item stays in
        // its parent, and the new one is neither attached nor given the stored layout params.
        this.floatView = popViewItem;
        return this;
    }

    @Override
    public PopViewItem getFloatView() {
        return floatView;
    }

    @Override
    public PopController setContentView(View view) {
        return setContent(view);
    }

    /**
     * 替换FloatingView中显示的内容View
     *
     * @param view
     */
    public FloatViewManager setContent(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "931b2f19e11ae65f8d5948d9037110cf", 4611686018427387904L)) {
            return (FloatViewManager) PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "931b2f19e11ae65f8d5948d9037110cf");
        }
        // floatView is dereferenced without a null check, so show() or setFloatView must have
        // supplied an item first. Any earlier content is dropped, so the item holds just this one
        // child.
        floatView.removeAllViews();
        floatView.addView(view);
        return this;
    }

    @Override
    public PopController setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return applyLayoutParams(layoutParams);
    }

    public FloatViewManager applyLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (PatchProxy.isSupport(new Object[]{layoutParams}, this, patchRedirect, false, "bcbe4ec33b0aaca50937bfa0f934c784", 4611686018427387904L)) {
            return (FloatViewManager) PatchProxy.accessDispatch(new Object[]{layoutParams}, this, patchRedirect, false, "bcbe4ec33b0aaca50937bfa0f934c784");
        }
        // Stored params are used for items created later. An existing item gets them immediately,
        // which re-lays it out if it is attached.
        this.layoutParams = layoutParams;
        if (floatView != null) {
            floatView.setLayoutParams(layoutParams);
        }
        return this;
    }

    @Override
    public PopController setClickListener(PopViewClickListener clickListener) {
        return bindClickListener(clickListener);
    }

    /**
     * 为FloatingView设置点击监听
     */
    public FloatViewManager bindClickListener(PopViewClickListener clickListener) {
        if (PatchProxy.isSupport(new Object[]{clickListener}, this, patchRedirect, false, "fbdb86bff737b59870128dda74994849", 4611686018427387904L)) {
            return (FloatViewManager) PatchProxy.accessDispatch(new Object[]{clickListener}, this, patchRedirect, false, "fbdb86bff737b59870128dda74994849");
        }
        // The listener isn't stored. With no item it is dropped silently, and an item created
        // later by show() starts without it.
        if (floatView != null) {
            floatView.setFloatViewClickListener(clickListener);
        }
        return this;
    }

    @Override
    public PopController setMoveListener(PopViewListener moveListener) {
        if (PatchProxy.isSupport(new Object[]{moveListener}, this, patchRedirect, false, "4210cbd660e0b34eb1a99109955e0354", 4611686018427387904L)) {
            return (PopController) PatchProxy.accessDispatch(new Object[]{moveListener}, this, patchRedirect, false, "4210cbd660e0b34eb1a99109955e0354");
        }
        // Same rule as bindClickListener: a move listener given before show() is lost.
        if (floatView != null) {
            floatView.setFloatViewMoveListener(moveListener);
        }
        return this;
    }

    private void addToContainer(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "dd5594a7d75a2f1a8d3a5ccb62c97a3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "dd5594a7d75a2f1a8d3a5ccb62c97a3e");
            return;
        }
        if (getContainer() == null) {
            return;
        }
        getContainer().addView(v);
    }

    /**
     * Null when nothing was ever remembered, after detachFromContainer cleared it, or once the
     * container has been garbage-collected.
     */
    private FrameLayout getContainer() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fe5e30b8e07cfedc2a406262dfa722f2", 4611686018427387904L)) {
            return (FrameLayout) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fe5e30b8e07cfedc2a406262dfa722f2");
        }
        if (containerRef == null) {
            return null;
        }
        return containerRef.get();
    }

    private FrameLayout.LayoutParams createDefaultLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ba14fd8e65ae7f7cee67658d4e208081", 4611686018427387904L)) {
            return (FrameLayout.LayoutParams) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ba14fd8e65ae7f7cee67658d4e208081");
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // BOTTOM | START anchors the item to the bottom-left corner in left-to-right layouts and
        // to the bottom-right in right-to-left ones, when the parent is a FrameLayout.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
        return layoutParams;
    }

    private FrameLayout findActivityRoot(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "110a0bc52442ff9cc38ff318e6739c31", 4611686018427387904L)) {
            return (FrameLayout) PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "110a0bc52442ff9cc38ff318e6739c31");
        }
        FrameLayout container;
        if (activity == null) {
            Logger.trace(logTag, "getActivityRoot activity is null");
            return null;
        }
        try {
            // android.R.id.content is the view holding the Activity's content. The cast sits
            // inside the try, so a content view that isn't a FrameLayout, or a failed window
            // lookup, is logged and turned into null.
            container = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            Logger.trace(logTag, "getActivityRoot exception is:" + e.getMessage());
            e.printStackTrace();
            container = null;
        }
        return container;
    }

}

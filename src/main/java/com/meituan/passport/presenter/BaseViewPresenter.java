/*
 * Wraps a view (an Activity, a fragment or any object whose interfaces the presenter calls) in a
 * dynamic proxy, so presenter code can call view methods without checking whether the view is
 * still alive. attachView keeps the real view only through a weak reference inside
 * ViewProxyHandler and builds the proxy that getView hands out. Each call on that proxy is
 * forwarded only while isViewAttached holds; otherwise it is dropped and a default value is
 * returned. detachView marks the presenter destroyed, which turns later proxied calls and the
 * runIfAttached/postIfAttached helpers into no-ops.
 */
package com.meituan.passport.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.meituan.passport.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 所有view presenter的基类
 * 1) 提供attach、detach绑定到新的view
 * 2) 需手动调用view presenter的生命周期
 */

public abstract class BaseViewPresenter<VIEW> implements ViewPresenter<VIEW> {
    /**
     * Consulted at the start of most methods: when PatchProxy.isSupport reports a redirect for the
     * call, PatchProxy.accessDispatch handles it and the body that follows is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    //判断activity的状态
    private boolean destroyed;
    //判断view的状态
    private boolean attached;
    //记住一个activity
    private Activity activity;
    /**
     * Static, so one Handler bound to the main Looper serves every presenter instance; anything
     * posted to it runs on the UI thread, whatever thread posts it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    //代理一个view
    private VIEW proxyView;
    /**
     * Holds the weak reference to the real view; it stays null until attachView runs, which the
     * null check in isViewAttached guards against.
     */
    private ViewProxyHandler handler;

    /**
     * Attaches at once, so an attachView override in a subclass runs before the subclass
     * constructor body and its field initializers.
     */
    public BaseViewPresenter(VIEW view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "d0c020a5836388446e44059e01c77a42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "d0c020a5836388446e44059e01c77a42");
            return;
        }
        this.destroyed = false;
        this.attached = false;
        attachView(view);
    }

    /**
     * Returns the view itself if it is an Activity, otherwise getActivity() of a support or
     * framework Fragment; any other type, or null, yields null, as does a fragment not currently
     * added to an activity.
     */
    private Activity activityOf(VIEW view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "77f643a27c5f0baee5058cb1dfbe979b", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "77f643a27c5f0baee5058cb1dfbe979b");
        }
        Activity activity = null;
        if (view != null) {
            if (view instanceof Activity) {
                activity = (Activity) view;
            } else if (view instanceof Fragment) {
                activity = ((Fragment) view).getActivity();
            } else if (view instanceof android.app.Fragment) {
                activity = ((android.app.Fragment) view).getActivity();
            }
        }
        return activity;
    }

    public Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "abba5b974f2bca88007458415f74ee81", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "abba5b974f2bca88007458415f74ee81");
        }
        // The cached field is filled only when retainsActivity() is true; otherwise the activity
        // is derived afresh from the weakly held view, giving null once that view has been
        // collected.
        if (this.activity == null && attached) {
            return activityOf(handler.getView());
        }
        return activity;
    }

    public void runIfAttached(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, patchRedirect, false, "eb28315c6c52978ea45e4d082ff4d8e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, patchRedirect, false, "eb28315c6c52978ea45e4d082ff4d8e1");
        } else {
            runOnMainThread(runnable, true);
        }
    }

    public void runOnMainThread(Runnable runnable, boolean forAttachedView) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Byte(forAttachedView ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d70b6bd6411c100793bd5d99d1e4b700", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Byte(forAttachedView ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d70b6bd6411c100793bd5d99d1e4b700");
            return;
        }
        // With forAttachedView false the runnable runs even after detach or after the view has
        // been collected.
        if (forAttachedView && !isViewAttached()) {
            return;
        }
        // Off the main thread the runnable is queued to run later; on it, the runnable runs
        // synchronously before this method returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void postIfAttached(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, patchRedirect, false, "b8aff8db7f37dc50ed4c3edc630a5785", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, patchRedirect, false, "b8aff8db7f37dc50ed4c3edc630a5785");
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        // Unlike runOnMainThread, a main-thread caller never runs the runnable inline: it is
        // deferred 100 ms, while other threads post it for the next loop turn. The attached check
        // happens only here, so the runnable still runs if the view detaches before it fires.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.mainHandler.post(runnable);
        } else {
            this.mainHandler.postDelayed(runnable, 100);
        }
    }

    @Override
    @CallSuper
    public void attachView(@NonNull VIEW view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "d3510303a43636aec220eefd1e72a76f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "d3510303a43636aec220eefd1e72a76f");
            return;
        }
        this.attached = true;
        if (retainsActivity()) {
            this.activity = activityOf(view);
        }
        this.handler = new ViewProxyHandler(view);
        // The proxy implements only the interfaces collected below, so calls through getView()
        // reach the view only through those interface methods.
        this.proxyView = (VIEW) Proxy.newProxyInstance(getClass().getClassLoader(), getProxyInterfaces(view.getClass()), handler);
    }

    //收集view实现的全部接口并去重,供动态代理使用
    private Class<?>[] getProxyInterfaces(Class<?> viewCls) {
        if (PatchProxy.isSupport(new Object[]{viewCls}, this, patchRedirect, false, "9107de5a464bf009b494e1aa36535f07", 4611686018427387904L)) {
            return (Class<?>[]) PatchProxy.accessDispatch(new Object[]{viewCls}, this, patchRedirect, false, "9107de5a464bf009b494e1aa36535f07");
        }
        Class<?>[] c = collectInterfaces(viewCls);
        HashSet<Class<?>> ifs = new HashSet<>(Arrays.asList(c));
        return ifs.toArray(new Class<?>[0]);
    }


    private Class<?>[] collectInterfaces(Class<?> clz) {
        if (PatchProxy.isSupport(new Object[]{clz}, this, patchRedirect, false, "2d73021c1c879ffbd8d2b392aa75fdd2", 4611686018427387904L)) {
            return (Class<?>[]) PatchProxy.accessDispatch(new Object[]{clz}, this, patchRedirect, false, "2d73021c1c879ffbd8d2b392aa75fdd2");
        }
        // Recurses up the superclass chain to Object, whose superclass is null. Only interfaces
        // each class declares directly are gathered; their superinterfaces still apply to the
        // proxy through ordinary Java typing.
        Class<?>[] intfs = clz.getInterfaces();
        if (clz.getSuperclass() != null) {
            Class<?>[] superIntfs = collectInterfaces(clz.getSuperclass());
            if (superIntfs != null) {
                return CollectionUtils.concat(intfs, superIntfs);
            }

        }
        return intfs;
    }

    //判断view的状态
    @Override
    public boolean isViewAttached() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "81acce64272d81e700282f973a8603ae", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "81acce64272d81e700282f973a8603ae");
        }
        // All four must hold: attached is set, detachView has not been called, a handler exists,
        // and the weakly held view has not been garbage collected.
        return attached && !this.destroyed && this.handler != null && handler.hasLiveView();
    }

    @Override
    public VIEW getView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7ba697d767c35ef054dd3c9680e17506", 4611686018427387904L)) {
            return (VIEW) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7ba697d767c35ef054dd3c9680e17506");
        }
        System.out.println(proxyView);
        return proxyView;
    }

    @Override
    @CallSuper
    public void detachView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e8e06c1ada371043f4f9a966d365256c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e8e06c1ada371043f4f9a966d365256c");
            return;
        }
        // attached stays true; setting destroyed is what makes isViewAttached false from here on,
        // so proxied calls are ignored.
        this.destroyed = true;
        if (!retainsActivity()) {
            this.activity = null;
        }
    }

    /**
     * Subclasses return true to cache the Activity at attach and keep it after detach; with false
     * the field is cleared here and getActivity derives it from the view instead.
     */
    public boolean retainsActivity() {
        return false;
    }


    @Override
    @CallSuper
    public void onStart() {
    }

    @Override
    @CallSuper
    public void onResume() {
    }

    @Override
    @CallSuper
    public void onPause() {
    }

    /**
     * Serves as the invocation target of the proxy; because it holds the view only weakly, the
     * view can be garbage collected while the presenter still references the proxy.
     */
    private class ViewProxyHandler implements InvocationHandler {
        public static ChangeQuickRedirect redirectPatch;

        public ViewProxyHandler(VIEW view) {
            // When the patch path is taken, viewRef stays null, which hasLiveView treats as having
            // no live view.
            if (PatchProxy.isSupport(new Object[]{BaseViewPresenter.this, view}, this, redirectPatch, false, "b85f89ddb8422e1524752f6ffababc26", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{BaseViewPresenter.this, view}, this, redirectPatch, false, "b85f89ddb8422e1524752f6ffababc26");
            } else {
                this.viewRef = new WeakReference<>(view);
            }
        }

        public WeakReference<VIEW> viewRef;

        private boolean hasLiveView() {
            if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "f86cebf2e59acf88ab7e2fa5148613ac", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "f86cebf2e59acf88ab7e2fa5148613ac");
            }
            return this.viewRef != null && this.viewRef.get() != null;
        }

        private VIEW getView() {
            if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "945bf8955578a0ff8713a7edc6764ae8", 4611686018427387904L)) {
                return (VIEW) PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "945bf8955578a0ff8713a7edc6764ae8");
            }
            return viewRef.get();
        }

        @Override
        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            if (PatchProxy.isSupport(new Object[]{o, method, objects}, this, redirectPatch, false, "27faf3c7df778cfeca0da37c0677fb56", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(new Object[]{o, method, objects}, this, redirectPatch, false, "27faf3c7df778cfeca0da37c0677fb56");
            }
            //view已被回收或presenter已销毁时忽略调用
            if (isViewAttached()) {
                // Reads the reference again, since the view may be collected between the attached
                // check and this line.
                VIEW view = this.viewRef.get();
                if (view != null) {
                    return method.invoke(view, objects);
                }
            }
            System.out.println("ignore method call:" + method.getName());
            // A proxy must not return null for a primitive return type, since unboxing would throw
            // NullPointerException, so a zero of the right type is returned instead; for example,
            // a dropped int call yields 0 and a boolean call yields false.
            return defaultValue(method.getReturnType());
        }

        /**
         * Any reference type and void map to null, and each primitive maps to its zero; double is
         * handled by the final return because the other seven primitives are checked first.
         */
        private Object defaultValue(Class<?> type) {
            if (!type.isPrimitive() || type == void.class) return null;
            if (type == boolean.class) return false;
            if (type == char.class) return '\0';
            if (type == byte.class) return (byte) 0;
            if (type == short.class) return (short) 0;
            if (type == int.class) return 0;
            if (type == long.class) return 0L;
            if (type == float.class) return 0f;
            return 0d;
        }
    }
}

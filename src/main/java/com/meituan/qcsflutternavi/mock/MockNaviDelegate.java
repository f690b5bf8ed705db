/*
 * Provides one process-wide object that forwards each MockNaviController call to a replaceable
 * delegate set through setDelegate. While no delegate is set, calls do nothing and isRunning
 * returns false. Each interface method first lets PatchProxy take the call, then null-checks the
 * delegate before forwarding. The instance is created lazily by a holder class the first time
 * getInstance runs.
 */
package com.meituan.qcsflutternavi.mock;

import android.content.Context;

import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MockNaviDelegate implements MockNaviController {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Target of all forwarding; null means calls are dropped. It is replaced wholesale by
     * setDelegate.
     */
    private MockNaviController delegate;

    /**
     * Private, so the only instance is the one SingletonHolder builds.
     */
    private MockNaviDelegate() {

    }

   /**
    * The JVM initialises this nested class, and so creates the instance, only on first access from
    * getInstance. Class initialisation runs once, so concurrent first calls receive the same
    * object.
    */
   private static class SingletonHolder {
       public static ChangeQuickRedirect patchRedirect;
       private static final MockNaviDelegate instance;
       static {
           instance = new MockNaviDelegate();
       }

       public static MockNaviDelegate get() {
           return instance;
       }

       public SingletonHolder() {
       }
   }

    /**
     * When PatchProxy supports the call, its returned object is used instead of the holder's
     * instance.
     */
    public static MockNaviDelegate getInstance() {
       if (PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true, "14a35e4b7144a026ed650abfb612efbb", 4611686018427387904L)) {
           return (MockNaviDelegate) PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true, "14a35e4b7144a026ed650abfb612efbb");
       }
        return SingletonHolder.get();
    }

    /**
     * Has no PatchProxy check, unlike the other methods. Passing null turns every forwarding
     * method into a no-op.
     */
    public void setDelegate(MockNaviController delegate) {
        this.delegate = delegate;
    }

    @Override
    public void attach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "c9897c10365cb4c477caa2dac74f3ffa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "c9897c10365cb4c477caa2dac74f3ffa");
            return;
        }
        // The call is ignored while no delegate is set, so calling attach(context) before
        // setDelegate(x) means x never receives the context.
        if (delegate != null) {
            this.delegate.attach(context);
        }
    }

    @Override
    public void startRoute(NaviRouteInfo naviRouteInfo) {
        if (PatchProxy.isSupport(new Object[]{naviRouteInfo}, this, patchRedirect, false, "6d283f5b9c0db9757714110e6eeed440", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviRouteInfo}, this, patchRedirect, false, "6d283f5b9c0db9757714110e6eeed440");
            return;
        }
        if (null != delegate) {
            // Passes naviRouteInfo on unchanged, including null.
            this.delegate.startRoute(naviRouteInfo);
        }
    }

    @Override
    public void stopRoute(NaviRouteInfo naviRouteInfo) {
        if (PatchProxy.isSupport(new Object[]{naviRouteInfo}, this, patchRedirect, false, "7197662e21c572962eb639990485edc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviRouteInfo}, this, patchRedirect, false, "7197662e21c572962eb639990485edc5");
            return;
        }
        if (null != delegate) {
            this.delegate.stopRoute(naviRouteInfo);
        }
    }

    @Override
    public void startMock() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "f8ee3efaaead69e180fb71aa96395ed4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "f8ee3efaaead69e180fb71aa96395ed4");
            return;
        }
        if (null != delegate) {
            this.delegate.startMock();
        }
    }

    @Override
    public void stopMock() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "c2b6df550cc344da7c54ed4aa5b1b417", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "c2b6df550cc344da7c54ed4aa5b1b417");
            return;
        }
        if (null != delegate) {
            this.delegate.stopMock();
        }
    }

    @Override
    public void resume() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "e23a69ffd556a2f51038a4c1aa8c67c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "e23a69ffd556a2f51038a4c1aa8c67c3");
            return;
        }
        if (null != delegate) {
            this.delegate.resume();
        }
    }

    @Override
    public boolean isRunning() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "b19e7d385732e46711eeedb7353bf237", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "b19e7d385732e46711eeedb7353bf237");
        }
        // The delegate's answer is returned as-is.
        if (null != delegate) {
            return this.delegate.isRunning();
        }
        // With no delegate set, it reports that mock navigation is not running.
        return false;
    }
}

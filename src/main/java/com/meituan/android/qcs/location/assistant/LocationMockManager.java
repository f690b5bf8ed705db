/*
 * Process-wide LocationMock that forwards every interface call to one held implementation,
 * mockImpl, and does nothing while it is null. The implementation comes from setMock or from
 * initDefaultMock, which loads LocationMockImpl by reflection, and one of them must run before the
 * forwarding methods have any effect. destroy forwards the call and then drops mockImpl, so
 * another implementation can be installed afterwards. Each method except setMock and the private
 * constructor first lets the PatchProxy redirect handle the call instead.
 */
package com.meituan.android.qcs.location.assistant;

import android.content.Context;
import android.util.Log;

import com.meituan.android.qcs.location.assistant.mock.ComponentListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationMockManager implements LocationMock {

    // Robust 热修复入口
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "b";

    /**
     * Single delegate shared by all callers of the singleton; while it is null, every forwarding
     * call is skipped.
     */
    private LocationMock mockImpl;

    /**
     * Holder idiom: the JVM creates the instance when this class is first initialized, which
     * happens on the first getInstance call, and class initialization runs once under the JVM's
     * lock.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final LocationMockManager instance = new LocationMockManager();

        public static LocationMockManager getInstance() {
            return instance;
        }
    }

    public static LocationMockManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "04fd1db90860eef783af29d058a54ad7", 4611686018427387904L)) {
            return (LocationMockManager) PatchProxy.accessDispatch(args, null, redirect, true, "04fd1db90860eef783af29d058a54ad7");
        }
        // The patch branch can return some other object; otherwise the holder's single instance is
        // returned.
        return SingletonHolder.getInstance();
    }

    private LocationMockManager() {

    }

    /**
     * The first implementation stays: a non-null mockImpl is never replaced here, and passing null
     * leaves it null. Call destroy first to swap implementations.
     */
    public void setMock(LocationMock locationMock) {
        if (mockImpl == null) {
            mockImpl = locationMock;
        }
    }

    public void initDefaultMock() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "223a16ed6b3cd62ff6286c22e54416f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "223a16ed6b3cd62ff6286c22e54416f6");
            return;
        }
        if (mockImpl == null) {
            try {
                // Loaded by name, so this class needs no compile-time reference to the
                // implementation; newInstance needs an accessible no-argument constructor.
                Class<?> mockImplClass = Class.forName("com.meituan.android.qcs.location.assistant.LocationMockImpl");
                mockImpl = (LocationMock) mockImplClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "LocationMockManager initDefaultLocationMock fail ");
                mockImpl = null;
            }
        }
    }


    @Override
    public void init(Context context, ComponentListener listener) {
        Object[] args = {context, listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fb04ed43b7d7bf5926a47445d5dd149b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fb04ed43b7d7bf5926a47445d5dd149b");
            return;
        }
        // Silently ignored when no implementation is installed, and callers get no signal of it.
        if (mockImpl != null) {
            mockImpl.init(context, listener);
        }
    }

    @Override
    public void setLocation(MockLocation2 mockLocation) {
        Object[] args = {mockLocation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fec38a7c3f2dcdb436bff0861a7157ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fec38a7c3f2dcdb436bff0861a7157ab");
            return;
        }
        if (mockImpl != null) {
            mockImpl.setLocation(mockLocation);
        }
    }

    @Override
    public void configure(LocationConfig config) {
        Object[] args = {config};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "84f03834b563e282623857852723d720", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "84f03834b563e282623857852723d720");
            return;
        }
        if (mockImpl != null) {
            mockImpl.configure(config);
        }
    }

    @Override
    public void start() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bae2b2a77e9cc4276d18c3d905ef8967", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bae2b2a77e9cc4276d18c3d905ef8967");
            return;
        }
        if (mockImpl != null) {
            mockImpl.start();
        }
    }

    @Override
    public void pause() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "797e6915ebc385cbc68aaf7804a9e2eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "797e6915ebc385cbc68aaf7804a9e2eb");
            return;
        }
        if (mockImpl != null) {
            mockImpl.pause();
        }
    }

    @Override
    public void resume() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "78e3a34a8f710d22e80e97c12af0015f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "78e3a34a8f710d22e80e97c12af0015f");
            return;
        }
        if (mockImpl != null) {
            mockImpl.resume();
        }
    }

    @Override
    public void destroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ec6866a899d18c114898070431f2350b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ec6866a899d18c114898070431f2350b");
            return;
        }
        if (mockImpl != null) {
            // Cleared after destroy so setMock or initDefaultMock can install a fresh
            // implementation; until then, later calls do nothing.
            mockImpl.destroy();
            mockImpl = null;
        }
    }
}

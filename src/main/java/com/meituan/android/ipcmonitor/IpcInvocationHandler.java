package com.meituan.android.ipcmonitor;

import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for a system service's binder in ServiceManager's cache. When the framework asks the
 * binder for its local interface, it gets the service interface back behind a proxy that counts,
 * while {@link IpcHookManager#collecting} is on, each call by the stack that made it, and then
 * forwards the call to the real service. Every other binder call goes straight to the real binder.
 */
class IpcInvocationHandler implements InvocationHandler {

    private final IBinder base;
    private final String serviceInterface;
    private final ConcurrentHashMap<String, Integer> callCounts;

    IpcInvocationHandler(IBinder base, String serviceInterface, ConcurrentHashMap<String, Integer> callCounts) {
        this.base = base;
        this.serviceInterface = serviceInterface;
        this.callCounts = callCounts;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if ("queryLocalInterface".equals(method.getName())) {
            ClassLoader loader = base.getClass().getClassLoader();
            Class<?> serviceClass = Class.forName(serviceInterface, false, loader);
            Class<?> stubClass = Class.forName(serviceInterface + "$Stub", false, loader);
            final Object service = stubClass.getMethod("asInterface", IBinder.class).invoke(null, base);
            return Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class<?>[]{IInterface.class, serviceClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object serviceProxy, Method serviceMethod, Object[] serviceArgs) throws Throwable {
                            if (IpcHookManager.collecting) {
                                String trace = Log.getStackTraceString(new Throwable(serviceInterface + "." + serviceMethod.getName()));
                                callCounts.merge(trace, 1, Integer::sum);
                            }
                            return call(service, serviceMethod, serviceArgs);
                        }
                    });
        }
        return call(base, method, args);
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}

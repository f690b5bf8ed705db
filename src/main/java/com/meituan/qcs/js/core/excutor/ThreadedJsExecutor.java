/*
 * Runs JavaScript on one JSExecutor that lives on its own HandlerThread, and hands results back on
 * the main thread. Each public call posts a task to the background handler, so tasks run one at a
 * time in the order they were posted. The constructor queues the first task, which loads native
 * code and creates the executor. Every later task that touches the executor calls createExecutor
 * again, so the executor is still built on first use if that first attempt failed. Outcomes reach
 * callers through JsResultCallback, posted to the main handler, and destroy queues teardown behind
 * any pending work.
 */
package com.meituan.qcs.js.core.excutor;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.dianping.jscore.JSExecutor;
import com.dianping.jscore.JSRuntimeException;
import com.dianping.jscore.JavaScriptInterface;
import com.dianping.jscore.SOLibraryLoader;
import com.dianping.jscore.SimpleSettableFuture;
import com.dianping.jscore.Value;
import com.meituan.android.soloader.SoLoader;
import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * An executor running on its own thread.
 */
@SuppressWarnings({"WeakerAccess", "SameParameterValue", "unused"})
public class ThreadedJsExecutor {

    // Passed to every PatchProxy.isSupport guard below. When a guard reports support,
    // PatchProxy.accessDispatch runs in place of the method body and the method returns early.
    public static ChangeQuickRedirect quickRedirect;
    // Log tag, used only when native loading fails in initialize.
    private static final String TAG = "DPJSExecutor";

    // Bound to the application's main looper. Every callback to JsResultCallback, and every call
    // made through a thread-safe interface, is posted here.
    @NonNull
    private Handler mainHandler;

    // Bound to the dedicated thread's looper. All access to jsExecutor from this class's tasks
    // goes through this handler, which keeps the executor confined to one thread.
    @NonNull
    private Handler backgroundHandler;

    // Created lazily by createExecutor and never reset to null, not even after destroy.
    private JSExecutor jsExecutor;

    public ThreadedJsExecutor(Context context, String executorName) {
        if (PatchProxy.isSupport(new Object[]{context, executorName}, this, quickRedirect, false, "43f11198aeaf4d8de3703d9e03390212", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, executorName}, this, quickRedirect, false, "43f11198aeaf4d8de3703d9e03390212");
            return;
        }
        // The thread has to be started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        HandlerThread handlerThread = new HandlerThread(executorName);
        handlerThread.start();

        backgroundHandler = new Handler(handlerThread.getLooper());
        // This is the first message in the new queue, so initialize runs before any task posted by
        // a later public call.
        backgroundHandler.post(() -> initialize(context));

        mainHandler = new Handler(context.getMainLooper());

    }

    private void initialize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "51b38ce46d93c4106da91d0987a187ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "51b38ce46d93c4106da91d0987a187ed");
            return;
        }

        // If either native step throws UnsatisfiedLinkError, the error is only logged and
        // jsExecutor stays null; the next task's createExecutor call then tries JSExecutor.create
        // again.
        try {
            // An existing static context is kept. The application context is stored rather than
            // the given one, so a short-lived context is not held in a static field.
            if (SOLibraryLoader.sContext == null) {
                SOLibraryLoader.sContext = context.getApplicationContext();
            }

            SoLoader.a(context.getApplicationContext(), false);

            createExecutor();
        } catch (UnsatisfiedLinkError e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    public ThreadedJsExecutor(Context context) {
        // Delegates with the default thread name, so the background thread is already running
        // before the guard below is checked.
        this(context, "dp_js");
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "8de19ab2437c98c4b2ebf6a2bdd7feb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "8de19ab2437c98c4b2ebf6a2bdd7feb7");
            return;
        }
    }

    // Synchronized because getExecutor can call this from any thread while background tasks call
    // it too. Without the lock, two threads could both see null and create two executors.
    private synchronized void createExecutor() throws UnsatisfiedLinkError {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "257fff147eb8cf974be22ebee5907618", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "257fff147eb8cf974be22ebee5907618");
            return;
        }

        if (jsExecutor == null) {
            jsExecutor = JSExecutor.create();
        }
    }

    public void executeJs(String js, JsResultCallback jsResultCallback) {
        if (PatchProxy.isSupport(new Object[]{js, jsResultCallback}, this, quickRedirect, false, "6d181eebcace90c7300a6569dc17101f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{js, jsResultCallback}, this, quickRedirect, false, "6d181eebcace90c7300a6569dc17101f");
            return;
        }
        // Returns at once. Evaluation and the callback happen later, on the background and main
        // threads respectively.
        backgroundHandler.post(() -> executeJsInternal(js, jsResultCallback));
    }

    private void executeJsInternal(String js, JsResultCallback jsResultCallback) {
        if (PatchProxy.isSupport(new Object[]{js, jsResultCallback}, this, quickRedirect, false, "8dd74f302ee3b2f9344c7fed3f8778e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{js, jsResultCallback}, this, quickRedirect, false, "8dd74f302ee3b2f9344c7fed3f8778e6");
            return;
        }

        try {
            createExecutor();
            // The raw bytes are not wrapped here; the wrapping into Value happens on the main
            // thread inside notifyResultBinary.
            byte[] result = jsExecutor.executeJSForBinary(js, "unknown");
            // A null callback is allowed, and the script still runs for its side effects. Errors
            // are then dropped without any report.
            if (jsResultCallback != null) {
                mainHandler.post(() -> notifyResultBinary(jsResultCallback, result));
            }
        } catch (JSRuntimeException e) {
            if (jsResultCallback != null) {
                mainHandler.post(() -> notifyRuntimeErrorBinary(jsResultCallback, e));
            }
        } catch (UnsatisfiedLinkError e) {
            if (jsResultCallback != null) {
                mainHandler.post(() -> notifyLinkErrorBinary(jsResultCallback, e));
            }
        }
    }

    // Runs on the main thread. The notify methods in this pair and the next differ only in which
    // public entry point posted them.
    private static void notifyResultBinary(JsResultCallback jsResultCallback, byte[] message) {
        if (PatchProxy.isSupport(new Object[]{jsResultCallback, message}, null, quickRedirect, true, "fe406479aae5ae88f48893a539c5bae5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsResultCallback, message}, null, quickRedirect, true, "fe406479aae5ae88f48893a539c5bae5");
            return;
        }
        jsResultCallback.onResult(new Value(message));
    }

    private static void notifyRuntimeErrorBinary(JsResultCallback jsResultCallback, JSRuntimeException e) {
        if (PatchProxy.isSupport(new Object[]{jsResultCallback, e}, null, quickRedirect, true, "750302ffe551aededcf651a1f6f3c3f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsResultCallback, e}, null, quickRedirect, true, "750302ffe551aededcf651a1f6f3c3f9");
            return;
        }
        jsResultCallback.onRuntimeError(e);
    }

    private static void notifyLinkErrorBinary(JsResultCallback jsResultCallback, UnsatisfiedLinkError e) {
        if (PatchProxy.isSupport(new Object[]{jsResultCallback, e}, null, quickRedirect, true, "7d387028a41e5bba4b1328976b74046f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsResultCallback, e}, null, quickRedirect, true, "7d387028a41e5bba4b1328976b74046f");
            return;
        }
        jsResultCallback.onLinkError(e);
    }

    // Parameters are converted on the calling thread before the task is queued. A null becomes an
    // empty Value, and JSONObject, String, Integer, Double and Boolean map to matching Value
    // constructors. A Value passes through unchanged, and any other type becomes its
    // String.valueOf text. For example, a Long 5L is sent as the string "5" and a Float 1.5f as
    // "1.5".
    public void invokeMethod(JsResultCallback jsResultCallback, String method, Object... parameters) {
        if (PatchProxy.isSupport(new Object[]{jsResultCallback, method, parameters}, this, quickRedirect, false, "96cbe1ef7695658f99ae063de49addf9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsResultCallback, method, parameters}, this, quickRedirect, false, "96cbe1ef7695658f99ae063de49addf9");
            return;
        }
        ArrayList<Value> values = new ArrayList<>();
        for (Object o : parameters) {
            if (o == null) {
                values.add(new Value());
            } else if (o instanceof JSONObject) {
                values.add(new Value((JSONObject) o));
            } else if (o instanceof String) {
                values.add(new Value((String) o));
            } else if (o instanceof Integer) {
                values.add(new Value(((Integer) o).intValue()));
            } else if (o instanceof Double) {
                values.add(new Value(((Double) o).doubleValue()));
            } else if (o instanceof Boolean) {
                values.add(new Value(((Boolean) o).booleanValue()));
            } else if (o instanceof Value) {
                values.add((Value) o);
            } else {
                values.add(new Value(String.valueOf(o)));
            }
        }
        // The freshly built list is handed to the background task and not touched again on the
        // caller's side.
        backgroundHandler.post(() -> invokeMethodInternal(method, values, jsResultCallback));
    }

    private void invokeMethodInternal(String method, ArrayList<Value> values, JsResultCallback jsResultCallback) {
        if (PatchProxy.isSupport(new Object[]{method, values, jsResultCallback}, this, quickRedirect, false, "08347f8934722db0f3dae32e0ca264ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{method, values, jsResultCallback}, this, quickRedirect, false, "08347f8934722db0f3dae32e0ca264ae");
            return;
        }

        try {
            createExecutor();
            // The converted list becomes an array in the original parameter order, so argument i
            // in JavaScript is values.get(i).
            byte[] result = jsExecutor.invokeMethod(null, method, values.toArray(new Value[0]));
            if (jsResultCallback != null) {
                // As with executeJs, the byte result is turned into a Value only on the main
                // thread.
                mainHandler.post(() -> notifyResult(jsResultCallback, result));
            }
        } catch (JSRuntimeException e) {
            if (jsResultCallback != null) {
                mainHandler.post(() -> notifyRuntimeError(jsResultCallback, e));
            }
        } catch (UnsatisfiedLinkError e) {
            if (jsResultCallback != null) {
                mainHandler.post(() -> notifyLinkError(jsResultCallback, e));
            }
        }
    }

    // Main-thread delivery of a successful invokeMethod result.
    private static void notifyResult(JsResultCallback jsResultCallback, byte[] message) {
        if (PatchProxy.isSupport(new Object[]{jsResultCallback, message}, null, quickRedirect, true, "191ee6c0868ff98502447922e447f8df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsResultCallback, message}, null, quickRedirect, true, "191ee6c0868ff98502447922e447f8df");
            return;
        }
        jsResultCallback.onResult(new Value(message));
    }

    // Delivers a JavaScript exception raised while the named method was running.
    private static void notifyRuntimeError(JsResultCallback jsResultCallback, JSRuntimeException e) {
        if (PatchProxy.isSupport(new Object[]{jsResultCallback, e}, null, quickRedirect, true, "3fbbac1c16aefc11f2436ea99389c43d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsResultCallback, e}, null, quickRedirect, true, "3fbbac1c16aefc11f2436ea99389c43d");
            return;
        }
        jsResultCallback.onRuntimeError(e);
    }

    // Delivers a native-loading failure that happened during this call.
    private static void notifyLinkError(JsResultCallback jsResultCallback, UnsatisfiedLinkError e) {
        if (PatchProxy.isSupport(new Object[]{jsResultCallback, e}, null, quickRedirect, true, "fb6e0a05eaef8b08c2a6fea85df6c14e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsResultCallback, e}, null, quickRedirect, true, "fb6e0a05eaef8b08c2a6fea85df6c14e");
            return;
        }
        jsResultCallback.onLinkError(e);
    }

    public void addInterface(String interfaceName, JavaScriptInterface jsi) {
        if (PatchProxy.isSupport(new Object[]{interfaceName, jsi}, this, quickRedirect, false, "891879d03b9f667898801817040e23e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{interfaceName, jsi}, this, quickRedirect, false, "891879d03b9f667898801817040e23e4");
            return;
        }
        // Registration is queued, so it takes effect only for scripts that run in tasks posted
        // after this one.
        backgroundHandler.post(() -> addInterfaceInternal(interfaceName, jsi));
    }

    private void addInterfaceInternal(String interfaceName, JavaScriptInterface jsi) {
        if (PatchProxy.isSupport(new Object[]{interfaceName, jsi}, this, quickRedirect, false, "8a601a9d195f2842d602fd2fc25d01f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{interfaceName, jsi}, this, quickRedirect, false, "8a601a9d195f2842d602fd2fc25d01f0");
            return;
        }

        // Neither this method nor injectGlobalInternal has a callback. On a link error the
        // interface or global is simply not registered, and the caller gets no report.
        try {
            createExecutor();
            jsExecutor.addJavaScriptInterface(interfaceName, jsi);
        } catch (UnsatisfiedLinkError ignore) {
        }
    }

    public void injectGlobal(String objectName, Value value) {
        if (PatchProxy.isSupport(new Object[]{objectName, value}, this, quickRedirect, false, "640eaf9d88e212b38b9305b4adb583b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{objectName, value}, this, quickRedirect, false, "640eaf9d88e212b38b9305b4adb583b1");
            return;
        }
        // Queued like addInterface, so globals are visible to scripts posted after this call.
        backgroundHandler.post(() -> injectGlobalInternal(objectName, value));
    }

    private void injectGlobalInternal(String objectName, Value value) {
        if (PatchProxy.isSupport(new Object[]{objectName, value}, this, quickRedirect, false, "9c3d08520394a5e77a8eeb68b3dffb20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{objectName, value}, this, quickRedirect, false, "9c3d08520394a5e77a8eeb68b3dffb20");
            return;
        }

        try {
            createExecutor();
            jsExecutor.injectGlobalJSObject(objectName, value);
        } catch (UnsatisfiedLinkError ignore) {
        }
    }

    /**
     * Adds an interface whose calls are run on the main thread; the calling JS thread waits up to 10 seconds for the result.
     */
    public void addThreadSafeInterface(String interfaceName, JavaScriptInterface jsi) {
        if (PatchProxy.isSupport(new Object[]{interfaceName, jsi}, this, quickRedirect, false, "73ac8fd351c1a3805938c24738948aa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{interfaceName, jsi}, this, quickRedirect, false, "73ac8fd351c1a3805938c24738948aa0");
            return;
        }
        // The wrapper is registered on the background thread like any other interface. Only its
        // later exec calls hop over to the main thread.
        backgroundHandler.post(() -> addThreadSafeInterfaceInternal(interfaceName, jsi));
    }

    private void addThreadSafeInterfaceInternal(String interfaceName, JavaScriptInterface jsi) {
        if (PatchProxy.isSupport(new Object[]{interfaceName, jsi}, this, quickRedirect, false, "484d1dc1809f641ebc2e976b9c0441ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{interfaceName, jsi}, this, quickRedirect, false, "484d1dc1809f641ebc2e976b9c0441ba");
            return;
        }

        try {
            createExecutor();
            // The anonymous wrapper is what JavaScript sees under interfaceName. The caller's jsi
            // is reached only through it.
            jsExecutor.addJavaScriptInterface(interfaceName, new JavaScriptInterface() {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Value exec(Value[] params) {
                    // When the guard reports support, the dispatched value is returned to
                    // JavaScript instead of running the main-thread hop.
                    if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect, false, "37010a26433ba09d0fc7e160754ae1e1", 4611686018427387904L)) {
                        return (Value) PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect, false, "37010a26433ba09d0fc7e160754ae1e1");
                    }

                    // One future per call carries the value from the main thread back to this
                    // waiting JS thread.
                    SimpleSettableFuture<Value> future = new SimpleSettableFuture<>();
                    // Posted to the main handler so jsi.exec runs on the UI thread, whichever
                    // thread JavaScript is calling from.
                    getMainHandler(ThreadedJsExecutor.this).post(() -> execAndSet(jsi, params, future));

                    // Blocks the calling JS thread, which is the background thread when the call
                    // comes from one of this class's tasks. While it waits, no other queued task
                    // can run.
                    return future.get(10000L);
                }

                // Runs on the main thread and completes the future with whatever jsi returns, null
                // included.
                private static void execAndSet(JavaScriptInterface jsi, Value[] params, SimpleSettableFuture<Value> future) {
                    if (PatchProxy.isSupport(new Object[]{jsi, params, future}, null, patchRedirect, true, "403552230f72790b6e98543953cc3923", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{jsi, params, future}, null, patchRedirect, true, "403552230f72790b6e98543953cc3923");
                        return;
                    }
                    future.set(jsi.exec(params));
                }
            });
        } catch (UnsatisfiedLinkError ignore) {
        }
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2ade1b31ad64fad5fc4e52c27a13cfd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2ade1b31ad64fad5fc4e52c27a13cfd7");
            return;
        }
        // Teardown is queued behind work already posted, so pending scripts finish before the
        // executor is destroyed.
        backgroundHandler.post(this::destroyInternal);
    }

    // Runs last among tasks posted before destroy. A link error during teardown is ignored, so the
    // looper is still stopped.
    private void destroyInternal() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "4b05cdf86740cd561e92dd8c384e0559", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "4b05cdf86740cd561e92dd8c384e0559");
            return;
        }

        try {
            if (jsExecutor != null) {
                jsExecutor.destroy();
            }
        } catch (UnsatisfiedLinkError ignore) {
        }
        // Looper.quit discards messages still in the queue, and later posts to backgroundHandler
        // are not run. Any callbacks for them never fire.
        backgroundHandler.getLooper().quit();
    }

    // For each executeJs or invokeMethod call with a non-null callback, a result, a
    // JSRuntimeException or an UnsatisfiedLinkError leads to exactly one of these methods, on the
    // main thread.
    public interface JsResultCallback {
        void onResult(Value result);

        void onRuntimeError(JSRuntimeException e);

        void onLinkError(UnsatisfiedLinkError e);
    }

    // Static accessor that the anonymous interface wrapper uses to reach the enclosing instance's
    // main handler.
    public static Handler getMainHandler(ThreadedJsExecutor executor) {
        return executor.mainHandler;
    }

    // Exposes the queue used for executor work, so outside code can post tasks that keep the same
    // thread and ordering.
    @NonNull
    public Handler getBackgroundHandler() {
        return backgroundHandler;
    }

    // Unlike the queued tasks, this creates the executor on the calling thread and lets
    // UnsatisfiedLinkError propagate to the caller. A guarded dispatch returns its own JSExecutor
    // instead.
    public JSExecutor getExecutor() throws UnsatisfiedLinkError {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "219cf8840842320733bd72afc52b3b20", 4611686018427387904L)) {
            return (JSExecutor) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "219cf8840842320733bd72afc52b3b20");
        }
        createExecutor();
        return jsExecutor;
    }

}

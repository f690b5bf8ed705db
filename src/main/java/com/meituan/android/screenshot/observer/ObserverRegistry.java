/*
 * Keeps one shared list of screenshot listeners and calls each of them when notifyListeners runs.
 * Callers get the shared registry from getInstance, which builds it on first use. They then
 * register with addListener and unregister with removeListener, and listeners keep the order they
 * were added in. Every method first asks PatchProxy.isSupport whether a redirect exists for it,
 * and if so hands the call to PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.android.screenshot.observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

// 模拟观察者模式的根容器, 可以向其注册观察者, 也可以删除观察者, 还可以通知注册的观察者
public class ObserverRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared registry handed out by getInstance; it stays null until the first call.
     */
    private static ObserverRegistry instance;

    /**
     * Registered listeners in the order they were added; it is left null only when the constructor
     * body is redirected, which is why addListener and removeListener check for null.
     */
    private List<ScreenshotListener> listeners;

    public ObserverRegistry() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is present, the list is not created here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5d40ca0b15ba7f1fb59a999e5aeb615", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5d40ca0b15ba7f1fb59a999e5aeb615");
        } else {
            this.listeners = new ArrayList<>();
        }
    }

    public static ObserverRegistry getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "51fc7d89cd4591d9ae806c00c9a4c56f", 4611686018427387904L)) {
            return (ObserverRegistry) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "51fc7d89cd4591d9ae806c00c9a4c56f");
        }
        // The first call builds the registry, and every later call returns that same object.
        if (instance == null) {
            instance = new ObserverRegistry();
        }
        return instance;
    }

    public void addListener(ScreenshotListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5172409951a3d613d6ddba895904e6c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5172409951a3d613d6ddba895904e6c4");
        } else if (this.listeners != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(ScreenshotListener obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "307edbfb4786134c62d14b450a453e62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "307edbfb4786134c62d14b450a453e62");
        } else if (this.listeners != null && this.listeners.contains(obj)) {
            this.listeners.remove(obj);
        }
    }

    public void notifyListeners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4fb4e3fcba1688592111dc675507c91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4fb4e3fcba1688592111dc675507c91");
            return;
        }
        // Each listener is called on the calling thread, one after another, in the order it was
        // added.
        for (ScreenshotListener next : this.listeners) {
            next.onScreenshot();
        }
    }

    /**
     * Callback for code that reacts when notifyListeners fires; it receives no data about the
     * screenshot.
     */
    public interface ScreenshotListener {
        void onScreenshot();
    }
}

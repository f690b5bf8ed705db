/*
 * Detects new screenshots in the device's external image store and reports the foreground page's
 * name to the screenshot manager's listener. init stores the application and manager, builds an
 * observer bound to the main looper and registers it through TaskExecutor; setEnabled later
 * registers or unregisters it to match the flag. Each change must pass the enabled flag, a
 * two-second throttle, an image-path check and a display-name keyword match before
 * handleScreenshot resolves the page name and passes it on. init must run before setEnabled,
 * because both registration paths use the application and observer it stores.
 */
package com.meituan.qcs.r.android.module.feedback.screenshot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.s;
import com.meituan.android.screenshot.manager.ScreenshotManager;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.flutter.api.IFlutterRouter;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskExecutor;

public class ScreenshotHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and then reused.
     */
    private static ScreenshotHelper instance = null;
    private Application application;
    /**
     * Set by init; its listener receives the page name for each reported screenshot and may be
     * null.
     */
    private ScreenshotManager screenshotManager;
    private ScreenshotObserver observer;
    /**
     * Time of the last reported screenshot in whole seconds since the epoch; it is 0 until then,
     * so the first screenshot always passes the throttle.
     */
    private long lastChangeTime;
    /**
     * Starts true; when false, both onChange and handleScreenshot drop changes, and setEnabled
     * unregisters the observer.
     */
    private boolean enabled;
    /**
     * Volatile because the executor task writes it from a background thread while setEnabled reads
     * it on the caller's thread.
     */
    private volatile boolean observing;
    /**
     * Both services come from ServiceLocator in the constructor and may be null;
     * getCurrentPageName checks each before use.
     */
    private IFlutterRouter flutterRouter;
    private IWebViewService webViewService;

    public ScreenshotHelper() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "506092d9a062389a92fbb4989ea4b6bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "506092d9a062389a92fbb4989ea4b6bd");
            return;
        }
        enabled = true;
        observing = false;
        flutterRouter = ServiceLocator.getDefaultService(IFlutterRouter.class);
        webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
    }

    public static ScreenshotHelper getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "7f0a9b471ecf06af4f230eb83164735d", 4611686018427387904L)) {
            return (ScreenshotHelper) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "7f0a9b471ecf06af4f230eb83164735d");
        }
        // Later calls return the same object, so enabled, observing and the stored manager are
        // shared by all callers.
        if (instance == null) {
            instance = new ScreenshotHelper();
        }
        return instance;
    }

    public void init(Application application, ScreenshotManager screenshotManager) {
        Object[] args = {application, screenshotManager};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3a0ec9ead1a39c6ec9fedb7d20dea194", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3a0ec9ead1a39c6ec9fedb7d20dea194");
            return;
        }
        this.screenshotManager = screenshotManager;
        this.application = application;
        // Binding the observer to a main-looper Handler makes onChange, and so the listener
        // callback, run on the main thread.
        observer = new ScreenshotObserver(application, new Handler(Looper.getMainLooper()));
        // Registration starts right away, because the constructor leaves enabled true and
        // observing false.
        registerObserver(application);
    }

    private void registerObserver(final Application application) {
        Object[] args = {application};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "55143ec25c69359c2160ce2027ba49a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "55143ec25c69359c2160ce2027ba49a6");
            return;
        }
        // Registration runs on a background executor. observing is set before the task is queued,
        // so a second call does not register again, and is cleared if registration does not happen.
        observing = true;
        TaskExecutor.getExecutor().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] runArgs = new Object[0];
                if (PatchProxy.isSupport(runArgs, this, changeQuickRedirect, false, "66f9c16fe9671d947746c229d9da1edf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(runArgs, this, changeQuickRedirect, false, "66f9c16fe9671d947746c229d9da1edf");
                    return;
                }
                try {
                    // A null resolver from the privacy wrapper skips registration and clears
                    // observing.
                    s resolver = Privacy.createContentResolver(application, "pt-79f2490e9f1e7840");
                    if (resolver != null) {
                        // notifyForDescendants is true, so changes to single image rows such as
                        // /external/images/media/57 also reach onChange.
                        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                true,
                                observer);
                        observing = true;
                    } else {
                        observing = false;
                    }
                } catch (Exception e) {
                    observing = false;
                }
            }
        });

    }

    private void unregisterObserver(Application application) {
        Object[] args = {application};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e4fcf081044258682b292169f32f7ab8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e4fcf081044258682b292169f32f7ab8");
            return;
        }
        // Removes the observer and clears observing so that a later setEnabled(true) registers it
        // again.
        application.getContentResolver().unregisterContentObserver(observer);
        observing = false;
    }

    private void handleScreenshot(Context context, Uri uri) {
        Object[] args = {context, uri};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "02eda879ca93cc584221f820751c4688", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "02eda879ca93cc584221f820751c4688");
            return;
        }
        /**
         * screenshot enable control
         */
        if (!enabled) {
            return ;
        }

        // The page name is looked up only when both the manager and its listener exist, and it may
        // be null when no activity is in the foreground.
        if (screenshotManager != null && screenshotManager.getListener() != null) {
            screenshotManager.getListener().onScreenShotSuccess(getCurrentPageName());
        }
    }

    public void setEnabled(boolean value) {
        Object[] args = {new Byte(value ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7b950a4495729db437bf7aa8b9c43261", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7b950a4495729db437bf7aa8b9c43261");
            return;
        }
        this.enabled = value;
        // Registration changes only when the flag and the current state disagree: enabling while
        // unregistered registers, disabling while registered unregisters, and a repeated call with
        // the same value only stores it. Both paths use the application saved by init.
        if (this.enabled && !observing) {
            registerObserver(application);
        } else if (!this.enabled && observing) {
            unregisterObserver(application);
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    private String getCurrentPageName() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f4837a3da7b1dbf6b8721a379f69ff17", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f4837a3da7b1dbf6b8721a379f69ff17");
        }
        // The page name comes from the top activity tracked by ForegroundTracker; without one, the
        // lookup is logged and null is returned.
        Activity topActivity = ForegroundTracker.getInstance().getTopActivity();
        if (topActivity == null) {
            CarrierLogger.logEventDefault("ScreenShotHelper", "getCurrentPageName",
                    "activity is null, foreground:" + isEnabled());
            return null;
        } else {
            String pageName = "";
            // Sources are tried in order, each only if the previous one gave an empty name: the
            // Flutter route name, then the web view's current path, then the activity's simple
            // class name. For a native FeedBackActivity with no route or path, the result is
            // "FeedBackActivity".
            if (flutterRouter != null) {
                pageName = flutterRouter.getRouteName(topActivity);
            }

            if (TextUtils.isEmpty(pageName) && webViewService != null) {
                pageName = webViewService.getCurrentPath(topActivity);
            }

            if (TextUtils.isEmpty(pageName)) {
                pageName = topActivity.getClass().getSimpleName();
            }
            return pageName;
        }
    }

    /**
     * Exposes the manager stored by init; null before init runs.
     */
    public ScreenshotManager getScreenshotManager() {
        return screenshotManager;
    }

    /**
     * Filters image store changes down to screenshots before calling handleScreenshot on the outer
     * instance, whose enabled and lastChangeTime fields it reads and writes.
     */
    private class ScreenshotObserver extends ContentObserver {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Matched as substrings of the lower-cased display name; the Chinese entries are
         * unaffected by lower-casing.
         */
        private String[] keywords;

        /**
         * Used to build the privacy resolver for display-name queries and as the context passed to
         * handleScreenshot.
         */
        private Application application;

        public ScreenshotObserver(Application application, Handler handler) {
            super(handler);
            Object[] args = {ScreenshotHelper.this, application, handler};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b763380d061fe0a8f6cad598b4a59602", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b763380d061fe0a8f6cad598b4a59602");
                return;
            }
            keywords = new String[]{
                    "screenshot", "截屏", "截图", "screen_shot", "screen-shot", "screen shot",
                    "screencapture", "screen_capture", "screen-capture", "screen capture",
                    "screencap", "screen_cap", "screen-cap", "screen cap"
            };
            this.application = application;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Object[] args = {new Byte(selfChange ? (byte) 1 : (byte) 0), uri};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "07bb45eccbf652badedfca4b5d087b2a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "07bb45eccbf652badedfca4b5d087b2a");
                return;
            }
            // Throttle on whole seconds. Changes at 100,200 ms and 101,900 ms become 100 and 101,
            // a gap of 1, so the second is dropped. A change at 102,000 ms gives a gap of 2 and
            // passes after only 1.8 s. The time is stored only when a screenshot is reported, so
            // other changes do not use up the window.
            if (enabled && System.currentTimeMillis() / 1000 - lastChangeTime >= 2) {
                // Only changes under the external images URI path count; for example
                // /external/images/media/57 passes, while a null uri or a path under another
                // collection is ignored.
                if (uri != null && uri.getPath() != null &&
                        uri.getPath().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath())) {
                    if (isScreenshotUri(uri)) {
                        // The time is stored before handleScreenshot runs, so the two-second
                        // window starts even if the listener is missing or fails.
                        lastChangeTime = System.currentTimeMillis() / 1000;
                        handleScreenshot(application, uri);
                    }
                }
            }
        }

        /**
         * 判断是否为截屏数据
         */
        private boolean isScreenshotUri(Uri uri) {
            Object[] args = {uri};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "49d0add7baa1968e28fc85989542654f", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "49d0add7baa1968e28fc85989542654f");
            }
            // A null or empty display name, such as from a failed query, counts as not a
            // screenshot.
            return containsScreenshotKeyword(queryDisplayName(uri));
        }

        /**
         * 判断文件名是否包含关键字
         */
        private boolean containsScreenshotKeyword(String name) {
            Object[] args = {name};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "351cc10488377a1bd9b2252f61b07026", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "351cc10488377a1bd9b2252f61b07026");
            }
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            // For example Screen_Capture_01.jpg lower-cases to screen_capture_01.jpg and matches
            // screen_capture, while IMG_0042.jpg matches nothing and yields false.
            String lower = name.toLowerCase();
            for (String keyword : keywords) {
                if (lower.contains(keyword)) {
                    return true;
                }
            }
            return false;
        }

        private String queryDisplayName(Uri uri) {
            Object[] args = {uri};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "176e4c6fce0468b03847278ec6cadc33", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "176e4c6fce0468b03847278ec6cadc33");
            }
            // With no resolver from the privacy wrapper the query is skipped and null is returned.
            s resolver = Privacy.createContentResolver(application, "pt-79f2490e9f1e7840");
            Cursor cursor = null;
            if (resolver != null) {
                try {
                    // Rows are sorted by DATE_MODIFIED descending, so the first row is the newest.
                    cursor = resolver.query(uri,
                            null,
                            null,
                            null,
                            MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
                    if (cursor != null) {
                        // On an empty cursor, or if DISPLAY_NAME is absent so getColumnIndex gives
                        // -1, getString throws; the catch logs it and the method falls through to
                        // the final null.
                        cursor.moveToFirst();
                        return cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                    }
                } catch (Exception e) {
                    CarrierLogger.logEventDefault("ScreenShotHelper", "getScreenName",
                            "resolver.query failed");
                } finally {
                    // The finally block closes the cursor on every path, including the early
                    // return above, and swallows close failures.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                }
            }
            return null;
        }
    }
}

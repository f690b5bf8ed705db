/*
 * Watches activity lifecycle events and, once tracking is switched on, turns each instance-state
 * save into a delayed report to a BundleSaveListener. Only onActivitySaveInstanceState has
 * behaviour of its own: it posts a task to the main looper, and 500 ms later that task hands the
 * activity class name and the saved Bundle to the listener. enableTracking must run before any
 * save is forwarded, which BundleSizeMonitor does before it registers the observer with the
 * Application. Every callback first asks PatchProxy whether a redirect exists for it and, if one
 * does, dispatches there and skips its own body.
 */
package com.meituan.android.bundlelargemonitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * The listener passed in receives every forwarded save, is kept for the observer's whole lifetime,
 * and is only called from the main thread.
 */
class ActivityStateObserver(
    private var formatter: BundleSaveListener
) : Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Shared by all instances; each callback passes it to PatchProxy.isSupport and
         * accessDispatch together with a per-method string key.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Starts false, so saves that arrive before enableTracking are ignored; nothing in the class
     * sets it back to false.
     */
    private var trackingEnabled = false
    /**
     * Overwritten on every save. The delayed task uses the name captured at save time, not this
     * field.
     */
    var activityName = ""

    /**
     * 启用目前的状态等待saveInstance被记录
     */
    fun enableTracking() {
        trackingEnabled = true
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // When PatchProxy.isSupport reports a redirect for this method, the call goes to
        // accessDispatch and the tracking logic below is skipped entirely.
        if (PatchProxy.isSupport(
                arrayOf<Any?>(activity, outState),
                this,
                patchRedirect,
                false,
                "4cc6410d3905aa275570ff38fc4fc478",
                4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(activity, outState),
                this,
                patchRedirect,
                false,
                "4cc6410d3905aa275570ff38fc4fc478"
            )
            return
        }
        // Example: with tracking on, a save by com.example.MainActivity posts one task; with
        // tracking off nothing is posted and the save is never measured.
        if (trackingEnabled && outState != null) {
            this.activityName = activity.javaClass.name
            val savedActivityName = activity.javaClass.name
            // The task runs on the main thread 500 ms later, so the bundle is read as it stands
            // then and not at the moment of the callback; several saves within that window each
            // get their own task and their own report.
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    // The inner Runnable has its own PatchProxy check, keyed separately from the
                    // enclosing callback.
                    if (PatchProxy.isSupport(
                            arrayOf<Any?>(),
                            this,
                            patchRedirect,
                            false,
                            "fb7e5f609fa578f6b71642abe69f633e",
                            4611686018427387904L
                        )
                    ) {
                        PatchProxy.accessDispatch(
                            arrayOf<Any?>(),
                            this,
                            patchRedirect,
                            false,
                            "fb7e5f609fa578f6b71642abe69f633e"
                        )
                        return
                    }
                    // reports under the name recorded at the time of saving
                    try {
                        // A RuntimeException from the listener is swallowed here; without the
                        // catch it would escape run() on the main looper and crash the process.
                        // Throwables that are not RuntimeException still propagate.
                        formatter.onBundleSaved(savedActivityName, outState)
                    } catch (e: RuntimeException) {
                    }
                }
            }, 500)
        }
    }

    /**
     * Has no behaviour beyond the PatchProxy check, and the same holds for the remaining lifecycle
     * callbacks below, which only satisfy the interface.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(activity, savedInstanceState),
                this,
                patchRedirect,
                false,
                "1a3f79bf38301b2f40d70a2527462009",
                4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(activity, savedInstanceState),
                this,
                patchRedirect,
                false,
                "1a3f79bf38301b2f40d70a2527462009"
            )
            return
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(activity),
                this,
                patchRedirect,
                false,
                "aef0fc02835cb0cc02c59a53cbe76f5b",
                4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(activity),
                this,
                patchRedirect,
                false,
                "aef0fc02835cb0cc02c59a53cbe76f5b"
            )
            return
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(activity),
                this,
                patchRedirect,
                false,
                "abe765603871f02369670080dffa9fbe",
                4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(activity),
                this,
                patchRedirect,
                false,
                "abe765603871f02369670080dffa9fbe"
            )
            return
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(activity),
                this,
                patchRedirect,
                false,
                "148f590cc28247c7f65ad4a8e49cb62a",
                4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(activity),
                this,
                patchRedirect,
                false,
                "148f590cc28247c7f65ad4a8e49cb62a"
            )
            return
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(activity),
                this,
                patchRedirect,
                false,
                "7fe9623a9356262c5493f17d31b0659a",
                4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(activity),
                this,
                patchRedirect,
                false,
                "7fe9623a9356262c5493f17d31b0659a"
            )
            return
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(activity),
                this,
                patchRedirect,
                false,
                "5a84f6b06ccc36883e4f56fcede22ae6",
                4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(activity),
                this,
                patchRedirect,
                false,
                "5a84f6b06ccc36883e4f56fcede22ae6"
            )
            return
        }
    }


}

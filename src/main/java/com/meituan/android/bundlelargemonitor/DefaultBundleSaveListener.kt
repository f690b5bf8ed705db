/*
 * Default listener installed by BundleSizeMonitor.init. After the PatchProxy check it forwards
 * each saved activity state straight to BundleSizeMonitor.reportActivity, so the size limit,
 * measurement and reporting all happen there, on the main thread that ran the delayed task.
 */
package com.meituan.android.bundlelargemonitor

import android.os.Bundle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DefaultBundleSaveListener : BundleSaveListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onBundleSaved(activityName: String, bundle: Bundle) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(
                    activityName,
                    bundle
                ),
                this,
                patchRedirect,
                false,
                "0dce071ddd8765971cc08eb70aa054c7",
                4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(
                    activityName,
                    bundle
                ),
                this,
                patchRedirect,
                false,
                "0dce071ddd8765971cc08eb70aa054c7"
            )
            return
        }
        // The argument order flips here, because reportActivity takes the bundle first.
        BundleSizeMonitor.reportActivity(bundle, activityName)
    }


}

/*
 * Receives an activity's class name and its saved Bundle from ActivityStateObserver.
 */
package com.meituan.android.bundlelargemonitor

import android.os.Bundle

interface BundleSaveListener {
    fun onBundleSaved(activityName: String, bundle: Bundle)
}

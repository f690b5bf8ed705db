/*
 * Wires the bundle-size check into an Application and turns oversized saved states into reports.
 * init stores the size limit and debug flag, then registers an ActivityStateObserver whose
 * DefaultBundleSaveListener calls reportActivity for each saved activity state. reportActivity
 * first measures the whole bundle and stops if it is below the limit; otherwise it builds the
 * per-key tree with BundleSizeCalculator, renders it as nested JSON and text, logs it and passes
 * it to MemoryLeakMonitor. BundleSizeCalculator also reads debugEnabled when choosing fragment
 * node names.
 */
package com.meituan.android.bundlelargemonitor

import android.app.Application
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meituan.android.memoryleakmonitor.MemoryLeakMonitor
import com.meituan.android.memoryleakmonitor.MonitorLog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONArray
import org.json.JSONObject

object BundleSizeMonitor {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
    const val TAG = "TooLargeTool"
    var debugEnabled = false
    private var lifecycleObserver: ActivityStateObserver? = null
    /**
     * Threshold in the same 1000-byte units as bytesToKb; it stays 0 until init, and a limit of 0
     * lets every bundle through the precheck because sizes are never negative.
     */
    private var sizeLimit = 0
    private const val KEY_CLASS_NAME = "classname"
    private const val KEY_TOTAL_SIZE = "totalSize"
    private const val KEY_DETAIL = "detail"
    private const val KEY_COST_TIME = "costTime"
    private const val KEY_LIMIT = "limit"
    /**
     * Pretty printing spreads the detail section over several indented lines of the report.
     */
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    fun reportActivity(bundle: Bundle, activityName: String) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(
                    bundle,
                    activityName
                ),
                this,
                patchRedirect,
                false,
                "cca5af5aa41681a1ece345cb7b99a012",
                4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(
                    bundle,
                    activityName
                ),
                this,
                patchRedirect,
                false,
                "cca5af5aa41681a1ece345cb7b99a012"
            )
            return
        }
        // The timer covers the precheck, the tree capture and the JSON conversion, all reported
        // together as costTime in milliseconds.
        val startReceive = System.currentTimeMillis()
        val preCount = BundleSizeCalculator.bytesToKb(
            BundleSizeCalculator.getParcelSize(
                bundle
            )
        )
        // Example: sizeLimit 100 and an 80000-byte bundle give 80.0, which is below the limit, so
        // only a log line is written and nothing is captured.
        if (preCount < sizeLimit) {
            MonitorLog.logInfo("preCount=" + preCount + " < " + sizeLimit)
            return
        }
        // The bundle is written to a Parcel again here, once more for the total and then once per
        // key, on top of the precheck.
        val totalNode = BundleSizeCalculator.captureNode(bundle, activityName)
        val detail = toJsonObject(totalNode)
        val costTime = System.currentTimeMillis() - startReceive
        val totalSize = totalNode.totalSize()
        // The report is line based, for example classname : com.example.MainActivity, then
        // totalSize : 12.5KB, the pretty JSON after detail, and the milliseconds after costTime.
        val value = StringBuilder(KEY_CLASS_NAME)
        value.append(" : ").append(activityName).append("\n")
        value.append(KEY_TOTAL_SIZE).append(" : ").append("$totalSize" + "KB").append("\n")
        value.append(KEY_DETAIL).append(" :  ").append(gson.toJson(detail)).append("\n")
        value.append(KEY_COST_TIME).append(" :  ").append(costTime.toString()).append("\n")
        val info = BundleLargeLeakInfo(
            value.toString()
        )
        info.setLastPage(activityName)
        val size = totalNode.totalSize()
        MonitorLog.logInfo(
            "key = " + activityName + " size = " + size + " detail = " + detail.toString()
                    + " costTime = " + costTime + " limit = " + sizeLimit
        )
        MemoryLeakMonitor.getInstance().reportLeak(info)
    }

    /**
     * Recursive: a node with children becomes one key built from its name, -------Total Size: and
     * its size with KB, mapped to an array of its children's objects, while a leaf maps its name
     * to its size with KB. A fragment key whose list came back empty is written as a leaf.
     */
    private fun toJsonObject(node: BundleSizeNode): JSONObject {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(node),
                this,
                patchRedirect,
                false,
                "79facd12b58ffa1bb84bdd461e934a2b",
                4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf<Any?>(node),
                this,
                patchRedirect,
                false,
                "79facd12b58ffa1bb84bdd461e934a2b"
            ) as JSONObject
        }
        val jsonObject = JSONObject()
        if (node.children.isNotEmpty()) {
            val childrenNode = node.children
            val size = childrenNode.size
            val childObject = JSONArray()
            for (i in 0 until size) {
                childObject.put(toJsonObject(childrenNode[i]))
            }
            jsonObject.put(node.name + "-------" + "Total Size: " + node.totalSize() + "KB", childObject)
        } else {
            jsonObject.put(node.name, node.totalSize().toString() + "KB")
        }
        return jsonObject
    }

    fun init(application: Application, _sizeLimit: Int, _debugEnabled: Boolean) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(
                    application,
                    _sizeLimit,
                    (if (_debugEnabled) 1 else 0).toByte()
                ),
                this,
                patchRedirect,
                false,
                "dd1f74d6868579ce07a1d3e752b17a11",
                4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(
                    application,
                    _sizeLimit,
                    (if (_debugEnabled) 1 else 0).toByte()
                ),
                this,
                patchRedirect,
                false,
                "dd1f74d6868579ce07a1d3e752b17a11"
            )
            return
        }
        // Each call replaces the limit and the flag and registers another observer; an earlier one
        // stays registered with the application, and lifecycleObserver refers only to the newest.
        sizeLimit = _sizeLimit
        debugEnabled = _debugEnabled
        registerObserver(application, DefaultBundleSaveListener())
    }

    private fun registerObserver(application: Application, formatter: BundleSaveListener) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(
                    application,
                    formatter
                ),
                this,
                patchRedirect,
                false,
                "590d233c7396e0669cf7ce9f3e17fb4e",
                4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(
                    application,
                    formatter
                ),
                this,
                patchRedirect,
                false,
                "590d233c7396e0669cf7ce9f3e17fb4e"
            )
            return
        }
        // Tracking is enabled before registration, so the very first save the observer sees is
        // already forwarded.
        lifecycleObserver = ActivityStateObserver(formatter)
        lifecycleObserver?.let {
            it.enableTracking()
            application.registerActivityLifecycleCallbacks(it)
        }
    }
}

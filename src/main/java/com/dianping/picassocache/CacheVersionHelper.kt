package com.dianping.picassocache

import android.content.Context
import android.content.pm.PackageManager

/**
 * Tells whether the indexes shipped in the app's assets (the group index and the hash index) still
 * have to be copied into the cache for the installed app version, and records when they have.
 */
object CacheVersionHelper {
    private const val PREFS = "picasso_cache_version"
    private const val GROUP_INDEX = "group_index_version"
    private const val HASH_INDEX = "hash_index_version"

    fun needsGroupIndexUpdate(context: Context?): Boolean = needsUpdate(context, GROUP_INDEX)

    fun markGroupIndexUpdated(context: Context?) = markUpdated(context, GROUP_INDEX)

    fun needsHashIndexUpdate(context: Context?): Boolean = needsUpdate(context, HASH_INDEX)

    fun markHashIndexUpdated(context: Context?) = markUpdated(context, HASH_INDEX)

    // Without a context (helper not initialised) nothing can be read from the assets either.
    private fun needsUpdate(context: Context?, key: String): Boolean {
        if (context == null) {
            return false
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(key, -1L) != appVersion(context)
    }

    private fun markUpdated(context: Context?, key: String) {
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.putLong(key, appVersion(context))?.apply()
    }

    @Suppress("DEPRECATION")
    private fun appVersion(context: Context): Long {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
        } catch (e: PackageManager.NameNotFoundException) {
            0L
        }
    }
}

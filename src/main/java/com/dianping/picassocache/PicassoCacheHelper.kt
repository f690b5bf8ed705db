/*
 * Encodes what the local script cache holds for a request and merges returned script items into
 * that cache, reading and writing through PicassoJsCache. Both builders read CacheParams with the
 * same precedence: a non-empty path selects a group, otherwise a non-empty key, otherwise the keys
 * array. buildKeyMap encodes stored hashcodes into one string under "picasso", while buildCacheMap
 * saves incoming items and returns key-to-content. init should run first; it keeps only the
 * application context in this singleton.
 */
package com.dianping.picassocache

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.dianping.cache.CacheInitializer

@SuppressLint("StaticFieldLeak")
object PicassoCacheHelper {
    /**
     * Null until init runs.
     */
    var context: Context? = null
    fun init(context: Context) {
        CacheInitializer.init(context)
        this.context = context.applicationContext
    }

    // Summarises the cached file hashcodes for the requested group path or keys
    fun buildKeyMap(params: CacheParams): HashMap<String, String> {
        val stringBuffer = StringBuilder()
        // An empty keys array is non-null and passes this check.
        if (TextUtils.isEmpty(params.path) && TextUtils.isEmpty(params.key) && params.keys == null) {
            Log.e("PicassoCache", "params error")
            return hashMapOf()
        }
        if (!TextUtils.isEmpty(params.path)) {
            // Writes "name:hashcode" per group member, then ";path", e.g. "a:h1|b:h2;home"; a null
            // group gives just ";home", and a member with no latest file appends "null:null".
            PicassoJsCache.getGroupFiles(params.path!!)?.let {
                if (it.isNotEmpty()) {
                    for (key in it) {
                        val file = PicassoJsCache.getLatestJsFile(key)
                        stringBuffer.append(file?.name).append(":").append(file?.hashcode).append("|")
                    }
                    // Drops the trailing "|".
                    stringBuffer.deleteCharAt(stringBuffer.length - 1)
                }
            }
            stringBuffer.append(";" + params.path)
        } else {
            val keys = when {
                // A single key wins over the keys array.
                !TextUtils.isEmpty(params.key) -> arrayOf(params.key)
                else -> params.keys!!
            }
            // Each key becomes "key:h1,h2" or "key:0" when nothing is stored, joined by "|", e.g.
            // "a:h1,h2|b:0".
            for (key in keys) {
                stringBuffer.append(key).append(":")
                val list = PicassoJsCache.getJsFiles(key!!)
                if (list.isNotEmpty()) {
                    for (file in list) {
                        stringBuffer.append(file.hashcode).append(",")
                    }
                    stringBuffer.deleteCharAt(stringBuffer.length - 1)
                } else {
                    stringBuffer.append("0")
                }
                stringBuffer.append("|")
            }
            // Guarded because an empty keys array leaves the buffer empty.
            if (stringBuffer.isNotEmpty()) stringBuffer.deleteCharAt(stringBuffer.length - 1)
        }
        return hashMapOf("picasso" to stringBuffer.toString())
    }

    /**
     * With withGroup false, existing group members are kept in the saved group list alongside
     * returned keys; with true, the group becomes only the returned keys.
     */
    fun buildCacheMap(params: CacheParams, items: Array<CacheItem>?, withGroup: Boolean = true): HashMap<String, String> {
        if (TextUtils.isEmpty(params.path) && TextUtils.isEmpty(params.key) && params.keys == null) {
            Log.e("PicassoCache", "params error")
            return hashMapOf()
        }
        val result = hashMapOf<String, String>()
        val groupPaths = mutableListOf<String>()
        val keys = mutableListOf<String>()
        if (!TextUtils.isEmpty(params.path)) {
            if (!withGroup) {
                PicassoJsCache.getGroupFiles(params.path!!)?.let { array ->
                    if (array.isNotEmpty()) groupPaths.addAll(array)
                }
            }
        } else {
            if (!TextUtils.isEmpty(params.key)) {
                keys.add(params.key!!)
            } else {
                // Deduplicates so each key is looked up once.
                params.keys?.forEach {
                    if (!keys.contains(it)) {
                        keys.add(it)
                    }
                }
            }
        }
        if (items != null) {
            items.forEach {
                // With a path, any keyed item is accepted; otherwise only requested keys.
                if (!TextUtils.isEmpty(it.key) && (!TextUtils.isEmpty(params.path) || keys.contains(it.key))) {
                    val key = it.key!!
                    val hashcode = it.hashcode
                    val mergeContent = PicassoJsCache.mergeContent(it.value, it.subKeys)
                    // Non-empty merged content is saved and returned; otherwise the content stored
                    // for this hashcode is returned.
                    if (!TextUtils.isEmpty(mergeContent)) {
                        PicassoJsCache.saveJsFile(key, PicassoJsCache.JsFile(key, hashcode, System.currentTimeMillis(), it.value, it.subKeys))
                        result[key] = mergeContent!!
                    } else {
                        result[key] = PicassoJsCache.getJsContent(key, hashcode, false)!!
                    }
                    if (!groupPaths.contains(key)) {
                        groupPaths.add(key)
                    }
                    // Removes the key so the final loop does not replace this item's content with
                    // a cache read.
                    keys.remove(key)
                }
            }
            if (!TextUtils.isEmpty(params.path)) {
                // Returned items with an empty array and withGroup true save an empty group.
                PicassoJsCache.saveGroupFiles(params.path!!, PicassoJsCache.GroupFile(groupPaths.toTypedArray()))
            }
        } else {
            if (!TextUtils.isEmpty(params.path)) {
                // With no items, every group member is served from the cache, skipping empty
                // content.
                PicassoJsCache.getGroupFiles(params.path!!)?.forEach {
                    val content = PicassoJsCache.getJsContent(it, null, true)
                    if (!TextUtils.isEmpty(content)) result[it] = content!!
                }
            }
        }
        // Requested keys absent from items are read from the cache; keys with no content are left
        // out of the result.
        for (key in keys) {
            val content = PicassoJsCache.getJsContent(key, null, true)
            if (!TextUtils.isEmpty(content)) result[key] = content!!
        }
        return result
    }
}

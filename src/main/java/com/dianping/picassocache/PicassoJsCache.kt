/*
 * Caches JavaScript bundles and group file lists through CacheInitializer, keyed by name under the
 * "picasso" and "picasso_group_new" categories, with every entry stored for CACHE_EXPIRE_TIME.
 * When CacheVersionHelper reports it is needed, the first bundle read seeds the cache from assets
 * listed in hashtojs.txt, and the first group read does the same from groupindex.txt. Each bundle
 * keeps at most MAX_JS_FILES versions, and a version's script is either one string or a list of
 * pieces that mergeContent joins.
 */
package com.dianping.picassocache

import android.content.Context
import android.text.TextUtils
import com.dianping.archive.DPObject
import com.dianping.cache.CacheInitializer
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import org.json.JSONObject

object PicassoJsCache {

    /**
     * Once a bundle holds this many versions, addJsFile drops the oldest before appending, so
     * saving a fourth distinct hash removes the earliest one.
     */
    private const val MAX_JS_FILES = 3
    private const val HASH_TO_JS_FILE_NAME = "hashtojs.txt"
    private const val GROUP_INDEX_FILE_NAME = "groupindex.txt"
    // 365 days and one hour
    private const val CACHE_EXPIRE_TIME = 31539600000L

    /**
     * Returns null when nothing is cached for the group; the asset index is loaded first so seeded
     * groups are already visible on the same call.
     */
    fun getGroupFiles(groupName: String): Array<String>? {
        if (CacheVersionHelper.needsGroupIndexUpdate(PicassoCacheHelper.context)) {
            CacheVersionHelper.markGroupIndexUpdated(PicassoCacheHelper.context)
            loadGroupIndex()
        }
        // Groups use their own category, so a group and a bundle with the same name do not
        // overwrite each other.
        val dpObject = CacheInitializer.getInstance().get(groupName, "picasso_group_new", CACHE_EXPIRE_TIME, DPObject.CREATOR)
        if (dpObject != null) {
            return GroupFile(dpObject).names
        }
        return null
    }

    fun saveGroupFiles(groupName: String, file: GroupFile) {
        CacheInitializer.getInstance().put(groupName, "picasso_group_new", file.toDPObject(), CACHE_EXPIRE_TIME)
    }

    /**
     * Returns a new list, so a caller changing it leaves the cached bundle alone; the list is
     * empty when no bundle is cached.
     */
    fun getJsFiles(name: String): List<JsFile> {
        val list = ArrayList<JsFile>()
        val bundle = loadBundle(name)
        if (bundle != null) {
            list.addAll(bundle.jsFiles)
        }
        return list
    }

    /**
     * Read, modify and write back the whole bundle, creating an empty one on first save; two
     * concurrent saves to one name can each overwrite the other.
     */
    fun saveJsFile(name: String, jsFile: JsFile) {
        var bundle = loadBundle(name)
        if (bundle == null) {
            bundle = JsBundle(name)
        }
        bundle.addJsFile(jsFile)
        saveBundle(name, bundle)
    }

    /**
     * An empty name gives null, and so does an empty jsName unless latest is set.
     */
    fun getJsContent(name: String?, jsName: String?, latest: Boolean): String? {
        if (TextUtils.isEmpty(name))
            return null
        if (!latest && TextUtils.isEmpty(jsName))
            return null
        val bundle = loadBundle(name!!)

        if (bundle != null) {
            val list = bundle.jsFiles
            // A hashcode match wins over latest; with latest set and no match in [a, b], the code
            // falls through and returns b.
            if (!TextUtils.isEmpty(jsName)) {
                list.forEach {
                    if (jsName == it.hashcode) {
                        return mergeContent(it.content, it.contentList)
                    }
                }
            }
            // The last element is the most recently added version, because addJsFile always
            // appends the new file at the end.
            if (latest && list.size > 0) {
                return mergeContent(list[list.size - 1].content, list[list.size - 1].contentList)
            }
        }
        return null
    }


    fun getLatestJsFile(name: String): JsFile? {
        val bundle = loadBundle(name)
        if (bundle != null) {
            return bundle.jsFiles.lastOrNull()
        }
        return null
    }



    private fun loadBundle(name: String): JsBundle? {
        // The hash index is seeded before the cache lookup, so the first read after a version
        // change already sees asset scripts.
        if (CacheVersionHelper.needsHashIndexUpdate(PicassoCacheHelper.context)) {
            CacheVersionHelper.markHashIndexUpdated(PicassoCacheHelper.context)
            loadHashIndex()
        }
        val dpObject = CacheInitializer.getInstance().get(name, "picasso", CACHE_EXPIRE_TIME, DPObject.CREATOR)
        if (dpObject != null) {
            return JsBundle(dpObject)
        }
        return null
    }


    /**
     * Each key in hashtojs.txt names both the asset holding the script and the bundle it is saved
     * under, and it also becomes the JsFile name; the mapped value becomes the JsFile hashcode.
     */
    private fun loadHashIndex() {
        val indexText = readAssetFile(PicassoCacheHelper.context!!, HASH_TO_JS_FILE_NAME)
        if (TextUtils.isEmpty(indexText)) {
            return
        }
        // Malformed index text makes JSONObject throw, and the exception goes back to the caller.
        val json = JSONObject(indexText)
        val iterator = json.keys()
        while (iterator.hasNext()) {
            val hash = iterator.next()
            val content = readAssetFile(PicassoCacheHelper.context!!, hash)
            val name = json.optString(hash)
            saveJsFile(hash, JsFile(hash, name, System.currentTimeMillis(), content, null))
        }
    }

    private fun loadGroupIndex() {
        val indexText = readAssetFile(PicassoCacheHelper.context!!, GROUP_INDEX_FILE_NAME)
        if (TextUtils.isEmpty(indexText)) {
            return
        }
        val groupIndex = JSONObject(indexText)
        val iterator = groupIndex.keys()
        while (iterator.hasNext()) {
            val groupName = iterator.next()
            val jsonArray = groupIndex.optJSONArray(groupName)
            // The slots are filled with empty strings only so the array can be created; the loop
            // below overwrites each one.
            val array = Array(jsonArray.length()) { "" }
            var i = 0
            while (i < jsonArray.length()) {
                val string = jsonArray.optString(i)
                array[i] = string
                i++
            }
            saveGroupFiles(groupName, GroupFile(array))
        }
    }

    private fun saveBundle(name: String, bundle: JsBundle) {
        CacheInitializer.getInstance().put(name, "picasso", bundle.toDPObject(), CACHE_EXPIRE_TIME)
    }

    /**
     * Non-empty content takes precedence; otherwise the pieces are joined in order, so null
     * content with ["a", "b"] yields "ab", and with neither the result is "".
     */
    fun mergeContent(content: String?, contentList: Array<String>?): String {
        if (!TextUtils.isEmpty(content)) {
            return content!!
        }
        if (contentList != null && contentList.isNotEmpty()) {
            val stringBuilder = StringBuilder()
            for (i in contentList.indices) {
                stringBuilder.append(contentList[i])
            }
            return stringBuilder.toString()
        }
        return ""
    }

    /**
     * Any failure, such as a missing asset, is printed and yields "", and the index loaders treat
     * that as nothing to load.
     */
    fun readAssetFile(context: Context, fileName: String): String {
        var inputStream: InputStream? = null
        try {
            val resources = context.resources
            inputStream = resources.assets.open(fileName)
            // Reads the whole asset into memory before decoding it as UTF-8.
            val buffer = inputStream!!.readBytes()
            val content = String(buffer, Charsets.UTF_8)
            return content
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return ""
    }

    class JsBundle {
        var name: String
        var jsFiles: ArrayList<JsFile>

        constructor(name: String, jsFiles: ArrayList<JsFile>) {
            this.name = name
            this.jsFiles = jsFiles
        }

        /**
         * Rebuilds the versions from the stored "jsFiles" array; a missing or empty array gives an
         * empty list.
         */
        constructor(bundleObject: DPObject) {
            this.name = bundleObject.getString("name")
            val jsFileArrays = bundleObject.getArray("jsFiles")
            this.jsFiles = ArrayList()
            if (jsFileArrays != null && jsFileArrays.isNotEmpty()) {
                for (i in jsFileArrays.indices) {
                    val jsFileObject = jsFileArrays[i]
                    this.jsFiles.add(JsFile(jsFileObject))
                }
            }
        }

        constructor(bundleName: String) {
            this.name = bundleName
            jsFiles = ArrayList()
        }

        /**
         * A version with the same hashcode is replaced rather than duplicated. For example, with
         * times [10, 20, 30], adding a new hash at time 5 sorts the list, drops 10 and appends,
         * giving [20, 30, 5].
         */
        fun addJsFile(jsFile: JsFile) {
            var oldJsFile: JsFile? = null
            jsFiles.forEach {
                if (TextUtils.equals(jsFile.hashcode, it.hashcode)) {
                    oldJsFile = it
                }
            }
            if (oldJsFile != null) {
                jsFiles.remove(oldJsFile!!)
            }
            // Sorting puts the oldest version at index 0, so the eviction below removes the oldest
            // and not an arbitrary one.
            Collections.sort(jsFiles, JsFileTimeComparator)
            if (jsFiles.size >= MAX_JS_FILES) {
                jsFiles.removeAt(0)
            }
            jsFiles.add(jsFile)
        }

        fun toDPObject(): DPObject {
            val jsFileObjectList = ArrayList<DPObject>()
            jsFiles.forEach { jsFile ->
                jsFileObjectList.add(jsFile.toDPObject())
            }
            return DPObject().edit().putString("name", name).putArray("jsFiles", jsFileObjectList.toTypedArray()).generate()
        }
    }

    class JsFile {

        var name: String
        var hashcode: String
        var time: Long = 0
        var content: String? = null
        var contentList: Array<String>? = null


        /**
         * Content is always kept, while contentList is stored only when it is non-empty and stays
         * null otherwise.
         */
        constructor(name: String, hashcode: String, time: Long, content: String?, contentList: Array<String>?) {
            this.name = name
            this.time = time
            this.content = content
            if (contentList != null && contentList.isNotEmpty()) {
                this.contentList = contentList
            } else {
                this.content = content
            }
            this.hashcode = hashcode
        }

        /**
         * Reads back the same keys that toDPObject writes, so a stored version round-trips with
         * its time and either form of content.
         */
        constructor(jsFileObject: DPObject) {
            this.name = jsFileObject.getString("name")
            this.time = jsFileObject.getLong("time")
            this.content = jsFileObject.getString("content")
            this.contentList = jsFileObject.getStringArray("contentList")
            this.hashcode = jsFileObject.getString("hashcode")
        }

        fun toDPObject(): DPObject {
            return DPObject().edit().putString("name", name).putLong("time", time).putString("hashcode", hashcode).putString("content", content).putStringArray("contentList", contentList).generate()
        }
    }

    class GroupFile {
        /**
         * Stored under the key "groupName", which holds the list of file names and not the group's
         * own name.
         */
        var names: Array<String>? = null

        constructor(names: Array<String>) {
            this.names = names
        }

        constructor(dpObject: DPObject) {
            this.names = dpObject.getStringArray("groupName")
        }

        fun toDPObject(): DPObject {
            return DPObject().edit().putStringArray("groupName", this.names).generate()
        }

    }

    object JsFileTimeComparator : Comparator<JsFile> {
        /**
         * Orders versions by ascending time, so the oldest sorts first.
         */
        override fun compare(o1: JsFile, o2: JsFile): Int {
            return o1.time.compareTo(o2.time)
        }
    }

}

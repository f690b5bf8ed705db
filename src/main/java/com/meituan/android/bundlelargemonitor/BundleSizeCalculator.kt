/*
 * Measures how many bytes a Bundle takes when written to a Parcel and breaks that size down per
 * key into a tree of BundleSizeNode values. captureNode removes keys one at a time from a copy and
 * charges each key with the drop in parcel size. The support-library fragment key is expanded by
 * reading FragmentManagerState and FragmentState through reflection and sizing each fragment's
 * saved bundle with captureNodeTolerant, which recurses back into getFragmentNodes for nested
 * fragments. Sizes are reported in units of 1000 bytes, and every method first offers the call to
 * PatchProxy, returning its result when a redirect exists.
 */
package com.meituan.android.bundlelargemonitor

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.lang.reflect.Field

object BundleSizeCalculator {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * Example: total 5000 bytes; removing key a leaves 3800, so a gets 1.2; removing b then leaves
     * 3500, so b gets 0.3. Each key's share depends on the keys removed before it, and the
     * children add up to the total minus the size of the emptied bundle.
     */
    @JvmStatic
    fun captureNode(bundle: Bundle, activityName: String): BundleSizeNode {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(
                    bundle,
                    activityName
                ),
                null,
                patchRedirect,
                true,
                "8613c679b8d3416db543c17b7c63ddde",
                4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf<Any?>(
                    bundle,
                    activityName
                ),
                null,
                patchRedirect,
                true,
                "8613c679b8d3416db543c17b7c63ddde"
            ) as BundleSizeNode
        }
        val children = ArrayList<BundleSizeNode>(bundle.size())
        // Two copies are kept so keys can be removed from rootClone while the loop walks copy's
        // key set; the set being iterated therefore never changes, and the caller's bundle keeps
        // all its mappings.
        val rootClone = Bundle(bundle)
        val copy = Bundle(rootClone)
        val totalSize: Int = getParcelSize(rootClone)
        var lastSize = totalSize
        try {
            for (key in copy.keySet()) {
                rootClone.remove(key)
                val newSize = getParcelSize(rootClone)
                val childSize = lastSize - newSize
                // The fragment breakdown reads from the original bundle, because by this point the
                // key has already been removed from rootClone.
                if (key == "android:support:fragments") {
                    children.add(BundleSizeNode(key, bytesToKb(childSize), getFragmentNodes(bundle)))
                } else {
                    children.add(BundleSizeNode(key, bytesToKb(childSize), emptyList<BundleSizeNode>()))
                }
                lastSize = newSize
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // returning here also swallows any other Throwable
            return BundleSizeNode(activityName, bytesToKb(totalSize), children)
        }
    }

    /**
     * Same per-key measurement as captureNode, with the node named after the fragment; here a
     * Throwable that is not an Exception reaches the caller. getFragmentNodes calls it for each
     * fragment, and a nested fragment key calls back into getFragmentNodes.
     */
    @JvmStatic
    fun captureNodeTolerant(bundle: Bundle, fragmentName: String): BundleSizeNode {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(
                    bundle,
                    fragmentName
                ),
                null,
                patchRedirect,
                true,
                "f79229a4e6cdc544d6aff5a6a53c8d68",
                4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf<Any?>(
                    bundle,
                    fragmentName
                ),
                null,
                patchRedirect,
                true,
                "f79229a4e6cdc544d6aff5a6a53c8d68"
            ) as BundleSizeNode
        }
        val children = ArrayList<BundleSizeNode>(bundle.size())
        val rootClone = Bundle(bundle)
        val copy = Bundle(rootClone)
        val totalSize: Int = getParcelSize(rootClone)
        var lastSize = totalSize
        try {
            for (key in copy.keySet()) {
                rootClone.remove(key)
                val newSize = getParcelSize(rootClone)
                val childSize = lastSize - newSize
                if (key == "android:support:fragments") {
                    children.add(BundleSizeNode(key, bytesToKb(childSize), getFragmentNodes(bundle)))
                } else { // 其他情况只做普通的记录
                    children.add(BundleSizeNode(key, bytesToKb(childSize), emptyList<BundleSizeNode>()))
                }
                lastSize = newSize
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return BundleSizeNode(fragmentName, bytesToKb(totalSize), children)
    }

    @JvmStatic
    fun getFragmentNodes(outState: Bundle): ArrayList<BundleSizeNode> {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(outState),
                null,
                patchRedirect,
                true,
                "d1cd5c90a76a545753189c4758bc3866",
                4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf<Any?>(outState),
                null,
                patchRedirect,
                true,
                "d1cd5c90a76a545753189c4758bc3866"
            ) as ArrayList<BundleSizeNode>
        }
        // Null when the bundle holds no support-library fragment state; that case, and any later
        // Exception, yields an empty list instead of throwing.
        val fragments = outState.getParcelable<Parcelable?>("android:support:fragments")
        if (fragments == null) {
            return ArrayList<BundleSizeNode>()
        }
        try {
            // Either lookup returns null when its support-library class cannot be loaded, and then
            // no fragment nodes are produced.
            val fmsClazz: Class<*>? = getFragmentManagerStateClass()
            val fsClazz: Class<*>? = getFragmentStateClass()
            if (fmsClazz == null || fsClazz == null) {
                return ArrayList<BundleSizeNode>()
            }
            // Fields are chosen by their position in getDeclaredFields, not by name, then resolved
            // again through findField, which also makes them accessible; the field at position 0
            // of FragmentManagerState is read from the parcelable into af.
            val filedA: Field? = findField(fmsClazz, fmsClazz.getDeclaredFields().get(0).getName())
            filedA?.setAccessible(true)
            val af: Any? = filedA?.get(fragments)
            val filedBundle: Field? = findField(fsClazz, fsClazz.getDeclaredFields().get(10).getName())
            val filedBundleTag: Field?
            filedBundleTag = if (BundleSizeMonitor.debugEnabled) {
                findField(fsClazz, fsClazz.getDeclaredFields().get(1).getName())
            } else {
                findField(fsClazz, fsClazz.getDeclaredFields().get(0).getName())
            }
            // looked up without using the result
            findField(fsClazz, fsClazz.getDeclaredFields().get(1).getName())
            filedBundle?.setAccessible(true)
            filedBundleTag?.setAccessible(true)
            // af may be an array or an ArrayList; any other type fails the cast below and ends in
            // the catch with an empty list, while a null af falls through to the final empty list.
            if (af != null) {
                val aClass: Class<*> = af.javaClass
                // Array and list entries with a null bundle or tag are skipped.
                if (aClass.isArray) {
                    val array = af
                    var cacheSize: Int = java.lang.reflect.Array.getLength(array)
                    val fragmentNodes = ArrayList<BundleSizeNode>(cacheSize)
                    for (i in 0 until cacheSize) {
                        val f = java.lang.reflect.Array.get(array, i)
                        val b: Bundle? = filedBundle?.get(f) as? Bundle
                        val pkg: String? = filedBundleTag?.get(f) as? String
                        if (b != null && pkg != null) {
                            // This is where the recursion happens: the fragment's bundle is
                            // measured like an activity's, under the string read through
                            // filedBundleTag.
                            fragmentNodes.add(captureNodeTolerant(b, pkg))
                        }
                    }
                    return fragmentNodes
                } else {
                    val arrayList: ArrayList<*> = af as ArrayList<*>
                    // Copying to an array lets both branches use java.lang.reflect.Array access.
                    val array = arrayList.toArray()
                    val length: Int = java.lang.reflect.Array.getLength(array)
                    val fragmentNodes = ArrayList<BundleSizeNode>(length)
                    for (i in 0 until length) {
                        val fragmentState = java.lang.reflect.Array.get(array, i)
                        val b: Bundle? = filedBundle?.get(fragmentState) as? Bundle
                        val pkg: String? = filedBundleTag?.get(fragmentState) as? String
                        if (b != null && pkg != null) {
                            fragmentNodes.add(captureNodeTolerant(b, pkg))
                        }
                    }
                    return fragmentNodes
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ArrayList<BundleSizeNode>()
        }
        return ArrayList<BundleSizeNode>()
    }

    /**
     * Looks the class up by name on every call; a ClassNotFoundException is printed and turned
     * into null.
     */
    @JvmStatic
    fun getFragmentStateClass(): Class<*>? {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(),
                null,
                patchRedirect,
                true,
                "dba1cf43a1e9e62581e90d491678b83d",
                4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf<Any?>(),
                null,
                patchRedirect,
                true,
                "dba1cf43a1e9e62581e90d491678b83d"
            ) as Class<*>?
        }
        val fragmentStateClass: Class<*>
        try {
            fragmentStateClass = Class.forName("android.support.v4.app.FragmentState")
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return null
        }
        return fragmentStateClass
    }

    /**
     * Uses the same name lookup and null-on-missing behaviour as getFragmentStateClass.
     */
    @JvmStatic
    fun getFragmentManagerStateClass(): Class<*>? {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(),
                null,
                patchRedirect,
                true,
                "6747f1fb01d61edd0d8c08e7fba43891",
                4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf<Any?>(),
                null,
                patchRedirect,
                true,
                "6747f1fb01d61edd0d8c08e7fba43891"
            ) as Class<*>?
        }
        val fragmentManagerStateClass: Class<*>
        try {
            fragmentManagerStateClass = Class.forName("android.support.v4.app.FragmentManagerState")
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return null
        }
        return fragmentManagerStateClass
    }

    /**
     * Walks from clazz up through its superclasses and returns the first declared field with this
     * name, made accessible. If the chain ends without a match, it throws NoSuchFieldException
     * rather than returning null, so a null result can only come from a PatchProxy redirect.
     */
    @JvmStatic
    fun findField(clazz: Class<*>?, name: String): Field? {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(
                    clazz,
                    name
                ),
                null,
                patchRedirect,
                true,
                "fae57d5c597eded3cf109c82025b56bd",
                4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf<Any?>(
                    clazz,
                    name
                ),
                null,
                patchRedirect,
                true,
                "fae57d5c597eded3cf109c82025b56bd"
            ) as Field?
        }
        var clazz = clazz
        while (clazz != null) {
            try {
                val field: Field = clazz.getDeclaredField(name)
                if (!field.isAccessible()) {
                    field.setAccessible(true)
                }
                return field
            } catch (e: NoSuchFieldException) {

                // then move to its parent
                clazz = clazz.getSuperclass()
            }
        }
        throw NoSuchFieldException("Field $name not found in $clazz")
    }

    /**
     * Writes the whole bundle into a pooled Parcel and returns the bytes written, which covers
     * everything writeBundle emits and not only the values. The Parcel is recycled in finally even
     * when writeBundle throws, and the exception still reaches the caller.
     */
    @JvmStatic
    fun getParcelSize(bundle: Bundle): Int {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(bundle),
                null,
                patchRedirect,
                true,
                "5c55643dc6657e4c25d96525c22d65b5",
                4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf<Any?>(bundle),
                null,
                patchRedirect,
                true,
                "5c55643dc6657e4c25d96525c22d65b5"
            ) as Int
        }
        val parcel: Parcel = Parcel.obtain()
        try {
            parcel.writeBundle(bundle)
            val dataSize = parcel.dataSize()
            return dataSize
        } finally {
            parcel.recycle()
        }
    }

    /**
     * Divides by 1000, not 1024, so 2048 bytes become 2.048.
     */
    @JvmStatic
    fun bytesToKb(bytes: Int): Float {
        return (bytes.toFloat() / 1000f)
    }
}

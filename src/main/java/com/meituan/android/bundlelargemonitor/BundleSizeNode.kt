package com.meituan.android.bundlelargemonitor

/**
 * One entry of a saved-state bundle's size tree: its key (or the page's name at the root), its
 * size in KB and the entries nested under it (the fragments' states).
 */
class BundleSizeNode(val name: String, private val size: Float, val children: List<BundleSizeNode>) {
    fun totalSize(): Float = size
}

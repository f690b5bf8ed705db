/*
 * Routes TTS tasks to one of two caches and forwards reads to them. Direct tasks go to a
 * PlayVoiceCache that is built anew on every enqueueDirect. Segmented tasks go to one
 * SegmentCache, created on the first enqueue and kept until releaseSegment. setCallback should be
 * called first, because the callback is copied into each cache only when that cache is created.
 */
package com.meituan.ai.speech.embedtts.cache.impl

import com.meituan.ai.speech.embedtts.TTSTask
import com.meituan.ai.speech.embedtts.cache.CacheCallback
import com.meituan.ai.speech.embedtts.cache.CacheManager

class CacheRouter : CacheManager {

    private var directCache :PlayVoiceCache?=null

    private var segmentCache :SegmentCache?=null

    override fun enqueueDirect(task: TTSTask) {
        directCache = PlayVoiceCache()
        directCache?.callback = callback
        directCache?.addTask(task)
    }
    private var callback:CacheCallback? = null

    override fun setCallback(callback: CacheCallback) {
        this.callback = callback
    }

    override fun enqueue(task: TTSTask) {
        if(segmentCache==null){
            segmentCache = SegmentCache()
            segmentCache?.callback = callback
        }
        segmentCache?.enqueue(task)
    }

    /**
     * Returns -2 when no segment cache exists, the same code SegmentCache.read gives for an
     * unknown or finished segment.
     */
    override fun readSegment(segmentId: String, buffer: ByteArray): Int {
        if(segmentCache!=null){
            return segmentCache?.read(segmentId, buffer)?:-2
        }
        return -2
    }

    override fun readDirect(segmentId: String, buffer: ByteArray): Int {
        if(directCache!=null){
            return directCache?.readVoiceData(segmentId,buffer)?:-2
        }
        return -2
    }

    override fun releaseSegment() {
        segmentCache?.release()
        segmentCache = null
    }

    override fun release() {
        directCache?.release()
        directCache = null
    }

    override fun isComplete(): Boolean {
        var complete = false
        directCache?.also {
            synchronized(it){
                // directCache is read again inside the lock, and if it was cleared meanwhile,
                // complete stays false.
                directCache?.let { cache ->
                    complete = cache.isActive()
                }
            }
            return complete
        }
        return false
    }

}

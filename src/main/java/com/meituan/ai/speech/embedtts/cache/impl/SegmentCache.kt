/*
 * Buffers synthesized audio for each segment and hands it to a reader in text order. enqueue
 * registers a SegmentState with one CacheEntry per text and passes the task to schedule.
 * appendData and markPlayed change an entry's status, then processDots moves audio into
 * outputBuffer and notifyReady raises onBufferReady. read copies bytes out. Changes to a
 * registered segment are made while holding its SegmentState's monitor.
 */
package com.meituan.ai.speech.embedtts.cache.impl

import com.meituan.ai.speech.embedtts.TTSTask
import com.meituan.ai.speech.embedtts.cache.CacheEntry
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class SegmentCache : AbstractCache() {

    private val executor: ExecutorService = Executors.newFixedThreadPool(5)
    private val segments = ConcurrentHashMap<String, SegmentState>()

    override fun execute(runnable: Runnable) {
        executor.submit(runnable)
    }

    override fun release() {
        executor.shutdown()
        segments.clear()
        onRelease()
    }

    /**
     * Returns the number of bytes copied, -1 while more data is expected, and -3 on an id
     * mismatch. It returns -2 for an unknown or finished segment, or for one that notifyReady has
     * not yet made readable.
     */
    override fun read(segmentId: String, buffer: ByteArray): Int {
        if (segments[segmentId] == null) {
            return -2
        }
        segments[segmentId]?.let {
          synchronized(it) {
            if (it.task.segmentId != segmentId) {
                return -3   // segmentId 不匹配
            }

            val available = it.outputBuffer.size - it.readPosition.get()
            if(available<0){
                throw RuntimeException("位置计算错误")
            }
            // All buffered bytes have been read here. A complete segment ends and is removed, then
            // falls through to -2. Otherwise the segment waits again and flushing is cleared, so
            // processDots holds data back until the threshold is reached.
            if (available == 0) {
                //等待数据准备
                if (it.complete) {
                    //数据完成返回-2，流程结束
                    it.state = 6
                    segments.remove(segmentId)
                } else {
                    //数据未完成返回-1，进入下一轮
                    it.state = 3
                    it.flushing = false
                    return -1
                }
            }

            if (it.state == 4) {
                //缓存就绪，进入可读状态
                it.state = 5
            }
            if (it.state == 5) {
                //可读状态
                val readLength = Math.min(available, buffer.size)
                var index = 0
                while (index < readLength) {
                    buffer[index] = it.outputBuffer[it.readPosition.get()+index]
                    index++
                }
                it.readPosition.set(it.readPosition.get()+readLength)
                return readLength
            }

          }
        }
        return -2
    }

    /**
     * Chunks for an index past the last entry are dropped. Otherwise the entry gets the bytes and
     * status 11 before the buffer is re-evaluated.
     */
    override fun appendData(segmentId: String, textId: String, index: Int, data: ByteArray) {
        segments[segmentId]?.let {
            synchronized(it) {
                if (index >= it.dots.size) {
                    return
                }
                it.dots.get(index).let { dot ->
                    dot.audio.addAll(data.toList())
                    dot.length = 11
                }
                processDots(segmentId, index)
                notifyReady(segmentId, index)
            }
        }
    }

    private fun notifyReady(segmentId: String, index: Int) {
        segments[segmentId]?.let {
            // Only a waiting segment (2 for the first wait, 3 during playback) can become ready,
            // and only once all text is moved or unread bytes reach bufferThreshold. first tells
            // the callback which wait ended.
            if (it.state == 3 || it.state == 2) {
                //最后一个数据存入、或者缓冲满了，可以开始解绑了。
                if (it.complete ||
                        it.outputBuffer.size - it.readPosition.get() >= it.task.bufferThreshold) {
                    val first = (it.state == 2)
                    it.state = 4
                    callback?.onBufferReady(it.task,first)
                }
            }
        }
    }

    private fun processDots(segmentId: String, index: Int) {
        if(segments[segmentId]==null){
            return
        }
        segments[segmentId]?.let {
            synchronized(it) {
                // 10 等待合成；11 有新数据；12 可转入；13 已转入输出缓冲
                var start = 0
                // Walks from the first entry so that audio keeps text order. An entry at 12 is
                // moved only after all entries before it reach 13, and the walk stops at the first
                // entry at 10 or 11.
                losp@ while (start < it.dots.size) {
                    when (it.dots[start].length) {
                        13 -> start++

                        12 -> {
                            if (start == 0 || (start > 0 && it.dots[start - 1].length == 13)) {
                                transferDotData(segmentId, start)
                            }
                            start++
                        }

                        11 -> {
                            if (it.flushing) {
                                it.outputBuffer.addAll(it.dots[start].audio)
                                it.dots[start].audio.clear()
                            } else {
                                // Outside flushing, pending audio is moved only when it plus the
                                // unread output reaches bufferThreshold: for example, 2400 pending
                                // plus 1000 unread against 3200 flushes. After that, every later
                                // chunk passes straight through until read empties the buffer.
                                if (it.dots[start].audio.size + (it.outputBuffer.size - it.readPosition.get()) >= it.task.bufferThreshold) {
                                    it.flushing = true
                                    it.outputBuffer.addAll(it.dots[start].audio)
                                    it.dots[start].audio.clear()
                                }
                            }
                            break@losp
                        }

                        10 -> break@losp

                        else -> start++
                    }
                }
                // Completion is set once the last text has been moved.
                if (it.dots.isNotEmpty() && it.dots[it.dots.size - 1].length == 13) {
                    it.complete = true
                }
            }
        }

    }

    /**
     * Moves whatever the entry still holds; earlier parts may already have gone out while it was
     * at 11.
     */
    private fun transferDotData(segmentId: String, index: Int) {
        segments[segmentId]?.let {
            it.outputBuffer.addAll(it.dots[index].audio)
            it.dots[index].audio.clear()
            it.dots[index].length = 13
        }
    }

    /**
     * Sets the entry to 12 (transferable) and ignores positions past the last entry, then
     * re-evaluates the buffer as appendData does.
     */
    override fun markPlayed(segmentId: String, textId: String, position: Int) {
        segments[segmentId]?.let {
            synchronized(it) {
                if(position>=it.dots.size){
                    return
                }
                it.dots[position].let { it1 ->
                    it1.length = 12
                }
                processDots(segmentId, position)
                notifyReady(segmentId,position)
            }
        }
    }

    override fun enqueue(task: TTSTask) {
        // Each text starts at 10 and the segment at 2, and a state already stored under the same
        // segmentId is replaced.
        val stated = SegmentState()
        stated.task = task
        val len = task.texts.size

        for (position in 0..(len - 1)) {
            val cacheEntry = CacheEntry()
            val textSegment = task.texts[position]
            cacheEntry.segmentId = task.segmentId
            cacheEntry.textId = textSegment.textId
            cacheEntry.position = textSegment.index
            cacheEntry.text = textSegment
            cacheEntry.length = 10
            stated.dots.add(cacheEntry)
        }
        stated.state = 2
        segments[task.segmentId] = stated
        schedule(task)
    }

    override fun reportError(segmentId: String, stage: Int, message: String?) {
        segments[segmentId]?.let {
            callback?.onError(it.task, stage, message)
        }
    }

    class SegmentState {
        lateinit var task: TTSTask
        // 1 初始；2 首次等待；3 播放中等待；4 缓存就绪；5 可读；6 结束
        var state: Int = 1
        val dots: LinkedList<CacheEntry> = LinkedList<CacheEntry>()
        val outputBuffer: ArrayList<Byte> = ArrayList<Byte>()
        /**
         * Counts bytes of outputBuffer already returned by read; the rest is the unread amount
         * compared with bufferThreshold.
         */
        var readPosition:AtomicInteger = AtomicInteger(0)
        var flushing:Boolean = false
        var complete:Boolean = false
    }


}

/*
 * Buffers synthesized speech audio for one TTSTask and hands it to a player in fixed-size reads.
 * addTask builds one CacheEntry per text and starts the task. appendCache and completeCache then
 * feed bytes and completion into those entries, and updateCacheStatus moves audio into a list of 1
 * MiB chunks, in text order. checkPlayerReady fires onBufferReady once enough bytes are queued or
 * all data is in, after which readVoiceData drains the chunks from the front. cacheStatus and each
 * entry's length code drive this state machine, and release moves it to status 7, after which
 * incoming data is ignored.
 */
package com.meituan.ai.speech.embedtts.cache.impl

import com.meituan.ai.speech.embedtts.TTSTask
import com.meituan.ai.speech.embedtts.cache.CacheEntry
import com.meituan.ai.speech.embedtts.log.SPLog
import com.meituan.robust.ChangeQuickRedirect
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.math.min

class PlayVoiceCache : AbstractCache() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
    /**
     * The single active task. It is null until addTask accepts one, and again after release.
     * appendCache, completeCache and readVoiceData compare the incoming segmentId against it.
     */
    private var task: TTSTask? = null
    /**
     * Index in outputVoiceData of the chunk being filled. It goes up when a chunk reaches
     * chunkSize and down when readVoiceData drops the head chunk.
     */
    private var currentWriteIndex = 0
    /**
     * Offset of the next unread byte within outputVoiceData[0]; reset to 0 when that chunk is
     * removed.
     */
    private var outputReadPosition = 0
    /**
     * Set once the last entry reaches state 13, so checkPlayerReady signals readiness whatever the
     * threshold.
     */
    private var fullDataReady = false
    /**
     * Once true, partial audio of the receiving entry is copied straight to output. readVoiceData
     * clears it when the queue runs short.
     */
    private var minCacheReached = false
    private var tag:String = "PlayVoiceCache"

    //缓存状态：1 初始，2 开始，3 缓冲中，4 可输出，5 输出中，6 结束，7 已释放
    private var cacheStatus = 1

    /**
     * One entry per text, in task order; a position in this list is the index that appendCache and
     * completeCache address.
     */
    private var cacheItems = LinkedList<CacheEntry>()
    /**
     * Queue of byte chunks, each capped at chunkSize; readers consume from the head, and writers
     * append at currentWriteIndex.
     */
    private var outputVoiceData = LinkedList<ArrayList<Byte>>()
    private lateinit var executor: ExecutorService
    /**
     * 1024 * 1024 = 1048576 bytes per chunk.
     */
    private var chunkSize = 1024 * 1024
    private lateinit var lock: ReentrantReadWriteLock

    init {
        // Used only by execute and shut down in release.
        executor = Executors.newFixedThreadPool(5)
        lock = ReentrantReadWriteLock()
    }

    override fun addTask(task: TTSTask) {
        SPLog.d(tag, "translateToVoices--添加新的合成任务task=$task");
        // A task is taken only when none is held and the status is 1 or 6; otherwise the call is
        // ignored. After release the status is 7, so every later call is ignored.
        if (this.task == null && (this.cacheStatus == 1 || this.cacheStatus == 6)
        ) {
            this.task = task
            this.task?.let {
                for (index in 0 until it.texts.size) {
                    val entry = CacheEntry()
                    entry.segmentId = it.segmentId
                    entry.textId = it.texts[index].textId
                    entry.position = it.texts[index].index
                    entry.text = it.texts[index]
                    entry.length = 10
                    cacheItems.add(entry)
                }
                // cacheStatus is still 1 during this call, so checkPlayerReady cannot signal
                // readiness for data delivered before startTask returns.
                startTask(it)
            }
            this.cacheStatus = 2
            this.fullDataReady = false
        }
    }

    override fun appendCache(segmentId: String, textId: String, index: Int, data: ByteArray) {
        SPLog.d(
            tag, ("[appendCache]获取数据\n            segmentId:" + segmentId + "\n            textId:" + textId + "\n            index:" + index + "\n            data_size:" + data.size + "\n            ").trimIndent()
        )
        // Data for another segment, or data arriving after release, is dropped.
        if (this.task?.segmentId != segmentId || this.cacheStatus == 7) {
            return
        }
        // Locking cacheItems serialises appendCache and completeCache, so their state walks never
        // interleave. An out-of-range index is ignored without a log.
        synchronized(cacheItems) {
            if (index >= 0 && index < cacheItems.size) {
                try {
                    val entry = cacheItems[index]
                    entry.audio.addAll(data.toList())
                    entry.length = 11
                    updateCacheStatus(index)
                    checkPlayerReady(index)
                } catch (e: Exception) {
                    SPLog.e(tag, "appendCache ex=" + StringBuilder(e.toString() + "\n").apply {
                        e.stackTrace.forEach { append(it.toString() + "\n") }
                    })
                }
            }
        }
    }

    override fun completeCache(segmentId: String, textId: String, index: Int) {
        SPLog.d(
            tag, ("[completeCache]获取数据完成\n            segmentId:" + segmentId + "\n            textId:" + textId + "\n            index:" + index + "\n            ").trimIndent()
        )
        if (this.task?.segmentId != segmentId || this.cacheStatus == 7) {
            return
        }
        synchronized(cacheItems) {
            if (index >= 0 && index < cacheItems.size) {
                try {
                    val entry = cacheItems[index]
                    // Remaining audio is flushed by updateCacheStatus only once every earlier
                    // entry has been written.
                    entry.length = 12
                    updateCacheStatus(index)
                    checkPlayerReady(index)
                } catch (e: Exception) {
                    SPLog.e(tag, "completeCache ex=" + StringBuilder(e.toString() + "\n").apply {
                        e.stackTrace.forEach { append(it.toString() + "\n") }
                    })
                }
            }
        }
    }

    override fun notifyProgress(segmentId: String, index: Int, text: String?) {
        task?.let {
            getCallback()?.onProgress(it, index, text)
        }
    }

    /**
     * The flag passed to onBufferReady is true when readiness comes from status 2 and false when
     * it comes from status 3. The jump to 4 means the callback fires once per buffering phase.
     */
    private fun checkPlayerReady(index: Int) {
        if (cacheStatus == 7) {
            return
        }
        var bufferSize = 0
        try {
            // A failed size computation counts as zero buffered bytes.
            bufferSize = getBufferedSize()
        } catch (e: Exception) {
        }
        val bufferThreshold = task?.bufferThreshold ?: -1

        SPLog.d(
            tag, ("检查是否要通知播放器获取数据\n            cache_status=" + when (cacheStatus) {
                2 -> "START"
                3 -> "BUFFERING"
                else -> ""
            } + "\n            is_last_index=" + (index == cacheItems.size - 1) + "\n            is_get_full_data=" + fullDataReady + "\n            is_more_than_min_cache=" + (bufferSize >= bufferThreshold) + "\n            ").trimIndent()
        )
        // Example: with threshold 32000, 20000 buffered bytes and fullDataReady false, nothing
        // happens. Once appends reach 33000 bytes, the status becomes 4.
        if ((cacheStatus == 3 || cacheStatus == 2) && (fullDataReady || task != null && bufferSize >= bufferThreshold)
        ) {

            val isFullData = cacheStatus == 2;

            cacheStatus = 4
            task?.let {
                getCallback()?.onBufferReady(it, isFullData)
            }
        }
    }

    // 片段状态：10 未获取，11 获取中，12 获取完成，13 已写入输出缓存
    private fun updateCacheStatus(index: Int) {
        // The walk skips written entries (13). A completed entry (12) is flushed only when it is
        // first or its predecessor is written, so entries [12,12,11] flush 0, then 1, then handle
        // 2. The walk stops at the first receiving (11) or unfetched (10) entry.
        if (cacheStatus == 7) {
            return
        }

        if (task != null) {

            for (i in 0 until cacheItems.size) {
                if (cacheItems.isNotEmpty() && cacheItems[i].length == 13) {
                    continue
                } else if (cacheItems.isNotEmpty() && cacheItems[i].length == 12) {
                    if (i == 0 || (i > 0 && cacheItems.isNotEmpty() && cacheItems[i - 1].length == 13)) {
                        flushSegment(i)
                    }
                    continue
                } else if (cacheItems.isNotEmpty() && cacheItems[i].length == 11) {
                    val entry = cacheItems[i]

                    if (minCacheReached) {
                        writeVoiceCache(entry.audio)
                        entry.audio.clear()
                        break;
                    }

                    var bufferSize = 0
                    try {
                        bufferSize = getBufferedSize()
                    } catch (e: Exception) {
                    }

                    val bufferThreshold = task?.bufferThreshold ?: -1

                    // Example: with threshold 16000, an entry holding 6000 bytes and 12000 queued,
                    // 18000 ≥ 16000, so the latch is set and the bytes move. At 10000 in total
                    // they stay in the entry.
                    if (entry.audio.size + bufferSize >= bufferThreshold) {
                        minCacheReached = true
                        writeVoiceCache(entry.audio)
                        entry.audio.clear()
                    }
                    break
                } else if (cacheItems.isNotEmpty() && cacheItems[i].length == 10) {
                    break
                }
            }
            // fullDataReady depends only on the last entry being written.
            if (cacheItems.isNotEmpty() && cacheItems[cacheItems.size - 1].length == 13) {
                fullDataReady = true
            }

        }
    }

    /**
     * Every chunk before currentWriteIndex ends up holding exactly chunkSize bytes. Example:
     * adding 10 bytes to a chunk holding 1048570 fills it with 6 and starts a new chunk with 4.
     */
    private fun writeVoiceCache(list: List<Byte>) {
        lock.writeLock().lock()
        if (outputVoiceData == null) {
            lock.writeLock().unlock()
            return
        }

        try {
            // Creates the chunk when the index points just past the end, as on the first write.
            if (currentWriteIndex == outputVoiceData.size) {
                outputVoiceData.add(ArrayList(chunkSize + 10))
            }
            var data = outputVoiceData[currentWriteIndex]
            if (data.size < chunkSize) {
                for (b in list) {
                    data.add(b)
                    if (data.size == chunkSize) {
                        currentWriteIndex++
                        data = ArrayList(chunkSize + 10)
                        outputVoiceData.add(data)
                    }
                }
            }
        } catch (e: Exception) {
            SPLog.e(tag, "writeVoiceCache ex=" + StringBuilder(e.toString() + "\n").apply {
                e.stackTrace.forEach { append(it.toString() + "\n") }
            })
        }

        lock.writeLock().unlock()
    }

    /**
     * Moves an entry's remaining audio to output and marks it written; the caller enforces text
     * order.
     */
    private fun flushSegment(index: Int) {
        if (cacheStatus == 7) {
            return
        }
        if (!cacheItems.isEmpty()) {
            val entry = cacheItems[index]
            writeVoiceCache(entry.audio)
            entry.audio.clear()
            entry.length = 13
        }
    }

    /**
     * Returns the number of bytes copied, or a negative code: -4 no task, -3 wrong segment, -5
     * empty queue, -6 error while checking, -1 not ready or buffering, -2 all delivered, -7
     * inconsistent state, -8 exception.
     */
    override fun readVoiceData(segmentId: String, buffer: ByteArray): Int {
        if (this.task == null) {
            SPLog.e(tag, "当前任务为空，停止返回数据")
            return -4
        }
        if (this.task?.segmentId != segmentId) {
            SPLog.e(tag, "当前任务错误，停止返回数据")
            return -3
        }
        lock.readLock().lock()
        try {
            // An empty head chunk also counts as no data.
            if (outputVoiceData.isEmpty() || outputVoiceData[0].isEmpty()) {
                SPLog.e(tag, "当前数据为空")
                return -5
            }

        } catch (e: Exception) {
            SPLog.e(tag,
                "当前数据为空：" + StringBuilder(e.toString() + "\n").apply {
                    e.stackTrace.forEach { append(it.toString() + "\n") }
                }
            )
            return -6
        } finally {
            lock.readLock().unlock()
        }
        var bufferedDataSize = 0
        lock.readLock().lock()
        try {
            bufferedDataSize = getBufferedSize()
        } catch (e: Exception) {
        } finally {
            lock.readLock().unlock()
        }

        return try {
            val isLastSegmentFilled = isLastSegmentDone()
            // A full buffer is copied only when at least buffer.size bytes are queued. A short
            // read is allowed only once the last entry is written.
            if (isLastSegmentFilled && bufferedDataSize > 0 || !isLastSegmentFilled && bufferedDataSize >= buffer.size
            ) { // 如果buffer足够，或者是最后一个片段
                // The first read after readiness moves 4 to 5. In status 2 or 3 it returns -1
                // without copying.
                if (cacheStatus == 4) {
                    cacheStatus = 5
                }
                if (cacheStatus == 5) {
                    // Example: 5000 queued with a 4096-byte buffer copies 4096; a final 1000 bytes
                    // copies 1000.
                    val needSize = min(bufferedDataSize, buffer.size)
                    lock.writeLock().lock()
                    try {
                    var byteArray = outputVoiceData[0]
                    for (i in 0 until needSize) {
                        if (outputReadPosition < byteArray.size) {
                            buffer[i] = byteArray[outputReadPosition]
                            outputReadPosition++
                        } else {
                            // When the head chunk is used up it is dropped, the write index shifts
                            // down, and copying continues from the next chunk. The write lock is
                            // reentrant, so this nested acquire only raises the hold count.
                            lock.writeLock().lock()
                            outputVoiceData.removeAt(0)
                            currentWriteIndex--
                            outputReadPosition = 0
                            if (outputVoiceData.size > 0 && outputVoiceData[0].size > 0) {
                                byteArray = outputVoiceData[0]
                                buffer[i] = byteArray[outputReadPosition]
                                outputReadPosition++
                            }
                            lock.writeLock().unlock()
                            if (outputVoiceData.size == 0) {
                                break
                            }
                        }
                    }
                    } finally {
                        lock.writeLock().unlock()
                    }
                    SPLog.d(tag, "输出语音数据，size=$needSize")
                    needSize
                } else {
                    -1
                }
            } else if (!isLastSegmentFilled && bufferedDataSize < buffer.size) {
                SPLog.d(tag, "语音缓冲中数据获取完")
                cacheStatus = 3
                minCacheReached = false
                -1
            } else if (isLastSegmentFilled && bufferedDataSize == 0) {
                SPLog.d(tag, "全部数据获取完成")
                cacheStatus = 6
                -2
            } else {
                SPLog.e(tag, "位置计算错误")
                cacheStatus = 6
                -7
            }
        } catch (e: Exception) {
            SPLog.e(tag,
                StringBuilder().apply {
                    append(e.toString() + "\n")
                    e.stackTrace.forEach { append(it.toString() + "\n") }
                }.toString()
            )
            cacheStatus = 6
            -8
        }
    }

    /**
     * Adds three parts: full chunks between the head and the write chunk, the unread part of the
     * head, and the last chunk. Example: with currentWriteIndex 2, three chunks, read position 100
     * and a last chunk of 500 bytes, the total is 1048576 + 1048476 + 500 = 2097552.
     */
    private fun getBufferedSize(): Int {
        if (outputVoiceData.size == 0) {
            return 0
        }
        val fullChunksBytesSize = if (currentWriteIndex > 1) chunkSize * (currentWriteIndex - 1) else 0
        val currentChunkBytesSize = outputVoiceData[0].size - outputReadPosition
        val remainBytesSize = if (outputVoiceData.size > 1) outputVoiceData[outputVoiceData.size - 1].size else 0
        return fullChunksBytesSize + currentChunkBytesSize + remainBytesSize
    }

    /**
     * True only when the final entry is in state 13.
     */
    private fun isLastSegmentDone(): Boolean {
        val position = cacheItems.size - 1
        return position >= 0 && !cacheItems.isEmpty() && cacheItems[position].length == 13
    }

    /**
     * Status 7 turns appendCache, completeCache and the state walks into no-ops.
     */
    override fun release() {
        onRelease()
        executor.shutdownNow()
        task = null
        cacheItems.clear()
        outputVoiceData.clear()
        outputReadPosition = 0
        fullDataReady = false
        cacheStatus = 7
        minCacheReached = false
    }

    /**
     * Runs work on the five-thread pool; after release, shutdownNow leaves the executor refusing
     * new submissions.
     */
    override fun execute(runnable: Runnable) {
        executor.submit(runnable)
    }

    /**
     * False only in status 1 or 6, so it is true after release (7).
     */
    fun isActive(): Boolean = cacheStatus != 1 && cacheStatus != 6

}

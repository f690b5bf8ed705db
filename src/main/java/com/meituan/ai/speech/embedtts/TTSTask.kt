/*
 * Bundles one synthesis job: a segment ID, its split text pieces, a buffer threshold, an enabled
 * flag, a TTSConfig and an appKey.
 */
package com.meituan.ai.speech.embedtts

import com.meituan.ai.speech.embedtts.text.TextSegment

class TTSTask {

    var segmentId: String = ""
        set(value) {
            field = value
        }
    lateinit var texts: List<TextSegment>
    var bufferThreshold: Int = -1
    var isEnabled: Boolean = true
    lateinit var config: TTSConfig
    var appKey: String = ""
        set(value) {
            field = value
        }

    override fun toString(): String {
        // texts and config are lateinit, so this throws if either was never assigned; isEnabled is
        // not shown.
        return """
            --------合成任务------------------
            段落ID=$segmentId
            切分后文本数量=${texts.size}
            缓冲最小阈值=$bufferThreshold
            配置=$config
            appKey=$appKey
            -----------------END-------------
        """.trimIndent()
    }


}

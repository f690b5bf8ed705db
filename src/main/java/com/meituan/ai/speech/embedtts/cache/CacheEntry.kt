/*
 * Records the audio of one text piece within a segment, with its position, length and a completion
 * flag.
 */
package com.meituan.ai.speech.embedtts.cache

import com.meituan.ai.speech.embedtts.text.TextSegment

class CacheEntry {

    lateinit var segmentId: String
    lateinit var textId: String
    lateinit var text: TextSegment
    var position: Int = -1
    var length: Int = 0
    var audio: ArrayList<Byte> = ArrayList()
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var isDone: Boolean = false

}

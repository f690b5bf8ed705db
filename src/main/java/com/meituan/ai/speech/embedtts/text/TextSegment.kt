/*
 * Holds one piece of a text; the lateinit fields throw if read before being set.
 */
package com.meituan.ai.speech.embedtts.text

class TextSegment {
    // 文本id
    lateinit var textId: String

    // 分段id
    lateinit var segmentId: String

    // 实际文本内容
    lateinit var text: String

    // 分段顺序
    var index: Int = -1
}

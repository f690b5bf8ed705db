/*
 * Holds the inputs of one synthesis job; each lateinit property must be assigned before a handler
 * reads it.
 */
package com.meituan.ai.speech.embedtts.data

import com.meituan.ai.speech.embedtts.TTSConfig
import com.meituan.ai.speech.embedtts.text.TextSegment

class SynthesisTask {

    lateinit var segmentId: String

    lateinit var text: TextSegment

    lateinit var config: TTSConfig

    lateinit var cacheCallback: CacheCallback

    lateinit var appKey: String

    var enabled: Boolean = false
}

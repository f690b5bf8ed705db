/*
 * Gates Android logcat output by one global level: setLogLevel clamps the level, and d, w and e
 * each compare currentLevel before logging, so nothing is written while it stays LEVEL_NONE.
 */
package com.meituan.ai.speech.embedtts.log

import android.support.annotation.Keep
import android.util.Log

@Keep
object SPLog {

    const val LEVEL_NONE = 0
    const val LEVEL_ERROR = 1
    const val LEVEL_WARN = 2
    const val LEVEL_DEBUG = 3

    const val LOG_BASE = ""

    var currentLevel = LEVEL_NONE


    fun setLogLevel(level: Int) {
        // Values outside 0 to 3, such as 4 or -1, fall back to LEVEL_NONE and silence all output.
        currentLevel = if (level > LEVEL_DEBUG || level < 0) {
            LEVEL_NONE
        } else {
            level
        }
    }

    fun d(tag: String, content: String) {
        if (currentLevel == LEVEL_DEBUG) {
            Log.d("$LOG_BASE[$tag]", content)
        }
    }

    fun w(tag: String, content: String) {
        // True at LEVEL_WARN and LEVEL_DEBUG.
        if (currentLevel > LEVEL_ERROR) {
            Log.w("$LOG_BASE[$tag]", content)
        }
    }

    fun e(tag: String, content: String) {
        if (currentLevel > LEVEL_NONE) {
            Log.e("$LOG_BASE[$tag]", content)
        }
    }
}

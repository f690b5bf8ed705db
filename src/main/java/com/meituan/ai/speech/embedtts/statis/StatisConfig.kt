/*
 * Holds shared string values for statistics, each starting empty; the setters only assign the
 * backing field, so any caller may overwrite them at any time.
 */
package com.meituan.ai.speech.embedtts.statis

object StatisConfig {

    var channel: String = ""
        set(value) {
            field = value
        }

    var userId: String = ""
        set(value) {
            field = value
        }

    var sessionId: String = ""
        set(value) {
            field = value
        }

    var deviceId: String = ""
        set(value) {
            field = value
        }

    var appVersion: String = ""
        set(value) {
            field = value
        }
}

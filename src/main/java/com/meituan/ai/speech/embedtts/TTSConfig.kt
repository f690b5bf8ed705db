/*
 * Holds synthesis settings. The voice name, speed and volume setters throw RuntimeException on a
 * bad value before storing it, so a failed assignment keeps the old value; text and output formats
 * are writable only inside the class.
 */
package com.meituan.ai.speech.embedtts

import android.support.annotation.Keep
import com.meituan.ai.speech.embedtts.constant.TTSSettings
import java.util.Arrays

@Keep
class TTSConfig {

    var voiceName: String = "xiaoqi"
        set(value) {
            // Validity is decided by TTSSettings; the message lists its supported names.
            if (!TTSSettings.checkVoiceNameValid(value)) {
                throw RuntimeException("只支持限定的发音人:${Arrays.toString(TTSSettings.supportVoiceNameList())}")
            }
            field = value
        }

    var speed: Int = 50
        set(value) {
            // Both ends are inclusive: 0 and 100 pass, -1 and 101 throw.
            if (value < 0 || value > 100) {
                throw RuntimeException("语速取值范围在0-100")
            }
            field = value
        }

    var volume: Int = 50
        set(value) {
            if (value < 0 || value > 100) {
                throw RuntimeException("音量取值范围在0-100")
            }
            field = value
        }

    var sampleRate: Int = 16000

    var bits: Int = 16

    var textFormat: String = "text"
        private set

    var outputAudioFormat: String = "pcm"
        private set

    var cacheTime: Int = 500

    var isStream: Boolean = true

    /**
     * cacheTime and isStream are not included in this summary.
     */
    override fun toString(): String {
        return """
            -----------配置信息-------------------
            发音人=$voiceName
            语速=$speed
            音量=$volume
            采样率=$sampleRate
            位宽=$bits
            合成数据格式=$textFormat
            合成语音格式=$outputAudioFormat
            -----------END-------------------
        """.trimIndent()
    }
}

/*
 * Runs each submitted task on its own new thread. The thread checks that the offline engine is
 * initialised, installs a per-task engine callback on the shared TTSManager, reports the start and
 * then starts synthesis of the segment text. Registering the callback before starting lets the
 * task's callback receive audio from the start. The callback forwards audio chunks to the task's
 * cacheCallback and to the manager's custom callback, counts packages and bytes, and reports
 * statistics when synthesis ends or fails.
 */
package com.meituan.ai.speech.embedtts.data.impl

import com.meituan.ai.speech.embedtts.TTSConfig
import com.meituan.ai.speech.embedtts.TTSManager
import com.meituan.ai.speech.embedtts.data.SynthesisTask
import com.meituan.ai.speech.embedtts.data.TaskHandler
import com.meituan.ai.speech.embedtts.engine.IEmbedTTSCallback
import com.meituan.ai.speech.embedtts.errorcode.EngineErrorCode
import com.meituan.ai.speech.embedtts.log.TTSStatisticsReporter

class CacheTaskHandler : TaskHandler {

    override fun submit(task: SynthesisTask) {
        object : Thread() {
            override fun run() {
                if (!TTSManager.getInstance().checkEngineInitStatus()) {
                    // On this path onFailure is called without onFinish, and no engine callback is
                    // registered.
                    task.cacheCallback.onFailure(task, 100500, "离线引擎未初始化")
                    return
                }
                registerCallback(task)
                logConfig(task.text.text, task.config)
                TTSManager.getInstance().startSynthesisVoice(task.text.text)
            }
        }.start()
    }

    override fun release() {}

    private fun registerCallback(task: SynthesisTask) {
        TTSManager.getInstance().setEmbedTTSCallback(object : IEmbedTTSCallback {
            // Per-synthesis state: first timestamp, package index and total byte count
            var audioDuration = -100
            var packageId = -1
            var byteLength = 0

            override fun success(timeStamp: Int, audioData: ByteArray?, rtf: Double, isEnd: Int) {
                // The -100 sentinel marks that no positive timestamp has been seen yet. For
                // timestamps 0 then 40, the first chunk leaves the state alone and the second
                // stores 40 and resets both counters.
                if (audioDuration == -100 && timeStamp > 0) {
                    audioDuration = timeStamp
                    packageId = 0
                    byteLength = 0
                }
                if (isEnd == 0) {
                    if (audioData != null) {
                        byteLength += audioData.size
                        task.cacheCallback.onData(task, audioData)
                        logMetrics(audioData.size, packageId, timeStamp)
                        // 自定义回调
                        TTSManager.getInstance().customCallback.notifyDataSynthesised(audioData, packageId)
                    }
                    // The index advances even when audioData is null, so a null chunk still uses
                    // up a package number.
                    packageId++
                } else if (isEnd == 1) {
                    // 合成结束
                    task.cacheCallback.onFinish(task)
                    audioDuration = -100
                    // Negating marks the count for the success report, so five packages (0 through
                    // 4) are reported as -5.
                    packageId *= -1
                    logMetricsRtf(byteLength, packageId, audioDuration, rtf)
                }
            }

            override fun failed(error: Int, msg: String?) {
                // The engine code is mapped to the SDK's own code and message. Both onFailure and
                // onFinish are called, so the cache callback sees a finish on both the success and
                // the failure path.
                byteLength = 0
                val errorCode = EngineErrorCode.toErrorCode(error)
                val errorMessage = EngineErrorCode.getErrorMessage(errorCode)
                task.cacheCallback.onFailure(task, errorCode, errorMessage)
                task.cacheCallback.onFinish(task)
                logFailure(error, msg ?: "")
            }

        })
    }

    private fun logConfig(text: String, config: TTSConfig) {
        TTSStatisticsReporter.reportStartSynthesis(text, config.voiceName, config.speed, config.volume, 0)
    }

    // Only the first package and packages with a timestamp above 200 are reported
    private fun logMetrics(audioBytes: Int, packageId: Int, audioDuration: Int) {
        // For example, package 3 at timestamp 150 is skipped, while package 3 at timestamp 250 is
        // reported.
        if (packageId == 0 || audioDuration > 200) {
            TTSStatisticsReporter.reportSynthesisData(audioBytes, packageId, audioDuration)
        }
    }

    // 合成成功
    private fun logMetricsRtf(audioBytes: Int, packageId: Int, audioDuration: Int, rtf: Double) {
        TTSStatisticsReporter.reportSynthesisSuccess(audioBytes, packageId, audioDuration, rtf)
    }

    // 合成失败
    private fun logFailure(errorCode: Int, errorMsg: String) {
        TTSStatisticsReporter.reportSynthesisFail(errorCode, errorMsg)
    }
}

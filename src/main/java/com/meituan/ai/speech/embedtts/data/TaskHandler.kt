package com.meituan.ai.speech.embedtts.data

/**
 * Handles TTS synthesis tasks.
 */
interface TaskHandler {
    /**
     * Submits the synthesis task.
     */
    fun submit(task: SynthesisTask)

    /**
     * Releases the handler.
     */
    fun release()
}

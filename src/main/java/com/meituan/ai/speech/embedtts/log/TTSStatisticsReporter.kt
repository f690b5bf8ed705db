/*
 * Builds a field map for each moment in the TTS lifecycle and hands it to one private sender. The
 * moments covered are manager init, engine init and synthesis, player calls and callbacks, voice
 * translation, and generic method calls. Most report methods take identity fields from
 * StatisConfig, but the init-manager, play, translate and call-method reports take app key and
 * session ID from their callers. The sender stamps the SDK version, logs the fields with the
 * secret masked, and writes the event only when the statistics channel exists. The object keeps no
 * mutable state of its own, so the report calls need no particular order.
 */
package com.meituan.ai.speech.embedtts.log

import com.meituan.ai.speech.embedtts.TTSConfig
import com.meituan.ai.speech.embedtts.statis.StatisConfig
import com.meituan.android.common.statistics.Statistics

/**
 * TTS数据统计上报工具类
 * 
 * 负责TTS相关的数据统计和事件上报，包括：
 * - 初始化事件
 * - 合成请求和结果
 * - 播放状态变化
 * - 错误和异常统计
 */
object TTSStatisticsReporter {
    
    // 统计分析常量
    private const val EMBED_CHANNEL_NAME = "c_smartassistant_ai_speech_sdk_tts_embed"
    /**
     * Every TTS event ID below is this prefix plus a suffix; for example, INIT_MANAGER_EVENT
     * becomes "b_smartassistant_ai_speech_sdk_tts_init_manager_mc". Changing the prefix renames
     * all of them except CALL_METHOD_EVENT.
     */
    private const val EVENT_PREFIX = "b_smartassistant_ai_speech_sdk_tts_"
    
    // 事件名称常量
    private const val INIT_MANAGER_EVENT = EVENT_PREFIX + "init_manager_mc"
    private const val ENGINE_INIT_COMPLETE_EVENT = EVENT_PREFIX + "engine_callback_init_complete_mc"
    private const val ENGINE_SYNTH_START_EVENT = EVENT_PREFIX + "engine_callback_synthesis_start_mc"
    private const val ENGINE_SYNTH_COMPLETE_EVENT = EVENT_PREFIX + "engine_callback_synthesis_complete_mc"
    private const val ENGINE_START_SYNTH_EVENT = EVENT_PREFIX + "engine_start_synthesis_mc"
    private const val ENGINE_SYNTH_DATA_EVENT = EVENT_PREFIX + "engine_synthesis_data_mc"
    private const val ENGINE_SYNTH_SUCCESS_EVENT = EVENT_PREFIX + "engine_synthesis_success_mc"
    private const val ENGINE_SYNTH_FAIL_EVENT = EVENT_PREFIX + "engine_synthesis_fail_mc"
    private const val PLAYER_PLAY_EVENT = EVENT_PREFIX + "player_call_play_mc"
    private const val PLAYER_STOP_EVENT = EVENT_PREFIX + "player_call_stop_mc"
    private const val PLAYER_PAUSE_EVENT = EVENT_PREFIX + "player_call_pause_mc"
    private const val PLAYER_RESUME_EVENT = EVENT_PREFIX + "player_call_resume_mc"
    private const val PLAYER_READY_EVENT = EVENT_PREFIX + "player_callback_ready_mc"
    private const val PLAYER_START_EVENT = EVENT_PREFIX + "player_callback_start_mc"
    private const val PLAYER_BUFFER_EVENT = EVENT_PREFIX + "player_callback_buffer_mc"
    private const val PLAYER_STOP_CALLBACK_EVENT = EVENT_PREFIX + "player_callback_stop_mc"
    private const val PLAYER_DATA_SYNTHESISED_EVENT = EVENT_PREFIX + "player_callback_data_synthesised_mc"
    private const val PLAYER_END_EVENT = EVENT_PREFIX + "player_callback_end_mc"
    private const val PLAYER_FAIL_EVENT = EVENT_PREFIX + "player_callback_fail_mc"
    private const val VOICE_CALL_TRANSLATE_EVENT = EVENT_PREFIX + "voice_call_translate_mc"
    private const val VOICE_TRANSLATE_SUCCESS_EVENT = EVENT_PREFIX + "voice_callback_translate_success_mc"
    private const val VOICE_TRANSLATE_FAIL_EVENT = EVENT_PREFIX + "voice_callback_translate_fail_mc"
    /**
     * This ID is written out in full without EVENT_PREFIX, so it has no "tts_" segment and keeps
     * its name if the prefix changes.
     */
    private const val CALL_METHOD_EVENT = "b_smartassistant_ai_speech_sdk_call_method_mc"

    // 统计分析字段常量
    private const val CHANNEL_NAME = "smartassistant"
    /**
     * sendEvent adds this key to every event, so no report method sets it itself.
     */
    private const val SDK_VERSION_KEY = "speech_sdk_version"
    /**
     * This is a fixed literal, so every event reports the same SDK version until it is edited by
     * hand.
     */
    private const val SDK_VERSION_VALUE = "1.1.11"
    private const val SPEECH_APP_KEY = "speech_app_key"
    /**
     * Only reportInitManager writes this key, and only as "" or "***". sendEvent masks the key
     * again in its log line.
     */
    private const val SPEECH_SECRET_KEY = "speech_secret_key"
    /**
     * Most reports fill this key from StatisConfig.appVersion. Only the play, translate,
     * translate-result and call-method reports put a caller-supplied session ID here.
     */
    private const val SESSION_ID_KEY = "session_id"
    private const val SYNTHESIS_STATUS_KEY = "sdk_tts_synthesis_status"
    private const val PACKET_INDEX_KEY = "sdk_packet_index"
    private const val PACKET_SIZE_KEY = "sdk_packet_size"
    private const val PACKET_TIME_KEY = "sdk_packet_time"
    private const val SYNTHESIS_RTF_KEY = "sdk_tts_engine_synthesis_rtf"
    private const val ERROR_CODE_KEY = "sdk_error_code"
    private const val ERROR_MSG_KEY = "sdk_error_msg"
    private const val EXTRA_KEY = "extra"
    private const val SYNTHESIS_TEXT_KEY = "sdk_tts_synthesis_text"
    private const val VOICE_NAME_KEY = "sdk_tts_voice_name"
    private const val VOICE_SPEED_KEY = "sdk_tts_voice_speed"
    private const val VOICE_VOLUME_KEY = "sdk_tts_voice_volume"
    private const val VOICE_PITCH_KEY = "sdk_tts_voice_pitch"
    private const val SAMPLE_RATE_KEY = "sdk_tts_sample_rate"
    private const val BIT_DEPTH_KEY = "sdk_tts_bit_depth"
    private const val CACHE_SIZE_KEY = "sdk_tts_cache_size"
    /**
     * The engine synthesis reports and reportEngineInit fill this key from StatisConfig.channel.
     */
    private const val ENGINE_VERSION_KEY = "sdk_tts_engine_version"
    private const val ENGINE_INIT_RESULT_KEY = "sdk_tts_engine_init_result"
    private const val ENGINE_SYNTH_RESULT_KEY = "sdk_tts_engine_synthesis_result"
    /**
     * Only reportSynthesisSuccess writes this key.
     */
    private const val ENGINE_SYNTH_HEAD_TIME_KEY = "sdk_tts_engine_synthesis_head_time"

    /**
     * 发送统计事件
     * 
     * @param valBid 事件ID
     * @param valLab 事件参数
     */
    private fun sendEvent(valBid: String, valLab: MutableMap<String, Any>) {
        // Writes into the caller's own map, replacing any value already stored under this key, so
        // every event carries the version.
        valLab[SDK_VERSION_KEY] = SDK_VERSION_VALUE
        // 日志中隐藏密钥
        val loggedLab = valLab.mapValues { if (it.key == SPEECH_SECRET_KEY) "***" else it.value }
        // The log line prints a masked copy made by mapValues, and valLab itself is left
        // unchanged. For the init event, that copy shows "***" wherever the map already held "***"
        // or "".
        SPLog.d("lingxi----", "valBid=$valBid--valLab=$loggedLab")
        
        // If the channel lookup returns null, the event is dropped without any error after it has
        // already been logged. The lookup runs twice, once for this check and once for the write.
        if (Statistics.getChannel(CHANNEL_NAME) != null) {
            // Every event is written with an empty first argument and EMBED_CHANNEL_NAME as the
            // last argument.
            Statistics.getChannel(CHANNEL_NAME).writeModelClick("", valBid, valLab, EMBED_CHANNEL_NAME)
        }
    }

    /**
     * 上报TTS管理器初始化事件
     * 
     * @param appKey 应用Key
     * @param secretKey 密钥
     * @param voiceName 发音人名称
     */
    @JvmStatic
    fun reportInitManager(appKey: String?, secretKey: String?, voiceName: String) {
        // A null appKey becomes "" because the map's values are typed as non-null Any.
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = appKey ?: ""
        // The secret itself never enters the map. A null or empty secret is sent as "" and any
        // other value as "***", so the receiver learns only whether a secret was given.
        valLab[SPEECH_SECRET_KEY] = if (secretKey.isNullOrEmpty()) "" else "***"
        valLab[VOICE_NAME_KEY] = voiceName
        sendEvent(INIT_MANAGER_EVENT, valLab)
    }

    /**
     * 上报TTS引擎初始化完成事件
     * 
     * @param success 是否初始化成功
     */
    @JvmStatic
    fun reportEngineInit(success: Boolean) {
        // The app key field carries StatisConfig.userId and the engine version field carries
        // StatisConfig.channel. Success is sent as 1 and failure as 0.
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[ENGINE_VERSION_KEY] = StatisConfig.channel
        valLab[ENGINE_INIT_RESULT_KEY] = if (success) 1 else 0
        sendEvent(ENGINE_INIT_COMPLETE_EVENT, valLab)
    }

    /**
     * 上报TTS引擎合成开始事件
     */
    @JvmStatic
    fun reportSynthesisStart() {
        // Sends only the two identity fields, with StatisConfig.appVersion under session_id.
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = StatisConfig.appVersion
        sendEvent(ENGINE_SYNTH_START_EVENT, valLab)
    }

    /**
     * 上报TTS引擎合成完成事件
     * 
     * @param success 是否合成成功
     */
    @JvmStatic
    fun reportSynthesisComplete(success: Boolean) {
        // Sends the same identity fields as reportSynthesisStart, plus 1 for success or 0 for
        // failure.
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = StatisConfig.appVersion
        valLab[ENGINE_SYNTH_RESULT_KEY] = if (success) 1 else 0
        sendEvent(ENGINE_SYNTH_COMPLETE_EVENT, valLab)
    }

    /**
     * 上报TTS引擎开始合成事件
     * 
     * @param text 合成文本
     * @param voiceName 发音人名称
     * @param speed 语速
     * @param volume 音量
     * @param pitch 音调
     */
    @JvmStatic
    fun reportStartSynthesis(text: String, voiceName: String, speed: Int, volume: Int, pitch: Int) {
        // Text, voice name, speed, volume and pitch are sent exactly as passed, with no range
        // check or truncation here.
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = StatisConfig.appVersion
        valLab[ENGINE_VERSION_KEY] = StatisConfig.channel
        valLab[SYNTHESIS_TEXT_KEY] = text
        valLab[VOICE_NAME_KEY] = voiceName
        valLab[VOICE_SPEED_KEY] = speed
        valLab[VOICE_VOLUME_KEY] = volume
        valLab[VOICE_PITCH_KEY] = pitch
        sendEvent(ENGINE_START_SYNTH_EVENT, valLab)
    }

    /**
     * 上报TTS引擎合成数据事件
     * 
     * @param packetSize 包大小
     * @param packetIndex 包索引
     * @param packetTime 包时间
     */
    @JvmStatic
    fun reportSynthesisData(packetSize: Int, packetIndex: Int, packetTime: Int) {
        // Each call builds a new map and sends one event. For example, three packets reported one
        // by one produce three events, each carrying the index, time and size its caller supplied.
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = StatisConfig.appVersion
        valLab[ENGINE_VERSION_KEY] = StatisConfig.channel
        valLab[PACKET_INDEX_KEY] = packetIndex
        valLab[PACKET_TIME_KEY] = packetTime
        valLab[PACKET_SIZE_KEY] = packetSize
        sendEvent(ENGINE_SYNTH_DATA_EVENT, valLab)
    }

    /**
     * 上报TTS引擎合成成功事件
     * 
     * @param dataLength 包大小
     * @param packetSize 包索引
     * @param packetIndex 合成首包时间
     * @param synthesisRtf 合成RTF值
     */
    @JvmStatic
    fun reportSynthesisSuccess(dataLength: Int, packetSize: Int, packetIndex: Int, synthesisRtf: Double) {
        // Values are stored by position. dataLength goes under the packet size key, packetSize
        // under the packet index key, and packetIndex under the head time key, matching the
        // parameter docs above. Callers must pass arguments in that order for the values to land
        // under those keys.
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = StatisConfig.appVersion
        valLab[ENGINE_VERSION_KEY] = StatisConfig.channel
        valLab[PACKET_SIZE_KEY] = dataLength
        valLab[PACKET_INDEX_KEY] = packetSize
        valLab[ENGINE_SYNTH_HEAD_TIME_KEY] = packetIndex
        // The RTF value is sent unchanged as a Double.
        valLab[SYNTHESIS_RTF_KEY] = synthesisRtf
        sendEvent(ENGINE_SYNTH_SUCCESS_EVENT, valLab)
    }

    /**
     * 上报TTS引擎合成失败事件
     * 
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    @JvmStatic
    fun reportSynthesisFail(errorCode: Int, errorMessage: String) {
        // errorMessage is non-null here. reportPlayerFail and reportVoiceTranslateFail instead
        // accept null and send it as "".
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = StatisConfig.appVersion
        valLab[ENGINE_VERSION_KEY] = StatisConfig.channel
        valLab[ERROR_CODE_KEY] = errorCode
        valLab[ERROR_MSG_KEY] = errorMessage
        sendEvent(ENGINE_SYNTH_FAIL_EVENT, valLab)
    }

    /**
     * 上报TTS播放器播放事件
     * 
     * @param appKey 应用Key
     * @param sessionId 会话ID
     * @param text 播放文本
     * @param ttsConfig TTS配置
     */
    @JvmStatic
    fun reportPlayerPlay(appKey: String?, sessionId: String?, text: String?, ttsConfig: TTSConfig) {
        // Identity comes from the arguments, and a null appKey, sessionId or text is each sent as
        // "". Voice settings are read from ttsConfig, with cacheTime stored under the cache size
        // key.
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = appKey ?: ""
        valLab[SESSION_ID_KEY] = sessionId ?: ""
        valLab[SYNTHESIS_TEXT_KEY] = text ?: ""
        valLab[VOICE_NAME_KEY] = ttsConfig.voiceName
        valLab[VOICE_SPEED_KEY] = ttsConfig.speed
        valLab[VOICE_VOLUME_KEY] = ttsConfig.volume
        valLab[SAMPLE_RATE_KEY] = ttsConfig.sampleRate
        valLab[BIT_DEPTH_KEY] = ttsConfig.bits
        valLab[CACHE_SIZE_KEY] = ttsConfig.cacheTime
        sendEvent(PLAYER_PLAY_EVENT, valLab)
    }

    /**
     * 上报TTS播放器恢复播放事件
     */
    @JvmStatic
    fun reportPlayerResume() {
        // The resume, pause, stop, ready, start, buffer, stop-callback and end reports all send
        // the same two StatisConfig fields and differ only in event ID.
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = StatisConfig.appVersion
        sendEvent(PLAYER_RESUME_EVENT, valLab)
    }

    /**
     * 上报TTS播放器暂停播放事件
     */
    @JvmStatic
    fun reportPlayerPause() {
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = StatisConfig.appVersion
        sendEvent(PLAYER_PAUSE_EVENT, valLab)
    }

    /**
     * 上报TTS播放器停止播放事件
     */
    @JvmStatic
    fun reportPlayerStop() {
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = StatisConfig.appVersion
        sendEvent(PLAYER_STOP_EVENT, valLab)
    }

    /**
     * 上报TTS播放器准备就绪事件
     */
    @JvmStatic
    fun reportPlayerReady() {
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = StatisConfig.appVersion
        sendEvent(PLAYER_READY_EVENT, valLab)
    }

    /**
     * 上报TTS播放器开始播放事件
     */
    @JvmStatic
    fun reportPlayerStart() {
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = StatisConfig.appVersion
        sendEvent(PLAYER_START_EVENT, valLab)
    }

    /**
     * 上报TTS播放器缓冲事件
     */
    @JvmStatic
    fun reportPlayerBuffer() {
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = StatisConfig.appVersion
        sendEvent(PLAYER_BUFFER_EVENT, valLab)
    }

    /**
     * 上报TTS播放器数据合成事件
     * 
     * @param packetSize 包大小
     * @param packetIndex 包索引
     */
    @JvmStatic
    fun reportPlayerData(packetSize: Int, packetIndex: Int) {
        // Works like reportSynthesisData but sends no engine version or packet time, and uses the
        // player's event ID.
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = StatisConfig.appVersion
        valLab[PACKET_SIZE_KEY] = packetSize
        valLab[PACKET_INDEX_KEY] = packetIndex
        sendEvent(PLAYER_DATA_SYNTHESISED_EVENT, valLab)
    }

    /**
     * 上报TTS播放器停止回调事件
     */
    @JvmStatic
    fun reportPlayerStopCallback() {
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = StatisConfig.appVersion
        sendEvent(PLAYER_STOP_CALLBACK_EVENT, valLab)
    }

    /**
     * 上报TTS播放器播放结束事件
     */
    @JvmStatic
    fun reportPlayerEnd() {
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = StatisConfig.appVersion
        sendEvent(PLAYER_END_EVENT, valLab)
    }

    /**
     * 上报TTS播放器播放失败事件
     * 
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    @JvmStatic
    fun reportPlayerFail(errorCode: Int, errorMessage: String?) {
        // A null errorMessage becomes "", so the error message key is always present in this
        // event.
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = StatisConfig.appVersion
        valLab[ERROR_CODE_KEY] = errorCode
        valLab[ERROR_MSG_KEY] = errorMessage ?: ""
        sendEvent(PLAYER_FAIL_EVENT, valLab)
    }

    /**
     * 上报TTS语音翻译调用事件
     * 
     * @param appKey 应用Key
     * @param sessionId 会话ID
     * @param text 翻译文本
     * @param ttsConfig TTS配置
     */
    @JvmStatic
    fun reportVoiceTranslate(appKey: String?, sessionId: String?, text: String?, ttsConfig: TTSConfig) {
        // Builds exactly the same fields from the same inputs as reportPlayerPlay; only the event
        // ID differs.
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = appKey ?: ""
        valLab[SESSION_ID_KEY] = sessionId ?: ""
        valLab[SYNTHESIS_TEXT_KEY] = text ?: ""
        valLab[VOICE_NAME_KEY] = ttsConfig.voiceName
        valLab[VOICE_SPEED_KEY] = ttsConfig.speed
        valLab[VOICE_VOLUME_KEY] = ttsConfig.volume
        valLab[SAMPLE_RATE_KEY] = ttsConfig.sampleRate
        valLab[BIT_DEPTH_KEY] = ttsConfig.bits
        valLab[CACHE_SIZE_KEY] = ttsConfig.cacheTime
        sendEvent(VOICE_CALL_TRANSLATE_EVENT, valLab)
    }

    /**
     * 上报TTS语音翻译成功事件
     * 
     * @param sessionId 会话ID
     * @param synthesisStatus 合成状态
     * @param packetSize 包大小
     * @param packetIndex 包索引
     */
    @JvmStatic
    fun reportVoiceTranslateSuccess(sessionId: String?, synthesisStatus: Int, packetSize: Int, packetIndex: Int) {
        // Mixes sources: the app key comes from StatisConfig.userId, while the session ID comes
        // from the argument, with null sent as "".
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = sessionId ?: ""
        valLab[SYNTHESIS_STATUS_KEY] = synthesisStatus
        valLab[PACKET_SIZE_KEY] = packetSize
        valLab[PACKET_INDEX_KEY] = packetIndex
        sendEvent(VOICE_TRANSLATE_SUCCESS_EVENT, valLab)
    }

    /**
     * 上报TTS语音翻译失败事件
     * 
     * @param sessionId 会话ID
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    @JvmStatic
    fun reportVoiceTranslateFail(sessionId: String?, errorCode: Int, errorMessage: String?) {
        // Uses the same mixed sourcing as the success report above. A null sessionId or
        // errorMessage is each sent as "".
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = StatisConfig.userId
        valLab[SESSION_ID_KEY] = sessionId ?: ""
        valLab[ERROR_CODE_KEY] = errorCode
        valLab[ERROR_MSG_KEY] = errorMessage ?: ""
        sendEvent(VOICE_TRANSLATE_FAIL_EVENT, valLab)
    }

    /**
     * 上报TTS方法调用事件
     * 
     * @param appKey 应用Key
     * @param sessionId 会话ID
     * @param extra 额外信息
     */
    @JvmStatic
    fun reportCallMethod(appKey: String?, sessionId: String?, extra: String?) {
        // All three arguments may be null and are sent as "" in that case. This event carries no
        // voice or StatisConfig fields, only the version that sendEvent adds.
        val valLab = HashMap<String, Any>()
        valLab[SPEECH_APP_KEY] = appKey ?: ""
        valLab[SESSION_ID_KEY] = sessionId ?: ""
        valLab[EXTRA_KEY] = extra ?: ""
        sendEvent(CALL_METHOD_EVENT, valLab)
    }
}

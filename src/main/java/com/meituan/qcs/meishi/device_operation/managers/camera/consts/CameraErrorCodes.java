/*
 * Negative integer error codes, such as those MediaDecoder passes to DecoderCallback.onError;
 * -5000x covers stream and decoder faults, -6000x video and connection faults.
 */
package com.meituan.qcs.meishi.device_operation.managers.camera.consts;

public class CameraErrorCodes {

    /* 数据流相关错误:50000 */

    // 首帧丢失
    public static int FIRST_FRAME_LOST = -50002;

    // 解码错误
    public static int CODEC_ERROR = -50003;

    // 解码器未工作
    public static int DECODER_NOT_WORKING = -50004;

    // 解码器创建失败
    public static int CREATE_DECODER_FAILED = -50005;

    /* 视频相关:60000*/

    // 视频不可用:视频丢帧，或是视频流中断，导致视频展示不了
    public static int FRAME_ERROR = -60000;

    // 流数据异常:传递的数据流无法解析
    public static int STREAM_ERROR = -60001;

    // 连接异常
    public static int CONNECTION_ERROR = -60002;
}

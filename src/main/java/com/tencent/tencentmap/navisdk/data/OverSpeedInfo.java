/*
 * Carries the current speed, the speed limit and a type code; the default type -1 matches none of
 * the voice constants 0 to 2.
 */
package com.tencent.tencentmap.navisdk.data;

public class OverSpeedInfo {

    //超速类型
    public int type = -1;
    //限速
    public int limitSpeed = 0;
    //当前车速
    public int currentSpeed = 0;


    //Tts类型-电子眼TTS
    public static final int sVoiceElectronic = 0;

    //Tts类型-线路TTS
    public static final int sVoiceRoute = 1;

    //Tts类型-噔噔TTS
    public static final int sVoiceDengDeng = 2;
}

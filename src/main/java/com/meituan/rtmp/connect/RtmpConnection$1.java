package com.meituan.rtmp.connect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.rtmp.packets.RtmpHeader;
import com.meituan.rtmp.packets.UserControl;

/**
 * Lookup tables that turn enum ordinals into small case numbers, so a switch over
 * RtmpHeader.MessageType or UserControl.Type can branch on plain ints. An entry of 0 means that
 * constant has no case.
 */
public class RtmpConnection$1 {
    public static ChangeQuickRedirect patchRedirect;
    public static final int[] $SwitchMap$com$meituan$rtmp$packets$RtmpHeader$MessageType = new int[RtmpHeader.MessageType.values().length];
    public static final int[] $SwitchMap$com$meituan$rtmp$packets$UserControl$Type;

    static {
        // Each entry is guarded on its own. If a constant is missing at runtime, NoSuchFieldError
        // is swallowed and only that entry stays 0, so class initialisation does not fail.
        try {
            $SwitchMap$com$meituan$rtmp$packets$RtmpHeader$MessageType[RtmpHeader.MessageType.ABORT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$meituan$rtmp$packets$RtmpHeader$MessageType[RtmpHeader.MessageType.USER_CONTROL_MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$meituan$rtmp$packets$RtmpHeader$MessageType[RtmpHeader.MessageType.WINDOW_ACKNOWLEDGEMENT_SIZE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$meituan$rtmp$packets$RtmpHeader$MessageType[RtmpHeader.MessageType.SET_PEER_BANDWIDTH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$meituan$rtmp$packets$RtmpHeader$MessageType[RtmpHeader.MessageType.COMMAND_AMF0.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$meituan$rtmp$packets$UserControl$Type = new int[UserControl.Type.values().length];
        try {
            $SwitchMap$com$meituan$rtmp$packets$UserControl$Type[UserControl.Type.STREAM_BEGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$meituan$rtmp$packets$UserControl$Type[UserControl.Type.PING_REQUEST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$meituan$rtmp$packets$UserControl$Type[UserControl.Type.STREAM_EOF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}

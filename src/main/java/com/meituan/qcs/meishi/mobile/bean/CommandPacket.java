/*
 * Carries one CommandInfo as a UTF-8 JSON body under a COMMAND header, either built locally from a
 * command code or parsed from a stream. The command constructor serialises the info into data and
 * size at once. setExtraData serialises again after adding extra, and readBody fills data from the
 * stream and then parses it. Getters fall back to -1 or null when no info was parsed.
 */
package com.meituan.qcs.meishi.mobile.bean;

import android.text.TextUtils;

import com.meituan.qcs.meishi.device_operation.utils.StreamUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class CommandPacket extends BasePacket {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CommandInfo commandInfo;

    public CommandPacket(int command) {
        // super runs first and sets size from the new header; initBaseData then replaces it with
        // the JSON length.
        super(new HeaderPacket(HeaderPacket.MessageType.COMMAND));
        if (PatchProxy.isSupport(new Object[]{new Integer(command)}, this, changeQuickRedirect, false, "47f4cf713054d8e70a86f7d04bb6fda2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(command)}, this, changeQuickRedirect, false, "47f4cf713054d8e70a86f7d04bb6fda2");
        } else {
            initBaseData(command);
        }
    }

    /**
     * Used for received packets: commandInfo stays null until readBody parses the body.
     */
    public CommandPacket(HeaderPacket headerPacket) {
        super(headerPacket);
        if(PatchProxy.isSupport(new Object[]{headerPacket}, this, changeQuickRedirect, false, "a623a1258dbb53b125f75d7aaae2b78d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{headerPacket}, this, changeQuickRedirect, false, "a623a1258dbb53b125f75d7aaae2b78d");
        }
    }

    // 设置扩展字段
    public void setExtraData(String extraData) {
        if(PatchProxy.isSupport(new Object[]{extraData}, this, changeQuickRedirect, false, "aeb016dfc8b72cb31ec1435df8f9f496", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{extraData}, this, changeQuickRedirect, false, "aeb016dfc8b72cb31ec1435df8f9f496");
        } else {
            // A null or empty extra is ignored; otherwise the whole JSON is rebuilt so that data
            // and size stay in step for writeTo. commandInfo must already exist, so call this on
            // packets built from a command code.
            if (!TextUtils.isEmpty(extraData)) {
                commandInfo.extra = extraData;
                data = commandInfo.toJson().getBytes(StandardCharsets.UTF_8);
                size = data.length;
            }
        }
    }

    // 获取指令码
    public int getCommand() {
        // -1 also covers a body that failed to parse, since fromJson then leaves commandInfo null.
        return null == commandInfo || null == commandInfo.baseInfo ? -1 : commandInfo.baseInfo.command;
    }

    public CommandInfo getCommandInfo() {
        return commandInfo;
    }

    // 基础指令数据
    public CommandInfo.BaseInfo getBaseInfo() {
        return null == commandInfo ? null : commandInfo.baseInfo;
    }

    // 获取扩展字段
    public String getExtra() {
        return null == commandInfo ? null : commandInfo.extra;
    }

    private void initBaseData(int command) {
        if (PatchProxy.isSupport(new Object[]{new Integer(command)}, this, changeQuickRedirect, false, "2c8e8c523177171667c2472a2b9b0eb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(command)}, this, changeQuickRedirect, false, "2c8e8c523177171667c2472a2b9b0eb4");
        } else {
            commandInfo = new CommandInfo(command);
            data = commandInfo.toJson().getBytes(StandardCharsets.UTF_8);
            size = data.length;
        }
    }

    @Override
    public void readBody(InputStream inputStream) throws IOException {
        if (PatchProxy.isSupport(new Object[]{inputStream}, this, changeQuickRedirect, false, "e797e4e666088cd1e1723f2ee0a369e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inputStream}, this, changeQuickRedirect, false, "e797e4e666088cd1e1723f2ee0a369e4");
        } else {
            // A negative length from the header is rejected before allocating; zero gives an empty
            // body.
            if (size < 0) {
                throw new IOException("Invalid packet length: " + size);
            }
            data = new byte[size];
            StreamUtils.readFully(inputStream, data);
            // Parse errors do not throw here; they leave commandInfo null.
            commandInfo = CommandInfo.fromJson(new String(data, StandardCharsets.UTF_8));
        }
    }
}

/*
 * Describes a device as a list entry with type code 2, keyed by its uuid: name and shown name are
 * both the uuid, and there is no path.
 */
package com.meituan.sankuai.navisdk_playback.select.data;

import android.support.annotation.Keep;

import com.meituan.sankuai.navisdk_playback.select.base.BaseListDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Objects;

@Keep
public class DeviceItem extends BaseListDialog.BaseItem {
    private String uuid; // 设备名
    private String deviceInfo;
    private String buildTime;
    private int PlaybackDataVersion;

    /**
     * Only uuid is set here; deviceInfo, buildTime and PlaybackDataVersion keep their Java
     * defaults of null, null and 0.
     */
    public DeviceItem(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getName() {
        return uuid;
    }

    @Override
    public String getShowName() {
        return uuid;
    }

    @Override
    public long getTime() {
        // buildTime must match yyyy-MM-dd HH:mm in the default time zone; text that fails to parse
        // gives 0.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            return sf.parse(buildTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getPlaybackDataVersion() {
        return PlaybackDataVersion;
    }

    @Override
    public String toString() {
        return "DeviceItem{" +
                "uuid='" + uuid + '\'' +
                ", deviceInfo='" + deviceInfo + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode use only uuid and deviceInfo, so items that differ only in
        // buildTime or version count as equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceItem that = (DeviceItem) o;
        return Objects.equals(uuid, that.uuid) && Objects.equals(deviceInfo, that.deviceInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid, deviceInfo);
    }
}

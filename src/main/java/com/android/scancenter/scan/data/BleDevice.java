/*
 * Parcelable record of one BLE scan result: the BluetoothDevice, raw scan record, RSSI, timestamp,
 * source and extended-advertising flags. Equality and hashing go by the device address alone,
 * ignoring case, so results for the same device from different scans compare equal whatever their
 * RSSI. writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.android.scancenter.scan.data;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public class BleDevice implements Parcelable {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScanResultType {
    }

    /**
     * Where the result came from; new instances default to SOURCE_SCAN.
     */
    public static final int SOURCE_SCAN = 1;
    public static final int SOURCE_ADVERTISEMENT = 2;

    private final BluetoothDevice device;
    /**
     * May be null; writeByteArray and createByteArray carry a null array through the parcel as
     * null.
     */
    private byte[] scanRecord;
    private int rssi;
    /**
     * Carried only through its setter, getter and the parcel; not used in equality or toString.
     */
    private int reserved;
    private long timestampNanos;
    private int source = SOURCE_SCAN;
    @Nullable
    private List<ParcelUuid> serviceUuids;

    /**
     * Leaves rssi and timestamp at 0 and the scan record null.
     */
    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BleDevice(BluetoothDevice device, int rssi, @Nullable byte[] scanRecord,
                     long timestampNanos) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
        this.timestampNanos = timestampNanos;
    }

    /**
     * Reads in exactly the order writeToParcel writes: device, record, rssi, timestamp, source,
     * secondaryPhy, legacy as 0/1, connectableType, reserved. Moving one field in either method
     * corrupts every field after it.
     */
    private BleDevice(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        scanRecord = in.createByteArray();
        rssi = in.readInt();
        timestampNanos = in.readLong();
        source = in.readInt();
        secondaryPhy = in.readInt();
        legacy = in.readInt() != 0;
        connectableType = in.readInt();
        reserved = in.readInt();
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    @Nullable
    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public void setServiceUuids(@Nullable List<ParcelUuid> serviceUuids) {
        this.serviceUuids = serviceUuids;
    }

    /**
     * Starts at 6, which isConnectable treats as connectable; setConnectable(false) stores 4, so
     * isConnectable then returns false, and setConnectable(true) stores 2.
     */
    private int connectableType = 6;

    public int getConnectableType() {
        return connectableType;
    }

    public boolean isConnectable() {
        return connectableType == 2
                || connectableType == 6;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setConnectable(boolean connectable) {
        connectableType = connectable ? 2 : 4;
    }

    private int secondaryPhy;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public int getSecondaryPhy() {
        return secondaryPhy;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setSecondaryPhy(int secondaryPhy) {
        this.secondaryPhy = secondaryPhy;
    }

    /**
     * Defaults to true and is parceled as 1 or 0.
     */
    private boolean legacy = true;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean isLegacy() {
        return legacy;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setLegacy(boolean legacy) {
        this.legacy = legacy;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeByteArray(scanRecord);
        dest.writeInt(rssi);
        dest.writeLong(timestampNanos);
        dest.writeInt(source);
        dest.writeInt(secondaryPhy);
        dest.writeInt(legacy ? 1 : 0);
        dest.writeInt(connectableType);
        dest.writeInt(reserved);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public String getName() {
        return device != null ? device.getName() : null;
    }

    public String getAddress() {
        return device != null ? device.getAddress() : null;
    }

    /**
     * Unlike getAddress, never returns null: a missing device gives an empty string.
     */
    @NonNull
    public String getSafeAddress() {
        return device != null ? device.getAddress() : "";
    }

    public boolean isSourceAdvertisement() {
        return source == SOURCE_ADVERTISEMENT;
    }

    public int getSource() {
        return source;
    }

    /**
     * Returns this so calls can be chained.
     */
    public BleDevice setSource(int source) {
        this.source = source;
        return this;
    }

    /**
     * The isConnectable entry prints the raw connectableType number, not the boolean.
     */
    @Override
    public String toString() {
        return "BleDevice{" +
                "mDevice=" + device +
                ", mScanRecord=" + Arrays.toString(scanRecord) +
                ", mRssi=" + rssi +
                ", mTimestampNanos=" + timestampNanos +
                ", mSource=" + source +
                ", mSecondaryPhy=" + secondaryPhy +
                ", isLegacy=" + legacy +
                ", isConnectable=" + connectableType +
                '}';
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public long getTimestampNanos() {
        return timestampNanos;
    }

    /**
     * Only two non-null addresses can match, compared case-insensitively, so lower- and upper-case
     * forms of one address are equal; an instance without an address equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BleDevice that = (BleDevice) o;
        if (null == that.getAddress())
            return false;
        if (null == getAddress())
            return false;
        return that.getAddress().equalsIgnoreCase(getAddress());
    }

    /**
     * Upper-cases the address so case variants hash alike, as equals requires; a null address
     * hashes as the empty string.
     */
    @Override
    public int hashCode() {
        String tmpAddress = getAddress();
        tmpAddress = tmpAddress == null ? "" : tmpAddress;
        return tmpAddress.toUpperCase().hashCode();
    }
}

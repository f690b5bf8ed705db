package com.tencent.map.geolocation.util;

import android.annotation.SuppressLint;

import app.vdr.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton holding the latest per-system values parsed from NMEA sentences. Both processNmeaData
 * methods are synchronized on the instance.
 */
public class NmeaAnalysis {
    /**
     * Filled once in the private constructor with one entry per SYSTEM_* value. Lookups by those
     * four keys never return null; any other key does.
     */
    private volatile static Map<Integer, SatelliteSystem> mSatelliteSystems;
    private final static String TAG = "NmeaAnalysis";
    public final static int PROTOCOL_GSA = 0;
    public final static int PROTOCOL_GSV = 1; // 卫星在视野内的信息
    public final static int PROTOCOL_RMC = 2; // 导航定位信息,包含可用性状态

    //卫星系统类型
    /**
     * GPS
     */
    public final static int SYSTEM_GPS = 0;
    /**
     * GLONASS
     */
    public final static int SYSTEM_GLONASS = 1;
    /**
     * GALILEO
     */
    public final static int SYSTEM_GALILEO = 2;
    /**
     * BEIDOU
     */
    public final static int SYSTEM_BEIDOU = 3;

    /**
     * Sum of the four systems' visible counts, recomputed after every GSV sentence that carries a
     * count.
     */
    private volatile int mTotalVisibleSatelliteNum = 0;

    /**
     * Last values written for one system. Setters are private, so only the enclosing parser
     * changes them. Every field reads 0 until a matching sentence arrives.
     */
    public abstract static class SatelliteSystem {
        public int SYSTEM;
        /**
         * 总可见卫星数
         */
        private int visibleNum;
        /**
         *使用卫星数
         */
        private int usedNum;
        /**
         * 位置精度因子
         */
        private float pdop;
        /**
         * 水平精度因子
         */
        private float hdop;
        /**
         * 垂直精度因子
         */
        private float vdop;
        /**
         * 可用：1
         * 不可用：0
         * RMC可用性
         */
        private int isAvailable;

        public int getVisibleNum() {
            return visibleNum;
        }

        private void setVisibleNum(int visibleNum) {
            this.visibleNum = visibleNum;
        }

        public int getUsedNum() {
            return usedNum;
        }

        private void setUsedNum(int usedNum) {
            this.usedNum = usedNum;
        }

        public float getPdop() {
            return pdop;
        }

        private void setPdop(float pdop) {
            this.pdop = pdop;
        }

        public float getHdop() {
            return hdop;
        }

        private void setHdop(float hdop) {
            this.hdop = hdop;
        }

        public float getVdop() {
            return vdop;
        }

        private void setVdop(float vdop) {
            this.vdop = vdop;
        }

        public int getIsAvailable() {
            return isAvailable;
        }

        private void setIsAvailable(int isAvailable) {
            this.isAvailable = isAvailable;
        }

        @Override
        public String toString() {
            return "SatelliteSystem{" +
                    "SYSTEM=" + SYSTEM +
                    ", visibleNum=" + visibleNum +
                    ", usedNum=" + usedNum +
                    ", pdop=" + pdop +
                    ", hdop=" + hdop +
                    ", vdop=" + vdop +
                    ", isAvailable=" + isAvailable +
                    '}';
        }
    }

    static class GpsSystem extends SatelliteSystem {
        public GpsSystem() {
            this.SYSTEM = SYSTEM_GPS;
        }
    }

    static class GlonassSystem extends SatelliteSystem {
        public GlonassSystem() {
            this.SYSTEM = SYSTEM_GLONASS;
        }
    }

    static class GalileoSystem extends SatelliteSystem {
        public GalileoSystem() {
            this.SYSTEM = SYSTEM_GALILEO;
        }
    }

    static class BeiDouSystem extends SatelliteSystem {
        public BeiDouSystem() {
            this.SYSTEM = SYSTEM_BEIDOU;
        }
    }

    private NmeaAnalysis() {
        mSatelliteSystems = new HashMap<>();
        mSatelliteSystems.put(SYSTEM_GPS, new GpsSystem());
        mSatelliteSystems.put(SYSTEM_GLONASS, new GlonassSystem());
        mSatelliteSystems.put(SYSTEM_GALILEO, new GalileoSystem());
        mSatelliteSystems.put(SYSTEM_BEIDOU, new BeiDouSystem());
    }

    private volatile static NmeaAnalysis mNmeaAnalysis;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static NmeaAnalysis getInstance() {
        if (mNmeaAnalysis == null) {
            synchronized (NmeaAnalysis.class) {
                if (mNmeaAnalysis == null) {
                    mNmeaAnalysis = new NmeaAnalysis();
                }
            }
        }
        return mNmeaAnalysis;
    }

    /**
     * Returns null for any value other than the four SYSTEM_* constants.
     */
    public synchronized SatelliteSystem getSatelliteSystem(int system) {
        return mSatelliteSystems.get(system);
    }

    /**
     * 获取卫星系统类型('GP', 'GL', 'GA', 'BD')和协议类型('GSA', 'GSV', 'RMC')
     * 返回true，表示完成了NMEA解析；
     * 返回false，表示字符串并不包含卫星的信息；
     * 注意，该方法为同步方法；
     *
     * @param nmea nmea字符串
     * @return 是否包含有效的卫星信息
     */
    @SuppressLint("DefaultLocale")
    public synchronized  boolean processNmeaData(String nmea) {
        // Seven characters, e.g. "$GPGSA,", is the shortest input accepted, enough for both
        // three-character substrings below.
        if (nmea == null || nmea.length() < 7) return false;
        int sys = 0;
        // Upper-casing makes the match case-insensitive, so "$gp" is accepted too.
        String systemStr = nmea.substring(0, 3).toUpperCase(); // 获取前三个字母
        switch (systemStr) {
            case "$GP":
                sys = SYSTEM_GPS;
                break;
            case "$GL":
                sys = SYSTEM_GLONASS;
                break;
            case "$GA":
                sys = SYSTEM_GALILEO;
                break;
            case "$BD":
                sys = SYSTEM_BEIDOU;
                break;
            default:
                return false;
        }
        int protocol = 0;
        String protocolStr = nmea.substring(3, 6).toUpperCase(); // 获取紧跟着卫星类型的后三个字母
        switch (protocolStr) {
            case "GSA":
                protocol = PROTOCOL_GSA;
                break;
            case "GSV":
                protocol = PROTOCOL_GSV;
                break;
            case "RMC":
                protocol = PROTOCOL_RMC;
                break;
            default:
                return false;
        }
        return processNmeaData(nmea, sys, protocol);
    }

    /**
     * Returns true for every recognized talker and sentence type, even when field parsing fails.
     * Failures are only logged, and values stored before the failure keep their new state.
     */
    private synchronized  boolean processNmeaData(String nmea, int system, int protocol) {
        //$xxxxx,xx,xx,xx,xx,xx,xx,xx,xx,xx
        //xxxxx->数据类型名称  xx->相应 依次为1,2,3,...
        try {
            // String.split drops trailing empty strings, so the array can be shorter than the
            // field count. The GSA indexes below count back from whatever remains.
            String[] nmeaArr = nmea.split(",");
            int len = nmeaArr.length;
            switch (protocol) {
                case PROTOCOL_GSA:
                    float pdop = 0, hdop = 0, vdop = 0;
                    try {
                        // The last three fields are PDOP, HDOP and VDOP. If one fails to parse, it
                        // and the ones after it stay 0, and the zeros are still stored. E.g.
                        // "...,1.8,1.0,1.5*3C" gives 1.8, 1.0 and 1.5.
                        pdop = Float.parseFloat(nmeaArr[len - 3]);
                        hdop = Float.parseFloat(nmeaArr[len - 2]);
                        vdop = Float.parseFloat(nmeaArr[len - 1].split("\\*")[0]); // 需要去掉*校验位字符串拿到准确的vdop
                    } catch (Throwable e){
                        DebugLog.print(TAG, "parse gsa error : " + nmea);
                    }
                    mSatelliteSystems.get(system).setPdop(pdop);
                    mSatelliteSystems.get(system).setHdop(hdop);
                    mSatelliteSystems.get(system).setVdop(vdop);
                    int num = 0;
                    // Fields 3 to 14 are the twelve satellite ID slots, and each non-empty slot
                    // counts as used. An array shorter than 15 elements throws here; the outer
                    // catch logs it and usedNum keeps its old value.
                    for (int i = 3; i <= 14; i++) {
                        if (nmeaArr[i].length() > 0) {
                            num++;
                        }
                    }
                    mSatelliteSystems.get(system).setUsedNum(num);
                    break;
                case PROTOCOL_GSV:
                    // Requires at least five elements so index 3, the satellites-in-view count,
                    // exists. A non-numeric count throws and leaves all counts unchanged.
                    if (len - 1 > 3) { // 字符串中包含卫星数量的信息
                        int visibleNum = Integer.parseInt(nmeaArr[3]);
                        mSatelliteSystems.get(system).setVisibleNum(visibleNum);
                        // Each system contributes its last reported count, so a system that stops
                        // sending GSV still adds its old value.
                        setTotalVisibleSatelliteNum(mSatelliteSystems.get(SYSTEM_GPS).getVisibleNum() +
                                mSatelliteSystems.get(SYSTEM_GLONASS).getVisibleNum() +
                                mSatelliteSystems.get(SYSTEM_GALILEO).getVisibleNum() +
                                mSatelliteSystems.get(SYSTEM_BEIDOU).getVisibleNum());
                    }
                    break;
                case PROTOCOL_RMC:
                    int isAvailable = 0;
                    // Any status other than "A" stores 0. With fewer than three fields this throws
                    // and nothing is stored.
                    switch (nmeaArr[2]) {
                        case "A":
                            isAvailable = 1;
                            break;
                        case "V":
                            isAvailable = 0;
                            break;
                    }
                    mSatelliteSystems.get(system).setIsAvailable(isAvailable);
                    break;
            }
        } catch (Exception e) {
            DebugLog.print(TAG, "processNmeaData exception: ", e );
        }
        return true;
    }

    public int getTotalVisibleSatelliteNum() {
        return mTotalVisibleSatelliteNum;
    }

    private void setTotalVisibleSatelliteNum(int totalVisibleSatelliteNum) {
        mTotalVisibleSatelliteNum = totalVisibleSatelliteNum;
    }
}

/*
 * Turns raw navigation numbers (maneuver icon codes, distances in metres, durations in
 * milliseconds or seconds, and differences between alternative routes) into drawable ids and short
 * display strings. Most distance formatters share one path. Exact multiples of 1000 m print as
 * whole kilometres. Other values from 1000 m up are formatted with Locale.US, then
 * getApproximateDistance rounds them HALF_DOWN to one decimal and removeZeroAndDot strips trailing
 * zeros. Below 1000 m the metres print as an integer. Duration formatters round up to whole
 * minutes through convertMinutesFromSeconds before splitting into hours and minutes. Every
 * outer-class method except convertFromTBTStepFocusUnit first asks PatchProxy.isSupport, and when
 * that reports true it returns PatchProxy.accessDispatch's result instead of running its own body.
 */
package com.meituan.sankuai.navisdk_ui.utils;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk_ui.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UIConvertUtils {
    
    /**
     * Static redirect that the outer-class methods hand to PatchProxy; the span class keeps its
     * own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int MINUTE_OF_HOUR = 60;

    /**
     * Used only by getEtaWholeRouteTime; the other time methods write 60 and 60000 as literals.
     */
    private static final int SECOND_OF_MINUTE = 60;

    /**
     * Maps a numeric maneuver icon code to a drawable id. Codes 21 to 30 pick
     * mtnv_mnav_panel_loop_* images and the rest pick mtnv_topinfo_* images.
     */
    public static int convertTopInfoIconToRes(int icon) {
        if (PatchProxy.isSupport(new Object[]{new Integer(icon)}, null, changeQuickRedirect, true, "2c955a75380b3b11f4f2a36c95198613", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(icon)}, null, changeQuickRedirect, true, "2c955a75380b3b11f4f2a36c95198613");
        }
        // Stays 0 for codes 0, 10, 13, 20, 31 and any unlisted value, so callers must read 0 as
        // "no image" rather than as a resource.
        int res = 0;
        switch (icon) {
            case 0:
                break;
            case 1:
                res = R.drawable.mtnv_topinfo_straight;
                break;
            case 2:
                res = R.drawable.mtnv_topinfo_left;
                break;
            case 3:
                res = R.drawable.mtnv_topinfo_right;
                break;
            case 4:
                res = R.drawable.mtnv_topinfo_lleft;
                break;
            case 5:
                res = R.drawable.mtnv_topinfo_rrght;
                break;
            case 6:
                res = R.drawable.mtnv_topinfo_bleft;
                break;
            case 7:
                res = R.drawable.mtnv_topinfo_bright;
                break;
            case 8:
                res = R.drawable.mtnv_topinfo_lturn;
                break;
            case 9:
                res = R.drawable.mtnv_topinfo_rturn;
                break;
            case 11:
                res = R.drawable.mtnv_topinfo_densition;
                break;
            case 12:
                res = R.drawable.mtnv_topinfo_waypoint;
                break;
            case 14:
                res = R.drawable.mtnv_topinfo_toll;
                break;
            case 15:
                res = R.drawable.mtnv_topinfo_tunnel;
                break;
            case 16:
                res = R.drawable.mtnv_topinfo_inloop;
                break;
            case 17:
                res = R.drawable.mtnv_topinfo_outloop;
                break;
            case 18:
                res = R.drawable.mtnv_topinfo_ferry;
                break;
            case 19:
                res = R.drawable.mtnv_topinfo_straight2;
                break;
            case 21:
                res = R.drawable.mtnv_mnav_panel_loop_right_around;
                break;
            case 22:
                res = R.drawable.mtnv_mnav_panel_loop_right_rear;
                break;
            case 23:
                res = R.drawable.mtnv_mnav_panel_loop_turn_right;
                break;
            case 24:
                res = R.drawable.mtnv_mnav_panel_loop_right_front;
                break;
            case 25:
                res = R.drawable.mtnv_mnav_panel_loop_straight;
                break;
            case 26:
                res = R.drawable.mtnv_mnav_panel_loop_left_front;
                break;
            case 27:
                res = R.drawable.mtnv_mnav_panel_loop_turn_left;
                break;
            case 28:
                res = R.drawable.mtnv_mnav_panel_loop_left_rear;
                break;
            case 29:
                res = R.drawable.mtnv_mnav_panel_loop_left_around;
                break;
            case 30:
                res = R.drawable.mtnv_mnav_panel_loop_arrive;
                break;
            case 32:
                res = R.drawable.mtnv_topinfo_forks_left;
                break;
            case 33:
                res = R.drawable.mtnv_topinfo_forks_right;
                break;
            case 34:
                res = R.drawable.mtnv_topinfo_straight_left;
                break;
            case 35:
                res = R.drawable.mtnv_topinfo_straight_right;
                break;
            case 200:
                res = R.drawable.mtnv_topinfo_ride_overpass;
                break;
            case 202:
                res = R.drawable.mtnv_topinfo_ride_underpass;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Returns only the number of a guidance distance. convertFromTBTStepDistanceUnit supplies the
     * matching unit with the same thresholds, so the two must change together. digits sets the
     * decimals before the one-decimal rounding and must be non-negative for the format pattern to
     * be valid.
     */
    public static String convertFromTBTStepGuideInfoDistance(int digits, int distance, NaviRouteMode naviRouteMode) {

        if (PatchProxy.isSupport(new Object[]{new Integer(digits), new Integer(distance), naviRouteMode}, null, changeQuickRedirect, true, "48190c6c5d3a889c5c15e23e6bd299d2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(digits), new Integer(distance), naviRouteMode}, null, changeQuickRedirect, true, "48190c6c5d3a889c5c15e23e6bd299d2");
        }
        // At 10 m or less, including zero and negatives, the text becomes 现在 unless
        // NaviRouteMode.isRW holds; in that mode the metre branch prints the raw value.
        if (distance <= 10 && !NaviRouteMode.isRW(naviRouteMode)) {
            return "现在";
        }

        if (distance >= 1000) {
            if (distance % 1000 == 0) {
                return String.format("%d", distance / 1000);
            } else {
                // Locale.US keeps '.' as the separator that the BigDecimal parse needs. Example
                // for 1250 m: digits 2 gives "1.25", which rounds HALF_DOWN to "1.2". Digits 1
                // gives "1.3" straight from the format.
                return getApproximateDistance(String.format(Locale.US, "%." + digits + "f", (float) distance / 1000));
            }
        } else {
            return String.format("%d", distance);
        }
    }

    /**
     * Always uses one decimal and appends km or m. 2040 formats as "2.0" and is stripped to "2km",
     * 999 gives "999m", and negative values take the metre branch.
     */
    public static String formatSummaryDistance(int meters) {
        String str;
        if (PatchProxy.isSupport(new Object[]{new Integer(meters)}, null, changeQuickRedirect, true, "e79f7ba04dea1ec42af0b63c60f7e933", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(meters)}, null, changeQuickRedirect, true, "e79f7ba04dea1ec42af0b63c60f7e933");
        }
        if (meters >= 1000) {
            if (meters % 1000 == 0) {
                str = String.format("%d", meters / 1000) + "km";
            } else {
                str = getApproximateDistance(String.format(Locale.US, "%.1f", (float) meters / 1000)) + "km";
            }
        } else {
            str = String.format("%d", meters) + "m";
        }
        return str;
    }

    public static String convertFromTBTStepDistanceUnit(int distance, NaviRouteMode naviRouteMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(distance), naviRouteMode}, null, changeQuickRedirect, true, "bfaee83b843486e8cd4f404c919cfed2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(distance), naviRouteMode}, null, changeQuickRedirect, true, "bfaee83b843486e8cd4f404c919cfed2");
        }
        // Returns an empty unit exactly where convertFromTBTStepGuideInfoDistance returns 现在, so
        // joining the two leaves no stray unit.
        if (distance <= 10 && !NaviRouteMode.isRW(naviRouteMode)) {
            return "";
        }

        if (distance >= 1000) {
            return "公里";
        } else {
            return "米";
        }
    }


    /**
     * Has no 现在 case: 0 gives "0米", and 1500 with digits 1 gives "1.5公里". The number and the unit
     * both split at 1000, so they always agree.
     */
    public static String convertFromTBTStepDistanceWithUnit(int digits, int distance) {
        if (PatchProxy.isSupport(new Object[]{new Integer(digits), new Integer(distance)}, null, changeQuickRedirect, true, "dc97c9f8f21c4b4509fec121ef9c066a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(digits), new Integer(distance)}, null, changeQuickRedirect, true, "dc97c9f8f21c4b4509fec121ef9c066a");
        }
        StringBuilder sb = new StringBuilder(convertFromTBTStepRouteInfoDistance(digits, distance));
        sb.append(convertFromTBTStepFocusUnit(distance));
        return sb.toString();
    }


    /**
     * Matches the guidance formatter from 1000 to 99999 m, but adds a whole-kilometre branch from
     * 100 km up.
     */
    private static String convertFromTBTStepRouteInfoDistance(int digits, int distance) {

        if (PatchProxy.isSupport(new Object[]{new Integer(digits), new Integer(distance)}, null, changeQuickRedirect, true, "d406c5ab5f7a8c29ec11796c4d75cd3b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(digits), new Integer(distance)}, null, changeQuickRedirect, true, "d406c5ab5f7a8c29ec11796c4d75cd3b");
        }
        if (distance >= 100000) {
            // Math.round rounds half up to the nearest kilometre: 123456 gives 123 and 123500
            // gives 124. The multiply and divide by 1000 leave the rounded value as it is for
            // normal distances.
            return String.format("%d", (int) Math.round(distance / 1000.0) * 1000 / 1000);
        } else if (distance >= 1000) {
            if (distance % 1000 == 0) {
                return String.format("%d", distance / 1000);
            } else {
                return getApproximateDistance(String.format(Locale.US, "%." + digits + "f", (float) distance / 1000));
            }
        } else {
            return String.format("%d", distance);
        }
    }


    /**
     * Rounds the milliseconds up to whole minutes, then prints minutes only, whole hours, or hours
     * plus minutes. 90000 gives 2分钟, 3600000 gives 1小时 and 3660001 gives 1小时1分. Anything under one
     * second gives 0分钟.
     */
    public static String convertTimeFromMillis(int leftTime) {

        if (PatchProxy.isSupport(new Object[]{new Integer(leftTime)}, null, changeQuickRedirect, true, "95cfaa0dfb701cb91cc7af33c79ce195", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(leftTime)}, null, changeQuickRedirect, true, "95cfaa0dfb701cb91cc7af33c79ce195");
        }
        int leftMinute = convertMinutesFromMillis(leftTime);
        int leftHour = leftMinute / MINUTE_OF_HOUR;

        if ((leftMinute >= 0) && (leftMinute < MINUTE_OF_HOUR)) {
            return leftMinute + "分钟";
        } else if (leftMinute % MINUTE_OF_HOUR == 0) {
            return leftHour + "小时";
        } else {
            return leftHour + "小时" + leftMinute % MINUTE_OF_HOUR + "分";
        }
    }


    /**
     * Takes seconds, not milliseconds. Below 60, including zero and negatives, the raw seconds
     * print with "s". Otherwise the count rounds up to minutes: 60 gives 1min, 61 gives 2min, 3601
     * gives 1h1min and 7200 gives 2h.
     */
    public static String formatSummaryTime(int remainSeconds) {


        if (PatchProxy.isSupport(new Object[]{new Integer(remainSeconds)}, null, changeQuickRedirect, true, "d40a6914a6edc2859a1c14986999093d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(remainSeconds)}, null, changeQuickRedirect, true, "d40a6914a6edc2859a1c14986999093d");
        }

        String str;

        if (remainSeconds < 60) {

            return remainSeconds + "s";
        } else {
            int remainMins = convertMinutesFromSeconds(remainSeconds);
            int hours = remainMins / MINUTE_OF_HOUR;
            if ((remainMins >= 0) && (remainMins < MINUTE_OF_HOUR)) {
                str = remainMins + "min";
            } else if (remainMins % MINUTE_OF_HOUR == 0) {
                str = hours + "h";
            } else {
                str = hours + "h" + remainMins % MINUTE_OF_HOUR + "min";
            }
            return str;

        }
    }


    /**
     * Differs from convertTimeFromMillis only below one second, which would otherwise print 0分钟.
     * From 1 to 59 seconds the count already rounds up to one minute.
     */
    public static String getEtaWholeRouteTime(int leftTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(leftTime)}, null, changeQuickRedirect, true, "ddaa7c7246fb5cd35fdf6b189b7ac532", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(leftTime)}, null, changeQuickRedirect, true, "ddaa7c7246fb5cd35fdf6b189b7ac532");
        }
        // Integer division truncates toward zero, so every value from -999 to 59999 ms lands in
        // the first branch.
        long times = leftTime / 1000;
        if ((times >= 0) && times < SECOND_OF_MINUTE) {
            return "1分钟";
        } else {
            return convertTimeFromMillis(leftTime);
        }

    }


    //ms转换成分钟
    private static int convertMinutesFromMillis(int ms) {

        if (PatchProxy.isSupport(new Object[]{new Integer(ms)}, null, changeQuickRedirect, true, "59aa35d5e0c018ce3a333030ac6caa0c", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(ms)}, null, changeQuickRedirect, true, "59aa35d5e0c018ce3a333030ac6caa0c");
        }
        // Drops the sub-second remainder before rounding up. So 60999 ms counts as 60 s and gives
        // exactly 1 minute, while 61000 ms gives 2.
        return convertMinutesFromSeconds(ms / 1000);
    }


    /**
     * Builds an arrival clock string. It takes now, cut to the start of the current minute, and
     * adds the remaining time rounded up to minutes. Example: at 22:10:30 with 7200000 ms left,
     * 120 minutes go onto 22:10 and give 00:10 the next day, shown as 明天00:10到达.
     */
    public static String convertSystemTime(int leftTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(leftTime)}, null, changeQuickRedirect, true, "efa9add17ec7aeefadafe79dfb449897", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(leftTime)}, null, changeQuickRedirect, true, "efa9add17ec7aeefadafe79dfb449897");
        }
        int leftMinute = convertMinutesFromMillis(leftTime);
        // Dividing and then multiplying by 60000 drops the current seconds, so the shown arrival
        // is a whole-minute sum.
        long currentTimeMillis = System.currentTimeMillis() / 60000 * 60000;
        currentTimeMillis += leftMinute * 60000;
        // Both formatters use the device's default locale, so the weekday name follows its
        // settings.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat sdf_w = new SimpleDateFormat("E", Locale.getDefault());
        // The later boundary is checked first. Reversing the checks would label a trip ending two
        // or more days out as 明天.
        if (currentTimeMillis >= get2MorningTime(2)) {
            return sdf_w.format(new Date(currentTimeMillis)) + sdf.format(new Date(currentTimeMillis)) + "到达";
        } else if (currentTimeMillis >= get2MorningTime(1)) {
            return "明天" + sdf.format(new Date(currentTimeMillis)) + "到达";
        }
        return sdf.format(new Date(currentTimeMillis)) + "到达";
    }


    /**
     * Returns epoch millis for midnight, in the default time zone, timeAfter days from today: 1 is
     * the start of tomorrow and 2 the start of the day after.
     */
    private static long get2MorningTime(int timeAfter) {
        if (PatchProxy.isSupport(new Object[]{new Integer(timeAfter)}, null, changeQuickRedirect, true, "b5d8e2c6475943284ae986f8afc766fc", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{new Integer(timeAfter)}, null, changeQuickRedirect, true, "b5d8e2c6475943284ae986f8afc766fc");
        }
        Calendar today = Calendar.getInstance();
        today.add(Calendar.DAY_OF_MONTH, timeAfter);
        // HOUR is the 12-hour field, so AM_PM must be set to AM too, giving 00:00 rather than
        // 12:00.
        today.set(Calendar.AM_PM, 0);
        today.set(Calendar.HOUR, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }


    /**
     * Strips a decimal tail: "2.0" becomes "2" and "1.50" becomes "1.5". Null or empty input comes
     * back unchanged.
     */
    private static String removeZeroAndDot(String s) {

        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, "a40e962a5a8a1795db6a70f9bcb8cac6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, "a40e962a5a8a1795db6a70f9bcb8cac6");
        }
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        // Runs only when a dot follows at least one character, so integers such as "100" keep
        // their zeros.
        if (s.indexOf(".") > 0) {
            // The $ anchor forces the reluctant match to reach the end, and the leftmost match
            // starts at the first trailing zero. So "1.00" loses both zeros and becomes "1.".
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }


    /**
     * Differences of up to one minute either way count as similar. Otherwise the sign picks 快 or
     * 慢, and the size goes through convertTimeFromMillis: 150000 gives 快3分钟 and -3600000 gives
     * 慢1小时.
     */
    public static String calculateMultiPathSaveTime(int saveTimeMillis) {

        if (PatchProxy.isSupport(new Object[]{new Integer(saveTimeMillis)}, null, changeQuickRedirect, true, "f6c3611b9f328cbed606f9cd3c7b40df", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(saveTimeMillis)}, null, changeQuickRedirect, true, "f6c3611b9f328cbed606f9cd3c7b40df");
        }
        if (Math.abs(saveTimeMillis) <= 60 * 1000) {
            return "用时相近";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(saveTimeMillis > 0 ? "快" : "慢");
        sb.append(convertTimeFromMillis(Math.abs(saveTimeMillis)));
        return sb.toString();
    }


    /**
     * Only an exact zero counts as similar. Positive values get 少 and negative values get 多,
     * followed by a one-decimal distance with its unit: 1250 gives 少1.3公里 and -300 gives 多300米.
     */
    public static String calculateSaveDistance(int saveDistance) {
        if (PatchProxy.isSupport(new Object[]{new Integer(saveDistance)}, null, changeQuickRedirect, true, "1b2e450769868eaf3aba4caf0c347ab0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(saveDistance)}, null, changeQuickRedirect, true, "1b2e450769868eaf3aba4caf0c347ab0");
        }
        if (saveDistance == 0) {
            return "距离相近";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(saveDistance > 0 ? "少" : "多");
        sb.append(convertFromTBTStepDistanceWithUnit(1, Math.abs(saveDistance)));
        return sb.toString();
    }


    /**
     * Zero gives an empty string, so nothing is shown. Otherwise 3 gives 少3个 and -2 gives 多2个.
     */
    public static String calculateSaveTrafficLight(int saveTrafficLight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(saveTrafficLight)}, null, changeQuickRedirect, true, "08bd0e7c713d38040d1555f3a14d82c2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(saveTrafficLight)}, null, changeQuickRedirect, true, "08bd0e7c713d38040d1555f3a14d82c2");
        }
        if (saveTrafficLight == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(saveTrafficLight > 0 ? "少" : "多");
        sb.append(Math.abs(saveTrafficLight));
        sb.append("个");
        return sb.toString();
    }

    /**
     * Returns true only when the distance, read as shown kilometres, is under 100 and the light
     * count is nonzero and under 100.
     */
    public static boolean needShowTrafficLightSize(int saveDistance, int trafficLightSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(saveDistance), new Integer(trafficLightSize)}, null, changeQuickRedirect, true, "24281385fe77cea032c8a4e51296b118", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(saveDistance), new Integer(trafficLightSize)}, null, changeQuickRedirect, true, "24281385fe77cea032c8a4e51296b118");
        }
        // Distances under 1000 m read as 0 km and pass. 99999 m formats as "100.0", strips to
        // "100" and fails just like 100 km and more.
        float mileage = getMileageByDistance(saveDistance);
        if (mileage >= 100F) {
            return false;
        }
        if (trafficLightSize >= 100 || trafficLightSize == 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns the kilometre value exactly as the route-info text shows it, or 0 for anything under
     * 1000 m, negatives included.
     */
    private static float getMileageByDistance(int distance) {
        if (PatchProxy.isSupport(new Object[]{new Integer(distance)}, null, changeQuickRedirect, true, "c2ce2e2b6072869979061dad3d099fa3", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Integer(distance)}, null, changeQuickRedirect, true, "c2ce2e2b6072869979061dad3d099fa3");
        }
        // Tying the check to the unit string keeps the same 1000 m split. Parsing the formatted
        // text instead of dividing reproduces the displayed rounding.
        if ("公里".equals(convertFromTBTStepFocusUnit(distance))) {
            return Float.parseFloat(convertFromTBTStepRouteInfoDistance(1, distance));
        } else {
            return 0F;
        }
    }


    /**
     * Splits at the same 1000 as the number formatter. Zero and negatives get 米.
     */
    private static String convertFromTBTStepFocusUnit(int distance) {
        return distance >= 1000 ? "公里" : "米";
    }


    /**
     * Ceiling division by 60 for non-negative input. An exact multiple returns the quotient; any
     * remainder adds one before the cast truncates. 120 gives 2, 121 gives 3 (2.0167 + 1
     * truncated) and 0 gives 0.
     */
    private static int convertMinutesFromSeconds(int seconds) {

        if (PatchProxy.isSupport(new Object[]{new Integer(seconds)}, null, changeQuickRedirect, true, "6e8819ccd43468eac5ccf24df45815d8", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(seconds)}, null, changeQuickRedirect, true, "6e8819ccd43468eac5ccf24df45815d8");
        }

        float div = seconds / (float) 60;
        return (int) ((float) seconds % 60 == 0 ? div : div + 1);
    }


    /**
     * Rounds a formatted decimal HALF_DOWN to one place, then strips zeros: "1.25" gives "1.2",
     * "1.26" gives "1.3" and "2.00" gives "2". The text must use '.' or the BigDecimal constructor
     * throws NumberFormatException. Null or empty input gives an empty string.
     */
    private static String getApproximateDistance(String distance) {

        if (PatchProxy.isSupport(new Object[]{distance}, null, changeQuickRedirect, true, "3b23ef2d0363dc151b7bd23c5fbd2c2f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{distance}, null, changeQuickRedirect, true, "3b23ef2d0363dc151b7bd23c5fbd2c2f");
        }
        if (TextUtils.isEmpty(distance)) {
            return "";
        }
        BigDecimal bigDecimal = new BigDecimal(distance);
        return removeZeroAndDot(bigDecimal.setScale(1, RoundingMode.HALF_DOWN).toString());
    }

    /**
     * 将文字基线上移，使其垂直居中对齐
     */
    public static class CenterVerticalSpan extends MetricAffectingSpan {

        /**
         * Checked by both overrides with this as the target, unlike the outer static methods,
         * which pass null.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Applying the same shift while measuring and while drawing keeps the line metrics and the
         * painted glyphs in step.
         */
        @Override
        public void updateMeasureState(@NonNull TextPaint textPaint) {

            if (PatchProxy.isSupport(new Object[]{textPaint}, this, changeQuickRedirect, false, "ddc549ddc4bd4f398345fe9e85fe087a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{textPaint}, this, changeQuickRedirect, false, "ddc549ddc4bd4f398345fe9e85fe087a");
                return;
            }
            // Subtracting rather than assigning adds to any shift other spans already set; a more
            // negative baselineShift lifts the glyphs by 2 pixels.
            textPaint.baselineShift -= 2;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            if (PatchProxy.isSupport(new Object[]{tp}, this, changeQuickRedirect, false, "c66b7d0749636b4132f6efab24faca5c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{tp}, this, changeQuickRedirect, false, "c66b7d0749636b4132f6efab24faca5c");
                return;
            }
            // Must stay equal to the measure-time shift, or text would be painted away from where
            // its line was measured.
            tp.baselineShift -= 2;
        }
    }

}

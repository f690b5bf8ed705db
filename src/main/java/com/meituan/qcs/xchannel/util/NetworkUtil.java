/*
 * Reads the active connection from ConnectivityManager and reduces it either to a yes/no check or
 * to one of the NETWORK_* labels. getNetworkType separates no connection (NONE), Wi-Fi, and mobile
 * generations by radio subtype, falling back to the subtype name. It returns UNKNOWN for anything
 * it cannot place.
 */
package com.meituan.qcs.xchannel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String NETWORK_UNKNOWN = "UNKNOWN";
    public static final String NETWORK_NONE = "NONE";
    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";

    public static boolean isNetworkConnected(Context con) {
        if (PatchProxy.isSupport(new Object[]{con}, null, changeQuickRedirect, true, "bfac0942f0e05cad7d63bedf3be8d246", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{con}, null, changeQuickRedirect, true, "bfac0942f0e05cad7d63bedf3be8d246");
        }
        // Any exception, including one caused by a null Context or a missing service, yields false
        // instead of propagating.
        try {
            ConnectivityManager conManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static String getNetworkType(Context con) {
        if (PatchProxy.isSupport(new Object[]{con}, null, changeQuickRedirect, true, "db92ab5d756b9b32b19bae76b68d8dfc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{con}, null, changeQuickRedirect, true, "db92ab5d756b9b32b19bae76b68d8dfc");
        }
        // Unlike in isNetworkConnected, a null Context throws here, because this lookup is outside
        // the try.
        ConnectivityManager conManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        try {
            // A failure here leaves networkInfo null, which is reported as NONE below.
            networkInfo = conManager.getActiveNetworkInfo();
        } catch (Exception e) {
        }
        // UNKNOWN remains in two cases: a connected network that is neither Wi-Fi nor mobile, and
        // a mobile subtype that no case or name below matches.
        String net = NetworkUtil.NETWORK_UNKNOWN;
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                net = NETWORK_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Maps the radio subtype to a generation. For example, a connection with subtype
                // HSPA returns "3G" and one with LTE returns "4G".
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        net = NETWORK_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS://3g
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case 12: // EVDO_B
                    case 14: // EHRPD
                    case 15: // HSPAP
                        net = NETWORK_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE: // LTE(4G)
                        net = NETWORK_4G;
                        break;
                    default:
                        // Subtypes without their own case fall back to the subtype name, compared
                        // without regard to case. An empty name, or a name that matches none of
                        // those listed, leaves the result as UNKNOWN.
                        String subTypeName = networkInfo.getSubtypeName();
                        if (TextUtils.isEmpty(subTypeName)) {
                            break;
                        }
                        if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                                || subTypeName.equalsIgnoreCase("WCDMA")
                                || subTypeName.equalsIgnoreCase("CDMA2000")) {
                            net = NETWORK_3G;
                        } else if (subTypeName.equalsIgnoreCase("LTE_CA") || subTypeName.equalsIgnoreCase("LTE")) {
                            net = NETWORK_4G;
                        }
                }
            }
        } else {
            // Covers both having no active network and having one that exists but is not
            // connected.
            net = NetworkUtil.NETWORK_NONE;
        }
        return net;
    }

}

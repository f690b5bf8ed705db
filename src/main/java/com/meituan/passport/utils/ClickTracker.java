package com.meituan.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.regex.Pattern;

/**
 * Helpers of the passport's screens: page-view tracking and theme colours.
 */
public class ClickTracker {
    /** A mainland mobile number, or a landline with its area code ("010-12345678"). */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}|0\\d{2,3}-?\\d{7,8}");
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Page views go to the analytics SDK, which this app does not ship: nothing is recorded. */
    public static void trackPageView(Object page, String cid) {
    }

    /** Clicks go to the analytics SDK, which this app does not ship: nothing is recorded. */
    public static void track(Object page) {
    }

    /** The colour that the context's theme gives the attribute, black when it gives none. */
    public static int getAttrColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0xFF000000);
        } finally {
            array.recycle();
        }
    }

    /** Closes the soft keyboard that the view opened. */
    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** A stored zip code for display: digits padded with leading zeros to the length, "" for none. */
    /** A verification code as the server sends it: 4 to 6 digits. */
    public static boolean isValidCode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }

    /**
     * Whether a request failed on the device's clock: a certificate that the wrong date makes
     * look expired or not yet valid, anywhere in the causes.
     */
    public static boolean isClockError(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof java.security.cert.CertificateExpiredException
                    || t instanceof java.security.cert.CertificateNotYetValidException) {
                return true;
            }
        }
        return false;
    }

    public static String zipCode(String code, int length) {
        if (code == null || code.trim().isEmpty()) {
            return "";
        }
        StringBuilder padded = new StringBuilder(code.trim());
        while (padded.length() < length && padded.toString().matches("\\d+")) {
            padded.insert(0, '0');
        }
        return padded.toString();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

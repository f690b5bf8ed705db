package com.meituan.taxi.android.utils;

/**
 * The part of a passenger's number a driver is shown: its last four digits.
 */
public final class PhoneMasker {

    private PhoneMasker() {
    }

    public static String getTailNumber(String phone) {
        if (phone == null) {
            return "";
        }
        return phone.length() <= 4 ? phone : phone.substring(phone.length() - 4);
    }
}

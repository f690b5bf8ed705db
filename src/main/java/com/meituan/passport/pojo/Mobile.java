package com.meituan.passport.pojo;

/** A mobile number and its country code ("86" when none is chosen). */
public class Mobile {
    public String number;
    public String countryCode;

    public Mobile(String number, String countryCode) {
        this.number = number;
        this.countryCode = countryCode;
    }
}

package com.meituan.android.yoda.bean;

import java.util.ArrayList;
import java.util.List;

/** The countries of the phone-number list whose names start with one letter. */
public class CountryGroup {
    public String letter;
    public List<Country> countries = new ArrayList<>();

    /** A country and its calling code ("+86"). */
    public static class Country {
        public String name;
        public String code;
    }
}

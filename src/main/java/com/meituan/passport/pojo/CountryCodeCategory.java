package com.meituan.passport.pojo;

import java.util.List;

/**
 * One letter's group of the country code list (asset passport_country_code.json): the letter and
 * its countries with their dialling codes.
 */
public class CountryCodeCategory {
    public String letter;
    public List<CountryAndCode> list;

    public static class CountryAndCode {
        public String country;
        public String code;
    }
}

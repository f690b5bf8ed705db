package com.sankuai.meituan.retrofit2;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): one HTTP header. */
public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

package com.sankuai.meituan.mapsdk.maps.model;

/** Stand-in for the maker's map SDK: a custom style's two texts (style data and extra). */
public class CustomMapStyleOptions {
    public final String styleData;
    public final String extraData;

    public CustomMapStyleOptions(String styleData, String extraData) {
        this.styleData = styleData;
        this.extraData = extraData;
    }
}

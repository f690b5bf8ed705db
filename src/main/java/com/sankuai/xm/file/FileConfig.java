/*
 * Fixed build constants for the file module: a release build with debug off, and -1 as the shared
 * invalid-value marker.
 */
package com.sankuai.xm.file;

public final class FileConfig {
    //编译版本，是否是debug
    public static final boolean DEBUG = false;
    //包名
    public static final String PACKAGE_NAME = "com.sankuai.xm.file";
    //构建类型
    public static final String BUILD_TYPE = "release";
    //产品版本定制
    public static final String FLAVOR = "";
    //额外信息
    public static final String EXTRA_INFO = "";
    public static final int INVALID_VALUE = -1;//无效值
}

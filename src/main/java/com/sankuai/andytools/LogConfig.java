package com.sankuai.andytools;

/**
 * Log配置类
 */
public class LogConfig {
    /**
     * 日志可见性
     */
    public static boolean logEnabled;

    /**
     * 是否要记录到文件
     */
    public static boolean fileLogEnabled;
}

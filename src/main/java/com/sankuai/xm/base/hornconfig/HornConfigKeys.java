/*
 * Defines the string constants for Horn remote configuration: the names of two configs fetched
 * from Horn (one shared by iOS and Android, one Android-only), short field names used when
 * reporting, and the names of single config items such as the URL whitelist, HTTP engine, repair
 * switches and session cleanup. It holds only constants and no logic.
 */
package com.sankuai.xm.base.hornconfig;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * desc:horn 配置项key定义
 */
public class HornConfigKeys {

    public static ChangeQuickRedirect quickRedirect;

    //配置在horn上的key
    public static final String sdkConfigIosAndroidKey = "mtdx_sdk_config_ios_android";
    //仅Android的配置key
    public static final String sdkConfigAndroidKey = "mtdx_sdk_config_android";

    //horn日志上报字段定义
    public static final String appId = "appid";
    /**
     * Code that uses these constants reads or writes the string values, not the Java field names,
     * so changing a value changes that output while renaming a field does not.
     */
    public static final String env = "env";
    public static final String uid = "uid";
    public static final String sdkVersion = "sv";
    public static final String service = "svc";

    // URL白名单
    public static final String urlWhiteList = "url_white_list";

    // shark 开关前缀
    public static final String sharkSwitchPrefix = "shark_switch_";

    // http引擎配置
    public static final String httpEngine = "http_engine";

    //跟踪规则
    public static final String traceRule = "trace_rule";

    // 数据库使用内存模式
    public static final String dbUseMemory = "db_use_memory";

    // 关闭消息修复
    public static final String closeMessageRepair = "close_message_repair";

    // 开启会话列表修复
    public static final String openSessionListRepair = "open_session_list_repair";

    // Knb native上报白名单
    public static final String knbNativeReportWhitelist = "knb_native_report_whitelist";

    // 会话清理
    public static final String sessionClean = "session_clean";

    // 开启提前远程同步
    public static final String enablePreRemoteSync = "enable_pre_remote_sync";
}

/*
 * Describes the values a host app hands to AlitaManager.init(): required identity, version,
 * channel and debug values, plus optional ones whose defaults (0, RELEASE, empty strings) make
 * AlitaManager fall back to DefaultAlitaConfig or to base values.
 */
package qcs.safety.android.scene.detect.logic.func.alita;

import com.sankuai.waimai.alita.platform.init.IGlobalConfig;

/**
 * 阿里塔业务方的全局配置信息
 */
public interface IAlitaGlobalConfig {

    /**
     * 渠道标识
     */
    String channel();

    /**
     * 应用名称
     */
    String appName();

    /**
     * CAT统计的app_id
     */
    int catAppId();

    /**
     * 应用版本号
     */
    String appVersionName();

    /**
     * 应用构建版本号
     */
    default int appVersionCode() {
        // Returning 0 lets the base value win the Math.max in AlitaManager whenever that value is
        // positive.
        return 0;
    }

    /**
     * 用户id
     */
    String userId();

    /**
     * 设备id
     */
    String uuid();

    /**
     * 是否是debug模式
     */
    boolean isDebug();

    /**
     * Alita环境
     */
    default IGlobalConfig.Environment environment() {
        return IGlobalConfig.Environment.RELEASE;
    }

    /**
     * 用户名称
     */
    default String userName() {
        // Empty defaults here and below count as unset: AlitaManager checks them with
        // TextUtils.isEmpty and substitutes the superclass value.
        return "";
    }

    /**
     * 用户unionId
     */
    default String unionId() {
        return "";
    }

    /**
     * 用户dpId
     */
    default String dpid() {
        return "";
    }

    /**
     * 设备ID
     */
    default String getDeviceId() {
        return "";
    }
}

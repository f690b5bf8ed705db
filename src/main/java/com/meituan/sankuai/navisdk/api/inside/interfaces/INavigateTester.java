/*
 * Test tool for switching server addresses. changeServerUrl takes a context, a mode string and an
 * environment string, and the StringDef annotations limit those strings to the constants in
 * ServerUrlMode and ServerUrlEnv.
 */
package com.meituan.sankuai.navisdk.api.inside.interfaces;

import android.content.Context;
import android.support.annotation.StringDef;

/**
 * @description 自研导航测试工具
 */

public interface INavigateTester {

    /**
     * 开发模式: 对应配置 INavigateTester.ServerUrlMode
     */
    @StringDef(value = {
            ServerUrlMode.DRIVING,
            ServerUrlMode.RIDING,
            ServerUrlMode.UNKNOWN
    })
    @interface ServerUrlModeDef {
    }

    /**
     * These strings are the values the mode annotation accepts; UNKNOWN is listed too, so lint
     * allows passing it.
     */
    interface ServerUrlMode {
        /**
         * 驾车开发模式
         */
        String DRIVING = "driving";
        /**
         * 骑行开发模式
         */
        String RIDING = "riding";
        /**
         * 未知开发模式
         */
        String UNKNOWN = "unknown";
    }

    /**
     * 服务器地址模式: 对应配置 INavigateTester.ServerUrlEnv
     */
    @StringDef(value = {
            ServerUrlEnv.EXP,
            ServerUrlEnv.GRAYLINK,
            ServerUrlEnv.ONLINE,
            ServerUrlEnv.STAGE,
            ServerUrlEnv.TEST
    })
    @interface ServerUrlEnvDef {
    }

    /**
     * Five environment names, all listed in ServerUrlEnvDef; StringDef is checked only by lint, so
     * any String still compiles.
     */
    interface ServerUrlEnv {
        /**
         * 服务器地址: exp
         */
        String EXP = "exp";
        /**
         * 服务器地址: 灰度graylink
         */
        String GRAYLINK = "graylink";
        /**
         * 服务器地址: 线上online
         */
        String ONLINE = "online";
        /**
         * 服务器地址: 预发stage
         */
        String STAGE = "stage";
        /**
         * 服务器地址: 测试test
         */
        String TEST = "test";
    }

    /**
     * 切换服务器地址
     */
    void changeServerUrl(Context context, @ServerUrlModeDef String mode, @ServerUrlEnvDef String env);
}

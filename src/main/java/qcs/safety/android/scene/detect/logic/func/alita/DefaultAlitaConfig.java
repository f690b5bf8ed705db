/*
 * Baseline global config for the Alita SDK, supplying the OS release string, the RELEASE
 * environment, empty strings and zero for app and user fields, and the base class's own values for
 * l(), m(), f() and j(). AlitaManager subclasses it and uses these values as fallbacks.
 */
package qcs.safety.android.scene.detect.logic.func.alita;

import android.os.Build;

import com.sankuai.waimai.alita.platform.init.IGlobalConfig;

/**
 * @desc 默认的阿里塔配置项
 */
public class DefaultAlitaConfig extends com.sankuai.waimai.alita.platform.init.a {

    @Override
    public String i() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public IGlobalConfig.Environment k() {
        return IGlobalConfig.Environment.RELEASE;
    }

    @Override
    public String a() {
        return "";
    }

    @Override
    public String b() {
        return "";
    }

    @Override
    public String c() {
        return "";
    }

    @Override
    public int d() {
        return 0;
    }

    @Override
    public String e() {
        return "";
    }

    @Override
    public String g() {
        return "";
    }

    @Override
    public int l() {
        return super.l();
    }

    /**
     * This empty string is what AlitaManager's h() returns when the caller's userName() is empty.
     */
    @Override
    public String h() {
        return "";
    }

    @Override
    public String m() {
        return super.m();
    }

    @Override
    public String f() {
        return super.f();
    }

    @Override
    public String j() {
        return super.j();
    }
    
}

package com.sankuai.waimai.alita.platform.init;

/**
 * Stand-in for the Alita platform's global config under its short names (the host overrides
 * them): a = business name, b = app version, c = channel, d = CAT app id, e = uuid, f = union id,
 * g = user id, h = user name, i = OS version, j = device id, k = environment, l = app version
 * code, m = dpid. The platform reads them through {@link IGlobalConfig}.
 */
public abstract class a extends GlobalConfigProvider {

    public abstract String a();

    public abstract String b();

    public abstract String c();

    public abstract int d();

    public abstract String e();

    public String f() {
        return "";
    }

    public abstract String g();

    public String h() {
        return "";
    }

    public abstract String i();

    public String j() {
        return "";
    }

    public abstract IGlobalConfig.Environment k();

    public int l() {
        return AlitaPlatformConfig.getInstance().getAppVersionCode();
    }

    public String m() {
        return "";
    }

    @Override
    public String getBizName() {
        return a();
    }

    @Override
    public String getAppVersion() {
        return b();
    }

    @Override
    public String getChannel() {
        return c();
    }

    @Override
    public int getCatAppId() {
        return d();
    }

    @Override
    public String getUuid() {
        return e();
    }

    @Override
    public String getOneId() {
        return f();
    }

    @Override
    public String getUserId() {
        return g();
    }

    @Override
    public String getLoginUserId() {
        return g();
    }

    @Override
    public String getOsVersion() {
        return i();
    }

    @Override
    public IGlobalConfig.Environment getEnvironment() {
        return k();
    }

    @Override
    public String getDpid() {
        return m();
    }
}

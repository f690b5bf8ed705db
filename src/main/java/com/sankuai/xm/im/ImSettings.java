/*
 * Holds IM settings as plain fields: a DBHelper, a set of Short ids, per-module settings, a
 * DatabaseConfig, two nullable Boolean flags, a user id and a VoiceMail. Each value has a matching
 * getter and setter that store and return the reference as given, with no checks or copies, so
 * callers share any collection they pass in. Only the constructor and setUserId go through the
 * PatchProxy guard.
 */
package com.sankuai.xm.im;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.db.DatabaseConfig;
import com.sankuai.xm.base.db.helper.DBHelper;
import com.sankuai.xm.base.voicemail.VoiceMail;

import java.util.Map;
import java.util.Set;

public class ImSettings {
    public static ChangeQuickRedirect changeQuickRedirect;

    private DBHelper dbHelper;

    private Set<Short> shortIds;

    private Map<ModuleConfig.Module, ModuleConfig.ModuleSetting> moduleConfigs;

    private DatabaseConfig database;

    /**
     * These are boxed Booleans, so null means unset. Their getters return null until a setter
     * runs, and unboxing that null into a boolean throws a NullPointerException.
     */
    private Boolean firstFlag;

    private Boolean secondFlag;

    /**
     * Primitive, so it reads 0 until setUserId is called.
     */
    private long userId;
    private VoiceMail voiceMail;

    /**
     * The explicit nulls match Java's field defaults; voiceMail is not assigned here and also
     * starts as null.
     */
    public ImSettings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "79f567efe0d2586cfc5f37c99f6bed29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "79f567efe0d2586cfc5f37c99f6bed29");
            return;
        }
        this.dbHelper = null;
        this.shortIds = null;
        this.moduleConfigs = null;
        this.database = null;
        this.firstFlag = null;
        this.secondFlag = null;
    }

    public void setDbHelper(DBHelper helper) {
        this.dbHelper = helper;
    }

    public DBHelper getDbHelper() {
        return this.dbHelper;
    }

    public void setShortIds(Set<Short> set) {
        this.shortIds = set;
    }

    public Set<Short> getShortIds() {
        return this.shortIds;
    }

    public void setModuleConfigs(Map<ModuleConfig.Module, ModuleConfig.ModuleSetting> map) {
        this.moduleConfigs = map;
    }

    public Map<ModuleConfig.Module, ModuleConfig.ModuleSetting> getModuleConfigs() {
        return this.moduleConfigs;
    }

    public void setDatabase(DatabaseConfig config) {
        this.database = config;
    }

    public DatabaseConfig getDatabase() {
        return this.database;
    }

    public void setFirstFlag(Boolean bool) {
        this.firstFlag = bool;
    }

    public Boolean getFirstFlag() {
        return this.firstFlag;
    }

    public Boolean getSecondFlag() {
        return this.secondFlag;
    }

    public void setSecondFlag(Boolean bool) {
        this.secondFlag = bool;
    }

    /**
     * Unlike the other setters, this one can be redirected by PatchProxy before the field is
     * written.
     */
    public void setUserId(long userId) {
        Object[] objArr = {new Long(userId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3bc8727be7c76aceb9db2243e98ac71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3bc8727be7c76aceb9db2243e98ac71");
            return;
        }
        this.userId = userId;
    }

    public long getUserId() {
        return this.userId;
    }

    public VoiceMail getVoiceMail() {
        return this.voiceMail;
    }

    public void setVoiceMail(VoiceMail voiceMail) {
        this.voiceMail = voiceMail;
    }
}

/*
 * Holds one bundle's descriptive strings (name, version, URL, hash and several file and directory
 * paths) as plain settable fields, and answers whether the main file or the temp file exists on
 * disk with content. Each readiness check first lets the Robust PatchProxy supply the result, and
 * otherwise tests the path string and then the file itself. isAnyFileReady combines the two
 * checks. Fields start null and have no synchronization, so a set on one thread and a check on
 * another are not ordered.
 */
package com.sankuai.waimai.alita.bundle.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 包文件信息.
 */
public class BundleFiles {
    /**
     * Static hook shared by all instances and passed to every PatchProxy call below. It is public
     * and mutable so it can be assigned from outside this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String bundleName;
    private String bundleVersion;
    private String downloadUrl;
    private String md5;
    private String filePath;
    private String dirPath;
    private String entryName;
    private String configPath;
    private String resourcePath;
    private String tempFilePath;
    private String backupPath;
    private String backupFilePath;

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public String getConfigPath() {
        return configPath;
    }

    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getTempFilePath() {
        return tempFilePath;
    }

    public void setTempFilePath(String tempFilePath) {
        this.tempFilePath = tempFilePath;
    }

    public String getBackupPath() {
        return backupPath;
    }

    public void setBackupPath(String backupPath) {
        this.backupPath = backupPath;
    }

    public String getBackupFilePath() {
        return backupFilePath;
    }

    public void setBackupFilePath(String backupFilePath) {
        this.backupFilePath = backupFilePath;
    }

    /**
     * @return true 文件不为空，false 文件内容为空或不存在
     */
    public boolean isFileReady() {
        // Robust 热修复分发
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ac5be92ed19ffcbb2b37de92f666719",
                4611686018427387904L)) {
            // When a patch is supported, the body below is skipped and the dispatched Object is
            // cast and unboxed. A null dispatch result would throw NullPointerException on
            // unboxing.
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "8ac5be92ed19ffcbb2b37de92f666719");
        }
        // A null or empty path returns false without touching the disk, which also keeps new File
        // from receiving null.
        if (TextUtils.isEmpty(this.filePath)) {
            return false;
        }
        File f = new File(this.filePath);
        // All three tests must pass. A directory at the path fails isFile, and an existing 0-byte
        // file fails the length test, so it still counts as not ready.
        return f.exists() && f.isFile() && f.length() > 0;
    }

    /**
     * @return true 文件不为空，false 文件内容为空或不存在
     */
    public boolean isTempFileReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56d2b98fddb3816380923f7dd7d0794d",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "56d2b98fddb3816380923f7dd7d0794d");
        }
        // Same rules as isFileReady, applied only to tempFilePath and independent of whether
        // filePath is set.
        if (TextUtils.isEmpty(this.tempFilePath)) {
            return false;
        }
        File f = new File(this.tempFilePath);
        return f.exists() && f.isFile() && f.length() > 0;
    }

    /**
     * 判断Bundle文件或临时文件是否存在且不为空。
     *
     * @return true 文件不为空，false 文件内容为空或不存在
     */
    public boolean isAnyFileReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ad464da1ce8f2fdab9718cb85c8e049",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "9ad464da1ce8f2fdab9718cb85c8e049");
        }
        // Short-circuits: if the main file is ready, the temp file is never checked. Each inner
        // call still goes through its own patch dispatch.
        return isFileReady() || isTempFileReady();
    }
}

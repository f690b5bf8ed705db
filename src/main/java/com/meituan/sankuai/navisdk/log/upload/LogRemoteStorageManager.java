/*
 * Turns a local log file into the key used for remote storage. getPath prefixes "Android", the S3
 * directory from the cloud config and the app package name to the file's path relative to
 * LogFileManager's base directory, so the remote layout mirrors the local type, date and UUID
 * folders.
 */
package com.meituan.sankuai.navisdk.log.upload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.log.ILogManagerContext;
import com.meituan.sankuai.navisdk.log.common.LogCloudConfigManager;
import com.meituan.sankuai.navisdk.log.common.LogFileManager;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class LogRemoteStorageManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NotNull
    private ILogManagerContext mLogManagerContext;

    @NotNull
    private LogFileManager mLogFileManager;

    @NotNull
    private LogCloudConfigManager mLogCloudConfigManager;

    public LogRemoteStorageManager(@NotNull ILogManagerContext logManagerContext, @NotNull LogFileManager logFileManager, @NotNull LogCloudConfigManager logCloudConfigManager) {
        Object[] objArr = {logManagerContext, logFileManager, logCloudConfigManager};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "df001a825b01af4b41225ad91a3f22d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "df001a825b01af4b41225ad91a3f22d7");
            return;
        }
        mLogManagerContext = logManagerContext;
        mLogFileManager = logFileManager;
        mLogCloudConfigManager = logCloudConfigManager;
    }

    /**
     * Example: with base directory B and file B/3/year/month/day/uuid/name, getObjectPath gives
     * "/3/year/month/day/uuid/name", which already starts with a separator, so none is added after
     * the package name. The S3 directory is read from the config on each call.
     */
    public String getPath(File file) {
        Object[] objArr = {file};

        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a714f3c181af32dba348eddcabf34c5b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a714f3c181af32dba348eddcabf34c5b");
        }


        String s3Dir = mLogCloudConfigManager.getLogConfig().getS3Dir();
        return "Android" + File.separator + s3Dir + File.separator + mLogManagerContext.getContext().getPackageName() + getObjectPath(file);
    }

    private String getObjectPath(File file) {
        Object[] objArr = {file};
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "02711cc05fc6953dbd8ba8dfa3a48bf7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "02711cc05fc6953dbd8ba8dfa3a48bf7");
        }

        if (file == null) {
            return null;
        }
        // replace removes every occurrence of the base directory text, not only a leading one; a
        // file outside the base directory keeps its full path.
        return file.getPath().replace(mLogFileManager.getLogBaseDir(), "");
    }
}

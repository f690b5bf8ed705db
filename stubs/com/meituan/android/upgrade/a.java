package com.meituan.android.upgrade;

import com.meituan.android.uptodate.model.VersionInfo;

/**
 * Stand-in for the app-upgrade SDK's version-check callback (shrunk names kept): the result with
 * whether an update is there, the info alone, or the error.
 */
public interface a {

    void a(VersionInfo versionInfo, boolean updateFlag);

    void a(VersionInfo versionInfo);

    void a(UpgradeException upgradeException);
}

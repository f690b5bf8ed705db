/*
 * Implements UpdateStrategy by delegating to MRNBundleManager, BundleVerifier and BundleStorage.
 * An update is needed only when the manager has no bundle for the given name and version.
 * Verification runs on whatever the manager returns for that pair. Download and unzip both use the
 * single BundleStorage directory for the pair. Installation hands that directory to
 * installBundleFromFile and reports success when the result is non-null.
 */
package com.meituan.android.mrn.debug;

import com.meituan.android.mrn.engine.BundleStorage;
import com.meituan.android.mrn.engine.BundleVerifier;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.update.UpdateStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * {@link UpdateStrategy} 接口的实现，用来控制是否需要更新，及更新文件的存放路径
 */
public class BundleUpdateHandler implements UpdateStrategy {
    /**
     * Each overridden method except getType first asks PatchProxy.isSupport about this hook; when
     * it answers true, PatchProxy.accessDispatch runs instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 该版本的 bundle 尚未安装时需要更新
     *
     * @param str  bundle 名称
     * @param str2 版本
     */
    @Override
    public boolean needUpdate(String str, String str2, boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, str2, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ddaf10898750d6c52a8808f5c1cdc541", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ddaf10898750d6c52a8808f5c1cdc541")).booleanValue();
        }
        // The boolean argument is ignored. The lookup is per version, so a request for "2.0" still
        // needs an update when only "1.0" is installed.
        return MRNBundleManager.sharedInstance().getBundle(str, str2) == null;
    }

    /**
     * 校验已安装的 bundle
     */
    @Override
    public boolean verifyBundle(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "135e7d64246b1a6b3c33d7d6b6d86a3b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "135e7d64246b1a6b3c33d7d6b6d86a3b")).booleanValue();
        }
        // Looks the bundle up again at call time, so the check applies to whatever is installed
        // for that name and version at that moment.
        return BundleVerifier.verify(MRNBundleManager.sharedInstance().getBundle(str, str2));
    }

    /**
     * bundle 解压路径
     */
    @Override
    public File getUnzipDirectory(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "1e5257eda8c93891cdc549348025a339", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "1e5257eda8c93891cdc549348025a339");
        }
        // The directory depends only on the name and version given to BundleStorage.
        return BundleStorage.getInstance().getBundleDirectory(str, str2);
    }

    /**
     * bundle 下载到本地的存储路径，debug 环境下，下载路径和解压路径是一致的
     */
    @Override
    public File getDownloadDirectory(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "73cfcd1f0d2a71cf60bdf9daf6a7c8af", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "73cfcd1f0d2a71cf60bdf9daf6a7c8af");
        }
        return getUnzipDirectory(str, str2);
    }

    /**
     * 从解压目录安装 bundle
     */
    @Override
    public boolean install(String bundleName, String version, File unzipDest, boolean init) {
        if (PatchProxy.isSupport(new Object[]{bundleName, version, unzipDest, new Byte(init ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4369c4f3b0d4bfba571a776a257ab10c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bundleName, version, unzipDest, new Byte(init ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4369c4f3b0d4bfba571a776a257ab10c")).booleanValue();
        }
        // bundleName, version and init are not used, because installBundleFromFile receives only
        // unzipDest. Success here means only that it returned a non-null result.
        return MRNBundleManager.sharedInstance().installBundleFromFile(unzipDest) != null;
    }

    @Override
    public int getType() {
        return 0;
    }
}

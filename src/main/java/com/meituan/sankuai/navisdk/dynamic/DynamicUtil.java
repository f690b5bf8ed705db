/*
 * Builds absolute paths under the app's internal files directory for downloaded JS bundles
 * (Dynamic/DivaJs/bundle/version) and asset JS modules (Dynamic/AssetsJs/module), creating each
 * missing parent folder with mkdirs along the way. The result of mkdirs is ignored, so a returned
 * path is not guaranteed to exist.
 */
package com.meituan.sankuai.navisdk.dynamic;

import android.content.Context;

import java.io.File;

public class DynamicUtil {
    public static String ROOT_DEFAULT_DIR = "Dynamic";
    /**
     * Paths are relative to getFilesDir(). These fields are public and non-final, and the two
     * derived values are built once when the class loads, so reassigning ROOT_DEFAULT_DIR later
     * does not change them.
     */
    public static String JS_ROOT_DEFAULT_DIR = ROOT_DEFAULT_DIR + File.separator + "DivaJs";

    public static String ASSETS_ROOT_DEFAULT_DIR = ROOT_DEFAULT_DIR + File.separator + "AssetsJs";
    public static String getAssetsDirRootPath(Context context, String moduleName){
        File FileRootDir = new File(context.getApplicationContext().getFilesDir().getAbsolutePath());
        if (!FileRootDir.exists()) {
            FileRootDir.mkdirs();
        }
        File bundleRoot = new File(FileRootDir, ASSETS_ROOT_DEFAULT_DIR);
        if (!bundleRoot.exists()) {
            bundleRoot.mkdirs();
        }
        File bundleRootMoudle = new File(bundleRoot, moduleName);
        if (!bundleRootMoudle.exists()) {
            bundleRootMoudle.mkdirs();
        }
        return bundleRootMoudle.getAbsolutePath();
    }
    /**
     * Only the bundle folder is created here. The version folder, such as
     * files/Dynamic/DivaJs/nav/1.2, is only named, so readers check exists() before using it.
     */
    public static String getJsDirRootPath(Context context, String bundleName, String version) {
        File bundleRoot = getJsDirRootPath(context, bundleName);
        File versionRootPath = new File(bundleRoot, version);
        return versionRootPath.getAbsolutePath();
    }

    private static File getJsDirRootPath(Context context, String jsBundle) {
        File FileRootDir = new File(context.getApplicationContext().getFilesDir().getAbsolutePath());
        if (!FileRootDir.exists()) {
            FileRootDir.mkdirs();
        }
        File bundleRoot = new File(FileRootDir, JS_ROOT_DEFAULT_DIR);
        if (!bundleRoot.exists()) {
            bundleRoot.mkdirs();
        }
        File bundleRootMoudle = new File(bundleRoot, jsBundle);
        if (!bundleRootMoudle.exists()) {
            bundleRootMoudle.mkdirs();
        }
        return bundleRootMoudle;
    }


    /**
     * Unlike the other helpers, this one does not create the DivaJs folder, only the files
     * directory. Callers use it as the root to delete when every cached bundle must be dropped.
     */
    public static File getJsDirRootPath(Context context) {
        File FileRootDir = new File(context.getApplicationContext().getFilesDir().getAbsolutePath());
        if (!FileRootDir.exists()) {
            FileRootDir.mkdirs();
        }
        return new File(FileRootDir, JS_ROOT_DEFAULT_DIR);
    }
}

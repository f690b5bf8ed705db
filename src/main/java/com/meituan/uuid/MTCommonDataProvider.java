/*
 * Lets other apps read and set a device UUID through a ContentProvider whose authority is the host
 * package name plus ".UUIDprovider". The static block creates an empty UriMatcher, and onCreate
 * registers the path codes, so URI matching only works once the provider has been created.
 * buildUri produces the same paths for callers. query picks a UUID source from UuidStore by the
 * matched code and returns the value as a one-column "uuid" cursor; for codes 5 and 10 it also
 * writes the value into UuidRepository. update stores UUIDs sent in ContentValues. Each method
 * first calls PatchProxy.isSupport, and when that returns true it returns
 * PatchProxy.accessDispatch's result instead of running its own body.
 */
package com.meituan.uuid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * UUID数据公共提供者类，支持外部唤起，获取UUID
 */
public class MTCommonDataProvider extends ContentProvider {
    /**
     * Public and not assigned in this class; every PatchProxy.isSupport and accessDispatch call in
     * the class receives it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //Provider匹配规则
    private static UriMatcher uriMatcher;

    //创建匹配器，规则在onCreate中添加
    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "625c2cac07a5f3169b24493ee7f4fa96", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "625c2cac07a5f3169b24493ee7f4fa96", new Class[0], Void.TYPE);
        } else {
            // The root code -1 equals UriMatcher.NO_MATCH, so any URI not added in onCreate
            // matches as -1, which neither query nor update handles.
            uriMatcher = new UriMatcher(-1);
        }
    }

    private static Cursor createUuidCursor(String uuid) {
        if (PatchProxy.isSupport(new Object[]{uuid}, null, changeQuickRedirect, true, "09dfacf3fe11894ab860931d9384616d", 4611686018427387904L, new Class[]{String.class}, Cursor.class)) {
            return (Cursor) PatchProxy.accessDispatch(new Object[]{uuid}, null, changeQuickRedirect, true, "09dfacf3fe11894ab860931d9384616d", new Class[]{String.class}, Cursor.class);
        }
        // Builds an in-memory cursor with the single column "uuid" and exactly one row, so a
        // reader calls moveToFirst and reads column 0; the callers in query only pass values they
        // have already checked.
        String[] kString = new String[]{"uuid"};
        MatrixCursor uuidCursor = new MatrixCursor(kString);
        uuidCursor.addRow(new Object[]{uuid});
        return uuidCursor;
    }

    /**
     * 构造外部启动uri
     *
     * @return uri
     */
    public static final Uri buildUri(String pkgName, int action) {
        String url;
        if (PatchProxy.isSupport(new Object[]{pkgName, new Integer(action)}, null, changeQuickRedirect, true, "620b6c0fb9048c66872d53357bc109b2", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{pkgName, new Integer(action)}, null, changeQuickRedirect, true, "620b6c0fb9048c66872d53357bc109b2", new Class[]{String.class, Integer.TYPE}, Uri.class);
        }
        // Action codes map to the paths that onCreate registers: 0 uuid, 2 save, 3 saveself, 4
        // saveall, 6 uuid_new, 10 delegate. Any other code, including 1 and 5, yields /query, so
        // this method never builds the "register" path.
        switch (action) {
            case 0:
                url = "/uuid";
                break;
            case 2:
                url = "/save";
                break;
            case 3:
                url = "/saveself";
                break;
            case 4:
                url = "/saveall";
                break;
            case 6:
                url = "/uuid_new";
                break;
            case 10:
                url = "/delegate";
                break;
            default:
                url = "/query";
                break;
        }
        return Uri.parse("content://" + pkgName + ".UUIDprovider" + url);
    }

    public MTCommonDataProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "356fbc821a81f768150e0d7a61c522cc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "356fbc821a81f768150e0d7a61c522cc", new Class[0], Void.TYPE);
        }
    }

    @Override
    public boolean onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0577d163b537cc41bfb1d93fd003af06", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0577d163b537cc41bfb1d93fd003af06", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // z becomes true only after all eight addURI calls succeed; an exception from any of them
        // leaves it false, which reports the provider as not loaded.
        boolean z = false;
        String pkgName = getContext().getPackageName();
        try {
            // Codes 0, 1 and 6 are plain reads in query, 5 is register, 10 is delegate, and 3 and
            // 4 are the writes handled in update.
            uriMatcher.addURI(pkgName + ".UUIDprovider", "uuid_new", 6);
            uriMatcher.addURI(pkgName + ".UUIDprovider", "uuid", 0);
            uriMatcher.addURI(pkgName + ".UUIDprovider", "query", 1);
            uriMatcher.addURI(pkgName + ".UUIDprovider", "save", 2);
            uriMatcher.addURI(pkgName + ".UUIDprovider", "saveself", 3);
            uriMatcher.addURI(pkgName + ".UUIDprovider", "saveall", 4);
            uriMatcher.addURI(pkgName + ".UUIDprovider", "register", 5);
            uriMatcher.addURI(pkgName + ".UUIDprovider", "delegate", 10);
            z = true;
        } catch (Exception e) {
        }
        return z;
    }


    @Override
    public String getType(Uri uri) {
        // Reads go through query and writes through update; getType, delete and insert do nothing.
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }


    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    /**
     * 根据Uri返回游标，通过游标获取请求数据
     *
     * @return 游标
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        String uuid;
        if (!PatchProxy.isSupport(new Object[]{uri, strings, s, strings1, s1}, this, changeQuickRedirect, false, "1db2709461faf1dcd45a24fb2179b2e7", 4611686018427387904L, new Class[]{Uri.class, String[].class, String.class, String[].class, String.class}, Cursor.class)) {
            // The resolved context is used for storage and for context.getPackageName below, while
            // the raw getContext is still used for the own-package lookup and the package source.
            Context context = ContextUtil.resolve(getContext());
            int match;
            // Any exception while matching turns into a null cursor instead of reaching the
            // caller.
            try {
                match = uriMatcher.match(uri);
            } catch (Exception e) {
                return null;
            }
            // Codes 0, 1 and 6 share one path. Codes this switch does not list (2, 3, 4 and -1)
            // fall through to the null return.
            switch (match) {
                case 0:
                case 1:
                case 6:
                    uuid = UuidStore.getUuid(context);
                    if (!TextUtils.isEmpty(uuid)) {
                        return createUuidCursor(uuid);
                    }
                    break;
                // The local UUID is read with an empty second argument; only a non-empty value is
                // stored in UuidRepository and returned.
                case 5:
                    String registeredUuid = UuidStore.getLocalUuid(context, "");
                    if (!TextUtils.isEmpty(registeredUuid)) {
                        UuidRepository.getInstance().setUuid(context, registeredUuid);
                        return createUuidCursor(registeredUuid);
                    }
                    break;
                // Sources are tried in a fixed order, and the first valid UUID is stored in
                // UuidRepository and returned. The order is: own registered UUID, own per-package
                // UUID, other packages via getUuidByPackage, then other packages via
                // readUuidByPackage, own auto UUID, and local UUID. For example, an invalid
                // registered UUID and a valid own-package one end at the second step.
                case 10:
                    String selfRegisterUuid = UuidStore.getRegisteredUuid(context);
                    if (UuidStore.isValidUuid(selfRegisterUuid)) {
                        UuidRepository.getInstance().setUuid(context, selfRegisterUuid);
                        return createUuidCursor(selfRegisterUuid);
                    }
                    String selfAutoUuid = UuidStore.getUuidByPackage(getContext().getPackageName());
                    if (UuidStore.isValidUuid(selfAutoUuid)) {
                        UuidRepository.getInstance().setUuid(context, selfAutoUuid);
                        return createUuidCursor(selfAutoUuid);
                    }
                    List<String> packages = PackageScanner.getPackages(context, PackageScanner.getPackageSource(getContext()));
                    String selfPkgName = context.getPackageName();
                    // The app's own package is removed so the loops only ask other apps. If that
                    // leaves the scanned list empty, defaultPackages is used instead, again
                    // without the own package.
                    packages.remove(selfPkgName);
                    if (packages.size() == 0) {
                        packages.addAll(PackageScanner.defaultPackages);
                        packages.remove(selfPkgName);
                    }
                    for (String pkg : packages) {
                        String otherUuid = UuidStore.getUuidByPackage(pkg);
                        if (UuidStore.isValidUuid(otherUuid)) {
                            UuidRepository.getInstance().setUuid(context, otherUuid);
                            return createUuidCursor(otherUuid);
                        }
                    }
                    // Only reached when no package produced a valid UUID through getUuidByPackage;
                    // this pass asks the same packages through readUuidByPackage with the context.
                    for (String pkg2 : packages) {
                        String otherUuid2 = UuidStore.readUuidByPackage(context, pkg2);
                        if (UuidStore.isValidUuid(otherUuid2)) {
                            UuidRepository.getInstance().setUuid(context, otherUuid2);
                            return createUuidCursor(otherUuid2);
                        }
                    }
                    String selfAutoUuid2 = UuidStore.getAutoUuid(context);
                    if (UuidStore.isValidUuid(selfAutoUuid2)) {
                        UuidRepository.getInstance().setUuid(context, selfAutoUuid2);
                        return createUuidCursor(selfAutoUuid2);
                    }
                    String selfGeneratedUuid = UuidStore.getLocalUuid(context, "");
                    if (UuidStore.isValidUuid(selfGeneratedUuid)) {
                        UuidRepository.getInstance().setUuid(context, selfGeneratedUuid);
                        return createUuidCursor(selfGeneratedUuid);
                    }
                    // Repeats the previous read but accepts any non-empty value, so a local UUID
                    // that isValidUuid rejected is still returned as the last resort.
                    String selfUuid = UuidStore.getLocalUuid(context, "");
                    if (!TextUtils.isEmpty(selfUuid)) {
                        UuidRepository.getInstance().setUuid(context, selfUuid);
                        return createUuidCursor(selfUuid);
                    }
                    break;
            }
            // Reached when the matched case found nothing usable or the code has no case.
            return null;
        } else {
            return (Cursor) PatchProxy.accessDispatch(new Object[]{uri, strings, s, strings1, s1}, this, changeQuickRedirect, false, "1db2709461faf1dcd45a24fb2179b2e7", new Class[]{Uri.class, String[].class, String.class, String[].class, String.class}, Cursor.class);
        }
    }

    /**
     * 保存本应用或全部应用的UUID
     *
     * @return 是否保存成功
     */
    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        if (!PatchProxy.isSupport(new Object[]{uri, contentValues, s, strings}, this, changeQuickRedirect, false, "650e1193967349d2a2932ceeb41dfda9", 4611686018427387904L, new Class[]{Uri.class, ContentValues.class, String.class, String[].class}, Integer.TYPE)) {
            // 1 reports one stored value; 0 covers an unmatched URI and a rejected saveself.
            int result = 0;
            Context context = ContextUtil.resolve(getContext());
            switch (uriMatcher.match(uri)) {
                case 3:
                    // saveself stores the value only when isValidUuid accepts it and
                    // checkCaller(this) passes for the current caller.
                    String selfUuid = contentValues.getAsString("uuid");
                    if (UuidStore.isValidUuid(selfUuid) && UuidStore.checkCaller(this)) {
                        UuidStore.saveSelfUuid(context, selfUuid);
                        result = 1;
                    }
                    break;
                case 4:
                    // saveall passes the "uuid" string to saveAllUuids and reports 1 whatever that
                    // call does with it.
                    String uuids = contentValues.getAsString("uuid");
                    UuidStore.saveAllUuids(context, uuids);
                    result = 1;
                    break;
                default:
                    break;
            }
            return result;
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[]{uri, contentValues, s, strings}, this, changeQuickRedirect, false, "650e1193967349d2a2932ceeb41dfda9", new Class[]{Uri.class, ContentValues.class, String.class, String[].class}, Integer.TYPE)).intValue();
    }
}

/*
 * Turns Android permission strings or short names into a pair of a Privacy guard scene name and a
 * token, and checks whether a permission is granted. isPermissionGranted sends mapped permissions
 * to the Privacy guard through isPrivacyGranted, and sends the rest to the platform check in
 * hasPermission. PermissionRequester calls toPrivacyPair to choose the same route when it requests
 * permissions, so a permission is checked and requested through the same API.
 */
package qcs.r.android.privacy.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.Privacy;

import qcs.r.android.privacy.PrivacyTokens;

/**
 * android原生权限映射类
 */
public class PermissionMapper {

    /**
     * 将标准的Android权限字符串转化为私有Privacy库使用的对象/token
     */
    public static Pair<String, String> toPrivacyPair(String permission) {
        // Coarse and fine location map to the same continuous-location pair, so a check for either
        // asks the guard the same question.
        if (TextUtils.equals(permission, Manifest.permission.ACCESS_COARSE_LOCATION)
                || TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return new Pair<>("Locate.continuous", PrivacyTokens.LOCATION_TOKEN);
        } else if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return new Pair<>("Storage.read", PrivacyTokens.READ_STORAGE_TOKEN);
        } else if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return new Pair<>("Storage.write", PrivacyTokens.WRITE_STORAGE_TOKEN);
        } else if (TextUtils.equals(permission, Manifest.permission.READ_CONTACTS)) {
            return new Pair<>("Contacts.read", PrivacyTokens.READ_CONTACTS_TOKEN);
        } else if (TextUtils.equals(permission, Manifest.permission.RECORD_AUDIO)) {
            return new Pair<>("Microphone", PrivacyTokens.RECORD_AUDIO_TOKEN);
        } else if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
            return new Pair<>("Camera", PrivacyTokens.CAMERA_TOKEN);
        } else if (TextUtils.equals(permission, Manifest.permission.READ_PHONE_STATE)) {
            return new Pair<>("Phone.read", PrivacyTokens.READ_PHONE_TOKEN);
        }
        // Null means the permission has no Privacy mapping, and callers then use the platform
        // permission APIs instead.
        return null;
    }

    /**
     * 将简易权限名映射为Privacy库使用的对象/token
     */
    public static Pair<String, String> lookupPrivacyPair(String name) {
        // A switch on a String throws NullPointerException for a null name, whereas toPrivacyPair
        // returns null for null input; an unknown name returns null.
        switch(name) {
            case "location":
            case "corseLocation":
            case "fineLocation":
                return new Pair<>("Locate.continuous", PrivacyTokens.LOCATION_TOKEN);
            case "album":
            case "readStorage":
                return new Pair<>("Storage.read", PrivacyTokens.READ_STORAGE_TOKEN);
            case "storage":
            case "writeStorage":
                return new Pair<>("Storage.write", PrivacyTokens.WRITE_STORAGE_TOKEN);
            case "contacts":
                return new Pair<>("Contacts.read", PrivacyTokens.READ_CONTACTS_TOKEN);
            case "microphone":
                return new Pair<>("Microphone", PrivacyTokens.RECORD_AUDIO_TOKEN);
            case "camera":
                return new Pair<>("Camera", PrivacyTokens.CAMERA_TOKEN);
            case "phone":
                return new Pair<>("Phone.read", PrivacyTokens.READ_PHONE_TOKEN);
            default:
                return null;
        }
    }

    /**
     * 判断某个permission是否被允许
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        // Only PERMISSION_GRANTED counts; a denied result gives false.
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 做权限转化，然后判断该权限是否被允许
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        // For example, CAMERA maps to ("Camera", CAMERA_TOKEN) and is checked by the guard, while
        // a permission with no mapping skips the guard and goes to the platform check below.
        Pair<String, String> pair = toPrivacyPair(permission);
        if (pair != null) {
            return isPrivacyGranted(context, pair);
        }
        return hasPermission(context, permission);
    }

    /**
     * 调用 sdk 接口判断
     */
    public static boolean isPrivacyGranted(Context context, Pair<String, String> pair) {
        if (context == null || pair == null) {
            return false;
        }
        int res = Privacy.createPermissionGuard().checkPermission(context, pair.first, pair.second);
        // Only a positive guard code counts as granted; zero and negative codes give false, the
        // same test PermissionRequester applies to request results.
        return res>0;
    }

    /**
     * 判断 permission 是否能够被 Privacy 的库映射
     */
    public static boolean isMapped(String permission) {
        // PermissionRequester makes the same null test on toPrivacyPair to decide whether to use
        // the Privacy guard or PermissionChecker.
        return toPrivacyPair(permission) != null;
    }
}

/*
 * Guards one runtime permission for one activity: it checks whether the permission is granted,
 * asks the system for it, or shows a dialog that sends the user to the app's settings page, and
 * reports the outcome through PermissionCallback. The usual path starts at ensurePermission, which
 * calls onGranted at once when hasPermission is true and otherwise goes to requestWithRationale.
 * That method either runs the system request through a lazily built PermissionChecker or goes
 * through checkAndShow to showDialog. The Res variants resolve string resources and then delegate.
 * The last dialog built is kept in a field, so checkAndShow can skip a second dialog while one is
 * visible.
 */
package com.meituan.qcs.r.module.toolkit;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.meituan.qcs.r.module.permissions.PermissionChecker;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;

/**
 * <pre>
 *     desc   : 权限请求封装类，如果使用可以继承此类。<br/>
 * </pre>
 */
public class PermissionDialogHelper {
    /**
     * Read by every method of this class through PatchProxy.isSupport. When that check returns
     * true, the arguments go to PatchProxy.accessDispatch and the method's own body is skipped.
     * Each anonymous class below declares its own field of this name for the same check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Hosts the dialogs, is the context for permission checks and string lookups, and is the
     * activity finished by showDialogAndExit; it is assigned once, in the constructor.
     */
    @NonNull
    private FragmentActivity activity;
    /**
     * Created on the first requestPermission call and reused for every later request.
     */
    private PermissionChecker permissionChecker;
    /**
     * The single permission name that every check and request in this class uses.
     */
    private String permission;
    /**
     * Holds only the most recently built dialog; each show method replaces it, so isDialogShowing
     * reflects that one dialog.
     */
    private QcsDialog dialog;

    /**
     * Static accessor the anonymous click listeners use to reach the outer activity through
     * PermissionDialogHelper.this.
     */
    public static FragmentActivity getActivity(PermissionDialogHelper helper) {
        return helper.activity;
    }

    /**
     * Stores both arguments unchecked; no PermissionChecker is built until a request is made.
     */
    public PermissionDialogHelper(@NonNull FragmentActivity activity,
                                  @NonNull String permission) {
        Object[] objArr = {activity, permission};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de4836eb7d90f6f01826ca11ccfc6c07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de4836eb7d90f6f01826ca11ccfc6c07");
            return;
        }
        this.activity = activity;
        this.permission = permission;
    }

    /**
     * 判断dialog是否显示
     *
     * @return true if showing
     */
    public boolean isDialogShowing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5d1f65da556ae2d37f1ae13a0756499", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5d1f65da556ae2d37f1ae13a0756499")).booleanValue();
        }
        // False before any dialog has been built, so the null check avoids dereferencing an unset
        // field.
        return dialog != null && dialog.isShowing();
    }

    /**
     * Builds the same settings dialog as showDialog, with the arguments in the order detail text,
     * title, positive label, negative label. Here the negative button finishes the activity
     * instead of calling a callback.
     */
    @Deprecated
    public void showDialogAndExit(String detail, String title, String ok, String cancel) {
        Object[] objArr = {detail, title, ok, cancel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d339c0f0de8ce309cccf9190dd9e0c34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d339c0f0de8ce309cccf9190dd9e0c34");
            return;
        }
        TextContentView textContentView = new TextContentView(activity);
        textContentView.setContentDetail(detail);
        dialog = new QcsDialog.Builder(activity, title)
                .setCustomViewObject(textContentView)
                .setNegativeText(cancel)
                .setPositiveText(ok)
                .setButtonClickListener(new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Object[] objArr = {dialogInterface, Integer.valueOf(i)};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd8ccb52522cbc56edcd89d3b77de894", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd8ccb52522cbc56edcd89d3b77de894");
                        } else if (i == -1) {
                            IntentUtils.openAppDetailsOrFallback(getActivity(PermissionDialogHelper.this));
                            dialogInterface.dismiss();
                        } else if (i == -2) {
                            dialogInterface.dismiss();
                            getActivity(PermissionDialogHelper.this).finish();
                        }
                    }
                }).create();
        DialogUtils.showDialog(dialog, activity);
    }

    /**
     * Parameters in order: str is the body text, str2 the title, str3 the positive label and str4
     * the negative label. The positive button leads to the settings page without any callback. The
     * negative button calls onCancel, the only place in this class where onCancel is invoked.
     */
    public void showDialog(String str, String str2, String str3, String str4, PermissionCallback permissionCallback) {
        Object[] objArr = {str, str2, str3, str4, permissionCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6cc35bf407833dc652fcf614e3ea0cf9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6cc35bf407833dc652fcf614e3ea0cf9");
            return;
        }
        TextContentView textContentView = new TextContentView(activity);
        textContentView.setContentDetail(str);
        dialog = new QcsDialog.Builder(activity, str2)
                .setCustomViewObject(textContentView)
                .setNegativeText(str4)
                .setPositiveText(str3)
                .setButtonClickListener(new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Object[] objArr = {dialogInterface, Integer.valueOf(i)};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1c36d1d65990296466de83bf94876ab", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1c36d1d65990296466de83bf94876ab");
                        } else if (i == -1) {
                            IntentUtils.openAppDetailsOrFallback(getActivity(PermissionDialogHelper.this));
                            dialogInterface.dismiss();
                        } else if (i == -2) {
                            dialogInterface.dismiss();
                            if (permissionCallback != null) {
                                permissionCallback.onCancel();
                            }
                        }
                    }
                }).create();
        DialogUtils.showDialog(dialog, activity);
    }

    /**
     * Each call subscribes again to PermissionChecker.request for the stored permission. The
     * Subscription is not kept, so it cannot be cancelled from here, and results arrive only
     * through onNext.
     */
    public void requestPermission(final PermissionCallback permissionCallback) {
        Object[] objArr = {permissionCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e368149d348cf7e64a7353d82bd52ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e368149d348cf7e64a7353d82bd52ae");
            return;
        }
        if (permissionChecker == null) {
            permissionChecker = new PermissionChecker(activity);
        }
        this.permissionChecker.request(permission).subscribe(new Subscriber<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onNext(Object obj) {
                // The stream from PermissionChecker must emit Boolean values, or this cast
                // throws. onError and onCompleted above invoke no callback.
                handleResult((Boolean) obj);
            }

            // Maps the emitted value to the callback: true goes to onGranted and false to
            // onDenied. A null callback makes this a no-op, and a null Boolean throws on unboxing
            // when a callback is set.
            public void handleResult(Boolean bool) {
                Object[] objArr = {bool};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c6321aa9f82bed1d7408322d3bd3eba", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c6321aa9f82bed1d7408322d3bd3eba");
                } else if (permissionCallback != null) {
                    if (bool.booleanValue()) {
                        permissionCallback.onGranted();
                    } else {
                        permissionCallback.onDenied();
                    }
                }
            }
        });
    }

    public boolean hasPermission() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57991197351c88e9fb0065bafe00b441", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57991197351c88e9fb0065bafe00b441")).booleanValue();
        }
        // Queries the platform on every call with no caching, so a change the user made in
        // settings is seen on the next call.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Entry point taking the same four texts as showDialog. When the permission is already held,
     * onGranted runs on the caller's thread before this method returns. Otherwise the flow
     * continues in requestWithRationale and any result arrives later.
     */
    public void ensurePermission(String str, String str2, String str3, String str4, PermissionCallback permissionCallback) {
        Object[] objArr = {str, str2, str3, str4, permissionCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e1027974a9aad72ba1183c1dce1d490", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e1027974a9aad72ba1183c1dce1d490");
        } else if (hasPermission()) {
            if (permissionCallback != null) {
                permissionCallback.onGranted();
            }
        } else {
            requestWithRationale(str, str2, str3, str4, permissionCallback);
        }
    }

    /**
     * Resolves the four ids with activity.getString in the order detail, title, positive,
     * negative, then behaves like ensurePermission. An unknown id throws from getString before any
     * check is made.
     */
    public void ensurePermissionRes(@StringRes int i, @StringRes int i2, @StringRes int i3, @StringRes int i4, PermissionCallback permissionCallback) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), permissionCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3de2a51c44cf9f37c7c8fb4e089494d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3de2a51c44cf9f37c7c8fb4e089494d6");
            return;
        }
        ensurePermission(activity.getString(i), activity.getString(i2), activity.getString(i3), activity.getString(i4), permissionCallback);
    }

    public void requestWithRationale(String str, String str2, String str3, String str4, PermissionCallback permissionCallback) {
        Object[] objArr = {str, str2, str3, str4, permissionCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee784f5deb37ed213e84e50887fe9302", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee784f5deb37ed213e84e50887fe9302");
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            checkAndShow(str, str2, str3, str4, permissionCallback);
        } else {
            requestPermission(permissionCallback);
        }
    }

    /**
     * This does not always show a dialog: it resolves the strings and goes through
     * requestWithRationale, which may issue the system request instead.
     */
    public void showDialogRes(@StringRes int i, @StringRes int i2, @StringRes int i3, @StringRes int i4, PermissionCallback permissionCallback) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), permissionCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1dc8c6269e0ee247f3408e38b454e0aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1dc8c6269e0ee247f3408e38b454e0aa");
            return;
        }
        requestWithRationale(activity.getString(i), activity.getString(i2), activity.getString(i3), activity.getString(i4), permissionCallback);
    }

    public void checkAndShow(String str, String str2, String str3, String str4, PermissionCallback permissionCallback) {
        Object[] objArr = {str, str2, str3, str4, permissionCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3b171c2dfd7d32d456a3edb50fec6b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3b171c2dfd7d32d456a3edb50fec6b6");
        } else if (!hasPermission() && !isDialogShowing()) {
            showDialog(str, str2, str3, str4, permissionCallback);
        } else if (hasPermission() && permissionCallback != null) {
            permissionCallback.onGranted();
        }
    }

    /**
     * Resolves the ids in the same order as ensurePermissionRes and delegates to checkAndShow.
     */
    public void checkAndShowRes(@StringRes int i, @StringRes int i2, @StringRes int i3, @StringRes int i4, PermissionCallback permissionCallback) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), permissionCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26102e0ceabec2df60175605c1d6b12a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26102e0ceabec2df60175605c1d6b12a");
            return;
        }
        checkAndShow(activity.getString(i), activity.getString(i2), activity.getString(i3), activity.getString(i4), permissionCallback);
    }

    /**
     * onGranted comes from ensurePermission, checkAndShow or a true request result; onDenied comes
     * only from a false request result; onCancel comes only from showDialog's negative button.
     * Every call site accepts a null callback.
     */
    public interface PermissionCallback {
        void onCancel();

        void onDenied();

        void onGranted();
    }
}

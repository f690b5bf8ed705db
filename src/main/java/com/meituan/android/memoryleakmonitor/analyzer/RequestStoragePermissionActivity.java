/*
 * Asks the user for the external-storage write permission through a short-lived activity.
 * buildLaunchIntent enables the activity component at runtime and wraps a new-task intent for it
 * in a PendingIntent. Once launched, onCreate finishes at once if the permission is already held
 * and otherwise requests it; onRequestPermissionsResult shows a toast if the permission is still
 * missing, then finishes. Every method first offers its call to PatchProxy using the shared static
 * patchRedirect, and skips its own body when the patch takes the call.
 */
package com.meituan.android.memoryleakmonitor.analyzer;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Allow the user to grant the storage permission.
 */
@TargetApi(Build.VERSION_CODES.M)
public class RequestStoragePermissionActivity extends Activity {
    /**
     * Read by every method and passed to PatchProxy; when a method's guard accepts, that method's
     * body below the guard does not run.
     */
    public static ChangeQuickRedirect patchRedirect;
    public static PendingIntent buildLaunchIntent(Context context) {
        Object[] objects = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "a9862eef094d846fcc496fc049635885",
                4611686018427387904L)) {
            return (PendingIntent) PatchProxy
                    .accessDispatch(objects, null, changeQuickRedirect, true,
                            "a9862eef094d846fcc496fc049635885");
        }
        // The component is enabled before the intent is built, because a disabled activity cannot
        // be started when the PendingIntent fires.
        setComponentEnabled(context, RequestStoragePermissionActivity.class, true);
        Intent intent = new Intent(context, RequestStoragePermissionActivity.class);
        // NEW_TASK lets the activity start from a non-activity context. CLEAR_TOP brings an
        // existing instance forward instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // With the fixed request code 1 and FLAG_UPDATE_CURRENT, repeated calls yield the same
        // PendingIntent with its intent data replaced, not a new one each time.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static void setComponentEnabled(Context context, Class<?> clazz, boolean enabled) {
        Object[] objects = new Object[3];
        objects[0] = context;
        objects[1] = clazz;
        // The boolean is packed as byte 1 or 0 in the argument array handed to the patch
        // dispatcher.
        objects[2] = enabled ? (byte) 1 : (byte) 0;
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "b242d24966cbe516a3ae88c396a89ca0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true,
                    "b242d24966cbe516a3ae88c396a89ca0");
            return;
        }
        ComponentName component = new ComponentName(context, clazz);
        // DONT_KILL_APP keeps the running process alive while the component's enabled state
        // changes.
        context.getPackageManager().setComponentEnabledSetting(component,
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objects = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "8ca53a6792d7491fcb3a807747c97978",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,
                    "8ca53a6792d7491fcb3a807747c97978");
            return;
        }
        super.onCreate(savedInstanceState);
        // The request runs only on a fresh start; after recreation the earlier request is already
        // pending, so it is not asked again.
        if (savedInstanceState == null) {
            if (hasStoragePermission()) {
                finish();
                return;
            }
            // The result arrives in onRequestPermissionsResult, which re-checks the permission
            // itself and reads neither the code 42 nor grantResults.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 42);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Object[] objects = {requestCode, permissions, grantResults};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "4ce89a6112646d8ddc81870e96c53686",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,
                    "4ce89a6112646d8ddc81870e96c53686");
            return;
        }
        // The live permission state is queried, so a dismissed dialog with empty grantResults
        // still gets the toast whenever the permission is not held.
        if (!hasStoragePermission()) {
            Toast.makeText(getApplication(),
                    "Please grant external storage permission, otherwise memory leaks will not be detected.",
                    Toast.LENGTH_LONG).show();
        }
        // The activity finishes whether the permission was granted or denied.
        finish();
    }

    @Override
    public void finish() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "b2fce0cc796c4091eeb9bee834e2e839",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,
                    "b2fce0cc796c4091eeb9bee834e2e839");
            return;
        }
        // Passing 0 for both animations removes the exit transition, so the activity closes
        // without a visible animation.
        overridePendingTransition(0, 0);
        super.finish();
    }

    private boolean hasStoragePermission() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "ca9dcd6c29e18e4e02ecd7144961c100",
                4611686018427387904L)) {
            return (Boolean) PatchProxy
                    .accessDispatch(objects, this, changeQuickRedirect, false,
                            "ca9dcd6c29e18e4e02ecd7144961c100");
        }
        // checkSelfPermission exists only from API 23, which matches the class's TargetApi(M).
        return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}

/*
 * Sets up the privacy library and the permission prompt texts when the app starts. init gives
 * PrivacyManager a config that supplies the uuid from UuidProvider, the launcher icon and a fixed
 * app key. It then mirrors the app's visibility into PrivacyAppState: it sends the current state
 * read from ForegroundTracker once, then registers a listener for later changes. Last, it sets the
 * title and description string resources for six system permission groups through
 * PermissionManager. Each guarded method first asks PatchProxy, through its static quickRedirect,
 * whether to hand the call over; if so, it skips its own body.
 */
package com.meituan.qcs.r.android.privacy;

import android.app.Application;

import com.meituan.android.privacy.impl.PrivacyAppState;
import com.meituan.android.privacy.impl.PrivacyManager;
import com.meituan.android.privacy.interfaces.PrivacyInitConfig;
import com.meituan.qcs.r.taxi.android.R;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.permissionner.PermissionManager;

public class PrivacyInitializer {
    /**
     * Patch hook passed to PatchProxy by each guarded method. When PatchProxy.isSupport reports
     * true, the call goes to accessDispatch and the method's own body does not run.
     */
    public static ChangeQuickRedirect quickRedirect;

    public static void init(Application application) {
        Object[] args = {application};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "56feb7a9927bbbcfa1b34d12fa48addb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "56feb7a9927bbbcfa1b34d12fa48addb");
            return;
        }
        // The config is registered before any PrivacyAppState call below, so state updates only
        // start after PrivacyManager is set up. getUuid asks UuidProvider again on each call,
        // while the icon and app key are constants.
        PrivacyManager.init(application, new PrivacyInitConfig() { // from class: com.meituan.qcs.r.android.privacy.PrivacyInitializer.1
            public static ChangeQuickRedirect quickRedirect;

            @Override // com.meituan.android.privacy.interfaces.PrivacyInitConfig
            public String getUuid() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                return PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a3baa927a920df9fa31fddc416e62d90", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a3baa927a920df9fa31fddc416e62d90") : UuidProvider.getUuid();
            }

            @Override // com.meituan.android.privacy.interfaces.PrivacyInitConfig
            public int getIconResId() {
                return R.mipmap.qcs_ic_launcher;
            }

            @Override // com.meituan.android.privacy.interfaces.PrivacyInitConfig
            public String getAppKey() {
                return "qcs_taxi";
            }
        });
        // Seeds the current visibility before the listener is added, so the privacy state is set
        // even if no transition follows. If the tracker reports neither background nor foreground,
        // nothing is sent until the first change.
        if (ForegroundTracker.getInstance().isBackground()) {
            PrivacyAppState.onBackground();
        } else if (ForegroundTracker.getInstance().isForeground()) {
            PrivacyAppState.onForeground();
        }
        // Forwards each later visibility change straight to PrivacyAppState, so it follows
        // ForegroundTracker from here on. Nothing in this code removes the listener.
        ForegroundTracker.getInstance().addForegroundListener(new AppLifecycleListener() { // from class: com.meituan.qcs.r.android.privacy.PrivacyInitializer.2
            public static ChangeQuickRedirect quickRedirect;

            @Override // com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener
            public void onBackground() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8b76b5e71986e1a625a5488167fec775", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8b76b5e71986e1a625a5488167fec775");
                } else {
                    PrivacyAppState.onBackground();
                }
            }

            @Override // com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener
            public void onForeground() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "51e0c08c84835d4e99f54ed7e24b8dc6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "51e0c08c84835d4e99f54ed7e24b8dc6");
                } else {
                    PrivacyAppState.onForeground();
                }
            }
        });
        // Each group object returned by getGroupInfo has its titleResId and descResId overwritten
        // in place with this app's strings. All six groups are handled the same way, with one
        // title and one description resource per group.
        PermissionManager.GroupInfo locationGroup = PermissionManager.getGroupInfo("android.permission-group.LOCATION");
        locationGroup.titleResId = R.string.permission_location;
        locationGroup.descResId = R.string.permission_location_desc;
        PermissionManager.GroupInfo cameraGroup = PermissionManager.getGroupInfo("android.permission-group.CAMERA");
        cameraGroup.titleResId = R.string.permission_camera;
        cameraGroup.descResId = R.string.permission_camera_desc;
        PermissionManager.GroupInfo micGroup = PermissionManager.getGroupInfo("android.permission-group.MICROPHONE");
        micGroup.titleResId = R.string.permission_mic;
        micGroup.descResId = R.string.permission_mic_desc;
        PermissionManager.GroupInfo contactsGroup = PermissionManager.getGroupInfo("android.permission-group.CONTACTS");
        contactsGroup.titleResId = R.string.permission_contact;
        contactsGroup.descResId = R.string.permission_contact_desc;
        PermissionManager.GroupInfo phoneGroup = PermissionManager.getGroupInfo("android.permission-group.PHONE");
        phoneGroup.titleResId = R.string.permission_phone;
        phoneGroup.descResId = R.string.permission_phone_desc;
        PermissionManager.GroupInfo storageGroup = PermissionManager.getGroupInfo("android.permission-group.STORAGE");
        storageGroup.titleResId = R.string.permission_storage;
        storageGroup.descResId = R.string.permission_storage_desc;
    }
}

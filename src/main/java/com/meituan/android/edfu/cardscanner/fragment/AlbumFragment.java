/*
 * Runs the pick-a-photo step of card scanning inside a support Fragment: once its view exists and
 * storage read permission passes, it opens an image picker, hands the picked result to an album
 * handler and reports page timing on destroy. onAttach stores the host activity every later step
 * uses, onCreateView builds the presenter and handler, and both onCreateView and onResume call
 * choosePhoto once the permission check passes. The permissionRequested and pickerLaunched flags
 * stop a pending permission request or an already opened picker from being repeated on each
 * resume. Denied permission, failed picks and the back key end the flow through the presenter or
 * by finishing the activity.
 */
package com.meituan.android.edfu.cardscanner.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.R;
import com.meituan.android.edfu.cardscanner.KeyListener;
import com.meituan.android.edfu.cardscanner.album.AlbumActionHandler;
import com.meituan.android.edfu.cardscanner.album.AlbumHandlerFactory;
import com.meituan.android.edfu.cardscanner.album.AlbumPresenterImpl;
import com.meituan.android.edfu.cardscanner.album.DefaultAlbumHandlerFactory;
import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.constants.ErrorMessages;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.android.edfu.cardscanner.utils.NetworkUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.widget.g;
import com.sankuai.titans.widget.h;

import java.util.HashMap;

public class AlbumFragment extends Fragment implements KeyListener {
    /**
     * Each method below first asks PatchProxy.isSupport with this field; when it reports a
     * redirect, the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Passed to every Privacy permission check and request here; the content resolver in
     * onActivityResult is created with the same literal value.
     */
    public static final String PRIVACY_BIZ_ID = "jcyf-1678aea0c600d696";
    /**
     * Request code for the document picker; onActivityResult hands on a result only when its
     * request code equals this and it is RESULT_OK.
     */
    public static final int REQUEST_CODE_ALBUM = 1000;
    private static final String TAG = "AlbumFragment";
    /**
     * Presenter created in setupAlbumView; it is closed when a pick fails or the back key is
     * pressed, and startDetector is called on it in onDestroy.
     */
    private AlbumPresenterImpl albumSession;
    /**
     * Handler built by a factory; its getType value picks which picker choosePhoto opens, and it
     * receives the picked data in onActivityResult.
     */
    private AlbumActionHandler albumView;
    private FragmentActivity hostActivity;
    /**
     * True while a permission request or its follow-up dialog is pending, so
     * ensureStoragePermission returns false without asking again; cleared on a grant, by the
     * settings button and in onDestroy.
     */
    private boolean permissionRequested;
    /**
     * Set once a picker has been started or a pick returned, so onResume does not open another
     * one.
     */
    private boolean pickerLaunched;
    /**
     * Creation time, used as the presenter's start time and as the base of the page duration
     * reported by reportPageStats.
     */
    private long startTimeMillis;

    public AlbumFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0b4cea3e854f92a37474ac5f299a9496", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0b4cea3e854f92a37474ac5f299a9496");
            return;
        }
        this.pickerLaunched = false;
        this.startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onAttach(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8af8022f5d9c15525e736ce51f33eb7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8af8022f5d9c15525e736ce51f33eb7a");
            return;
        }
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a FragmentActivity; hostActivity
        // must be set here because setupAlbumView, choosePhoto and the permission flow all use it.
        this.hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ad8a7667a8ac729e80364d8e1bb57d8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ad8a7667a8ac729e80364d8e1bb57d8c");
            return;
        }
        super.onCreate(bundle);
        Logger.logInfo(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "37389697af0190c6f56d356f1c520ab6", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "37389697af0190c6f56d356f1c520ab6");
        }
        View inflate = layoutInflater.inflate(R.layout.fragment_album, viewGroup, false);
        // The presenter and handler must exist before choosePhoto runs, since it reads
        // albumView.getType().
        setupAlbumView((ViewGroup) inflate.findViewById(R.id.fragment_container));
        // With permission already granted the picker opens now and pickerLaunched makes the
        // following onResume skip it; otherwise a request starts and the picker waits for a later
        // onResume.
        if (ensureStoragePermission()) {
            choosePhoto();
        }
        return inflate;
    }

    private void setupAlbumView(ViewGroup viewGroup) {
        Object[] objArr = {viewGroup};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2b70b2b01d76db2b6b5e81587e067d33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2b70b2b01d76db2b6b5e81587e067d33");
            return;
        }
        int cardType = CardScanner.getInstance().getConfig().getCardType();
        this.albumSession = new AlbumPresenterImpl(this.hostActivity, cardType, this.startTimeMillis);
        AlbumHandlerFactory album = CardScanner.getInstance().getAlbum();
        // A handler factory registered on CardScanner is tried first; the default factory is used
        // when none is registered or it returns null, so albumView is non-null after this method.
        if (album != null) {
            this.albumView = album.create(this.hostActivity, viewGroup, cardType, this.albumSession);
        }
        if (this.albumView == null) {
            this.albumView = new DefaultAlbumHandlerFactory().create(this.hostActivity, viewGroup, cardType, this.albumSession);
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "04f57550e5107c42e93f6977977cecc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "04f57550e5107c42e93f6977977cecc4");
            return;
        }
        super.onResume();
        Logger.logInfo(TAG, "onResume");
        // Reopens the picker when the fragment resumes, e.g. after the permission prompt or the
        // settings screen, but only if none was launched yet and the permission check now passes.
        if (!this.pickerLaunched && ensureStoragePermission()) {
            choosePhoto();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), intent};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e0f78893c6eb85a9f2e3e18bf5e99a52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e0f78893c6eb85a9f2e3e18bf5e99a52");
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other result, including a cancelled pick, closes the session.
        if (requestCode != REQUEST_CODE_ALBUM || resultCode != Activity.RESULT_OK) {
            this.albumSession.close();
            return;
        }
        // A valid pick also counts as launched, so later resumes will not reopen the picker.
        this.pickerLaunched = true;
        Logger.logInfo(TAG, "onActivityResult");
        if (intent != null) {
            // The handler gets the intent and codes together with a content resolver created
            // through Privacy under the same business ID.
            this.albumView.onActivityResult(intent, requestCode, resultCode, Privacy.createContentResolver(this.hostActivity, "jcyf-1678aea0c600d696"));
        } else {
            // RESULT_OK without data cannot be handed on, so the session is closed just as for a
            // cancel.
            this.albumSession.close();
        }
    }

    private void choosePhoto() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "edc3fbb23862e66e7c89f06a520d4860", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "edc3fbb23862e66e7c89f06a520d4860");
            return;
        }
        Logger.logInfo(TAG, "choosePhoto");
        // The document intent is built up front but only used on the branch where getType() is 1
        // or below.
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        // A handler type above 1 sends a request built from that type to g.b().a instead of the
        // document intent; e.g. type 2 takes this branch and type 1 takes the other.
        if (this.albumView.getType() > 1) {
            h photoPickerRequest = new h();
            photoPickerRequest.a("image").d(new String[]{"album"});
            photoPickerRequest.c(PRIVACY_BIZ_ID);
            // Passes 1000, the same value as REQUEST_CODE_ALBUM.
            photoPickerRequest.d(1000);
            photoPickerRequest.b(this.albumView.getType());
            g.b().a(this.hostActivity, photoPickerRequest);
            // Set without checking any outcome, unlike the other branch.
            this.pickerLaunched = true;
        } else if (intent.resolveActivity(this.hostActivity.getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
            this.pickerLaunched = true;
        }
    }

    private void finishScanner() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0d899d24df3b4a0c6244899fdb12f48b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0d899d24df3b4a0c6244899fdb12f48b");
            return;
        }
        // Reports error code 1006 with its message from ErrorMessages through CardScanner, then
        // finishes the host activity; the permission callback uses this after a denial.
        CardScanner.getInstance().onError(1006, ErrorMessages.getMessage(1006));
        this.hostActivity.finish();
    }

    /**
     * Returns true only when storage read permission is already granted (checkPermission above 0);
     * otherwise it may start an asynchronous request and returns false, leaving the picker to a
     * later onResume.
     */
    private boolean ensureStoragePermission() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        boolean canRequest = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a8a11b15a573ab9b80b87574f8138c40", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a8a11b15a573ab9b80b87574f8138c40")).booleanValue();
        }
        // A request is already pending, so report not granted without checking or asking again.
        if (this.permissionRequested) {
            return false;
        }
        int checkPermission = Privacy.createPermissionGuard().checkPermission(getContext(), "Storage.read", PRIVACY_BIZ_ID);
        if (checkPermission > 0) {
            return true;
        }
        // Set before requesting so onResume calls made while the prompt is up do not request a
        // second time.
        this.permissionRequested = true;
        // -4 means the permission can no longer be requested from the user
        if (checkPermission != -4) {
            canRequest = true;
        }
        // Captured so the callback can compare whether the permission could be requested before
        // and after the user's answer.
        final boolean couldRequestBefore = canRequest;
        Privacy.createPermissionGuard().requestPermission(this.hostActivity, "Storage.read", PRIVACY_BIZ_ID, new com.meituan.android.privacy.interfaces.MainThreadPermissionCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onResult(String permission, int result) {
                Object[] objArr = {permission, new Integer(result)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f348469ad1eb7407eb6fcbf4c11767d8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f348469ad1eb7407eb6fcbf4c11767d8");
                } else if (result > 0) {
                    // A grant only clears the flag; the picker itself is opened by the next
                    // onResume once ensureStoragePermission sees the grant.
                    AlbumFragment.this.permissionRequested = false;
                } else {
                    // Rechecked after the denial to see whether the permission has now become
                    // non-requestable.
                    boolean canRequestNow = Privacy.createPermissionGuard().checkPermission(AlbumFragment.this.getContext(), "Storage.read", AlbumFragment.PRIVACY_BIZ_ID) != -4;
                    // Traced case by case: if couldRequestBefore is true, or it is false and
                    // canRequestNow is true, the scanner finishes with error 1006; only when both
                    // are false, that is -4 before and after, does the dialog below appear.
                    if (couldRequestBefore || couldRequestBefore != canRequestNow) {
                        AlbumFragment.this.finishScanner();
                    } else if (!canRequestNow) {
                        // The negative button and cancelling the dialog both finish the host
                        // activity without going through finishScanner, so no error 1006 is
                        // reported on those paths.
                        new AlertDialog.Builder(AlbumFragment.this.getContext()).setMessage(R.string.request_sdcard_permission_desc).setPositiveButton(R.string.request_camera_permission_ok, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                Object[] objArr = {dialogInterface, new Integer(which)};
                                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5acd59e77d62d81e9fc9b4a565e29f8b", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5acd59e77d62d81e9fc9b4a565e29f8b");
                                    return;
                                }
                                // Cleared so that, when the user comes back from settings,
                                // onResume checks the permission again and can open the picker.
                                AlbumFragment.this.permissionRequested = false;
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                // Targets this app's own details screen through a package: URI
                                // built from the host's package name.
                                intent.setData(Uri.parse("package:" + AlbumFragment.this.hostActivity.getPackageName()));
                                AlbumFragment.this.startActivity(intent);
                            }
                        }).setNegativeButton(R.string.request_camera_permission_cancel, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                Object[] objArr = {dialogInterface, new Integer(which)};
                                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4ce8be94a710ea6bb3a01649b2da97ec", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4ce8be94a710ea6bb3a01649b2da97ec");
                                    return;
                                }
                                AlbumFragment.this.hostActivity.finish();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                Object[] objArr = {dialogInterface};
                                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e6f4f686b272bb437bbbefc8c391a012", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e6f4f686b272bb437bbbefc8c391a012");
                                    return;
                                }
                                AlbumFragment.this.hostActivity.finish();
                            }
                        }).show();
                    }
                }
            }
        });
        // The request answer arrives later in the callback, so callers never open the picker on
        // this call.
        return false;
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "92370284478e782c164777261e57ceff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "92370284478e782c164777261e57ceff");
            return;
        }
        super.onDestroy();
        // The reported duration covers the whole fragment lifetime from construction to this
        // point.
        reportPageStats();
        // Reset so a later ensureStoragePermission call on this instance is not blocked by the
        // earlier request.
        this.permissionRequested = false;
        AlbumPresenterImpl albumPresenterImpl = this.albumSession;
        // albumSession is null if onCreateView never ran, hence the check before startDetector is
        // called.
        if (albumPresenterImpl != null) {
            albumPresenterImpl.startDetector();
        }
    }

    private void reportPageStats() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0852c74640cc9b6bf16f4266c3b71926", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0852c74640cc9b6bf16f4266c3b71926");
            return;
        }
        HashMap hashMap = new HashMap();
        // PAGE_MODEL carries the configured minimum image size as a string, and NET_STATUS is 1
        // when a network is available and 0 otherwise.
        hashMap.put("PAGE_MODEL", String.valueOf(CardScanner.getInstance().getConfig().getMinImageSize()));
        hashMap.put("NET_STATUS", String.valueOf(!NetworkUtils.isNetworkAvailable(getContext()) ? 0 : 1));
        // The metric value is milliseconds since construction; e.g. created at 10,000 and
        // destroyed at 14,200 gives 4200.
        CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_page", System.currentTimeMillis() - this.startTimeMillis, hashMap);
        Logger.logInfo(TAG, "key: cardscanner_page extraData: " + hashMap);
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent keyEvent) {
        Object[] objArr = {new Integer(keyCode), keyEvent};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4a37874cc77f8b477117ba49378ecf26", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4a37874cc77f8b477117ba49378ecf26")).booleanValue();
        } else if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            // Back closes the album session and consumes the event; albumSession must already have
            // been set by onCreateView.
            this.albumSession.close();
            return true;
        }
    }
}

/*
 * Runs a sequential permission request over a list and hands the caller one map of per-permission
 * result codes. The constructor folds coarse location into fine location when both are listed.
 * requestPermissions starts a chain at index 0, and each asynchronous result stores its code and
 * calls requestAt for the next index, so a request starts only after the previous one answers.
 * When the index reaches the list size, the coarse entry is restored from the fine result and the
 * caller's callback fires once.
 */
package qcs.r.android.privacy.permission;

import android.Manifest;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;

import com.dianping.networklog.NetworkLogWriter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.qcs.r.module.permissions.PermissionChecker;
import com.meituan.qcs.r.module.permissions.PermissionResult;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Subscriber;

/**
 * Requests permissions one at a time, in list order. Permissions that PermissionMapper can map go
 * through the Privacy guard; all others go through PermissionChecker. Result codes are 1 for
 * granted, 2 when it must be changed in settings, and 3 otherwise.
 */
public class PermissionRequester {
    private static final String TAG = "PermissionRequester";

    /**
     * This is the caller's own list, not a copy, and mergeLocationPermissions removes coarse
     * location from it.
     */
    private List<String> permissions;
    /**
     * A weak reference does not keep the activity reachable; getActivity returns null once it is
     * cleared or destroyed.
     */
    private WeakReference<FragmentActivity> activityRef = null;
    private ArrayMap<String, Integer> results;
    /**
     * Set only when the constructor removed coarse location because fine location was also listed;
     * requestAt then copies the fine result under the coarse key.
     */
    private boolean coarseMerged;

    public PermissionRequester(FragmentActivity activity, List<String> permissions) {
        this.permissions = permissions;
        this.activityRef = new WeakReference<FragmentActivity>(activity);
        this.results = new ArrayMap<>(permissions == null ? 0 : permissions.size());
        // Must run after the permissions field is assigned, since it reads and edits that list.
        mergeLocationPermissions();
    }

    /**
     * 申请权限
     */
    public void requestPermissions(final PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        if (this.permissions == null || this.permissions.isEmpty()) {
            // An empty or null list gets an empty map at once, on the caller's thread.
            callback.onResult(new ArrayMap<String, Integer>(0));
            return;
        }
        results.clear();
        // Each run gets a fresh result map, which is passed down the chain as an argument.
        requestAt(0, callback, new ArrayMap<String, Integer>(permissions.size()));
    }


    private void requestAt(final int index, final PermissionCallback callback,
                           final ArrayMap<String, Integer> resultMap) {
        // For [CAMERA, ACCESS_FINE_LOCATION] with coarse merged, this branch is reached at index 2
        // and the map holds CAMERA, fine location and an added coarse entry.
        if (index < 0 || index >= this.permissions.size()) {
            if (callback != null) {
                if (coarseMerged) {
                    // The coarse entry copies the fine code, so if fine location needs settings,
                    // both keys hold 2.
                    resultMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, resultMap.get(Manifest.permission.ACCESS_FINE_LOCATION));
                }
                callback.onResult(resultMap);
            }
            return;
        }
        final String permission = permissions.get(index);
        Pair<String, String> pair = PermissionMapper.toPrivacyPair(permission);
        // The route is chosen per permission: a mapped one goes to the Privacy guard, anything
        // else to PermissionChecker.
        if (pair != null) {
            requestPrivacyPermission(pair, new ResultCallback() {
                @Override
                public void onResultCode(int resultCode) {
                    int nextIndex = index + 1;
                    // Storing the code before moving on means the final map holds every earlier
                    // result.
                    resultMap.put(permission, resultCode);
                    requestAt(nextIndex, callback, resultMap);
                }
            });
        } else {
            requestSystemPermission(permission, new ResultCallback() {
                @Override
                public void onResultCode(int resultCode) {
                    int nextIndex = index + 1;
                    resultMap.put(permission, resultCode);
                    requestAt(nextIndex, callback, resultMap);
                }
            });
        }
    }

    /**
     * 获取对应的 activity
     */
    private FragmentActivity getActivity() {
        // isDestroyed is checked so a torn-down activity is treated the same as a collected one.
        if (activityRef == null || activityRef.get() == null || activityRef.get().isDestroyed()) {
            return null;
        }
        return activityRef.get();
    }

    /**
     * 申请安卓系统权限
     */
    private void requestSystemPermission(final String permission, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        new PermissionChecker(getActivity()).requestEach(permission).subscribe(new Subscriber<PermissionResult>() {
            // Stays 0 if the stream completes without emitting; if it emits several times, the
            // last result wins.
            int resultCode = 0;

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onResultCode(resultCode);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    // An RxJava stream that errors does not also complete, so the callback still
                    // fires once, here with 3.
                    callback.onResultCode(3);
                }
            }

            @Override
            public void onNext(PermissionResult result) {
                applyResult(result);
            }

            public void applyResult(PermissionResult result) {
                // Granted is tested first, so a result with both flags gives 1.
                resultCode = result.granted ? 1 : result.needSetting ? 2 : 3;
            }
        });
    }

    /**
     * 申请私有化的权限
     */
    private void requestPrivacyPermission(final Pair<String, String> pair, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        Privacy.createPermissionGuard().requestPermission(activityRef.get(), pair.first, pair.second, new com.meituan.android.privacy.interfaces.PermissionCallback() {
            @Override
            public void onResult(String name, int code) {
                // Example: code 1 gives 1; -4, -6 or -7 give 2; 0 or any other negative code gives
                // 3.
                int resultCode = code > 0 ? 1 : (code != -4 && code != -6 && code != -7 ? 3 : 2);
                if (code <= 0) {
                    // Every non-positive code is written to the network log with the scene name,
                    // token and raw code.
                    NetworkLogWriter.write("requestPermission error name = " + name + " token = " + pair.second + " code =  " + code, 3);
                }
                callback.onResultCode(resultCode);
            }
        });
    }


    /**
     * 合并精确定位权限
     */
    private void mergeLocationPermissions() {
        if (this.permissions == null || this.permissions.isEmpty()) {
            return;
        }
        boolean fineLocation = this.permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarseLocation = this.permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Coarse is removed only when fine is also present; a list holding only coarse keeps it
        // and requests it normally. remove drops only the first coarse entry.
        if (fineLocation && coarseLocation) {
            this.permissions.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
            coarseMerged = true;
        }
    }


    /**
     * Carries one result code from either request route back into requestAt.
     */
    interface ResultCallback {
        void onResultCode(int resultCode);
    }
}

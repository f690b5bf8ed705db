/*
 * requestEach splits the permissions into those granted now, which are answered at once, and the
 * rest, which each get a subject held by the tagged fragment and are passed to the system in one
 * call. onRequestPermissionsResult then feeds each pending subject. request folds the
 * per-permission results into one boolean.
 */
package com.meituan.qcs.r.module.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.ReplaySubject;

/**
 * Asks for runtime permissions on behalf of an activity and answers through Observables. The
 * system dialog is shown by a headless fragment added to the activity, which receives the
 * result; permissions already granted are answered at once without a dialog.
 */
public class PermissionChecker {

    /**
     * The tag lets later requests on the same activity find and reuse the fragment that is already
     * there, along with its pending subjects.
     */
    private static final String FRAGMENT_TAG = "PermissionChecker2";

    private final Activity activity;

    public PermissionChecker(@NonNull Activity activity) {
        this.activity = activity;
    }

    public static boolean hasPermission(Context context, String permission) {
        return isGranted(context, permission);
    }

    public static boolean isGranted(Context context, String permission) {
        // Below Android M, permissions are granted at install, so this check is always true on
        // those versions.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits once: true when every permission is granted.
     */
    public Observable<Boolean> request(String... permissions) {
        // toList waits for every result. For example, CAMERA granted and LOCATION denied give
        // [true, false], and the answer is false.
        return requestEach(permissions).toList().map(results -> {
            for (PermissionResult result : results) {
                if (!result.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Emits one result a permission, then completes.
     */
    public Observable<PermissionResult> requestEach(String... permissions) {
        // An empty request fails instead of emitting true with nothing checked.
        if (permissions == null || permissions.length == 0) {
            return Observable.error(new IllegalArgumentException("no permission requested"));
        }
        List<Observable<PermissionResult>> answers = new ArrayList<>(permissions.length);
        List<String> toAsk = new ArrayList<>();
        RequestFragment fragment = null;
        for (String permission : permissions) {
            if (isGranted(activity, permission)) {
                answers.add(Observable.just(new PermissionResult(permission, true, false)));
                continue;
            }
            // The fragment is looked up or added only when at least one permission still needs
            // asking.
            if (fragment == null) {
                fragment = fragment();
            }
            // A permission listed twice gets the same subject twice. As a ReplaySubject, it
            // replays its one result to both subscriptions, so the output still has one entry per
            // argument.
            answers.add(fragment.subjectOf(permission));
            toAsk.add(permission);
        }
        if (!toAsk.isEmpty()) {
            fragment.ask(toAsk.toArray(new String[0]));
        }
        // concat subscribes to the answers in order, so results come out in argument order, each
        // pending one holding back those after it.
        return Observable.concat(Observable.from(answers));
    }

    private RequestFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // Runs the add at once, so that ask can call requestPermissions on an attached
            // fragment in this same call.
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * Holds one subject a pending permission until the system answers.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;

        private final Map<String, ReplaySubject<PermissionResult>> subjects = new HashMap<>();

        ReplaySubject<PermissionResult> subjectOf(String permission) {
            ReplaySubject<PermissionResult> subject = subjects.get(permission);
            if (subject == null) {
                subject = ReplaySubject.create();
                subjects.put(permission, subject);
            }
            return subject;
        }

        void ask(String[] permissions) {
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                // Removing the subject means a later request for the same permission gets a fresh
                // subject and a new dialog.
                ReplaySubject<PermissionResult> subject = subjects.remove(permissions[i]);
                if (subject == null) {
                    continue;
                }
                // A permission with no matching grant entry counts as denied.
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                // The third value is whether the system would show a rationale for this
                // permission.
                subject.onNext(new PermissionResult(permissions[i], granted,
                        shouldShowRequestPermissionRationale(permissions[i])));
                // Completing lets concat move on to the next permission's answer.
                subject.onCompleted();
            }
        }
    }
}

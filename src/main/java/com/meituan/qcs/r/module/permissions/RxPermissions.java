/*
 * Turns a request for runtime permissions into one Boolean answer. The constructor finds or adds
 * one retained headless fragment per activity. request gives each granted permission an immediate
 * true, gets a fragment subject for each of the others, then makes a single system request for the
 * missing ones. The answers are joined in argument order and reduced with all. isGranted backs
 * both request and the rationale check.
 */
package com.meituan.qcs.r.module.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Runtime permissions of a FragmentActivity as Observables: a request answers once, true when
 * every permission asked for is granted. Permissions already granted answer at once; the others
 * are asked through the activity's {@link RxPermissionsFragment}.
 */
public class RxPermissions {

    private final RxPermissionsFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        RxPermissionsFragment found = (RxPermissionsFragment) manager.findFragmentByTag(RxPermissionsFragment.TAG);
        if (found == null) {
            found = new RxPermissionsFragment();
            // commitNow makes the fragment findable at once, so a second RxPermissions built in
            // the same step reuses it instead of adding another; allowing state loss lets this run
            // after the activity's state was saved.
            manager.beginTransaction().add(found, RxPermissionsFragment.TAG).commitNowAllowingStateLoss();
        }
        this.fragment = found;
    }

    /** False without an activity. */
    public static boolean isGranted(Context context, String permission) {
        if (context == null) {
            return false;
        }
        // Below API 23 permissions are granted at install time, so the system check is skipped and
        // true is returned.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public RxPermissionsFragment getRxPermissionsFragment() {
        return fragment;
    }

    public Observable<Boolean> request(String... permissions) {
        List<Observable<Boolean>> answers = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(fragment.getActivity(), permission)) {
                answers.add(Observable.just(true));
            } else {
                // The subject is fetched before ask, so it is already in the fragment's map when
                // the result callback looks it up; two pending requests for one permission share
                // the same subject.
                answers.add(fragment.subjectOf(permission));
                toAsk.add(permission);
            }
        }
        // Only the missing permissions go to the system; when all are granted no dialog is shown.
        if (!toAsk.isEmpty()) {
            fragment.ask(toAsk.toArray(new String[0]));
        }
        // concat subscribes to the answers in order; all emits false at the first refusal, and
        // true when every answer is true or no permission was given.
        return Observable.concat(Observable.from(answers)).all(granted -> granted);
    }

    /** True when the system would explain any of the permissions before asking again. */
    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        // Granted permissions are skipped; the first missing one with a rationale ends the loop
        // with true.
        for (String permission : permissions) {
            if (!isGranted(activity, permission)
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return Observable.just(true);
            }
        }
        return Observable.just(false);
    }
}

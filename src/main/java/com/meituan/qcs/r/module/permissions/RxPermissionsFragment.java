/*
 * Holds one PublishSubject per pending permission, keyed by the permission name. RxPermissions
 * fetches or creates a subject through subjectOf and then calls ask. onRequestPermissionsResult
 * removes each answered permission's subject, emits the result and completes it. The instance is
 * retained, so the map outlives the activity being recreated.
 */
package com.meituan.qcs.r.module.permissions;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.PublishSubject;

/**
 * The headless fragment (tag "RxPermissions") that asks the system for permissions on behalf of
 * {@link RxPermissions} and hands each answer to the subject waiting for that permission.
 */
public class RxPermissionsFragment extends Fragment {
    static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Map<String, PublishSubject<Boolean>> subjects = new HashMap<>();

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    /**
     * Locks the same monitor as the removal in onRequestPermissionsResult, so lookups and removals
     * of the map do not interleave.
     */
    synchronized PublishSubject<Boolean> subjectOf(String permission) {
        PublishSubject<Boolean> subject = subjects.get(permission);
        if (subject == null) {
            subject = PublishSubject.create();
            subjects.put(permission, subject);
        }
        return subject;
    }

    void ask(String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, such as the host's own requests, are left alone.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Bounded by both arrays, so results missing from a shorter grantResults array are simply
        // not delivered.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            PublishSubject<Boolean> subject;
            synchronized (this) {
                // Removed rather than read, so the next request for this permission gets a fresh
                // subject; a completed subject emits nothing more.
                subject = subjects.remove(permissions[i]);
            }
            if (subject != null) {
                subject.onNext(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                // Completing lets concat in RxPermissions move on to the next answer.
                subject.onCompleted();
            }
        }
    }
}

package com.sankuai.titans.result.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * A headless fragment that asks for permissions or a screen's result on behalf of an activity and
 * hands the answer to its subclass: a screen's data (null when the screen was cancelled) to
 * {@link #onResult}, the permission grants to {@link #onPermissionsResult}.
 */
public class GetResultFragment extends Fragment {

    /** The screen's result data; null when it ended without a result. */
    public void onResult(Intent intent) {
    }

    public void onPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    public void requestPermissionsForResult(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onResult(resultCode == Activity.RESULT_OK ? data : null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onPermissionsResult(permissions, grantResults);
    }
}

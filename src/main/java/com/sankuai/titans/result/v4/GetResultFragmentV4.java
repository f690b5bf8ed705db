package com.sankuai.titans.result.v4;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * The support-library form of {@link com.sankuai.titans.result.app.GetResultFragment}: a headless
 * fragment that asks for a screen's result or permissions for its activity and hands the answer to
 * its subclass (a screen's data, null when the screen was cancelled).
 */
public class GetResultFragmentV4 extends Fragment {

    /** The screen's result data; null when it ended without a result. */
    public void onResult(Intent intent) {
    }

    public void onPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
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

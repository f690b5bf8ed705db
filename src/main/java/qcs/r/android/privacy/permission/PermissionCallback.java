/*
 * Receives the final map from each requested permission name to its result code.
 */
package qcs.r.android.privacy.permission;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

public interface PermissionCallback {
    @NonNull
    void onResult(ArrayMap<String, Integer> result);
}

/*
 * Writes a fixed version string under the key YOUR_BUGLY_APP_ID in the private BuglySdkInfos
 * preferences; a null Context makes it do nothing.
 */
package com.tencent.map.navi.bugly;

import android.content.Context;
import android.content.SharedPreferences;

public class BuglyHelper {

    public static void init(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        String bugVer = "5.4.2.1";
        edit.putString("YOUR_BUGLY_APP_ID", bugVer);
        // commit writes synchronously on the calling thread.
        edit.commit();
    }
}

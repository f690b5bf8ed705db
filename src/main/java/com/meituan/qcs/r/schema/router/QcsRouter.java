package com.meituan.qcs.r.schema.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the screen that a schema URI names: the URI goes out as an ACTION_VIEW Intent limited to
 * this app, so the activity that declares a matching intent filter is started.
 */
public class QcsRouter {

    private static final QcsRouter INSTANCE = new QcsRouter();

    private QcsRouter() {
    }

    public static QcsRouter getInstance() {
        return INSTANCE;
    }

    /**
     * @return false when the schema is empty or no screen of this app handles it
     */
    public boolean route(Context context, String schema) {
        Intent intent = buildIntent(context, schema);
        if (intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Same as {@link #route(Context, String)}, the result coming back to the activity under
     * requestCode.
     */
    public boolean route(Activity activity, String schema, int requestCode) {
        Intent intent = buildIntent(activity, schema);
        if (intent == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    private Intent buildIntent(Context context, String schema) {
        if (context == null || TextUtils.isEmpty(schema)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
        intent.setPackage(context.getPackageName());
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }
}

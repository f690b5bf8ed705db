/*
 * Handles the waybillInTrip scheme path by opening a Flutter page for an order in progress,
 * stacked above the main screen. It reads orderId, type and vendorFormOrder from the URI, turns
 * the last two into integers that default to 0, and passes all three as page parameters to a
 * Flutter intent named after the path. When a main-activity router exists, both intents start
 * together through startActivities; if that throws, only the main screen is started.
 */
package com.meituan.qcs.r.schema.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.flutter.api.IFlutterRouter;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;

import java.util.HashMap;
import java.util.Map;

// 在途单
public class OnRoadRouteProcessor implements RouteProcessor {

    private static final String TAG = "OnRoadRouteProcessor";

    @Override
    public boolean process(@NonNull Context context,
                           @NonNull Uri uri,
                           @NonNull QcsRouter.SchemePath path) {

        if (path == QcsRouter.SchemePath.waybillInTrip) {
            Logger.trace(TAG, "OnRoadRouteProcessor processScheme");
            String orderId = uri.getQueryParameter("orderId");
            String typeStr = uri.getQueryParameter("type");
            String vendorFormOrderStr = uri.getQueryParameter("vendorFormOrder");
            Map<String, Object> pageParams = new HashMap<>();
            // orderId is passed as given and is null when the query lacks it.
            pageParams.put("orderId", orderId);

            // A missing or non-numeric type stays 0; for example "abc" is logged and 0 is used,
            // while "2" becomes 2.
            int type = 0;
            if (!TextUtils.isEmpty(typeStr)) {
                try {
                    type = Integer.parseInt(typeStr);
                } catch (Exception e) {
                    Logger.trace(TAG, "typeStr = " + typeStr);
                }
            }
            pageParams.put("type", type);

            // Same rule as type; a value too large for an int, such as "3000000000", also fails to
            // parse and leaves 0.
            int vendorFormOrder = 0;
            if (!TextUtils.isEmpty(vendorFormOrderStr)) {
                try {
                    vendorFormOrder = Integer.parseInt(vendorFormOrderStr);
                } catch (Exception e) {
                    Logger.trace(TAG, "vendorFormOrder = " + vendorFormOrderStr);
                }
            }
            pageParams.put("vendorFormOrder", vendorFormOrder);

            // The page name is the enum constant's name, here "waybillInTrip".
            Intent intent = buildOnRoadIntent(context, path.name(), pageParams);
            if (intent != null) {
                // NEW_TASK allows the start from any context; CLEAR_TOP removes activities above
                // an existing instance of the page.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // flutter界面启动时通过startActivities的方式先启动主界面再打开flutter
            IMainActivityRouter mainActivityRouter = ServiceLocator.getDefaultService(IMainActivityRouter.class);
            if (mainActivityRouter != null) {
                Intent mainIntent = mainActivityRouter.getMainIntent(context);
                try {
                    // The last intent in the array ends up on top, so the main screen lies beneath
                    // the Flutter page.
                    context.startActivities(new Intent[]{mainIntent, intent});
                    Logger.error(TAG, "scheme waybillInTrip");
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage(), e);
                    // On failure only the main screen opens, without the Flutter page.
                    context.startActivity(mainIntent);
                }
            } else {
                context.startActivity(intent);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean process(@NonNull Activity activity,
                           @NonNull Uri uri,
                           @NonNull QcsRouter.SchemePath path,
                           int requestCode) {

        return process((Context) activity, uri, path);
    }

    private Intent buildOnRoadIntent(Context context, String page, Map<String, Object> params) {
        IFlutterRouter router = ServiceLocator.getDefaultService(IFlutterRouter.class);
        // Without a Flutter router the intent is null.
        if (router != null) {
            return router.getFlutterIntent(context, page, "", params);
        }
        return null;
    }
}

/*
 * Opens the in-trip waybill page, which is a Flutter route, either directly or when an incoming
 * Intent carries the on-road flag. Both paths go through showFlutterPage. It gets a Flutter intent
 * from the service locator. When a main-activity router is available, it starts the main screen
 * and the Flutter page together, so the page sits above the main screen in the back stack.
 */
package com.meituan.qcs.r.module.homepage.mainpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.flutter.api.IFlutterRouter;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;

import java.util.HashMap;
import java.util.Map;

public class PageRedirect {

  public static final String EXTRA_ORDER_ON_ROAD = "extra_order_on_road";
  public static final String EXTRA_ORDER_DISPATCH_ID = "extra_order_dispatch_id";
  public static final String EXTRA_ORDER_ID = "extra_order_id";

  private static final String LOG_TAG = "HomePage.PageRedirect";

  /**
   * 行程中运单页面
   */
  private static final String PAGE_WAYBILL_IN_TRIP = "waybillInTrip";

  public static void openWaybillInTripPage(@NonNull Activity context, @NonNull String orderId,
      @Nullable String orderDispatchId) {
    showFlutterPage(context, PAGE_WAYBILL_IN_TRIP, orderId, "");
  }

  public static boolean handleOnRoadIntent(@NonNull Activity activity, @NonNull Intent data) {
    if (data.getBooleanExtra(EXTRA_ORDER_ON_ROAD, false)) {
      // open waybill in trip page.
      String orderId = data.getStringExtra(EXTRA_ORDER_ID);
      // Removing the flag makes a later call with the same Intent return false, so the page is not
      // reopened.
      data.removeExtra(EXTRA_ORDER_ON_ROAD);
      showFlutterPage(activity, PAGE_WAYBILL_IN_TRIP, orderId, "");
      return true;
    }
    return false;
  }

  /**
   * 显示 flutter page
   *
   * @param context
   * @param routeId
   * @param orderId
   * @param orderDispatchId
   */
  @SuppressWarnings({"SameParameterValue", "unused"})
  private static void showFlutterPage(Context context, String routeId, String orderId,
      String orderDispatchId) {
    IFlutterRouter flutterRouter = ServiceLocator.getDefaultService(IFlutterRouter.class);
    if (flutterRouter == null || context == null) {
      // If either the Flutter router service or the context is missing, nothing is launched and
      // only an error is logged.
      Logger.error(LOG_TAG, "show flutter page failed: " + routeId);
      return;
    }
    Map<String, Object> params = new HashMap<>();
    // Only orderId goes into the route params; the dispatch id reaches getFlutterIntent as a
    // separate argument.
    params.put("orderId", orderId);

    Intent flutterIntent = flutterRouter.getFlutterIntent(context, routeId, orderDispatchId,
        params);
    if (!(context instanceof Activity)) {
      // Starting an activity from a context that is not an Activity requires the new-task flag.
      flutterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    IMainActivityRouter router = ServiceLocator.getDefaultService(IMainActivityRouter.class);
    if (router != null) {
      Intent intent = router.getMainActivityIntent(context);
      try {
        // The last intent in the array ends up on top, so the Flutter page shows over the main
        // screen.
        context.startActivities(new Intent[]{intent, flutterIntent});
      } catch (Exception e) {
        Logger.error(LOG_TAG, e.getMessage(), e);
        // If starting both fails, only the main screen is launched and the Flutter page is
        // skipped.
        context.startActivity(intent);
      }
    } else {
      // With no router, the Flutter page starts alone with nothing placed beneath it.
      context.startActivity(flutterIntent);
    }
  }
}

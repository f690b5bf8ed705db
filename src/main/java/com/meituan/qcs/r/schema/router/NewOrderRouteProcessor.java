/*
 * Handles the AssignOrder and GrabOrder scheme paths by decoding an order from the URI's JSON
 * query parameter, building an intent for a Flutter page with enter and exit animations and page
 * parameters, and starting it. process parses the order, picks the builder by path, and delivers
 * the intent through a one-shot PendingIntent, falling back to a direct startActivity if the
 * PendingIntent was cancelled. Both builders turn the order into a map, add its two boolean fields
 * as 1 or 0, and pass each flag as the string "true" or "false". A missing order or Flutter router
 * yields a null intent, which is logged and skipped, yet the path still counts as handled.
 */
package com.meituan.qcs.r.schema.router;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.flutter.api.IFlutterRouter;
import com.meituan.qcs.r.module.flutter.api.bean.FlutterRouterConfig;
import com.meituan.qcs.r.module.schema.R;
import com.meituan.qcs.rider.module.toolkit.jsonconvert.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class NewOrderRouteProcessor implements RouteProcessor {

    private static final String TAG = "NewOrderRouteProcessor";
    /**
     * Passed to FlutterRouterConfig.Builder.build for the assign page and the grab page
     * respectively.
     */
    private static final String ASSIGN_ORDER_TYPE = "assignOrder";
    private static final String GRAB_ORDER_TYPE = "grabOrder";

    @Override
    public boolean process(@NonNull Context context,
                           @NonNull Uri uri,
                           @NonNull QcsRouter.SchemePath path) {

        if (path == QcsRouter.SchemePath.AssignOrder
                || path == QcsRouter.SchemePath.GrabOrder) {
            Logger.trace(TAG, "processScheme:" + path);
            Intent intent = null;
            // The outer check limits path to these two cases, so the switch needs no default;
            // intent stays null only when a builder returns null.
            switch (path) {
                case AssignOrder:
                    intent = buildAssignOrderIntent(context,
                            parseOrder(uri),
                            uri.getQueryParameter("hideMap"));
                    break;
                case GrabOrder:
                    intent = buildGrabOrderIntent(context,
                            parseOrder(uri),
                            uri.getQueryParameter("needBroadcast"),
                            uri.getQueryParameter("autoGrabOrder"),
                            uri.getQueryParameter("hideMap"));
                    break;
            }
            if (intent != null) {
                // Request code 1 with FLAG_ONE_SHOT, so this PendingIntent can be sent only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                        1,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    Logger.error(TAG, "show new order failed ", e);
                    try {
                        // After a cancelled PendingIntent the intent is started directly;
                        // FLAG_ACTIVITY_NEW_TASK is added because context need not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e2) {
                        Logger.error(TAG, "show new order failed", e2);
                    }
                }
            }
            // Returns true even when the intent was null or could not be started.
            return true;
        }
        return false;
    }

    @Override
    public boolean process(@NonNull Activity activity,
                           @NonNull Uri uri,
                           @NonNull QcsRouter.SchemePath path,
                           int requestCode) {
        // requestCode is ignored; the Activity is used only as a Context.
        return process((Context) activity, uri, path);
    }

    // 构建打开指派单页面的意图
    // (1) 跳转动画
    // (2) 打开单个页面
    private Intent buildAssignOrderIntent(Context context, AcceptableOrder order, String hideMap) {
        if (order == null) {
            Logger.error(TAG, "q4 flutter,getAssignOrderActivityIntent order is null");
            return null;
        }
        boolean isHideMap = false;
        // Only the exact string "true" sets the flag; null, empty, "TRUE" or "1" all leave it
        // false.
        if (!TextUtils.isEmpty(hideMap) && hideMap.equals("true")) {
            isHideMap = true;
        }
        IFlutterRouter router = ServiceLocator.getDefaultService(IFlutterRouter.class);
        if (router != null && context != null) {
            //设置参数
            Map<String, Object> params = buildAssignOrderParams(order, isHideMap);
            //获取FlutterActivity的Intent
            Intent intent = router.getFlutterIntent(context,
                    new FlutterRouterConfig.Builder()
                            .enterAnimId(R.anim.neworder_anim_enter)
                            .exitAnimId(R.anim.neworder_anim_exit)
                            .pageParams(params)
                            .build(ASSIGN_ORDER_TYPE));
            // A start from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP then
            // removes any activities above an existing instance of the target.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        }
        Logger.error(TAG, "q4 flutter,getAssignOrderActivityIntent flutter router is null");
        return null;
    }

    private Map<String, Object> buildAssignOrderParams(AcceptableOrder order, boolean isHideMap) {
        Map<String, Object> params = new HashMap<>();
        // The two boolean fields are put as integers, replacing any entry toMap made for them; for
        // example pinOrder true becomes 1 and noDestinationService false becomes 0.
        Map paramOrder = JsonUtils.toMap(order);
        paramOrder.put("noDestinationService", order.noDestinationService ? 1 : 0);
        paramOrder.put("pinOrder", order.pinOrder ? 1 : 0);
        params.put("order", paramOrder);
        // hideMap reaches the page as a string, not as a boolean.
        params.put("hideMap", isHideMap ? "true" : "false");
        return params;
    }

    // 构建打开抢单页面的意图
    // (1) 跳转动画
    private Intent buildGrabOrderIntent(Context context,
                                        AcceptableOrder order,
                                        String needBroadcast,
                                        String autoAccept,
                                        String hideMap) {
        if (order == null) {
            Logger.error(TAG, "q4 flutter,getFlutterGrabOrderActivityIntent order is null");
            return null;
        }

        boolean needBr = false;
        boolean autoAcc = false;
        boolean hideMapBl = false;
        // Each of the three query flags follows the same rule: only the exact string "true" turns
        // it on, anything else leaves it false.
        if (!TextUtils.isEmpty(needBroadcast) && needBroadcast.equals("true")) {
            needBr = true;
        }
        if (!TextUtils.isEmpty(autoAccept) && autoAccept.equals("true")) {
            autoAcc = true;
        }
        if (!TextUtils.isEmpty(hideMap) && hideMap.equals("true")) {
            hideMapBl = true;
        }

        IFlutterRouter router = ServiceLocator.getDefaultService(IFlutterRouter.class);
        // A missing router or null context gives a null intent, which process skips.
        if (router != null && context != null) {
            //设置参数
            Map<String, Object> params = buildGrabOrderParams(order, needBr, autoAcc, hideMapBl);
            //获取FlutterActivity的Intent
            Intent intent = router.getFlutterIntent(context,
                    new FlutterRouterConfig.Builder()
                            .enterAnimId(R.anim.neworder_anim_enter)
                            .exitAnimId(R.anim.neworder_anim_exit)
                            .pageParams(params)
                            .build(GRAB_ORDER_TYPE));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;

        }
        Logger.error(TAG, "q4 flutter,getFlutterGrabOrderActivityIntent, flutter router is null");
        return null;
    }

    private Map<String, Object> buildGrabOrderParams(AcceptableOrder order,
                                                     boolean needBroadcast,
                                                     boolean autoAccept,
                                                     boolean hideMap) {
        Map<String, Object> params = new HashMap<>();

        Map paramOrder = JsonUtils.toMap(order);
        paramOrder.put("noDestinationService", order.noDestinationService ? 1 : 0);
        paramOrder.put("pinOrder", order.pinOrder ? 1 : 0);
        params.put("order", paramOrder);
        params.put("needBroadcast", needBroadcast ? "true" : "false");
        // The autoAccept argument is sent under the key autoGrabOrder, the same name it has in the
        // URI query.
        params.put("autoGrabOrder", autoAccept ? "true" : "false");
        params.put("hideMap", hideMap ? "true" : "false");
        return params;
    }

    private AcceptableOrder parseOrder(Uri uriObject) {
        //解析订单对象
        String orderStr = uriObject.getQueryParameter("order");
        Gson gson = new Gson();
        AcceptableOrder order = null;
        try {
            // getQueryParameter already decodes the value once; Uri.decode runs a second pass, so
            // escapes that survived the first decoding are undone before parsing.
            order = gson.fromJson(Uri.decode(orderStr), AcceptableOrder.class);
        } catch (JsonSyntaxException e) {
            Logger.trace(TAG, "q4 flutter,json converter failed" + e.getMessage());
        }
        return order;
    }
}

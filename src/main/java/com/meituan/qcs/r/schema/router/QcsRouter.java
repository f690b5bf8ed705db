package com.meituan.qcs.r.schema.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * Opens the screen that a schema URI names: a URI whose path names a {@link SchemePath} goes to
 * the route processors; any other goes out as an ACTION_VIEW Intent limited to this app, so the
 * activity that declares a matching intent filter is started.
 */
public class QcsRouter {

    private static final QcsRouter INSTANCE = new QcsRouter();

    /**
     * The pages a schema URI can name: the URI's path (without its leading '/') is a page's name,
     * in any case ({@code driverapp://app.example/waybillInTrip}, {@code .../web?url=...}).
     */
    public enum SchemePath {
        About, App, AssignOrder, ChangePassword, ConfirmWaybillVC, FeedBack, GrabOrder, Im, Login,
        OrderListeningSetting, QcsHeatNav, RebindPhone, Web, WorkBench, anomalyDetector,
        apiAspectTask, bookingOrderDetail, cancelOrder, chatSearchList, coordinateOrderInfo,
        coordinateOrderInfoRejectReason, czbOil, debugHome, debugKitEditMockDataPage,
        debugKitHomePage, debugKitSelectLocationPage, driverSessionList, evaluatePassenger,
        forwardUserList, grabOrderHall, historyOrderDetail, leakPreview, meishiCameraDebugTask,
        meishiDashcam, meishiDashcamDetail, meishiDashcamEmergencyVideoList, meishiDashcamList, mmp,
        myHistoryWayill, netErrorTip, orderPermission, orderPriceDetail, privacy, privacyAppInfo,
        privacyInfo, privacyPermission, qcsHeatVC, qcsPoiSearch, regionSelectionPage, sessionDetail,
        setting, sosInTrip, switchProvider, tripFinish, ultrasonicDataPage, waybillInTrip,
        waybillInTripOrderDetail, workSettingListenOrderType, yodaFaceAppeal, yodaFaceUpload;

        /** @return the page that the URI's path names, or null when it names none */
        @Nullable
        public static SchemePath of(@Nullable Uri uri) {
            String path = uri == null ? null : uri.getPath();
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            for (SchemePath schemePath : values()) {
                if (schemePath.name().equalsIgnoreCase(path)) {
                    return schemePath;
                }
            }
            return null;
        }
    }

    /** Asked in this order; the schema processor takes every page that the others leave. */
    private final RouteProcessor[] processors = {
            new LoginRouteProcessor(),
            new NewOrderRouteProcessor(),
            new OnRoadRouteProcessor(),
            new PoiSearchRouteProcessor(),
            new PreAgreeSignRouteProcessor(),
            new SchemeRouteProcessor()
    };


    private QcsRouter() {
    }

    public static QcsRouter getInstance() {
        return INSTANCE;
    }

    /**
     * @return false when the schema is empty or no screen of this app handles it
     */
    public boolean route(Context context, String schema) {
        Uri uri = TextUtils.isEmpty(schema) ? null : Uri.parse(schema);
        SchemePath path = SchemePath.of(uri);
        if (context != null && path != null) {
            for (RouteProcessor processor : processors) {
                if (processor.process(context, uri, path)) {
                    return true;
                }
            }
        }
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
        Uri uri = TextUtils.isEmpty(schema) ? null : Uri.parse(schema);
        SchemePath path = SchemePath.of(uri);
        if (activity != null && path != null) {
            for (RouteProcessor processor : processors) {
                if (processor.process(activity, uri, path, requestCode)) {
                    return true;
                }
            }
        }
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

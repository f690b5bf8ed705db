/*
 * Implements the web bridge's native actions for the app: login, a one-off location, city, user
 * info, app info, kick-out, share, photo upload and a custom mini-program share under perform id
 * 6. Most methods answer through the given callback's successCallback or failCallback; location,
 * photo upload and sharing answer later from listeners or handlers. The channel passed to the
 * constructor sits in a static field, so the most recent constructor call decides the channel that
 * every instance reports with city info. Login services are looked up from ServiceLocator on every
 * call, and if one is missing the method fails instead of acting.
 */
package com.meituan.qcs.r.android.knb;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dianping.titansmodel.apimodel.ShareArgs;
import com.dianping.titansmodel.j;
import com.dianping.titansmodel.ShareModel;
import com.dianping.titansmodel.UploadPhotoModel;
import com.meituan.qcs.android.location.client.LocateOptions;
import com.meituan.qcs.android.location.client.LocationListener;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.r.module.knb.KnbConfigHolder;
import com.meituan.qcs.r.module.knb.jshandlers.PhotoUploadHandler;
import com.meituan.qcs.r.module.knb.share.ShareDispatcher;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginRouter;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginService;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

import java.io.File;

import org.json.JSONObject;

/**
 * KNB 桥接能力的业务实现：登录、定位、城市、用户信息、分享等。
 */
public class QcsJsbPerformer extends com.dianping.titansadapter.a {
    private static final String TAG = "JSBPerformer";

    /**
     * Static and overwritten by each constructor call, so b() always reports the latest channel.
     */
    private static String channel;

    public QcsJsbPerformer(String channel) {
        QcsJsbPerformer.channel = channel;
    }

    @Override
    public void a(com.dianping.titans.js.c_2<j> callback) {
        // Success only means the login screen was started, not that the user has logged in. Status
        // "0" is sent immediately, and the call fails if either the router or the app context is
        // missing.
        ILoginRouter loginRouter = ServiceLocator.getDefaultService(ILoginRouter.class);
        if (loginRouter != null && AppContext.getContext() != null) {
            loginRouter.startLogin(AppContext.getContext());
            j model = new j();
            model.status = "0";
            callback.successCallback(model);
        } else {
            j model = new j();
            model.errorMsg = "暂时无法登录";
            callback.failCallback(model);
        }
    }

    @Override
    public void a(JSONObject jsonObject, final com.dianping.titans.js.c_2<com.dianping.titans.js.e> callback) {
        super.a(jsonObject, callback);
        // The default of 5000 applies when the JSON is null or has no usable "timeout" key;
        // {"timeout":3000} gives 3000, and {"timeout":"abc"} falls back to 5000.
        int timeout = 5000;
        if (null != jsonObject) {
            timeout = jsonObject.optInt("timeout", 5000);
        }
        // Requests a GPS fix and asks for city data as well.
        LocateOptions options = new LocateOptions.LocateOptionsBuilder().setUseGps(true)
                .setNeedCity(true)
                .setTimeOut(timeout).build();
        // Every location delivered to the listener is passed on to dispatchLocation with the same
        // callback.
        LocationService.getLocationClient(AppContext.getContext()).addRequest(new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull QcsLocation location) {
                dispatchLocation(location, callback);
            }
        }, options);
    }

    /**
     * With a null callback the result is dropped. A null location or one failing
     * isPositiveCoordinate() triggers failCallback(null); otherwise the model carries "lat" and
     * "lng".
     */
    private void dispatchLocation(QcsLocation location,
                                  com.dianping.titans.js.c_2<com.dianping.titans.js.e> callback) {
        if (callback == null) {
            return;
        }

        if (location == null || !location.isPositiveCoordinate()) {
            callback.failCallback(null);
            return;
        }

        com.dianping.titans.js.e locationModel = new com.dianping.titans.js.e();
        locationModel.a("lat", location.getLatitude());
        locationModel.a("lng", location.getLongitude());

        callback.successCallback(locationModel);
    }

    @Override
    public void b(com.dianping.titans.js.c_2<com.dianping.titansmodel.CityInfoModel> callback) {
        CityInfo city = LocationManager.getInstance().getCity();
        com.dianping.titansmodel.CityInfoModel model = new com.dianping.titansmodel.CityInfoModel();

        // The channel is set before the city check, so the model sent to failCallback still
        // carries it.
        model.f = channel;
        if (null != city) {
            model.c = city.getCityId();
            model.b = city.getCityName();
            callback.successCallback(model);
        } else {
            callback.failCallback(model);
        }
    }

    @Override
    public void c(com.dianping.titans.js.c_2<com.dianping.titansmodel.UserInfoModel> callback) {
        // The service is only checked and asked hasPassword(); the profile itself comes from
        // UserManagerImpl.
        ILoginService iLoginService = ServiceLocator.getDefaultService(ILoginService.class);
        if (iLoginService == null) {
            callback.failCallback(null);
            return;
        }
        final UserProfile userProfile = UserManagerImpl.getInstance().getUserProfile();
        // Any non-zero result counts as having a password, so 1 and -1 give true and 0 gives
        // false.
        boolean hasPassword = iLoginService.hasPassword() != 0;
        RichUserInfo richUserInfo = new RichUserInfo(userProfile,
                hasPassword);
        callback.successCallback(richUserInfo);
    }

    @Override
    public void a(com.dianping.titansmodel.apimodel.c_2 model, com.dianping.titans.js.c_2<com.dianping.titansmodel.e> callback) {
        com.dianping.titansmodel.e appInfo = new com.dianping.titansmodel.e();
        // Only field b is filled, using getAppHost() of whatever config KnbConfigHolder currently
        // holds.
        appInfo.b = KnbConfigHolder.getInstance().getConfig().getAppHost();
        callback.successCallback(appInfo);
    }

    @Override
    public void a(com.dianping.titansmodel.apimodel.e model, com.dianping.titans.js.c_2<com.dianping.titansmodel.g> callback) {

    }

    @Override
    public void a(com.dianping.titansmodel.apimodel.a model, com.dianping.titans.js.c_2<com.dianping.titansmodel.b> callback) {

    }

    @Override
    public void d(com.dianping.titans.js.c_2<j> callback) {
        ILoginService iLoginService = ServiceLocator.getDefaultService(ILoginService.class);
        if (iLoginService == null) {
            // Unlike c(), the failure case sends an empty model rather than null.
            callback.failCallback(new j());
        } else {
            iLoginService.processKickOut();
            callback.successCallback(new j());
        }
    }

    @Override
    public void a(ShareArgs model, com.dianping.titans.js.c_2<ShareModel> callback) {

        // Hands the arguments and the callback to a new dispatcher, which answers the callback
        // from then on.
        new ShareDispatcher().onShareEvent(new ShareDispatcher.ShareRequest(model, callback));
    }

    @Override
    public void a(com.dianping.titansmodel.apimodel.UploadPhotoArgs model, final com.dianping.titans.js.c_2<UploadPhotoModel> callback) {
        // A null model or callback returns without answering anything.
        if (model == null || callback == null) {
            return;
        }
        // The current user's uid goes to the handler, which owns the callback from this point on.
        String uid = UserManagerImpl.getInstance().getUserProfile().getUid();
        PhotoUploadHandler photoUploadHandler = new PhotoUploadHandler(model, callback);
        photoUploadHandler.startUpload(uid);
    }

    @Override
    public boolean a(int performId) {
        // 6: 分享微信小程序
        return performId == 6;
    }

    @Override
    public void a(int performId, JSONObject params, final com.dianping.titans.js.c_2<com.dianping.titans.js.e> callback) {
        // params is dereferenced here for logging, so it must not be null; any id other than 6 is
        // logged and then ignored without a callback.
        Logger.trace(TAG, "onPerform performId:" + performId + ",param:" + params.toString());
        if (performId == 6) {
            // Fields are checked in the order id, path, title, image, url, and the first missing
            // one fails with -400 and its name; for example {"miniProgramId":"x"} alone fails with
            // "missing path".
            String id = params.optString("miniProgramId");
            if (TextUtils.isEmpty(id)) {
                CarrierLogger.logEventDefault("qcs_r", "onPerform_mini_program", "id is null");
                com.dianping.titans.js.e result = new com.dianping.titans.js.e();
                result.errorCode = -400;
                result.errorMsg = "missing id";
                callback.failCallback(result);
                return;
            }

            // A null default together with TextUtils.isEmpty rejects both an absent key and an
            // empty string.
            String miniPath = params.optString("path", null);
            if (TextUtils.isEmpty(miniPath)) {
                CarrierLogger.logEventDefault("qcs_r", "onPerform_mini_program", "path is null");
                com.dianping.titans.js.e result = new com.dianping.titans.js.e();
                result.errorCode = -400;
                result.errorMsg = "missing path";
                callback.failCallback(result);
                return;
            }

            String shareTitle = params.optString("title", null);
            if (TextUtils.isEmpty(shareTitle)) {
                CarrierLogger.logEventDefault("qcs_r", "onPerform_mini_program", "title is null");
                com.dianping.titans.js.e result = new com.dianping.titans.js.e();
                result.errorCode = -400;
                result.errorMsg = "missing title";
                callback.failCallback(result);
                return;

            }

            String imageUrl = params.optString("image", null);
            // A non-empty image that is neither an http nor an https URL is resolved to a local
            // file path through k.b. If no file is returned, the original string is kept and still
            // passes the empty check below.
            if (!TextUtils.isEmpty(imageUrl) && !URLUtil.isHttpsUrl(imageUrl) && !URLUtil.isHttpUrl(imageUrl)) {
                File file = com.dianping.titans.utils.k.b(imageUrl);
                if (file != null) {
                    imageUrl = file.getAbsolutePath();
                }
            }
            if (TextUtils.isEmpty(imageUrl)) {
                CarrierLogger.logEventDefault("qcs_r", "onPerform_mini_program", "imageUrl is null");
                com.dianping.titans.js.e result = new com.dianping.titans.js.e();
                result.errorCode = -400;
                result.errorMsg = "missing imageUrl";
                callback.failCallback(result);
                return;
            }

            String webUrl = params.optString("url", null);
            if (TextUtils.isEmpty(webUrl)) {
                CarrierLogger.logEventDefault("qcs_r", "onPerform_mini_program", "url downgrade is null");
                com.dianping.titans.js.e result = new com.dianping.titans.js.e();
                result.errorCode = -400;
                result.errorMsg = "missing url";
                callback.failCallback(result);
                return;
            }

            // These two are optional: the type defaults to 0 and the content to an empty string.
            int sharePlatform = params.optInt("type", 0);
            String summary = params.optString("content", "");

            ShareBaseBean shareBaseBean = new ShareBaseBean(shareTitle, summary, webUrl, imageUrl);
            // The mini-program id and path are stored on the bean together with the platform type.
            shareBaseBean.m(id);
            shareBaseBean.l(miniPath);
            shareBaseBean.b(sharePlatform);
            com.dianping.titans.js.g host = callback.getJsHost();
            // The host check comes only after validation, so bad parameters fail with -400 before
            // a missing host can produce -500.
            if (host == null || host.i() == null) {
                CarrierLogger.logEventDefault("qcs_r", "onPerform_mini_program", "host is null");
                com.dianping.titans.js.e result = new com.dianping.titans.js.e();
                result.errorCode = -500;
                result.errorMsg = "no host";
                callback.failCallback(result);
                return;
            }

            // The result is created before sharing so that the listener can fill in the error
            // fields on failure.
            com.dianping.titans.js.e result = new com.dianping.titans.js.e();
            com.sankuai.android.share.c_2.a();
            // Shares with the application context rather than the JS host, using the ShareType
            // constant shown; the callback is answered only when the listener fires.
            com.sankuai.android.share.util.f.b(AppContext.getContext(), IShareBase.ShareType.WEIXIN_FRIEDN, shareBaseBean, new OnShareListener() {
                @Override
                public void onShareResult(IShareBase.ShareType shareType, ShareStatus shareStatus) {
                    // Only COMPLETE counts as success; any other status fails with -600 and the
                    // status name as the message, and is then logged.
                    if (shareStatus == ShareStatus.COMPLETE) {
                        callback.successCallback(result);
                    } else {
                        result.errorMsg = shareStatus.name();
                        result.errorCode = -600;
                        callback.failCallback(result);
                        CarrierLogger.logEventDefault("qcs_r", "onPerform_mini_program", "share error:" + shareStatus.name());
                    }
                }
            });
        }
    }
}

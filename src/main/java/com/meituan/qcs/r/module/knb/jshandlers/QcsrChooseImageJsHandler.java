/*
 * Reads choose-image options from the JS call's JSON arguments and packs them into
 * ChooseImageParms. It then hands them, with this handler as callback, to ChooseImageJsHandler,
 * along with the environment name and version from KnbConfigHolder. Missing keys fall back to
 * JSONObject's opt defaults: 0, false or an empty string. onActivityResult only forwards to the
 * base class.
 */
package com.meituan.qcs.r.module.knb.jshandlers;

import android.content.Intent;
import android.text.TextUtils;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.ChooseImageModel;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.knb.KnbConfigHolder;
import com.meituan.qcs.r.module.knb.model.ChooseImageParms;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class QcsrChooseImageJsHandler extends DelegatedJsHandler<Void, ChooseImageModel> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f0fcbc3c878f6424c3dcbd5d360ae83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f0fcbc3c878f6424c3dcbd5d360ae83");
            return;
        }
        // Every key is read from jsBean().e as a JSONObject. optInt also coerces numeric strings,
        // so "800" becomes 800, while a non-numeric value gives 0.
        int maxWidth = jsBean().e.optInt("maxWidth");
        int maxHeight = jsBean().e.optInt("maxHeight");
        boolean ensureUpright = jsBean().e.optBoolean("ensureUpright");

        int quality = jsBean().e.optInt("quality");
        int width = jsBean().e.optInt("width");
        int height = jsBean().e.optInt("height");
        String cameraType = getCameraType(jsBean().e);
        String returnType = jsBean().e.optString("returnType");
        int orientationType = jsBean().e.optInt("orientationType");
        // needImageEdit states its false default explicitly; the other optBoolean calls default to
        // false as well.
        boolean needImageEdit = jsBean().e.optBoolean("needImageEdit", false);
        int startCamera = jsBean().e.optInt("startCamera");
        int showSwitch = jsBean().e.optInt("showSwitch");
        // These defaults are kept when options is absent or not an object: type -1 and an empty
        // tipContent. If options exists but lacks type, optInt gives 0 instead of -1.
        int type = -1;
        String tipContent = "";
        try {
            // getJSONObject throws instead of returning null, so a missing options key goes to the
            // catch, which only logs.
            JSONObject data = jsBean().e.getJSONObject("options");
            type = data.optInt("type");
            tipContent = data.optString("tipContent");
        } catch (JSONException e) {
            e.printStackTrace();
            CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "获取options失败:" + e.getMessage());
        }
        // The camera type string from source/type and the numeric type from options are separate
        // values: the first goes to setType, the second to setCardType.
        ChooseImageParms parms = new ChooseImageParms.ChooseImageParmsBuilder()
                .setEnsureUpright(ensureUpright)
                .setHeight(height)
                .setMaxHeight(maxHeight)
                .setMaxWidth(maxWidth)
                .setOrientationType(orientationType)
                .setQuality(quality)
                .setReturnType(returnType)
                .setTipContent(tipContent).setType(cameraType)
                .setWidth(width)
                .setCardType(type)
                .setNeedImageEdit(needImageEdit)
                .setStartCamera(startCamera)
                .setShowSwitch(showSwitch)
                .build();
        qcsChooseImage(parms, this);
    }

    public void qcsChooseImage(ChooseImageParms parms, com.dianping.titans.js.c_2<ChooseImageModel> callback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{parms, callback}, this, changeQuickRedirect, false, "959da4ec503d06dca1d7022035c5ebde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parms, callback}, this, changeQuickRedirect, false, "959da4ec503d06dca1d7022035c5ebde");
            return;
        }
        // The environment name is passed as the app id, and a new ChooseImageJsHandler is made for
        // each call.
        String appId = KnbConfigHolder.getInstance().getConfig().getEnvironmentName();
        String ver = KnbConfigHolder.getInstance().getConfig().getVersionName();
        new ChooseImageJsHandler(parms, callback).chooseImage(appId, ver);
    }

    /**
     * 优先取 source，为空时取 type
     */
    private String getCameraType(JSONObject data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "c0d71fa6e60943dba00e86ba5de6a457", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "c0d71fa6e60943dba00e86ba5de6a457");
        }
        // When both keys are missing the result is an empty string, because optString returns ""
        // for absent keys. For example, {source:"", type:"camera"} gives "camera".
        String source = data.optString("source");
        if (!TextUtils.isEmpty(source)) {
            return source;
        }
        return data.optString("type");
    }

    @Override
    public String getSignature() {
        return "Bka95cE1D7eAMh5UpMGBHsdz6y3S7+hRFD6tD5xpgAEmzZJ9qgYvwOFdjVZllZ2iG/oQgXZekboKGv45KTo5vQ==";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "241a1361643341d950b1f7124d95f2ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "241a1361643341d950b1f7124d95f2ad");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

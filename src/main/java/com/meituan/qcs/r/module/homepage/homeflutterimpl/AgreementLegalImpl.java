/*
 * Stores, per logged-in user, a legal-agreement signature string and an upload-success flag in the
 * default PreferenceStore, and exchanges them with callers as a map under two fixed key names.
 * saveState takes both values out of the incoming map and writes them, and getState reads them
 * back into a new map with defaults "" and false. Both storage keys are rebuilt from the current
 * user id on every call, so state saved under one user is not seen once another user is logged in.
 */
package com.meituan.qcs.r.module.homepage.homeflutterimpl;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.homepage.api.IAgreementLegal;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.driver.user.UserManagerImpl;

import java.util.HashMap;
import java.util.Map;

public class AgreementLegalImpl implements IAgreementLegal {

    private static final String logTag = "AgreementLegalPresenter";

    private static final String successUploadKeySuffix = "success_upload_key";

    private static final String signatureSuffix = "signature";
    private static final String separator = "_";

    /**
     * Map key names shared by saveState and getState, so a map from getState can be passed back to
     * saveState unchanged.
     */
    private String hasSignatureKeyName;
    private String md5KeyName;

    public AgreementLegalImpl() {
        md5KeyName = "QCSLegalAgreementMD5Key";
        hasSignatureKeyName = "QCSHasSignatureLegalAgreementKey";
    }

    @Override
    public void saveState(Map map) {
        String signature = (String) map.get(md5KeyName);
        // The map must hold a Boolean under the flag key, because a missing or null entry fails on
        // unboxing.
        boolean isSuccessUpload = (boolean) map.get(hasSignatureKeyName);
        PreferenceStore.getDefault().putBoolean(getUpLoadKey(),isSuccessUpload);
        PreferenceStore.getDefault().putString(getSignKey(), signature);
    }

    @Override
    public Map getState() {
        Map map = new HashMap();
        String signature = getSignature();
        boolean isSuccessUpload = isUploadSuccess();

        map.put(md5KeyName, signature);
        map.put(hasSignatureKeyName,isSuccessUpload);

        return map;
    }

    private boolean isUploadSuccess(){
        // A user with no stored flag reads as not uploaded.
        boolean isSuccess = PreferenceStore.getDefault().getBoolean(getUpLoadKey(), false);
        return isSuccess;
    }

    private String getSignature() {
        String md5 = PreferenceStore.getDefault().getString(getSignKey(), "");
        Logger.trace(logTag, "getSignature " + md5);
        return md5;
    }

    private String getSignKey(){
        // For user id 42 this yields "42_signature".
        String signkey = UserManagerImpl.getInstance().getUserProfile().getUserId() + separator + signatureSuffix;
        Logger.trace(logTag, "getSignKey " + signkey);
        return signkey;
    }

    private String getUpLoadKey(){
        // For user id 42 this yields "42_success_upload_key".
        String upLoadKey = UserManagerImpl.getInstance().getUserProfile().getUserId() + separator +successUploadKeySuffix;
        Logger.trace(logTag, "upLoadKey " + upLoadKey);
        return upLoadKey;
    }
}

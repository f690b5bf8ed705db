/*
 * Gathers string keys, URL prefixes and small integer codes as static members of one final class
 * that has no methods, only an empty constructor. Every field except quickRedirect is a static
 * final primitive or String set from a literal or constant expression, so Java inlines these
 * values into each class that reads them, and changing one means recompiling those callers. The
 * quickRedirect reference is the only state that can change at runtime. Several names share one
 * value, so lookups through either name reach the same entry.
 */
package com.meituan.android.yoda.util;

import com.meituan.robust.ChangeQuickRedirect;

public final class YodaConstants {
    /**
     * Holds the same text as yodaCommonThemeColorKey, and buttonTextColorKey matches
     * yodaButtonTextColorKey; editing one of a pair leaves the other unchanged.
     */
    public static final String commonThemeColorKey = "yodaCommonThemeColor";
    public static final String buttonTextColorKey = "yodaButtonTextColor";
    public static final String openFileCountKey = "open_file_count";
    public static final String openFileContentKey = "open_file_content";
    public static final String cameraDamagedMessage = "相机损坏";
    /**
     * Equal to oneValue; both are 1.
     */
    public static final int singleValue = 1;
    /**
     * Same -1 that String.indexOf and List.indexOf return when nothing matches.
     */
    public static final int notFoundValue = -1;
    public static final String pngSuffix = ".png";
    /**
     * Equals -2147483647, one above Integer.MIN_VALUE, so negating it gives Integer.MAX_VALUE
     * instead of overflowing back to the minimum.
     */
    public static final int nearMinIntValue = -Integer.MAX_VALUE;
    public static final int defaultDelayMillis = 1500;

    public static final String errorCodeKey = "errorCode";
    public static final String successKey = "success";
    public static final String cancelKey = "cancel";

    public static final String faceImageKey = "faceImage";
    public static final String faceRectKey = "faceRect";
    public static final String facePointsKey = "facePoints";
    /**
     * Ends with a slash, so a name can be appended directly; the base plus "icon" plus pngSuffix
     * gives ".../yoda-resources/icon.png".
     */
    public static final String yodaResourcesUrl = "http://storage.example/v1/bucket/yoda-resources/";
    /**
     * Static and non-final, so it starts as null and is the one field other code can reassign.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Instances carry no state, since every field is static.
     */
    public YodaConstants() {
    }

    public static final String knbViewSchemeUrl = "yoda://www.app.example/knbview";
    public static final String sourceKey = "source";
    public static final String addRequestSignatureKey = "addRequestSignature";
    public static final String getFingerprintKey = "getFingerprint";
    public static final String feVersionKey = "feVersion";
    public static final String yodaKnbName = "YodaKNB";
    public static final String yodaWebName = "YodaWeb";
    public static final String succCallbackKnbFunKey = "succCallbackKNBFun";
    public static final String faceCollectShadeModeKey = "faceCollectShadeMode";
    public static final String faceVoiceBroadcastModeKey = "faceVoiceBroadcastMode";
    public static final String faceAuthTimeOutPeriodKey = "faceAuthTimeOutPeriod";
    public static final String faceAuthAlwaysTryAgainKey = "faceAuthAlwaysTryAgain";

    public static final String requestCodeKey = "requestCode";
    public static final String listIndexKey = "listIndex";
    public static final String statusKey = "status";
    /**
     * Stored in lowercase unlike its camelCase name, as is captchaCodeKey; string lookups are
     * case-sensitive, so these exact spellings must be used.
     */
    public static final String voiceCodeKey = "voicecode";
    public static final String nextKey = "next";
    public static final String envKey = "env";
    public static final String yodaWebCallbackKey = "yodaWebCallback";
    public static final String yodaCommonThemeColorKey = "yodaCommonThemeColor";
    public static final String yodaButtonTextColorKey = "yodaButtonTextColor";

    public static final String generalPagePath = "v2/app/general_page?";

    public static final String hostAppName = "hostapp";

    public static final String actionKey = "action";
    public static final String dataKey = "data";
    public static final String responseCodeKey = "responseCode";
    public static final String messageKey = "message";
    public static final String codeKey = "code";
    public static final String regionalChoiceKey = "regionalChoice";
    public static final String switchTextKey = "switchText";
    public static final String captchaCodeKey = "captchacode";
    public static final String yodaJsActionName = "YodaJsAction";
    public static final String yodaJsUpdateTitleActionName = "YodaJsUpdateTitleAction";
    public static final String yodaVerifyName = "yodaVerify";
    public static final int fourValue = 4;
    public static final int versionCodeFull = 1210000;
    public static final int versionCodeShort = 121000;
    public static final int versionCodeBuild = 121234;
    public static final int oneValue = 1;
    public static final int twoValue = 2;
    public static final int threeValue = 3;
    public static final String smsHelpUrl = "http://verify.example/sms/smsHelp.html";
    public static final String regionalChoiceUrl = "http://verify.example/sms/regionalChoice.html";
    public static final String faceHelpUrl = "http://verify.example/faceHelp";
    public static final String faceProtocolUrl = "http://verify.example/faceProtocol";

    public static final String purchasedDealKey = "purchaseddeal";
    public static final String promptKey = "prompt";
    public static final String birthdayKey = "birthday";
    public static final String geolocationKey = "geolocation";
    /**
     * Begins with an uppercase P, unlike the other keys, so a lowercase spelling would miss it.
     */
    public static final String picInfoKey = "Picinfo";
    public static final String mobileInterCodeKey = "mobileInterCode";
    public static final String countryKey = "country";
    public static final String categoryKey = "category";
    public static final String typeKey = "type";
    public static final String realNameKey = "realName";
    public static final String identityNumKey = "identityNum";
    /**
     * Matches the name of Android's Settings.Secure accessibility_enabled setting.
     */
    public static final String accessibilityEnabledKey = "accessibility_enabled";
    /**
     * Four consecutive codes from 0 to 3; the level constants below follow the same pattern from 0
     * to 2.
     */
    public static final int stateZero = 0;
    public static final int stateOne = 1;
    public static final int stateTwo = 2;
    public static final int stateThree = 3;

    // 验证基础Url
    public static final String verifyBaseUrl = "https://verify.example/";
    /**
     * These three differ from verifyBaseUrl only in host, and all end with "/", so the same
     * relative paths fit each one.
     */
    public static final String verifyStUrl = "https://verify.inf.st.example/";
    public static final String verifyDevUrl = "https://verify.inf.dev.example/";
    public static final String verifyTestUrl = "https://verify.inf.test.example/";

    public static final int levelZero = 0;
    public static final int levelOne = 1;
    public static final int levelTwo = 2;

    public static final String firstTypeKey = "first_type";
    public static final String wenviewUrlKey = "wenview_url";
    /**
     * Same text as typeKey, and actionParamKey matches actionKey, yet requestCodeParamKey and
     * responseCodeParamKey use snake_case and differ from their camelCase counterparts, so the two
     * styles are not interchangeable.
     */
    public static final String typeParamKey = "type";
    public static final String preRequestCodeKey = "pre_request_code";
    public static final String requestCodeParamKey = "request_code";
    public static final String idKey = "id";
    public static final String mobileKey = "mobile";
    public static final String actionParamKey = "action";
    public static final String autoSendKey = "autoSend";
    public static final String themeKey = "theme";
    public static final String riskLevelKey = "riskLevel";
    public static final String riskLevelInfoKey = "riskLevelInfo";
    public static final String responseCodeParamKey = "response_code";
    public static final String originRequestCodeKey = "origin_request_code";
    public static final String nextVerifyMethodIdKey = "nextVerifyMethodId";
    public static final String fingerprintParamKey = "fingerprint";
    public static final String behaviorKey = "behavior";
    public static final String bvKey = "bv";

}

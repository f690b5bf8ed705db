/*
 * Gathers the scanner's shared constants: card-side codes, parameter keys, reporting group names,
 * image-upload policy keys, image byte limits, scan time limits and event scene names. Values are
 * only read, so a change here reaches every class that uses the constant.
 */
package com.meituan.android.edfu.cardscanner.constants;

import com.meituan.robust.ChangeQuickRedirect;

public class CardScannerConstants {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * These side codes start at 0, while RecognizeConfig.Builder defaults cardSide to -1, which
     * matches neither.
     */
    public static final int SIDE_FRONT = 0;
    public static final int SIDE_BACK = 1;
    public static final String ID_CARD_SIDE_KEY = "idcardside";
    public static final String MIN_IMAGE_SIZE_KEY = "minimagesize";
    public static final String MAX_IMAGE_SIZE_KEY = "maximagesize";
    public static final String DEBUG_KEY = "debug";
    public static final String ID_CARD_PARAMS_KEY = "id_card_params";

    public static final String GROUP_SMART_CARD_SCANNER = "c_group_smartcardscanner";
    public static final String GROUP_B_FIRST = "b_group_wlrug2jx_mc";
    public static final String GROUP_B_SECOND = "b_group_i0xnl256_mv";
    public static final String GROUP_B_THIRD = "b_group_2zn8rbfi_mv";
    // 图片上传策略 key
    public static final String UPLOAD_IMAGE_KEY = "cardscanner_upload_image";
    public static final String PERMISSION_UPLOAD_IMAGE_KEY = "cardscanner_permission_upload_image";
    public static final String BUSINESS_LICENSE_UPLOAD_IMAGE_KEY = "cardscanner_businesslicense_upload_image";
    // 图片大小限制
    public static final int MIN_IMAGE_BYTES = 10240;
    /**
     * MIN_IMAGE_BYTES above is 10240 bytes, 10 × 1024, or 10 KiB; this maximum is 5 × 1024 × 1024,
     * which is 5242880 bytes or 5 MiB.
     */
    public static final int MAX_IMAGE_BYTES = 5 * 1024 * 1024;

    /**
     * 120000 ms is two minutes and is the builder's default scanOverTime; MAX_SCAN_TIME_MS below
     * is 180000 ms, three minutes.
     */
    public static final int SCAN_OVER_TIME_MS = 120000;
    public static final int MAX_SCAN_TIME_MS = 180000;

    // 事件 scene
    public static final String IDENTITY_CARD_SCENE = "edfu_cardscanner_identitycard_edfu";
    public static final String NEW_IDENTITY_CARD_SCENE = "edfu_cardscanner_new_identitycard_edfu";
    public static final String BUSINESS_LICENSE_SCENE = "edfu_cardscanner_businesslicense_edfu";
    public static final String SIGNBOARD_SCENE = "edfu_cardscanner_signboard_edfu";
    public static final String CAMERA_CALIBRATOR_SCENE = "edfu_cardscanner_cameracalibrator_edfu";
    public static final String CAMERA_CALIBRATOR_V2_SCENE = "edfu_cardscanner_cameracalibratorv2_edfu";

    public static final String ONLINE_CAR_TAIL_SCENE = "edfu_cardscanner_online_car_tail_edfu";
    public static final String ONLINE_CAR_SETTLE_TAIL_SCENE = "edfu_cardscanner_online_car_settle_tail_edfu";

    public static final String CARD_SCANNER_MODULE = "cardscanner";

}

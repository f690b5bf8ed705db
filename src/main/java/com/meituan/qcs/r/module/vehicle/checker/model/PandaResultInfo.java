/*
 * Reduces a vehicle-inspection result to a verdict: a recognized flag, a RESULT_CODE value, a
 * string resource id for the prompt and, for remote results, a plate number. createFromLocal reads
 * per-part PartInspectResult entries keyed by integer and stops at the first failed check.
 * createFromRemote walks nested maps and passes the OCR outcome to checkOcrConf. Both factories
 * return null for a null or empty input. Otherwise they start from an unrecognized CODE_UNKNOWN
 * object and return it as filled so far on any caught exception.
 */
package com.meituan.qcs.r.module.vehicle.checker.model;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.PartInspectResult;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.vehicle.checker.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@Keep
public class PandaResultInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag for the error logs written when a factory catches an exception.
     */
    private static final String LOG_TAG = "vehicle_checker::" + PandaResultInfo.class.getSimpleName();

    /**
     * Serves as a holder of int constants; as an annotation it only marks the fields and
     * parameters meant to take them, and nothing checks those values at runtime.
     */
    public @interface RESULT_CODE {
        /**
         * 未知
         */
        int CODE_UNKNOWN = -1;

        /**
         * 识别成功
         */
        int CODE_SUCCESS = 0;

        /**
         * 作弊检测未通过
         */
        int CODE_REMARK = 2;

        /**
         * 车牌不完整
         */
        int CODE_PLATE_COMPLETE = 3;

        /**
         * 车尾不完整
         */
        int CODE_CAR_TAIL_COMPLETE = 4;

        /**
         * 远近距离不合适
         */
        int CODE_DISTANCE_SUITABLE = 5;

        /**
         * 水平方向未居中
         */
        int CODE_HORIZONTAL_CENTER = 6;

        /**
         * 垂直方向未居中
         */
        int CODE_VERTICAL_CENTER = 7;

        /**
         * 图像不稳定
         */
        int CODE_UN_STABLE = 8;
    }


    /**
     * Besides the constructor argument, only the local all-pass path and checkOcrConf set this
     * flag.
     */
    private boolean isRecognized; // 是否识别成功
    /**
     * Filled only by checkOcrConf after a successful OCR, so local results always leave it null.
     */
    private String vehiclePlateNumber; // 车牌

    /**
     * message 为提示语id
     * <p>
     * code：不同错误类型
     */
    @RESULT_CODE
    public int code;
    /**
     * 0 means no prompt; neither success path sets this field, so it stays 0 there.
     */
    public int message;

    /**
     * 初始化一个识别结果
     *
     * @param isRecognized 是否识别成功
     */
    public PandaResultInfo(boolean isRecognized) {
        // The boolean goes into PatchProxy's argument array as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(isRecognized ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7afbfa4a9af576cea7e056ad44c43e61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRecognized ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7afbfa4a9af576cea7e056ad44c43e61");
            return;
        }
        this.isRecognized = isRecognized;
        // The code follows the flag: true gives CODE_SUCCESS (0) and false gives CODE_UNKNOWN
        // (-1), which stays unless a factory assigns a more specific code.
        this.code = isRecognized ? RESULT_CODE.CODE_SUCCESS : RESULT_CODE.CODE_UNKNOWN;
        this.message = 0;
    }

    public boolean isRecognized() {
        return isRecognized;
    }

    public String getVehiclePlateNumber() {
        return vehiclePlateNumber;
    }

    public int getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "648706807df067e6e3ec26d8af95fdea", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "648706807df067e6e3ec26d8af95fdea");
        }
        // An unset plate number prints as null inside the quotes.
        return "PandaResultInfo{" +
                "isRecognized=" + isRecognized +
                ", vehiclePlateNumber='" + vehiclePlateNumber + '\'' +
                ", code=" + code +
                ", message=" + message +
                '}';
    }


    /**
     * Checks entries in a fixed order: key 2 (only when remarkEnabled), then 4, 3, 5, 6 and 7. The
     * first entry with a non-zero code decides the verdict, and a missing key counts as passed.
     * For example, {4: code 0, 5: code 13} gives CODE_DISTANCE_SUITABLE with toast_distance_far. A
     * map whose present entries all have code 0 gives a recognized CODE_SUCCESS result.
     */
    @Nullable
    public static PandaResultInfo createFromLocal(Map<Integer, PartInspectResult> resultEntity, boolean remarkEnabled) {
        if (PatchProxy.isSupport(new Object[]{resultEntity, new Byte(remarkEnabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ba78babf9bde94c3e0a3b3399c7d1b73", 4611686018427387904L)) {
            return (PandaResultInfo) PatchProxy.accessDispatch(new Object[]{resultEntity, new Byte(remarkEnabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ba78babf9bde94c3e0a3b3399c7d1b73");
        }
        // An empty map gives null rather than a failed result, so callers must handle null.
        if (resultEntity == null || resultEntity.isEmpty()) {
            return null;
        }
        PandaResultInfo resultInfo = new PandaResultInfo(false);
        try {
            // 各检测项结果的 code 为 0 表示通过
            PartInspectResult result = resultEntity.get(2);
            // With remark disabled, entry 2 is ignored and the later checks decide the result.
            if (remarkEnabled && result != null && result.code != 0) {
                resultInfo.code = PandaResultInfo.RESULT_CODE.CODE_REMARK;
                resultInfo.message = R.string.toast_screen;
                return resultInfo;
            } else {
                // Key 4 is read before key 3, so a car-tail failure is reported ahead of a plate
                // failure.
                PartInspectResult result1 = resultEntity.get(4);
                if (result1 != null && result1.code != 0) {
                    resultInfo.code = PandaResultInfo.RESULT_CODE.CODE_CAR_TAIL_COMPLETE;
                    resultInfo.message = R.string.toast_vehicle_no_entire;
                    return resultInfo;
                } else {
                    PartInspectResult result2 = resultEntity.get(3);
                    if (result2 != null && result2.code != 0) {
                        resultInfo.code = PandaResultInfo.RESULT_CODE.CODE_PLATE_COMPLETE;
                        resultInfo.message = R.string.toast_plate_no_entire;
                        return resultInfo;
                    } else {
                        PartInspectResult result3 = resultEntity.get(5);
                        if (result3 != null && result3.code != 0) {
                            resultInfo.code = PandaResultInfo.RESULT_CODE.CODE_DISTANCE_SUITABLE;
                            // The sub-code picks the prompt: 7 gives the near one, 13 the far one,
                            // and any other non-zero value the generic mismatch.
                            if (result3.code == 7) {
                                resultInfo.message = R.string.toast_distance_near;
                            } else if (result3.code == 13) {
                                resultInfo.message = R.string.toast_distance_far;
                            } else {
                                resultInfo.message = R.string.toast_distance_no_match;
                            }
                            return resultInfo;
                        } else {
                            PartInspectResult result4 = resultEntity.get(6);
                            if (result4 != null && result4.code != 0) {
                                resultInfo.code = PandaResultInfo.RESULT_CODE.CODE_HORIZONTAL_CENTER;
                                // 14 picks the right prompt, 15 the left one, and any other value
                                // the generic horizontal prompt.
                                if (result4.code == 14) {
                                    resultInfo.message = R.string.toast_horizontal_right;
                                } else if (result4.code == 15) {
                                    resultInfo.message = R.string.toast_horizontal_left;
                                } else {
                                    resultInfo.message = R.string.toast_horizontal_no_match;
                                }
                                return resultInfo;
                            } else {
                                PartInspectResult result5 = resultEntity.get(7);
                                if (result5 != null && result5.code != 0) {
                                    resultInfo.code = PandaResultInfo.RESULT_CODE.CODE_VERTICAL_CENTER;
                                    // 16 picks the down prompt, 17 the up one, and any other value
                                    // the generic vertical prompt.
                                    if (result5.code == 16) {
                                        resultInfo.message = R.string.toast_vertical_down;
                                    } else if (result5.code == 17) {
                                        resultInfo.message = R.string.toast_vertical_up;
                                    } else {
                                        resultInfo.message = R.string.toast_vertical_no_match;
                                    }
                                    return resultInfo;
                                } else {
                                    // Reached only when every entry read has code 0; message keeps
                                    // the constructor's 0.
                                    resultInfo.isRecognized = true;
                                    resultInfo.code = PandaResultInfo.RESULT_CODE.CODE_SUCCESS;
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Only the exception message is logged, and the method still returns resultInfo as it
            // stood.
            Logger.error(LOG_TAG, "exception in createFromLocal(): " + e.getMessage());
        }

        return resultInfo;
    }

    /**
     * Reads map.logisticsCartailCarFace.result.info. If cheat_res is true and remarkEnabled is
     * set, the verdict is CODE_REMARK with toast_screen. Otherwise checkOcrConf decides, using
     * CODE_REMARK as the failure code after a cheat and CODE_UNKNOWN when there was none.
     */
    @Nullable
    public static PandaResultInfo createFromRemote(Map map, boolean remarkEnabled) {
        if (PatchProxy.isSupport(new Object[]{map, new Byte(remarkEnabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a3b8acd25890476974c76ca4a67e2b15", 4611686018427387904L)) {
            return (PandaResultInfo) PatchProxy.accessDispatch(new Object[]{map, new Byte(remarkEnabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a3b8acd25890476974c76ca4a67e2b15");
        }
        if (map == null || map.isEmpty()) {
            return null;
        }
        PandaResultInfo resultInfo = new PandaResultInfo(false);
        try {
            // 结果结构：logisticsCartailCarFace -> result -> info
            Map logisticsCartailCarFace = (Map) map.get("logisticsCartailCarFace");
            // A missing or empty inner level returns the unrecognized CODE_UNKNOWN object with
            // message 0, unlike the null returned for an empty top map.
            if (logisticsCartailCarFace == null || logisticsCartailCarFace.isEmpty()) {
                return resultInfo;
            }
            Map result = (Map) logisticsCartailCarFace.get("result");
            if (result == null || result.isEmpty()) {
                return resultInfo;
            }
            Map info = (Map) result.get("info");
            if (info == null || info.isEmpty()) {
                return resultInfo;
            }
            // 是否判定为作弊
            Boolean cheat_res = (Boolean) info.get("cheat_res");
            // A missing cheat_res unboxes null and throws NullPointerException, and a non-Boolean
            // value fails the cast; the catch below turns either case into the result as filled so
            // far.
            if (cheat_res) {
                if (remarkEnabled) {
                    resultInfo.code = PandaResultInfo.RESULT_CODE.CODE_REMARK;
                    resultInfo.message = R.string.toast_screen;
                } else {
                    // With remark disabled, a cheat does not fail the result by itself: ocr_res
                    // decides, and only a failed OCR reports CODE_REMARK.
                    checkOcrConf(resultInfo, info, PandaResultInfo.RESULT_CODE.CODE_REMARK);
                }
                return resultInfo;
            }
            // For example, cheat_res false with ocr_res true gives a recognized CODE_SUCCESS
            // result carrying vehicle_card_num as the plate.
            checkOcrConf(resultInfo, info, PandaResultInfo.RESULT_CODE.CODE_UNKNOWN);

        } catch (Exception e) {
            Logger.error(LOG_TAG, "exception in createFromRemote(): " + e.getMessage());
        }

        return resultInfo;
    }

    /**
     * Writes the OCR outcome into resultInfo. On success it marks the result recognized with
     * CODE_SUCCESS and takes the plate from vehicle_card_num, leaving message untouched. On
     * failure it stores the given fallback code and toast_ocr_degree_low.
     */
    private static void checkOcrConf(final PandaResultInfo resultInfo, Map info, @RESULT_CODE int code) {
        if (PatchProxy.isSupport(new Object[]{resultInfo, info, code}, null, changeQuickRedirect, true, "e649b7f1a96aaa4158786187e983e7d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resultInfo, info, code}, null, changeQuickRedirect, true, "e649b7f1a96aaa4158786187e983e7d2");
            return;
        }
        // 是否OCR识别出车牌号码
        Boolean ocrRes = (Boolean) info.get("ocr_res");
        // A missing ocr_res throws NullPointerException on unboxing here; both calls sit inside
        // createFromRemote's try, so the exception is logged and the partial result returned.
        resultInfo.isRecognized = ocrRes;
        resultInfo.code = ocrRes ? PandaResultInfo.RESULT_CODE.CODE_SUCCESS : code;
        if (ocrRes) {
            // A missing vehicle_card_num leaves the plate null while the result still counts as
            // recognized.
            resultInfo.vehiclePlateNumber = (String) info.get("vehicle_card_num");
        } else {
            resultInfo.message = R.string.toast_ocr_degree_low;
        }
    }
}

/*
 * Checks lists of TensorInfo. isValid requires every entry to have a name, a data type and values
 * matching that type. isAllValid only requires non-null entries with names. Both reject a null or
 * empty list.
 */
package com.meituan.android.common.aidata.ai.mlmodel.predictor;

import com.meituan.android.common.aidata.ai.mlmodel.predictor.bean.TensorInfo;
import com.sankuai.common.utils.CollectionUtils;

import java.util.List;

public class TensorListValidator {

    public static boolean isValid(List<TensorInfo> tensorInfoList) {
        if (CollectionUtils.isEmpty(tensorInfoList)) {
            return false;
        }
        // Stops at the first bad entry, so a list whose second tensor is FLOAT32 with null float
        // values returns false.
        for (TensorInfo tensorInfo : tensorInfoList) {
            if (tensorInfo == null) {
                return false;
            }
            if (tensorInfo.getName() == null) {
                return false;
            }
            if (tensorInfo.getDataType() == null) {
                return false;
            }
            // each tensor must carry the values that match its data type
            boolean isVaild = false;
            // Only INT32 and FLOAT32 are handled; any other data type leaves isVaild false and
            // fails the whole list.
            switch (tensorInfo.getDataType()) {
                case INT32:
                    isVaild = tensorInfo.getIntValues() != null;
                    break;
                case FLOAT32:
                    isVaild = tensorInfo.getFloatValues() != null;
                    break;
            }
            if (!isVaild) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ignores data type and values, so a named tensor with no values still passes here but fails
     * isValid.
     */
    public static boolean isAllValid(List<TensorInfo> tensorInfoList) {
        if (CollectionUtils.isEmpty(tensorInfoList)) {
            return false;
        }
        for (TensorInfo tensorInfo : tensorInfoList) {
            if (tensorInfo == null) {
                return false;
            }
            if (tensorInfo.getName() == null) {
                return false;
            }
        }
        return true;
    }
}

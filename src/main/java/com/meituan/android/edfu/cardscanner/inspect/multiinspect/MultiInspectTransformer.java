/*
 * Makes sure the converted inspection result is never null; a non-null result comes back as the
 * same object, unchanged.
 */
package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

import com.meituan.android.edfu.cardscanner.inspect.ResultConverter;
import com.meituan.android.edfu.cardscanner.utils.Logger;

/**
 * 综合检测 结果变换器
 */
public class MultiInspectTransformer implements ResultConverter<MultiInspectResult> {
    private static final String TAG = "MultiInspectTransformer";
    /**
     * 入参result是null时 返回失败结果 并打印日志
     */
    @Override
    public MultiInspectResult convert(MultiInspectResult result) {
        if(result == null){
            // The substitute carries code -1 and message "failed", with result, image and type
            // left at their defaults.
            result = new MultiInspectResult();
            result.code = -1;
            result.message = "failed";
            Logger.logWarn(TAG, "inspect result is null");
        }
        return result;
    }
}

/*
 * Chooses a converter by type code, using the same code groups as InspectTaskFactory.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectTransformer;

public class ResultConverterFactory {

    /**
     * The unchecked casts depend on the caller passing the type code that matches its task's
     * result type; a mismatch is not caught here.
     */
    @SuppressWarnings("unchecked")
    public static <T> ResultConverter<T> createConverter(int type) {
        switch (type) {
            case 9:
            case 16:
            case 18:
            case 100:
            case 101:
                return (ResultConverter<T>) new MultiInspectTransformer();

            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 19:
            case 20:
            case 21:
            case 22:
                return (ResultConverter<T>) new DetectResultConverter();

            default:
                return (ResultConverter<T>) new PassThroughResultConverter();
        }
    }
}

/*
 * Picks the task class for a type code; the same codes map to matching converters in
 * ResultConverterFactory, so each task gets the converter that fits its result type.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspector;

public class InspectTaskFactory {

    public static BaseInspectTask<?> createTask(int type, InspectCallback callback) {
        switch (type) {
            case 9:
            case 16:
            case 18:
            case 100:
            case 101:
                return new MultiInspector(type, ResultConverterFactory.createConverter(type), callback);

            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 19:
            case 20:
            case 21:
            case 22:
                return new DetectTask(type, ResultConverterFactory.createConverter(type), callback);

            // Unlisted types get a task with no handle, whose run delivers an empty result after
            // conversion.
            default:
                return new NullInspectTask(type, ResultConverterFactory.createConverter(type), callback);
        }
    }
}

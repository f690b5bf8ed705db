/*
 * Sends each image-upload message to two sinks: a trace tagged "KNB-" plus the module, and a
 * carrier event named "uploadImage".
 */
package com.meituan.qcs.r.module.knb;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;

/**
 * Logger class of image upload
 */
public class ImageUploadLogger {
    public static void logUploadImage(String module, String message) {
        Logger.trace("KNB-" + module, message);
        CarrierLogger.logEventDefault(module, "uploadImage", message);
    }
}

/*
 * Converts a request into a RecognizeConfig (null stops the scan), and a scan code, message and
 * result into the JSON reply.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

import com.dianping.titans.js.JsBean;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import org.json.JSONObject;

public interface JsAdapter {
    RecognizeConfig buildConfig(JsBean bean);

    JSONObject buildResult(int i, String str, RecognizeResult recognizeResult);
}

/*
 * Assembles an ImageVerifyRequest from raw image bytes and the scan context. The image is
 * Base64-encoded with NO_WRAP, so the text has no line breaks, and is stored in an ImageBody. The
 * angle becomes the channel string, appKey the project id and outerIdCode the group id. The trace
 * id is the current time in milliseconds. businessId, the scanner's configured mode and the scan
 * box are packed into a JSON string that is set as the request's extra field. The mode is read
 * from the global CardScanner instance, so that instance and its config must exist when build
 * runs.
 */
package com.meituan.android.edfu.cardscanner.netservice;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.netservice.entity.ImageBody;
import com.meituan.android.edfu.cardscanner.netservice.entity.ImageVerifyRequest;
import com.meituan.android.edfu.cardscanner.netservice.entity.MetaData;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageVerifyRequestBuilder {

  public static ImageVerifyRequest build(String appKey, String outerIdCode, byte[] image, int angle, String businessId, Rect scanBox) {
    ImageBody imageBody = new ImageBody();
    // Encoding failures are printed and swallowed, so the request is still built with the content
    // left unset.
    try {
      imageBody.setContent(android.util.Base64.encodeToString(image, android.util.Base64.NO_WRAP));
    } catch (Exception e) {
      e.printStackTrace();
    }

    imageBody.setUrl("");

    ImageVerifyRequest imageVerifyRequest = new ImageVerifyRequest();
    // For example, an angle of 90 gives the channel "90".
    imageVerifyRequest.setChannel(String.valueOf(angle));
    imageVerifyRequest.setProjectId(appKey);
    imageVerifyRequest.setGroupId(outerIdCode);

    String traceId = String.valueOf(System.currentTimeMillis());
    MetaData metaData = new MetaData();
    metaData.setBusinessID(businessId);

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("businessID", businessId);
      String target = CardScanner.getInstance().getConfig().getMode();
      // The "target" key is left out when the configured mode is null or empty.
      if(!TextUtils.isEmpty(target)){
        jsonObject.put("target", target);
      }
      // Without a scan box, the "scanBox" key is simply left out.
      if(scanBox != null){
        jsonObject.put("scanBox", formatScanBox(scanBox));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    imageVerifyRequest.setTraceId(traceId);
    imageVerifyRequest.setImage(imageBody);
    imageVerifyRequest.setExtra(jsonObject.toString());
    return imageVerifyRequest;
  }

  /**
   * Lists the four corners clockwise from the top-left as x,y pairs, so Rect(10,20,110,220) gives
   * "10,20,110,20,110,220,10,220".
   */
  private static String formatScanBox(Rect scanBox) {
    return String.format("%d,%d,%d,%d,%d,%d,%d,%d",
            scanBox.left, scanBox.top, scanBox.right, scanBox.top,
            scanBox.right, scanBox.bottom, scanBox.left, scanBox.bottom);
  }
}

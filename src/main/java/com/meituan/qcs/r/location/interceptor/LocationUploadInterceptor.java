/*
 * Passes every location through unchanged while reporting a status code for it to the reporter
 * found through ServiceLocator. Each fix is classified in a fixed order: vendor error, repeated
 * timestamp (split by whether the coordinates also repeated), invalid, accuracy above 150, or
 * success. The last timestamp and coordinates are kept on the instance after each report, so the
 * result depends on the order fixes arrive and on one interceptor seeing them all.
 */
package com.meituan.qcs.r.location.interceptor;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.location.client.LocationFilter;
import com.meituan.qcs.android.location.client.RequestConfig;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.location.OnCommonLocationSuccessReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationUploadInterceptor implements LocationFilter {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * When this is null, reportLocation does nothing and no state is updated.
   */
  private OnCommonLocationSuccessReporter reporter;

  /**
   * Timestamp and coordinates of the previously reported fix, all zero before the first one.
   */
  private long lastTime;
  private double lastLongitude;
  private double lastLatitude;

  public LocationUploadInterceptor() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "768e8bcb4335a67fdc6a5c4768bd2acb", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "768e8bcb4335a67fdc6a5c4768bd2acb");
    } else {
      reporter = ServiceLocator.getDefaultService(OnCommonLocationSuccessReporter.class);
    }
  }

  @Override
  public QcsLocation apply(
      @NonNull QcsLocation location, @NonNull RequestConfig locationRequest) {
    Object[] args = {location, locationRequest};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ea19b433e2831de1585fa79343ae9e78", 4611686018427387904L)) {
      return (QcsLocation) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ea19b433e2831de1585fa79343ae9e78");
    }
    reportLocation(location);
    return location;
  }

  private void reportLocation(QcsLocation location) {
    Object[] args = {location};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5571c66191ed73231049ee017ba30f37", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5571c66191ed73231049ee017ba30f37");
      return;
    }
    if (reporter == null || location == null) {
      return;
    }
    // Vendor names are matched case-insensitively, so "TC" reports as tencent, and any name other
    // than tc or mt reports under unknow.
    String vendor = "unknow";
    if (location.getVendorName().equalsIgnoreCase("tc")) {
      vendor = "tencent";
    } else if (location.getVendorName().equalsIgnoreCase("mt")) {
      vendor = "mt";
    }
    // Error codes are shifted by codeOffset, so error 5 reports as 11005, and this branch wins
    // over every other check.
    if (location.getErrorNo() != 0) {
      reporter.report(
          UploadConstants.uploadPrefix + vendor,
          UploadConstants.codeOffset + location.getErrorNo(),
          0,
          "");
    } else if (location.getTime() == lastTime) {
      reporter.report(
          UploadConstants.uploadPrefix + vendor, getLocationCode(location), 0, "");
    } else if (!location.isValid()) {
      reporter.report(
          UploadConstants.uploadPrefix + vendor, UploadConstants.codeInvalid, 0, "");
    } else if (location.getAccuracy() > 150) {
      reporter.report(
          UploadConstants.uploadPrefix + vendor, UploadConstants.codeLowAccuracy, 0, "");
    } else {
      reporter.report(
          UploadConstants.uploadPrefix + vendor, UploadConstants.codeSuccess, 0, "");
    }
    // State is updated after every branch, including errors, so the next fix is compared against
    // this one.
    lastTime = location.getTime();
    lastLongitude = location.getLongitude();
    lastLatitude = location.getLatitude();
  }

  // Called when the fix repeats the previous timestamp: tells whether the position repeated too.
  private int getLocationCode(@NonNull QcsLocation location) {
    Object[] args = {location};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b1f866883700aaf6c06fbc7102e7949b", 4611686018427387904L)) {
      return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b1f866883700aaf6c06fbc7102e7949b")).intValue();
    }
    // Exact double comparison, so any difference, however small, gives codeDifferentLocation.
    boolean latitudeSame = location.getLatitude() == lastLatitude;
    boolean longtitudeSame = location.getLongitude() == lastLongitude;
    if (latitudeSame && longtitudeSame) {
      return UploadConstants.codeSameLocation;
    } else {
      return UploadConstants.codeDifferentLocation;
    }
  }

  private static final class UploadConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String uploadPrefix = "qcs_upload_location_";

    public static final int codeSuccess = 10000;
    public static final int codeOffset = 11000;
    public static final int codeInvalid = 10002;
    public static final int codeLowAccuracy = 10003;
    public static final int codeSameLocation = 10011;
    public static final int codeDifferentLocation = 10012;

    public UploadConstants() {}
  }
}

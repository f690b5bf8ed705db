/*
 * Turns a media-store change notification into a screenshot callback: onScreenshotUri queries the
 * newest image row under the notified URI and calls onScreenshotFound only when that row looks
 * like a screenshot. A row qualifies at once if its bucket is named "screenshots" in any case;
 * otherwise its file path is re-read for about 500 ms until it contains a screenshot keyword.
 * Subclasses supply onScreenshotFound and the PrivacyContentResolver used for every query.
 */
package com.sankuai.meituan.android.knb.util;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.PrivacyContentResolver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LatestScreenshotListener implements MediaObserverManager.MediaUriListener {
  public static ChangeQuickRedirect changeRedirect;
  private static final String[] PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
  /**
   * Matched as substrings of the lower-cased path, so "/Pictures/Screen_Shot_01.png" matches
   * through "screen_shot".
   */
  private static final String[] SCREENSHOT_KEYWORDS = {
      "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture",
      "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
  };

  public abstract void onScreenshotFound(Uri uri);

  @Override
  public void onScreenshotUri(Uri uri) {
    Object[] objArr = {uri};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5fb7c4bba458d7d79b8de87aef6180a7", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5fb7c4bba458d7d79b8de87aef6180a7");
      return;
    }
    Uri queryLatestScreenshot = queryLatestScreenshot(uri);
    if (queryLatestScreenshot != null) {
      onScreenshotFound(queryLatestScreenshot);
    }
  }

  private Uri queryLatestScreenshot(Uri uri) {
    Object[] objArr = {uri};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "30f98442a0c8086db8e6989f7151f17d", 4611686018427387904L)) {
      return (Uri) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "30f98442a0c8086db8e6989f7151f17d");
    }
    PrivacyContentResolver permissionProvider = getPermissionProvider();
    if (permissionProvider == null) {
      return null;
    }
    // Asks for a single row, the newest by date_added, by appending a limit to the sort order.
    Cursor cursor = permissionProvider.query(uri, PROJECTION, null, null, "date_added desc limit 1");
    if (cursor == null) {
      return null;
    }
    if (!cursor.moveToFirst()) {
      cursor.close();
      return null;
    }
    String path;
    String bucketName;
    // An exception while reading the columns gives null; the finally block still closes the cursor
    // on that early return.
    try {
      int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
      int bucketIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
      path = cursor.getString(columnIndex);
      bucketName = cursor.getString(bucketIndex);
    } catch (Exception e) {
      return null;
    } finally {
      cursor.close();
    }
    if (isScreenshotFolder(bucketName)) {
      // The returned Uri is parsed from the file path in DATA, not from the content URI that was
      // notified.
      return Uri.parse(path);
    }
    //路径不含截屏关键字时最多等待500ms再判断
    int iWaitTime = 0;
    // The counter rises before each 100 ms sleep, so at most five re-queries run (at 100, 200,
    // 300, 400 and 500 ms) before the final check; an interrupted sleep is only printed and the
    // loop goes on. Only the path is refreshed; the bucket is not checked again.
    while (!containsScreenshotKeyword(path) && iWaitTime < 500) {
      iWaitTime += 100;
      try {
        // When reached through MediaObserverManager this runs inside a TaskExecutor task, so the
        // wait does not hold up the ContentObserver callback.
        Thread.sleep(100L);
      } catch (InterruptedException e1) {
        e1.printStackTrace();
      }
      Cursor retryCursor = permissionProvider.query(uri, PROJECTION, null, null, "date_added desc limit 1");
      if (retryCursor != null) {
        try {
          if (retryCursor.moveToFirst()) {
            // A missing row keeps the earlier path, which then fails the keyword test again.
            path = retryCursor.getString(retryCursor.getColumnIndex(MediaStore.Images.Media.DATA));
          }
        } catch (Exception e) {
          // Keeps the path read earlier.
        } finally {
          retryCursor.close();
        }
      }
    }
    if (containsScreenshotKeyword(path)) {
      return Uri.parse(path);
    }
    return null;
  }

  private static boolean isScreenshotFolder(String str) {
    Object[] objArr = {str};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    // True only for a bucket named exactly "screenshots" after lower-casing, such as
    // "Screenshots"; null, empty or "MyScreenshots" give false.
    return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "28375ab819406f440ff1d4a2f8312ebf", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "28375ab819406f440ff1d4a2f8312ebf")).booleanValue() : !TextUtils.isEmpty(str) && TextUtils.equals("screenshots", str.toLowerCase());
  }

  private static boolean containsScreenshotKeyword(String str) {
    Object[] objArr = {str};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c913de90acbcf1f59d4d92defd3aeab9", 4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c913de90acbcf1f59d4d92defd3aeab9")).booleanValue();
    } else if (TextUtils.isEmpty(str)) {
      return false;
    } else {
      String srcPath = str.toLowerCase();
      for (String str2 : SCREENSHOT_KEYWORDS) {
        if (srcPath.contains(str2)) {
          return true;
        }
      }
      return false;
    }
  }
}

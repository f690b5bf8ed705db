/*
 * Checks whether the newest image under a reported media URI is a screenshot and passes its file
 * path, as a Uri, to the subclass's onScreenshot. A folder named "screenshots" is accepted at
 * once; otherwise the path is re-read for up to 500 ms until it holds a screenshot keyword. The
 * caller's thread sleeps during these retries.
 */
package com.sankuai.titans.base.observer;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.s;
import com.sankuai.titans.base.TitansRuntime;

public abstract class ScreenshotObserver implements MediaObserverManager.MediaChangeListener {
    /**
     * Matched as substrings of the lowercased path, so "/DCIM/Screen_Shot_1.png" matches
     * "screen_shot".
     */
    private static final String[] screenshotKeywords = new String[]{"screenshot",//小写
            "screen_shot", "screen-shot", "screen shot", //下划线、减号、空格
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    };
    private static final String[] projection = new String[]{
            MediaStore.Images.Media.DATA,// 绝对路径
            MediaStore.Images.ImageColumns.DATE_TAKEN, //时间戳
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, //图片的文件夹名.
    };

    /**
     * Null or empty input gives false; any one keyword anywhere in the lowercased text gives true.
     */
    private static  boolean hasScreenshotKeyword(String filePathOrDisplayName) {
        if (TextUtils.isEmpty(filePathOrDisplayName)) {
            return false;
        }
        filePathOrDisplayName = filePathOrDisplayName.toLowerCase();
        for (String s : screenshotKeywords) {
            if (filePathOrDisplayName.contains(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a folder name equal to "screenshots" ignoring case passes, such as "Screenshots"; "My
     * Screenshots" fails.
     */
    private static boolean isScreenshotBucket(String bucketDisplayName) {
        return !TextUtils.isEmpty(bucketDisplayName)
                && TextUtils.equals("screenshots", bucketDisplayName.toLowerCase());
    }

    /**
     * Returns null when there is no cursor, no row or a read error, and always closes a cursor it
     * received.
     */
    private static String queryLatestPath(s privacy, Uri contentUri) {
        // The limit is appended to the sort order, so only the newest row by date added comes
        // back.
        Cursor c = privacy.a(contentUri, projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1");
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)) : null;
        } catch (final Exception e) {
            return null;
        } finally {
            c.close();
        }
    }

    /**
     * The Uri is parsed from a file path, not a content URI.
     */
    public abstract void onScreenshot(Uri uri);

    @Override
    public void onMediaChanged(Uri uri) {
        Uri screenshotUri = findScreenshotUri(uri);
        if (screenshotUri != null) {
            onScreenshot(screenshotUri);
        }
    }
    private Uri findScreenshotUri(Uri contentUri){
        s privacy = getPrivacy();
        // Without the object from getPrivacy no query runs and nothing is reported.
        if(privacy == null) return null;
        Cursor cursor = privacy.a(contentUri, projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1");
        if (cursor == null)  {
            return null;
        }
        if(cursor.moveToFirst()){
            String path = null;
            String  bucketDisplayName = null;
            Uri result = null;
            try {
                int columnPathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int bucketDisplayNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                path = cursor.getString(columnPathIndex);
                bucketDisplayName = cursor.getString(bucketDisplayNameIndex);
            } catch (final Exception e) {
                return null;
            } finally {
                cursor.close();
            }

            if (isScreenshotBucket(bucketDisplayName)) {
                return Uri.parse(path);
            }

            //最多等待500毫秒，直到路径中出现截屏关键字
            int YIELD_PERIOD = 100;
            int MATCH_PERIOD = 500;
            long yieldTime = 0;
            // yieldTime rises by 100 per pass, so there are at most five re-reads (100 through
            // 500); a path that already matches skips the loop.
            while (!hasScreenshotKeyword(path) && yieldTime < MATCH_PERIOD) {
                yieldTime = yieldTime + YIELD_PERIOD;
                try {
                    Thread.sleep(YIELD_PERIOD);
                } catch (InterruptedException e) {
                    // The loop keeps going after logging, so the wait still counts toward the 500
                    // ms.
                    TitansRuntime.getInstance().getLogger().logException("ScreenShotListener", "getResultUri", e);
                }
                path = queryLatestPath(privacy, contentUri);
            }

            if (hasScreenshotKeyword(path)) {
                result = Uri.parse(path);
            }
            return result;
        }
        // Reached only when the cursor has no row.
        cursor.close();
        return null;
    }
}

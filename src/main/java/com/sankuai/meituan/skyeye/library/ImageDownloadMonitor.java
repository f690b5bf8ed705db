/*
 * Records a "belong" tag for each image key, reports the outcome to the Skyeye reporter and then
 * forgets the key. The one-argument callback stores the tag from DebugSwitch in a weak map, and
 * the failure and success callbacks read it back when they build a report. Reports are sent only
 * for String URLs that ImageCache already holds, and each report removes that URL from ImageCache.
 * Every callback first checks ReportFilter for the "image_download" module; when it is disabled,
 * the callback records, reports and removes nothing.
 */
package com.sankuai.meituan.skyeye.library;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.sankuai.meituan.skyeye.library.core.ReportFilter;
import com.sankuai.meituan.skyeye.library.core.DebugSwitch;
import com.sankuai.meituan.skyeye.library.image.ImageCache;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageDownloadMonitor implements Picasso.f {

    /**
     * Keys are held weakly, so an entry also vanishes once its key is no longer referenced
     * elsewhere, even if no completion callback arrives.
     */
    private WeakHashMap<Object, String> imageBelongMap;

    public ImageDownloadMonitor() {
        imageBelongMap = new WeakHashMap<Object, String>();
    }

    /**
     * Must run before either completion callback for the same key, or their reports carry a null
     * "belong"; a repeated key overwrites the earlier tag.
     */
    @Override
    public void a(Object key) {
        if (!ReportFilter.getInstance().isEnabled("image_download",null,false)){
            if (DebugSwitch.reportBlockLogEnabled){
                System.out.println(String.format("Bussiness-Monitor:Report-Block:[module:%s],[type:%s]", "image_download","null"));
            }
            return ;
        }

        //拿到belong
        final String belong = DebugSwitch.getImageBelong();
        imageBelongMap.put(key, belong);
    }

    /**
     * Failure callback; the entry is removed only after reportImageError, because the report reads
     * "belong" from the map.
     */
    @Override
    public void a(Exception exception, Object imageUrl, Object key, boolean fromCache) {

        if (!ReportFilter.getInstance().isEnabled("image_download",null,false)){
            if (DebugSwitch.reportBlockLogEnabled){
                System.out.println(String.format("Bussiness-Monitor:Report-Block:[module:%s],[type:%s]", "image_download","null"));
            }
            return ;
        }

        //进行图片的异常处理方法
        reportImageError(exception, imageUrl, key, fromCache);
        //移除存储的map，前面已经取出使用了
        imageBelongMap.remove(key);
    }

    /**
     * Success callback; the same order applies, report first and map removal second.
     */
    @Override
    public void a(Object resource, Object imageUrl, Object key, boolean fromCache, boolean fromDisk) {
        if (!ReportFilter.getInstance().isEnabled("image_download",null,false)){
            if (DebugSwitch.reportBlockLogEnabled){
                System.out.println(String.format("Bussiness-Monitor:Report-Block:[module:%s],[type:%s]", "image_download","null"));
            }
            return ;
        }

        reportImageSuccess(resource, imageUrl, key);
        imageBelongMap.remove(key);
    }

    /**
     * Only a String URL present in ImageCache is reported; width and height are empty strings
     * because a failed load has no resource to measure.
     */
    private void reportImageError(Exception e, Object imageUrl, Object key, boolean fromCache) {

        if (imageUrl instanceof String) {
            String imageUrlString = (String) imageUrl;
            if (ImageCache.contains(imageUrlString)) {
                final Map imageDict = new HashMap();
                imageDict.put("belong", imageBelongMap.get(key) );
                imageDict.put("imageUrlString", imageUrl);
                imageDict.put("imageDataSize", com.sankuai.meituan.skyeye.library.image.ImageCache.getSize(imageUrlString));
                imageDict.put("imageWidth", "");
                imageDict.put("imageHeight", "");

                if (DebugSwitch.isDebug()) {
                    System.out.println("Bussiness-Monitor:Image:onException:" + imageDict.toString());
                }

                DebugSwitch.getReporter().report("sdk_skyeye", "image_download", "skyeye_image_download_other","图片下载监控-其他",imageDict);

                // Removing the URL means a later callback for the same URL finds nothing and sends
                // no second report.
                ImageCache.remove(imageUrlString);
            }
        }
    }

    private void reportImageSuccess(Object resource, Object imageUrl, Object key) {
        // Any other resource type, or a non-String URL, is ignored and leaves ImageCache
        // untouched.
        if ((resource instanceof Drawable || resource instanceof Bitmap) && imageUrl instanceof String) {
            final String imageUrlString = (String) imageUrl;
            if (ImageCache.contains(imageUrlString)) {
                int width = 0;
                int height = 0;
                // Drawable.getIntrinsicWidth/Height return -1 when the drawable has no intrinsic
                // size, so -1 can reach the report.
                if (resource instanceof Drawable) {
                    height = ((Drawable) resource).getIntrinsicHeight();
                    width = ((Drawable) resource).getIntrinsicWidth();
                } else if (resource instanceof Bitmap) {
                    height = ((Bitmap) resource).getHeight();
                    width = ((Bitmap) resource).getWidth();
                }
                final long imageDataSize = ImageCache.getSize(imageUrlString);
                // Large when the size exceeds getTimeout() * 1024 and the type is not "gif"; with
                // getTimeout() = 200 the limit is 204800, so 250000 counts as large unless it is a
                // gif. A null type does not equal "gif", so it is not excluded.
                if (imageDataSize > ImageCache.getTimeout() * 1024L && !TextUtils.equals(ImageCache.getType(imageUrlString), "gif")) {
                    final Map imageDict = new HashMap();
                    imageDict.put("belong", imageBelongMap.get(key) );
                    imageDict.put("imageUrlString", imageUrl);
                    imageDict.put("imageWidth", width);
                    imageDict.put("imageHeight", height);
                    imageDict.put("imageDataSize", imageDataSize);
                    if (DebugSwitch.isDebug()) {
                        System.out.println("Bussiness-Monitor:Image:Large:" + imageDict.toString());
                    }
                    DebugSwitch.getReporter().report("sdk_skyeye", "image_download", "skyeye_image_download_big","图片下载监控-大图",imageDict);
                } else {
                    // The normal report carries only "belong" and uses the report overload without
                    // a description.
                    final Map normalDict = new HashMap();
                    normalDict.put("belong", imageBelongMap.get(key));
                    if (DebugSwitch.isDebug()) {
                        System.out.println("Bussiness-Monitor:Image:Normal:");
                    }
                    DebugSwitch.getReporter().report("sdk_skyeye", "image_download", "skyeye_image_download_success",normalDict);
                }
                ImageCache.remove(imageUrlString);
            }
        }
    }
}

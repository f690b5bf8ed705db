/*
 * Shows and hides the junction enlargement during guidance, by one of two paths. The real-image
 * path builds signed URLs, loads a foreground and a background image on a background task, merges
 * and crops them, then on the UI thread hands the result to the navigation listener only if that
 * request is still current. The vector path sets the shown flag and notifies the listener at once.
 * Both paths share mTbtCrossShow and mCurrentCrossInfo, which let a late async result detect that
 * a hide or a newer show happened first; each path is gated by its own global settings switch.
 */
package com.meituan.sankuai.navisdk.cross;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.meituan.sankuai.map.navi.naviengine.enums.RealImageType;
import com.meituan.sankuai.map.navi.naviengine.model.CrossImageInfo;
import com.meituan.sankuai.navisdk.api.inside.adapter.CommonData;
import com.meituan.sankuai.navisdk.api.inside.adapter.NavigationListenerImpl;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.model.NaviCross;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossInfo;
import com.meituan.sankuai.navisdk.infrastructure.TaskDispatcher;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.infrastructure.report.RaptorHelper;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.utils.BitmapUtil;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.sankuai.common.utils.DigestUtils;
import com.squareup.picasso.Picasso;

import org.jetbrains.annotations.NotNull;

public class NaviCrossWorker {
    private static final int CROSS_CUT_BOTTOM_PX = 120;
    
    /**
     * The crop window's height is this fraction of the image width, capped at the image height.
     */
    private static final double CROSS_CUT_HEIGHT_WIDTH_SCALE = 0.75;
    /**
     * The crop window is anchored around a point this far down the merged image.
     */
    private static final float ARROW_TOP_PERCENT = 0.35f;
    private static final float ARROW_BOTTOM_PERCENT = 0.75f;
    
    /** expire in one hour */
    private static final long CROSS_IMAGE_EXPIRE_TIME_DURATION = 3600;
    
    /** 是否正在展示路口放大图 */
    private boolean mTbtCrossShow;
    /** 当前展示的路口信息 */
    private Object mCurrentCrossInfo;
    /**
     * Supplies the global settings, the common-data editor and the navigation listener; the editor
     * and listener lookups are null-checked before use.
     */
    @NotNull
    private CallManager mCallManager;

    public NaviCrossWorker(@NotNull CallManager callManager) {
        mTbtCrossShow = false;
        mCallManager = callManager;
    }


    /** 控制实景图行为 */
    public void onShowCrossImage(CrossImageInfo crossImageInfo, final NaviVectorCrossGuideInfo vectorCrossGuideInfo) {
        // With the switch off, nothing changes, so a later hide with the flag false returns
        // immediately.
        if (!mCallManager.get(ICommonData.class).getNaviGlobalSettings().getNaviCrossSwitch()) {
            return;
        }
        mTbtCrossShow = true;
        // Only the reference is kept; the UI task compares by identity, so a newer show with
        // another object makes an older pending load drop its result.
        mCurrentCrossInfo = crossImageInfo;
        runTask(crossImageInfo, vectorCrossGuideInfo);
    }

    /**
     * 控制实景图行为
     */
    public void onHideCrossImage(int rangeType) {
        if (!mTbtCrossShow) {
            return;
        }
        // 只允许隐藏一次
        mTbtCrossShow = false;
        mCurrentCrossInfo = null;
        // The editor is told the new hidden state before the listener is asked to hide the view.
        CommonData.CommonDataEditor editor = mCallManager.get(CommonData.CommonDataEditor.class);
        if (editor != null) {
            editor.setCrossShow(mTbtCrossShow);
        }
        NavigationListenerImpl impl = mCallManager.get(NavigationListenerImpl.class);
        if (impl != null) {
            // The range type picks which view to hide; any value other than the vector type hides
            // the real-image cross.
            if (rangeType == RealImageType.VECTOR_PICTURE) {
                impl.hideVectorCross();
            } else {
                impl.hideCross();
            }
        }
    }

    /**
     * 开启异步获取前后景实景图并合并的任务
     * @param crossImageInfo 当期 引导 前后景实景图信息
     * @param vectorCrossGuideInfo 当前引导 矢量放大图信息
     */
    public void runTask(final CrossImageInfo crossImageInfo, final NaviVectorCrossGuideInfo vectorCrossGuideInfo) {
        // Shared between the two runnables: the background task fills the bitmap and the UI task
        // reads it.
        final NaviCross cross = new NaviCross();
        TaskDispatcher.back(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap foreground =
                        Picasso.t(NaviInit.getContext()).d(buildRecommendedUrl(crossImageInfo, false)).g().q();
                    RaptorHelper.reportNull("mt_navi_cross_error", "foreground", foreground);
                    Bitmap background =
                        Picasso.t(NaviInit.getContext()).d(buildRecommendedUrl(crossImageInfo, true)).g().q();
                    RaptorHelper.reportNull("mt_navi_cross_error", "background", background);

                    // Any exception here, or in either load, is caught below and leaves the bitmap
                    // null.
                    Bitmap crossBitmap = BitmapUtil.mergeBitmap(foreground, background);
                    // The crop is computed on the merged size, so it follows whatever dimensions
                    // the merge returns.
                    Rect rect = getImageCutRect(crossBitmap.getWidth(), crossBitmap.getHeight());
                    cross.mCrossBitmap = BitmapUtil.cutBitmap(crossBitmap, rect);
                } catch (Throwable t) {
                    // On any failure the bitmap stays null; the UI task then clears the state and
                    // returns early.
                    RaptorHelper.reportTryCatch("mt_navi_cross_error", t);
                }
            }
        }).ui(new Runnable() {
            @Override
            public void run() {
                // Stays null if the background task threw; if this load is still current, the shown
                // state is then cleared so a later hide call is a no-op and no empty image is shown.
                if (cross.mCrossBitmap == null) {
                    RaptorHelper.report("mt_navi_cross_error", "bitmap");
                    // Only clears state if no newer show or hide replaced this request, so a
                    // failed old load cannot cancel a newer one.
                    if (mCurrentCrossInfo == crossImageInfo) {
                        mTbtCrossShow = false;
                        mCurrentCrossInfo = null;
                    }
                    return;
                }
                // 需再次校验，防止异步导致列表错乱 UI上执行
                if (!mTbtCrossShow || mCurrentCrossInfo != crossImageInfo) {
                    return;
                }
                // The editor is marked shown only once a bitmap is ready, unlike the vector path,
                // which marks it immediately.
                CommonData.CommonDataEditor editor = mCallManager.get(CommonData.CommonDataEditor.class);
                if (editor != null) {
                    editor.setCrossShow(mTbtCrossShow);
                }
                NavigationListenerImpl impl = mCallManager.get(NavigationListenerImpl.class);
                if (impl != null) {
                    impl.showCross(cross, vectorCrossGuideInfo);
                }
            }
        }).run();
    }

    /**
     * 拿到实际像素截取区域
     * @param width 图片宽度
     * @param height 图片高度
     * @return 截取区域矩形框
     */
    private Rect getImageCutRect(int width, int height) {
        // Ratio of image pixels to screen pixels, used to convert the dp offset below into image
        // pixels.
        float scale = width / (float) DeviceInfoUtil.getScreenWidth(NaviInit.getContext());
        int cutHeight = (int) (width * CROSS_CUT_HEIGHT_WIDTH_SCALE);
        if (cutHeight > height) {
            cutHeight = height;
        }

        // use devicePixel to get real px to cut
        int y = (int) (cutHeight - DeviceInfoUtil.dp2px(50.0F) * scale);
        // Example: width 1080, height 1000, screen width 1080 gives scale 1 and cutHeight 810; if
        // dp2px(50) returns 150, y is 660, arrowY is 350 and cutY is 350 - 130 = 220.
        int arrowY = (int) (height * ARROW_TOP_PERCENT);
        int cutY = arrowY - (int) ((y - height * 0.4F) * 0.5);
        int cutEnd = cutY + cutHeight;
        // Shifts the window down to start at the top while keeping its full height.
        if (cutY < 0) {
            cutY = 0;
            cutEnd = cutHeight;
        }
        // Continuing the example, cutEnd 1030 exceeds 1000, so the window becomes rows 190 to
        // 1000; cutHeight never exceeds height, so cutY stays non-negative here.
        if (cutEnd > height) {
            cutEnd = height;
            cutY = height - cutHeight;
        }
        return new Rect(0, cutY, width, cutEnd);
    }

    private String buildRecommendedUrl(CrossImageInfo crossImageInfo, boolean isBackground) {
        // A null info reports an error and yields an empty URL for both images.
        if (crossImageInfo == null) {
            RaptorHelper.report("mt_navi_cross_error", "imageInfo");
            return "";
        }
        // The image id is bucket/id, using the background id or the recommended id.
        StringBuilder urlBuilder = new StringBuilder().append(crossImageInfo.getImageBucket()).append("/").append(
            isBackground ? crossImageInfo.getBackgroundImageId() : crossImageInfo.getRecommendedId());

        String imageId = urlBuilder.toString();

        // The signed resource path is the id with a leading slash, and the token is appended as a
        // query parameter.
        return crossImageInfo.getImageBaseUrl() + imageId + ".webp" + "?token=" + getToken(("/" + imageId),
            CROSS_IMAGE_EXPIRE_TIME_DURATION, crossImageInfo.getImageClientId(), crossImageInfo.getImageClientSecret());
    }

    private String getToken(String resourceId, long expire, String clientId, String clientSecret) {
        // Expiry is an absolute time in seconds: the current time plus the duration, one hour for
        // the callers here.
        long expireTimePoint = System.currentTimeMillis() / 1000 + expire;
        String stringToSign = resourceId + "\n" + clientSecret + "\n" + expireTimePoint + "\n" + clientId;
        // The token carries the expiry and the client id in clear text, then the digest of the
        // newline-joined string that also includes the secret.
        return "1." + expireTimePoint + "." + clientId + "." + DigestUtils.digest(stringToSign.getBytes());
    }

    /** 控制矢量放大线路图行为 */
    public void onShowVectorCrossImage(NaviVectorCrossInfo crossImageInfo,
                                       NaviVectorCrossGuideInfo vectorCrossGuideInfo) {
        // Uses the vector switch, separate from the real-image switch checked in onShowCrossImage.
        if (!mCallManager.get(ICommonData.class).getNaviGlobalSettings().getNaviVectorCrossSwitch()) {
            return;
        }
        mTbtCrossShow = true;
        mCurrentCrossInfo = crossImageInfo;
        // No async step, so the editor and listener are updated right away with the given info.
        CommonData.CommonDataEditor editor = mCallManager.get(CommonData.CommonDataEditor.class);
        if (editor != null) {
            editor.setCrossShow(mTbtCrossShow);
        }
        NavigationListenerImpl impl = mCallManager.get(NavigationListenerImpl.class);
        if (impl != null) {
            impl.showVectorCross(crossImageInfo, vectorCrossGuideInfo);
        }
    }
}

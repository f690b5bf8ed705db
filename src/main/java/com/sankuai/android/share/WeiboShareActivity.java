/*
 * Shares content to Sina Weibo from a short-lived activity that reads a ShareBaseBean and a
 * callback id from its launching intent, builds a Weibo message and hands it to the SDK's share
 * handler. onCreate checks the input and creates the handler, the first onResume starts the share,
 * and startShare picks one of three paths: a local image path, a remote image fetched through
 * Picasso into loadTarget, or no image. The destroyFlag field, also written into the saved state,
 * keeps the share from starting twice. SDK replies come back through onNewIntent to the
 * WbShareCallback methods, which finish with a result code of 0 for success, 1 for failure or 2
 * for cancel. Each method first asks PatchProxy.isSupport and, when it returns true, returns the
 * accessDispatch result instead of running its own body.
 */
package com.sankuai.android.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MenuItem;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.meituan.oauth.RuntimeConfig;
import com.sankuai.meituan.oauth.ShareAuthConfig;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.m;

/**
 * 新浪微博分享 Activity<br>
 * 分享结果通过 setResult 的 extra_call_back 返回
 */
public class WeiboShareActivity extends FragmentActivity implements WbShareCallback {
    /**
     * Passed to the PatchProxy check at the top of every method of this activity; the anonymous
     * target below declares its own field of the same name.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created in onCreate unless the input is rejected; sendShare and sendImageShare call
     * registerApp on it before sharing, and onNewIntent hands the SDK's reply intent to it.
     */
    private WbShareHandler shareHandler;
    /**
     * Read from the "extra_share_data" extra; getShareBean overwrites its text field with
     * getShareContent before each message object is built.
     */
    private ShareBaseBean shareData;
    /**
     * Taken from the "hashCode" intent extra, 0 when absent, and passed with every
     * ShareReporter.report call.
     */
    private int callbackId;
    /**
     * Set true on the first onResume and saved as true, so a recreated activity neither starts
     * another share nor fails the missing-data check in onCreate.
     */
    private boolean destroyFlag;

    /**
     * Picasso target used when the image path is remote; held in a field so it lives as long as
     * the activity.
     */
    private m loadTarget;

    public WeiboShareActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fa0e9c32b91d96ff5c2c33b5a135d9e1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fa0e9c32b91d96ff5c2c33b5a135d9e1", new Class[0], Void.TYPE);
            return;
        }
        destroyFlag = false;
        // The success callback shares the downloaded bitmap, the failure callback shares a bundled
        // default picture instead.
        loadTarget = new m() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void a(final Bitmap bitmap, final Picasso.LoadedFrom loadedFrom) {
                if (PatchProxy.isSupport(new Object[] {bitmap, loadedFrom}, this, patchRedirect, false, "e3a3bb6ff4a42c6e75c9fd415b0b3993", 4611686018427387904L, new Class[] {Bitmap.class, Picasso.LoadedFrom.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] {bitmap, loadedFrom}, this, patchRedirect, false, "e3a3bb6ff4a42c6e75c9fd415b0b3993", new Class[] {Bitmap.class, Picasso.LoadedFrom.class}, Void.TYPE);
                    return;
                }
                // Nothing is sent from here when the activity is already finishing, such as after
                // the user pressed back during the download, or when no bitmap arrived.
                if (!isFinishing() && bitmap != null) {
                    sendShare(bitmap);
                }
            }

            @Override
            public final void a(final Drawable drawable) {
                if (PatchProxy.isSupport(new Object[] {drawable}, this, patchRedirect, false, "ba28a683ce28207051a9a443f14b9d0b", 4611686018427387904L, new Class[] {Drawable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] {drawable}, this, patchRedirect, false, "ba28a683ce28207051a9a443f14b9d0b", new Class[] {Drawable.class}, Void.TYPE);
                    return;
                }
                if (!isFinishing()) {
                    // After a failed load the bundled share_default_image is decoded, so the share
                    // still carries a picture.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_default_image);
                    sendShare(bitmap);
                }
            }
        };
    }

    @Override
    public void onCreate(final Bundle bundle) {
        if (PatchProxy.isSupport(new Object[] {bundle}, this, patchRedirect, false, "8169f92c36a05dd7373fa0bcb8bc43aa", 4611686018427387904L, new Class[] {Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {bundle}, this, patchRedirect, false, "8169f92c36a05dd7373fa0bcb8bc43aa", new Class[] {Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        shareData = getIntent().getParcelableExtra("extra_share_data");
        callbackId = getIntent().getIntExtra("hashCode", 0);

        // A non-null bundle means the activity is being recreated; the restored flag tells both
        // this method and onResume that the share was already started.
        if (bundle != null) {
            destroyFlag = bundle.getBoolean("destory_flag");
        }

        // Missing data only stops a fresh start: it is reported with the share_data_none string
        // and the activity finishes without calling setResult, so no extra_call_back value reaches
        // the caller.
        if (!destroyFlag && shareData == null) {
            ShareReporter.report(callbackId, getString(R.string.share_data_none));
            finish();
        } else {
            //初始化shareHandler
            shareHandler = new WbShareHandler(this);
        }

    }

    @Override
    public void onNewIntent(final Intent intent) {
        if (PatchProxy.isSupport(new Object[] {intent}, this, patchRedirect, false, "d87efaeef0bff22447d20756dc200809", 4611686018427387904L, new Class[] {Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {intent}, this, patchRedirect, false, "d87efaeef0bff22447d20756dc200809", new Class[] {Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // The Weibo client answers with a new intent; doResultIntent decodes it and calls
        // onWbShareSuccess, onWbShareCancel or onWbShareFail on this activity.
        shareHandler.doResultIntent(intent, this);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (PatchProxy.isSupport(new Object[] {item}, this, patchRedirect, false, "1c2220fa310fd0258797d9cbcf082f23", 4611686018427387904L, new Class[] {MenuItem.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] {item}, this, patchRedirect, false, "1c2220fa310fd0258797d9cbcf082f23", new Class[] {MenuItem.class}, Boolean.TYPE);
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4e5af6c6bfb7969d28743726da50e046", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4e5af6c6bfb7969d28743726da50e046", new Class[0], Void.TYPE);
        } else {
            // Back ends with code 2, the same code onWbShareCancel uses, and super.onBackPressed
            // is never called.
            finishWithResult(2);
        }
    }

    /**
     * 发送分享
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b9faf76e860c3b767ad1c16780ebb639", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b9faf76e860c3b767ad1c16780ebb639", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();

        // This runs on the first resume only. It is also skipped for an instance rebuilt from saved state.
        if (destroyFlag) {
            return;
        }

        // Set before startShare so that resuming after the Weibo client returns does not send the
        // message again.
        destroyFlag = true;
        startShare();
    }

    /**
     * 根据图片来源选择分享方式
     */
    private void startShare() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ac932c5efd56e06fa400602fd6abe3a2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ac932c5efd56e06fa400602fd6abe3a2", new Class[0], Void.TYPE);
            return;
        }
        // A non-empty path flagged localImage is shared by file path without decoding; a non-empty
        // remote path is downloaded first and shared from loadTarget; an empty path shares at once
        // with no bitmap.
        if (!TextUtils.isEmpty(shareData.getImagePath()) && shareData.localImage) {
            //本地图片分享任务使用本地图片分享逻辑
            sendImageShare();
        } else if (!TextUtils.isEmpty(shareData.getImagePath())) {
            //非本地图片则直接下载图片后再分享
            Picasso.c(this).c(getShareImagePath()).a(loadTarget);
        } else {
            // With a null bitmap sendShare attaches no image object, though a web page thumbnail
            // still falls back to the default drawable when an action URL exists.
            sendShare(null);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        if (PatchProxy.isSupport(new Object[] {bundle}, this, patchRedirect, false, "7a6fc229ef4d802272a357d284f349b1", 4611686018427387904L, new Class[] {Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {bundle}, this, patchRedirect, false, "7a6fc229ef4d802272a357d284f349b1", new Class[] {Bundle.class}, Void.TYPE);
        } else {
            // Always stores true, even when onResume has not run yet, so a recreated instance
            // never starts the share on its own.
            bundle.putBoolean("destory_flag", true);
            super.onSaveInstanceState(bundle);
        }
    }

    /**
     * 创建文本内容
     */
    private TextObject createTextObject() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c337dad1127423c18d6cef5ec3138687", 4611686018427387904L, new Class[0], TextObject.class)) {
            return (TextObject) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c337dad1127423c18d6cef5ec3138687", new Class[0], TextObject.class);
        } else {
            // getShareBean has just refreshed the bean's text from getShareContent, so the text
            // below comes from shareData.getText().
            ShareBaseBean shareBean = getShareBean();
            TextObject textObject = new TextObject();
            // 设置分享的内容
            textObject.text = shareBean.getText();
            // The title is asked for with the SINA_WEIBO type, letting the bean return a
            // platform-specific title.
            textObject.title = shareBean.getTitle(IShareBase.ShareType.SINA_WEIBO);
            // actionUrl is only set when non-empty; when called from sendShare's text branch the
            // URL is empty, so it stays unset there.
            if (!TextUtils.isEmpty(shareBean.getActionUrl())) {
                //设置url地址
                textObject.actionUrl = shareBean.getActionUrl();
            }
            return textObject;
        }
    }

    /**
     * 结束分享，分享结果写入 extra_call_back 返回
     *
     * @param shareResult 分享结果
     */
    private void finishWithResult(final int shareResult) {
        if (PatchProxy.isSupport(new Object[] {new Integer(shareResult)}, this, patchRedirect, false, "943d3abdb9730daa6e5a0c8ccbbc2eff", 4611686018427387904L, new Class[] {Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {new Integer(shareResult)}, this, patchRedirect, false, "943d3abdb9730daa6e5a0c8ccbbc2eff", new Class[] {Integer.TYPE}, Void.TYPE);
        } else {
            Intent result = new Intent();
            // The outcome travels in the extra_call_back extra while the activity result is always
            // RESULT_OK, so callers must read the extra: 0 success, 1 failure, 2 cancel or back.
            result.putExtra("extra_call_back", shareResult);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private ShareBaseBean getShareBean() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6ff795be675fccad1a15730471f012b8", 4611686018427387904L, new Class[0], ShareBaseBean.class)) {
            return (ShareBaseBean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6ff795be675fccad1a15730471f012b8", new Class[0], ShareBaseBean.class);
        } else {
            // Writes the text back into shareData as a side effect and returns the same instance,
            // so every later reader sees the updated text.
            if (shareData != null) {
                shareData.text = getShareContent();
            }
            return shareData;
        }
    }

    @Override
    public void onWbShareSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bf98eaf03527fc923c0a14b0b266f972", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bf98eaf03527fc923c0a14b0b266f972", new Class[0], Void.TYPE);
            return;
        }
        // Only success is reported to ShareReporter; cancel and failure just finish with their
        // codes.
        ShareReporter.report(callbackId, "微博分享成功");
        finishWithResult(0);
    }

    @Override
    public void onWbShareCancel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4fe21ae9d8e7a17baa5782f5fff4de94", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4fe21ae9d8e7a17baa5782f5fff4de94", new Class[0], Void.TYPE);
            return;
        }
        finishWithResult(2);
    }

    @Override
    public void onWbShareFail() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b84a6e853323d89b49af6aa6d4b3437c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b84a6e853323d89b49af6aa6d4b3437c", new Class[0], Void.TYPE);
            return;
        }
        finishWithResult(1);
    }

    /**
     * 分享图片到新浪微博
     */
    public final void sendShare(final Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[] {bitmap}, this, patchRedirect, false, "066a0b0fea9bff57ea08a7330d3f70ab", 4611686018427387904L, new Class[] {Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {bitmap}, this, patchRedirect, false, "066a0b0fea9bff57ea08a7330d3f70ab", new Class[] {Bitmap.class}, Void.TYPE);
            return;
        }
        // App key, redirect URL and scope come from the "sina" entry of RuntimeConfig; the SDK is
        // installed and the app registered on each send, before the message is built.
        ShareAuthConfig authConfig = RuntimeConfig.getInstance(this).getShareConfig("sina");
        WbSdk.install(getApplicationContext(), new AuthInfo(getApplicationContext(), authConfig.appKey,  authConfig.redirectUrl, authConfig.scope));
        shareHandler.registerApp();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // With an action URL the message carries a web page object with the text as title and a
        // thumbnail; without one it carries a plain text object.
        if (!TextUtils.isEmpty(shareData.getActionUrl())) {
            WebpageObject mediaObject = createWebpageObject(bitmap);
            weiboMessage.mediaObject = mediaObject;
        } else {
            TextObject textObject = createTextObject();
            weiboMessage.textObject = textObject;
        }

        // The bitmap is also attached as a full image only when checkArgs accepts it; otherwise
        // the message goes out without an image object.
        if (bitmap != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            if (imageObject.checkArgs()) {
                weiboMessage.imageObject = imageObject;
            }
        }

        // The result is not returned here; it arrives later through onNewIntent and the
        // WbShareCallback methods.
        shareHandler.shareMessage(weiboMessage, true);

    }

    /**
     * 微博分享图片
     * 请注意,此时imagePath为本地图片地址
     */
    private void sendImageShare() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "67457f7dc396afba82abd2db16e7002a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "67457f7dc396afba82abd2db16e7002a", new Class[0], Void.TYPE);
            return;
        }
        ShareAuthConfig authConfig = RuntimeConfig.getInstance(this).getShareConfig("sina");
        WbSdk.install(getApplicationContext(), new AuthInfo(getApplicationContext(), authConfig.appKey,  authConfig.redirectUrl, authConfig.scope));
        shareHandler.registerApp();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Unlike sendShare, this path always sends a text object, even when the bean has an action
        // URL.
        TextObject textObject = createTextObject();
        weiboMessage.textObject = textObject;

        weiboMessage.imageObject = new ImageObject();
        // Only the path is set; the image is not decoded or checked here.
        weiboMessage.imageObject.imagePath = shareData.getImagePath();

        shareHandler.shareMessage(weiboMessage, true);
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject createWebpageObject(final Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[] {bitmap}, this, patchRedirect, false, "0e2e9bc2c17624ceff06745a5230886e", 4611686018427387904L, new Class[] {Bitmap.class}, WebpageObject.class)) {
            return (WebpageObject) PatchProxy.accessDispatch(new Object[] {bitmap}, this, patchRedirect, false, "0e2e9bc2c17624ceff06745a5230886e", new Class[] {Bitmap.class}, WebpageObject.class);
        } else {
            ShareBaseBean shareBean = getShareBean();
            WebpageObject mediaObject = new WebpageObject();
            // A new GUID is generated on every call, so each web page object gets its own identify
            // value.
            mediaObject.identify = Utility.generateGUID();
            // The share text doubles as the page title, and the description is left as an empty
            // string.
            mediaObject.title = shareBean.getText();
            mediaObject.description = "";

            mediaObject.actionUrl = shareBean.getActionUrl();

            Bitmap thumbBitmap = bitmap;
            // Falls back to the bundled default drawable; the second null check covers a decode
            // that yields no bitmap.
            if (thumbBitmap == null) {
                thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_default_image);
            }
            if (thumbBitmap != null) {
                mediaObject.setThumbImage(scaleBitmap(thumbBitmap));
            }

            return mediaObject;
        }
    }

    /**
     * scale bitmap
     *
     * @return scaled bitmap
     */
    private Bitmap scaleBitmap(Bitmap thumbBitmap) {
        if (PatchProxy.isSupport(new Object[] {thumbBitmap}, this, patchRedirect, false, "47f056e971bf88fa0ca508eab80a52d7", 4611686018427387904L, new Class[] {Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[] {thumbBitmap}, this, patchRedirect, false, "47f056e971bf88fa0ca508eab80a52d7", new Class[] {Bitmap.class}, Bitmap.class);
        } else {
            //按原比例缩放到 150x150 以内
            float scaleX = 150.f / thumbBitmap.getWidth();
            float scaleY = 150.f / thumbBitmap.getHeight();
            float minScale = Math.min(scaleX, scaleY);
            // The floor of 1 covers extreme ratios: 3000x10 scales by 0.05 to 150x0.5, which
            // truncates to 0 and becomes 1.
            int newWith = Math.max(1, (int) (thumbBitmap.getWidth() * minScale));
            int newHeight = Math.max(1, (int) (minScale * thumbBitmap.getHeight()));

            // Passing false turns off bilinear filtering for the resize.
            return Bitmap.createScaledBitmap(thumbBitmap, newWith, newHeight, false);
        }
    }


    private String getShareImagePath() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5db80c8d0a7deec3a7a768889cf34d95", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5db80c8d0a7deec3a7a768889cf34d95", new Class[0], String.class);
        } else {
            // When shareData or its path is empty, a fixed default image URL is returned in its
            // place.
            String imagePath = shareData == null ? "" : shareData.getImagePath();

            if (TextUtils.isEmpty(imagePath)) {
                imagePath = "http://img.example/mmc/__32063339__5800600.png";
            }

            return imagePath;
        }
    }

    private String getShareContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d2963bdaa3e0c2f47687a17e47126ec4", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d2963bdaa3e0c2f47687a17e47126ec4", new Class[0], String.class);
        } else {
            // Returns an empty string when there is no data, so getShareBean never copies null
            // from here.
            return shareData != null ? shareData.getText() : "";
        }
    }
}

/*
 * Downloads a bitmap by URL for the passport plugin host with Picasso and reports the outcome
 * through PluginHostListener. Each call creates an anonymous Target, parks it in a static set
 * shared by all instances, and starts an asynchronous load using the application context from
 * ContextHolder. The Target removes itself from the set when Picasso reports success or failure,
 * and the catch path removes it when starting the load throws, so an entry lives from the start of
 * a load until one of those outcomes.
 */
package com.meituan.qcs.r.module.login.passport.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.plugins.PluginHost;
import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * @description :  Picasso 实现图片下载
 */
public class ImageDownloadHookImpl extends PluginHost {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "ImageDownloadHookImpl";

    // Picasso holds targets weakly, so pending targets are kept here until a callback arrives.
    private static final Set<Target> PENDING_TARGETS = Collections.synchronizedSet(new HashSet<Target>());

    @Override
    public void downloadBitmap(String url, final PluginHost.PluginHostListener callbacks) {
        if (PatchProxy.isSupport(new Object[]{url, callbacks}, this, changeQuickRedirect, false, "9772e850918354e805e9d8d7985207fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, callbacks}, this, changeQuickRedirect, false, "9772e850918354e805e9d8d7985207fc");
            return;
        }

        // Failures while starting the load are logged and swallowed. In that case onFailed
        // is called.
        Target target = null;
        try {
            target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            // Removal comes before the patch check, so a dispatched callback still
                            // releases the target.
                            PENDING_TARGETS.remove(this);
                            if (PatchProxy.isSupport(new Object[]{bitmap, loadedFrom}, this, changeQuickRedirect, false, "af0ac76245854dbe13b5f19359dee176", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{bitmap, loadedFrom}, this, changeQuickRedirect, false, "af0ac76245854dbe13b5f19359dee176");
                                return;
                            }
                            if (callbacks != null) {
                                // A null bitmap in the success callback is treated as a failure:
                                // the listener gets onFailed and an error is logged.
                                if (bitmap != null) {
                                    callbacks.onSuccess(bitmap);
                                } else {
                                    callbacks.onFailed();
                                    Logger.error(TAG, "onBitmapFailed,bitmap is null");
                                }
                            }
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {
                            PENDING_TARGETS.remove(this);
                            if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "d3700542889398210f13a3f4c31c2dd9", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "d3700542889398210f13a3f4c31c2dd9");
                                return;
                            }
                            // A null listener is tolerated; the failure is still logged either
                            // way.
                            if (callbacks != null) {
                                callbacks.onFailed();
                            }
                            Logger.error(TAG, "onBitmapFailed");
                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {
                        }
                    };
            // Added before the load starts because into(target) can call onBitmapLoaded at once
            // when the bitmap is already cached, and adding afterwards would leave a finished
            // target stuck in the set.
            PENDING_TARGETS.add(target);
            Picasso.with(ContextHolder.getContext())
                    .load(url)
                    .into(target);
        } catch (Exception e) {
            if (target != null) {
                PENDING_TARGETS.remove(target);
            }
            Logger.error(TAG, "downloadImage error:" + e.getMessage());
            if (callbacks != null) {
                callbacks.onFailed();
            }
        }
    }

}

/*
 * Turns a parsed AopData into UI actions through a listener, gating each action by a counter
 * stored per URL and per action type. The TTS tip is handled first and needs no activity. The
 * evoke page, common alert and requestCode actions run only when a top activity exists and is not
 * finishing. isShowAllowed reads the stored copy for the key formed from url plus type and
 * replaces it when modifyDate differs. It then applies the expiry and show-count rules and writes
 * the result back before answering.
 */
package com.meituan.qcs.android.aop.handler;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.meituan.qcs.android.aop.AopHolder;
import com.meituan.qcs.android.aop.interfaces.AopActionListener;
import com.meituan.qcs.android.aop.model.AopData;
import com.meituan.qcs.android.aop.model.BaseAopData;
import com.meituan.qcs.android.aop.model.CommonAlert;
import com.meituan.qcs.android.aop.model.EvokePage;
import com.meituan.qcs.android.aop.model.TtsTip;
import com.meituan.qcs.android.aop.utils.ActivityTracker;
import com.meituan.qcs.android.aop.utils.AopLog;
import com.meituan.qcs.android.aop.utils.GsonProvider;
import com.meituan.qcs.android.aop.utils.WebViewLoader;

public class CommonAopHandler {
    private static final String TAG = "CommonAopHandler";

    @Nullable
    private AopActionListener listener;

    public void setListener(@Nullable AopActionListener listener) {
        this.listener = listener;
    }

    @UiThread
    public void handleAopData(@NonNull String url, @NonNull AopData aopData) {
        // Returning before any isShowAllowed call means no show counts are consumed while no
        // listener is set.
        if (listener == null) {
            return;
        }

        // The TTS tip is checked before the activity lookup, so it can play even when no activity
        // is on screen.
        if ((aopData.ttsTip != null) && isShowAllowed(url + TtsTip.TYPE, aopData.ttsTip)) {
            listener.playTts(aopData.ttsTip);
            if(!TextUtils.isEmpty(aopData.ttsTip.ttsContent)) {
                AopLog.info(TAG, "play tts -- " + aopData.ttsTip.ttsContent);
            }
        }

        // Returning here also leaves the evoke page and alert counters untouched, since their
        // isShowAllowed calls are never reached.
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }
        if ((aopData.evokePage != null) && isShowAllowed(url + EvokePage.TYPE, aopData.evokePage)) {
            listener.showEvokePage(aopData.evokePage, topActivity);
            if( !TextUtils.isEmpty(aopData.evokePage.jumpUrl)) {
                AopLog.info(TAG, "evoke page -- " + aopData.evokePage.jumpUrl);
            }
        }
        if ((aopData.commonAlert != null) && isShowAllowed(url + CommonAlert.TYPE, aopData.commonAlert)) {
            listener.showCommonAlert(aopData.commonAlert, topActivity);
            AopLog.info(TAG, "show common alert");
        }
        // This path has no isShowAllowed gate, so it fires on every call whose requestCode is
        // non-empty.
        if (!TextUtils.isEmpty(aopData.requestCode)) {
            listener.showYodaAntiCrawler(aopData.requestCode, topActivity);
            AopLog.info(TAG, "yoda anti crawler");
        }
    }

    // Consumes one show from the stored counter for this tag; the stored state is reset when modifyDate changes.
    private boolean isShowAllowed(String tag, BaseAopData baseAopData) {

        Context context = AopHolder.getInstance().getContext();
        // The key joins url and type, e.g. "/order" + "TtsTip" gives "/orderTtsTip", so each URL
        // keeps a separate counter for each action type.
        String storeStr = WebViewLoader.getStore(context).getString(tag, "");
        BaseAopData oldBaseAopData;

        // A missing or unparseable stored entry falls back to the incoming object, which is then
        // itself decremented below.
        try {
            oldBaseAopData = GsonProvider.getGson().fromJson(storeStr, BaseAopData.class);
            if (oldBaseAopData == null) {
                oldBaseAopData = baseAopData;
            }
        } catch (JsonSyntaxException e) {
            oldBaseAopData = baseAopData;
        }

        // A differing modifyDate discards the stored state, so the incoming showTimes and
        // expireDate restart the count.
        if (baseAopData.modifyDate != oldBaseAopData.modifyDate) {
            oldBaseAopData = baseAopData;
        }

        boolean isShow = true;
        long currentTime = com.meituan.android.time.e.b();

        // An expireDate of 0 means no expiry; expiry is checked first, so an expired entry is
        // refused without consuming a count.
        if (oldBaseAopData.expireDate != 0 && oldBaseAopData.expireDate <= currentTime) {
            isShow = false;
        } else {
            // Stored 2 becomes 1 and is allowed, 1 becomes 0 and is allowed, then 0 is refused;
            // -1, the model default, is unlimited and never decremented, and other negative values
            // are refused.
            if (oldBaseAopData.showTimes > 0) {
                oldBaseAopData.showTimes--;
            } else if (oldBaseAopData.showTimes != -1) {
                isShow = false;
            }
        }

        // The state is written back even when refused, so a first-seen entry is stored and later
        // calls compare against it.
        WebViewLoader.getStore(context)
                .putString(tag, GsonProvider.getGson().toJson(oldBaseAopData, BaseAopData.class));

        return isShow;
    }
}

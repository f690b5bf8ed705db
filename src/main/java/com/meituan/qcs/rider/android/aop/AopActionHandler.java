/*
 * Carries out actions requested through AopActionListener: opening a web page, speaking a
 * text-to-speech tip, showing an alert with up to two buttons, and starting a Yoda check. Web
 * pages go through the IWebViewService fetched from ServiceLocator at construction, and both the
 * evoke-page action and the alert buttons route through openWebView. TTS tips become a SoundSource
 * whose priority comes from an "x-y-z" string, with a default when that string is empty or
 * malformed. Alerts are built lazily inside a PushDialog provider, using the foreground activity
 * at that moment rather than the activity passed in.
 */
package com.meituan.qcs.rider.android.aop;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.c_2;
import com.meituan.qcs.android.aop.interfaces.AopActionListener;
import com.meituan.qcs.android.aop.model.CommonAlert;
import com.meituan.qcs.android.aop.model.EvokePage;
import com.meituan.qcs.android.aop.model.TtsTip;
import com.meituan.qcs.android.voice.base.QcsSoundsPlayerHandler;
import com.meituan.qcs.android.voice.base.sound.SoundSource;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.rider.module.push.PushDialog;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

public class AopActionHandler implements AopActionListener {
    /**
     * Static redirect consulted by every PatchProxy check in this class and its anonymous classes'
     * own fields.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Fallback for tips whose priority is empty or not digits-digits-digits; it yields type 4 *
     * 100 + 5 = 405 and strategy level 2 + 1 = 3.
     */
    private static final String DEFAULT_PRIORITY_STRATEGY = "4-5-2";
    /**
     * openWebView treats a null value here as nothing to open with and drops the request.
     */
    private IWebViewService webViewService;

    public AopActionHandler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "963a6d089ae619d6352c09ff70d55717", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "963a6d089ae619d6352c09ff70d55717");
            return;
        }
        this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
    }

    @Override
    public void showEvokePage(@NonNull EvokePage evokePage, @NonNull Activity activity) {
        Object[] objArr = {evokePage, activity};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2b92c13f413a3dc31c0363583684afbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2b92c13f413a3dc31c0363583684afbc");
        } else {
            // jumpUrl is not checked for emptiness here, unlike the URLs of the alert buttons.
            openWebView(activity, evokePage.jumpUrl);
        }
    }

    /**
     * Opens only when the activity exists and is not finishing and the service is present;
     * otherwise the request is silently dropped.
     */
    private void openWebView(Activity activity, String str) {
        Object[] objArr = {activity, str};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "69898bdf2bd1697181021943244e6c08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "69898bdf2bd1697181021943244e6c08");
        } else if (activity != null && !activity.isFinishing() && this.webViewService != null) {
            this.webViewService.openUrl(activity, str);
        }
    }

    @Override
    public void playTts(@NonNull TtsTip ttsTip) {
        Object[] objArr = {ttsTip};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1fb6a91859c2075b9d2950a4b3bfefe8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1fb6a91859c2075b9d2950a4b3bfefe8");
            return;
        }
        String str = ttsTip.ttsContent;
        String str2 = ttsTip.ttsPriority;
        // An empty tip plays nothing and registers no priority strategy.
        if (!TextUtils.isEmpty(str)) {
            // Any exception while building or playing is swallowed, so a bad tip just stays
            // silent.
            try {
                SoundSource.SoundSourceBuilder soundSourceBuilder = new SoundSource.SoundSourceBuilder();
                if (TextUtils.isEmpty(str2)) {
                    str2 = DEFAULT_PRIORITY_STRATEGY;
                }
                // priority "x-y-z": type = x * 100 + y, strategy level = z + 1
                String[] split = (Pattern.compile("[0-9]+-[0-9]+-[0-9]+").matcher(str2).matches() ? str2 : DEFAULT_PRIORITY_STRATEGY).split("-");
                if (split.length == 3) {
                    // For "3-12-0" the type is 3 * 100 + 12 = 312 and the level 1; a middle part
                    // of 100 or more overlaps the next first part, so "3-100-0" and "4-0-0" both
                    // give 400.
                    int i = (NumberParser.parseInt(split[0]) * 100) + NumberParser.parseInt(split[1]);
                    soundSourceBuilder.setPriority(i);
                    // The strategy for this type is registered on every call, before play() queues
                    // the sound with the same priority.
                    QcsSoundsPlayerHandler.getInstance().addPriorityStrategyByType(i, NumberParser.parseInt(split[2]) + 1, -3);
                }
                if (!TextUtils.isEmpty(str)) {
                    soundSourceBuilder.addInfo(2, str);
                }
                QcsSoundsPlayerHandler.getInstance().play(soundSourceBuilder.build());
            } catch (Exception unused) {
            }
        }
    }

    @Override
    @UiThread
    public void showCommonAlert(@NonNull CommonAlert commonAlert2, @NonNull Activity activity) {
        Object[] objArr = {commonAlert2, activity};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "78a9be0c32245491da3565c85ba1101e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "78a9be0c32245491da3565c85ba1101e");
            return;
        }
        // PushDialog gets the alert's priority and a provider; the dialog itself is built only
        // when the provider's createDialog runs, not in this method.
        new PushDialog(commonAlert2.priority, new PushDialog.DialogProvider() {
            public static ChangeQuickRedirect redirect;

            @Override
            public Dialog createDialog() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = redirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "19b00a40953849099f0b338678f66345", 4611686018427387904L)) {
                    return (Dialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "19b00a40953849099f0b338678f66345");
                }
                // Uses the top foreground activity at creation time, not the activity argument;
                // returning null means no dialog is built.
                Activity currentActivity = ForegroundTracker.getInstance().getTopActivity();
                if (currentActivity == null || currentActivity.isFinishing()) {
                    return null;
                }
                TextContentView textContentView = new TextContentView(currentActivity);
                textContentView.setContentDetail(commonAlert2.subTitle);
                // a single button is shown as the right one
                if (!TextUtils.isEmpty(commonAlert2.leftBtnText) && TextUtils.isEmpty(commonAlert2.rightBtnText)) {
                    // This swap mutates the CommonAlert passed in: left "OK" with no right text
                    // ends as right "OK" with empty left text and URL.
                    commonAlert2.rightBtnText = commonAlert2.leftBtnText;
                    commonAlert2.rightBtnJumpUrl = commonAlert2.leftBtnJumpUrl;
                    commonAlert2.leftBtnText = "";
                    commonAlert2.leftBtnJumpUrl = "";
                }
                // Title and subtitle are set without emptiness checks, while each button is added
                // only when its text is non-empty.
                QcsDialog.Builder builder = new QcsDialog.Builder(currentActivity, commonAlert2.title).setCustomViewObject(textContentView);
                if (!TextUtils.isEmpty(commonAlert2.leftBtnText)) {
                    builder.setNegativeText(commonAlert2.leftBtnText);
                }
                if (!TextUtils.isEmpty(commonAlert2.rightBtnText)) {
                    builder.setPositiveText(commonAlert2.rightBtnText);
                }
                builder.setButtonClickListener(new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Object[] objArr = {dialogInterface, new Integer(i)};
                        ChangeQuickRedirect changeQuickRedirect = redirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "023807cc1a9d7c67d790ac0329a0994b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "023807cc1a9d7c67d790ac0329a0994b");
                            return;
                        }
                        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE,
                        // matching the negative and positive texts set above.
                        switch (i) {
                            case -2:
                                // The negative button opens its URL, if any, but does not call
                                // dismiss here.
                                if (!TextUtils.isEmpty(commonAlert2.leftBtnJumpUrl)) {
                                    // currentActivity is the one captured when the dialog was
                                    // built; if it is finishing by the click, openWebView does
                                    // nothing.
                                    AopActionHandler.this.openWebView(currentActivity, commonAlert2.leftBtnJumpUrl);
                                    return;
                                }
                                return;
                            case -1:
                                if (!TextUtils.isEmpty(commonAlert2.rightBtnJumpUrl)) {
                                    AopActionHandler.this.openWebView(currentActivity, commonAlert2.rightBtnJumpUrl);
                                }
                                // The positive button dismisses whether or not a URL was opened.
                                dialogInterface.dismiss();
                                return;
                            default:
                                return;
                        }
                    }
                });
                return builder.create();
            }
        }).show();
    }

    @Override
    public void showYodaAntiCrawler(@NonNull String str, @NonNull Activity activity) {
        Object[] objArr = {str, activity};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "13dec70efa9e1b96a8d686a4a892f487", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "13dec70efa9e1b96a8d686a4a892f487");
        } else if (activity instanceof FragmentActivity) {
            try {
                // All three listener callbacks are empty, so the check's result, cancellation or
                // error is not acted on here.
                c_2.a((FragmentActivity) activity, new YodaResponseListener() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onCancel(String str) {
                    }

                    @Override
                    public void onError(String str, com.meituan.android.yoda.retrofit.Error error) {
                    }

                    @Override
                    public void onYodaResponse(String str, String str2) {
                    }
                }).b(str);
            } catch (Exception e) {
                // Failures while starting the check are printed and otherwise ignored.
                e.printStackTrace();
            }
        }
    }
}

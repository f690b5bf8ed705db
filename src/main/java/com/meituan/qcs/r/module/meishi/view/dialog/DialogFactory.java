/*
 * Builds three preset BottomDialogs, each with a fixed type (7, 8 or 9) that DialogManager uses to
 * rank them, preset texts from string resources, and caller-supplied button listeners. The two
 * camera dialogs share a tips text with a hanging indent. The Wi-Fi failure dialog turns a failure
 * code into a message, a detail-action text and a visibility through ConnectFailInfo, and colors
 * fixed character ranges of its texts. Each method returns the dialog unshown, leaving the caller
 * to show it directly or through DialogManager.
 */
package com.meituan.qcs.r.module.meishi.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;

import com.meituan.qcs.r.module.meishi.R;
import com.meituan.qcs.r.module.meishi.base.DensityUtils;
import com.meituan.qcs.r.module.meishi.wifi.ConnectConst;

public class DialogFactory {

    public static BottomDialog createCameraVerifyDialog(Context context, String tag,
        @StringRes int titleRes, SpannableString msg,
        View.OnClickListener positionAction, View.OnClickListener negativeAction) {

        String tips = context.getApplicationContext().getResources().getString(R.string.ms_camera_result_tips);
        final SpannableString tipsSpannable = new SpannableString(tips);
        // Indents the first line by 0 and every later line by 15 dp, a hanging indent; the span
        // covers the whole text, and INCLUSIVE_INCLUSIVE lets it extend over text inserted at
        // either end.
        tipsSpannable.setSpan(new LeadingMarginSpan.Standard(0, DensityUtils.dpToPx(context, 15)),
            0, tipsSpannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Both buttons pass the same action code, so their wrappers differ only by button text and
        // listener.
        return new BottomDialog.Builder(context, tag)
            .setType(7)
            .setTitleRes(titleRes)
            .setMessage(msg)
            .setDetailVisibility(View.VISIBLE)
            .setDetailMessage(tipsSpannable)
            .setNegativeAction("b_qcs_sbmmouet_mc", R.string.ms_camera_verify_negative_btn, negativeAction)
            .setPositiveAction("b_qcs_sbmmouet_mc", R.string.ms_camera_verify_positive_btn, positionAction)
            .build();
    }

    public static BottomDialog createCameraResultDialog(Context context,
        @StringRes int titleRes, @StringRes int msgRes,
        @StringRes int positiveTextRes,
        View.OnClickListener positionAction) {
        String tips = context.getApplicationContext().getResources().getString(R.string.ms_camera_result_tips);
        final SpannableString tipsSpannable = new SpannableString(tips);
        tipsSpannable.setSpan(new LeadingMarginSpan.Standard(0, DensityUtils.dpToPx(context, 15)),
            0, tipsSpannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // With a null tag and a null negative text, the wrappers carry no tag and bindViews hides
        // the negative button, leaving only the positive button and the close icon. The null
        // arguments select the String overload, because null cannot be an int.
        return new BottomDialog.Builder(context, null)
            .setType(8)
            .setTitleRes(titleRes)
            .setMessageRes(msgRes)
            .setDetailVisibility(View.VISIBLE)
            .setDetailMessage(tipsSpannable)
            .setNegativeAction(null, null, null)
            .setPositiveAction(null, positiveTextRes, positionAction)
            .build();
    }



    /**
     * ConnectFailInfo picks the message and the action's visibility from the code; the detail
     * block uses that same visibility, so the manual-connect text and its action appear or hide
     * together.
     */
    public static BottomDialog createWifiConnectFailDialog(Context context, String tag, String wifiName, @ConnectConst.ConnectCode int failCode,
        View.OnClickListener positiveListener, View.OnClickListener negativeListener,
        View.OnClickListener detailListener) {
        ConnectFailInfo connectFailInfo = new ConnectFailInfo(context, failCode);
        // Joins three resource strings and the Wi-Fi name with newlines, the name following its
        // label on the second line; string concatenation turns a null wifiName into the text
        // "null".
        String detailStr = context.getApplicationContext().getResources().getString(R.string.ms_wifi_connect_fail_manual)
            + "\n" + context.getApplicationContext().getResources().getString(R.string.ms_wifi_name)
            + wifiName + "\n" + context.getApplicationContext().getResources().getString(R.string.ms_wifi_pwd);
        SpannableString detailInfo = new SpannableString(detailStr);
        // Colors characters 10 to 14, because the end offset 15 is exclusive. The offsets are
        // fixed, so they depend on the lengths of the resource strings, and setSpan throws if the
        // joined text is shorter than 15 characters.
        detailInfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2355eb)),
            10, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return new BottomDialog.Builder(context, tag)
            .setType(9)
            .setTitleRes(R.string.ms_wifi_connect_fail_title)
            .setMessage(connectFailInfo.message)
            .setDetailVisibility(connectFailInfo.actionVisibility)
            .setDetailMessage(detailInfo)
            .setDetailAction(connectFailInfo.actionTextRes, detailListener)
            .setNegativeAction("b_qcs_ktv6b7bd_mc", R.string.ms_home_reserve, negativeListener)
            .setPositiveAction("b_qcs_ktv6b7bd_mc", R.string.ms_wifi_reconnect, positiveListener)
            .build();
    }

    /**
     * Maps a failure code to the message, the detail-action string id and the action's visibility.
     * actionTextRes keeps its default only in cases that hide the action.
     */
    private static class ConnectFailInfo {

        public SpannableString message;
        @StringRes
        public int actionTextRes = R.string.ms_wifi_to_setting;
        public int actionVisibility;

        public ConnectFailInfo(@NonNull Context context, @ConnectConst.ConnectCode int failCode) {
            final Context appCtx = context.getApplicationContext();
            // failCode values are ConnectConst.ConnectCode codes
            switch (failCode) {
                case 101:
                    message = new SpannableString(
                        appCtx.getResources().getString(R.string.ms_wifi_connect_fail_msg_switch_off));
                    actionVisibility = View.VISIBLE;
                    actionTextRes = R.string.ms_wifi_to_open;
                    break;
                // The two codes fall through to one shared message and span.
                case 4:
                case 5:
                    message = new SpannableString(
                        appCtx.getResources().getString(R.string.ms_wifi_connect_fail_msg_no_hotpot));
                    // Colors characters 21 to 24 of the message; like every offset in this switch
                    // it is fixed, so setSpan throws if the resource string is too short.
                    message.setSpan(new ForegroundColorSpan(appCtx.getResources().getColor(R.color.color_2355eb)),
                        21, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    actionVisibility = View.GONE;
                    break;
                case 1:
                    message = new SpannableString(
                        appCtx.getResources().getString(R.string.ms_wifi_connect_fail_msg_no_wifi_name));
                    message.setSpan(new ForegroundColorSpan(appCtx.getResources().getColor(R.color.color_2355eb)),
                        21, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    actionVisibility = View.GONE;
                    break;
                case 7:
                    message = new SpannableString(
                        appCtx.getResources().getString(R.string.ms_wifi_connect_fail_msg_no_permission));
                    actionVisibility = View.VISIBLE;
                    actionTextRes = R.string.ms_wifi_to_grant;
                    break;
                case 106:
                    message = new SpannableString(
                        appCtx.getResources().getString(R.string.ms_wifi_connect_fail_msg_network_channel));
                    actionVisibility = View.VISIBLE;
                    actionTextRes = R.string.ms_wifi_to_setting;
                    break;
                case 1000:
                    message = new SpannableString(
                        appCtx.getResources().getString(R.string.ms_wifi_connect_fail_msg_manual));
                    actionVisibility = View.VISIBLE;
                    actionTextRes = R.string.ms_wifi_to_setting;
                    break;
                case 62007:
                    message = new SpannableString(
                        appCtx.getResources().getString(R.string.ms_wifi_connect_fail_msg_flame_off));
                    message.setSpan(new ForegroundColorSpan(appCtx.getResources().getColor(R.color.color_2355eb)),
                        21, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    actionVisibility = View.GONE;
                    break;
                case 62000:
                case 62006:
                    message = new SpannableString(
                        appCtx.getResources().getString(R.string.ms_wifi_connect_fail_msg_ms_offline));
                    message.setSpan(new ForegroundColorSpan(appCtx.getResources().getColor(R.color.color_2355eb)),
                        18, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    actionVisibility = View.GONE;
                    break;
                // Any code not listed gets the default message with the action shown, so every
                // path through the constructor assigns both message and actionVisibility.
                default:
                    message = new SpannableString(
                        appCtx.getResources().getString(R.string.ms_wifi_connect_fail_msg_default));
                    message.setSpan(new ForegroundColorSpan(appCtx.getResources().getColor(R.color.color_2355eb)),
                        34, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    actionVisibility = View.VISIBLE;
                    actionTextRes = R.string.ms_wifi_to_close;
                    break;
            }
        }
    }

}

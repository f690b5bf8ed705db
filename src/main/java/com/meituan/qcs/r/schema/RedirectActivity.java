/*
 * Receives a scheme-launched intent, reports any common push data it carries, hands the intent's
 * URI to the web-view service to open, and then finishes itself. Both onCreate and onNewIntent
 * pass their intent to handleSchemeIntent, so a repeat launch of a running instance is handled
 * like a fresh one. An intent without data is logged and the activity closes without opening
 * anything. The push report runs before the URL is opened, and only when the intent carries all
 * seven push extras.
 */
package com.meituan.qcs.r.schema;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.commonpush.PushManager;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.model.Extra;
import com.meituan.qcs.commonpush.report.PushEventReporter;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.r.module.knb.api.IWebViewService;

/**
 * Scheme跳转中转界面
 *
 */
public class RedirectActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntent() here is the launching intent; later launches arrive through onNewIntent
        // instead.
        handleSchemeIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is handled directly without setIntent, so getIntent() keeps returning the
        // first launching intent.
        handleSchemeIntent(intent);
    }

    /**
     * 处理通过Scheme传递过来的参数
     */
    private void handleSchemeIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            CarrierLogger.logEventDefault("qcs_r", "schemeJump",
                    "uri is null");
            // Finishing here means a launch without data leaves no screen of this activity behind.
            finish();
            return;
        }

        reportCommonPush(intent);

        // 交给WebView服务处理该链接
        ServiceLocator.getDefaultService(IWebViewService.class).openUrl(this, uri.toString());

        // The activity only relays, so it closes as soon as the URL has been handed on, whatever
        // openUrl does with it.
        finish();
    }


    private void reportCommonPush(Intent intent) {
        // All seven extras must be present, or nothing is reported and no dialog is dismissed.
        // Presence is tested with hasExtra, so a key that holds null or an empty string still
        // passes.
        if (intent.hasExtra("common_push_source")
                && intent.hasExtra("common_push_result")
                && intent.hasExtra("push_type_new")
                && intent.hasExtra("push_message_id")
                && intent.hasExtra("push_send_time")
                && intent.hasExtra("push_msg_id")
                && intent.hasExtra("push_biz_type")) {
            CommonPushMessage message = new CommonPushMessage<>();
            message.extra = new Extra();
            message.extraDataMessageId = intent.getStringExtra("push_message_id");
            message.extra.messageDataType = intent.getStringExtra("push_type_new");
            message.extra.pushStartTime = intent.getStringExtra("push_send_time");
            message.extra.pushSource = intent.getStringExtra("push_biz_type");

            String pushMsgId = intent.getStringExtra("push_msg_id");
            // When push_message_id is empty, the log records push_msg_id instead, and the report
            // still goes ahead with the empty id.
            if (TextUtils.isEmpty(message.extraDataMessageId)) {
                CarrierLogger.logEventDefault("qcs_r", "schemeJump",
                        "extraDataMessageId = " + pushMsgId);
            }

            PushEventReporter.reportPushContent(message,
                    intent.getStringExtra("common_push_source"),
                    intent.getStringExtra("common_push_result"));
            // Without a dispatcher no dialog is dismissed; the dialog is keyed by push_msg_id, not
            // by push_message_id.
            if (PushManager.getInstance().getServiceDispatcher() != null) {
                PushManager.getInstance().getServiceDispatcher().dismissDialog(pushMsgId);
            }
        }
    }
}

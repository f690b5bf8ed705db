/*
 * Builds a QA test screen with three checkboxes that read and write switches on the shared
 * DebugConfig singleton. It also shows the stored Horn configuration as indented JSON. onCreate
 * inflates the layout, then closes the screen unless DevManager reports itself initialized, so no
 * view is wired before that check passes. Each checkbox is set from the current config value
 * before its listener is attached. The Horn text view scrolls inside its parent, and a long press
 * copies the raw, unformatted string to the clipboard.
 */
package com.meituan.qcs.r.module.dev.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.rider.module.base.ViewConfig;
import com.meituan.qcs.r.module.dev.R;
import com.meituan.qcs.r.module.dev.core.DebugConfig;
import com.meituan.qcs.r.module.dev.DevManager;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;

/**
 * 专门提供QA专项测试时使用的页面
 */
public class DevQATestActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dev_qa_test_acitivty);
    // Returning here skips initViews, so no DebugConfig value is read and no listener is attached
    // when DevManager is not initialized.
    if (!DevManager.getInstance().isInitialized()) {
      finish();
      return;
    }
    initViews();
  }

  @Override
  protected void configView(ViewConfig config) {
    super.configView(config);
    config.setBottom(R.string.dev_title);
  }

  private void initViews() {
    initTtsToggle();
    initFlutterToggle();
    initWsUploadToggle();
    initHornConfig();
  }

  @SuppressLint("ClickableViewAccessibility")
  private void initHornConfig() {
    final TextView hornConfigTextView = (TextView) findViewById(R.id.tv_horn_config);
    // The raw string is kept apart from the formatted copy because the long-press handler copies
    // the raw form, not the pretty-printed one.
    final String hConfigText = DebugConfig.getInstance().getHornConfigString();
    final String json = prettyJson(hConfigText);
    hornConfigTextView.setText(json);
    hornConfigTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    // The touch listener keeps the parent from taking down and move events, so the text view can
    // scroll its own content inside a scrolling container.
    hornConfigTextView.setOnTouchListener((view, motionEvent) ->
        DevQATestActivity.this.disallowParentIntercept(view, motionEvent));
    hornConfigTextView.setOnLongClickListener(v -> DevQATestActivity.this.onHornLongClick(hConfigText, v));
  }

  /**
   * Returns false in every case, so the touch is not consumed and the text view still scrolls and
   * detects the long press. ACTION_DOWN and ACTION_MOVE ask the parent not to intercept. Any other
   * action, such as ACTION_UP, passes false and hands interception back to the parent.
   */
  private static boolean disallowParentIntercept(View view, MotionEvent event) {
    if (view != null && view.getParent() != null && event != null) {
      view.getParent().requestDisallowInterceptTouchEvent(event.getAction() == MotionEvent.ACTION_DOWN
          || event.getAction() == MotionEvent.ACTION_MOVE);
    }
    return false;
  }

  /**
   * Returns true in both branches, consuming the long press. An empty or null config shows a toast
   * instead of copying.
   */
  private boolean onHornLongClick(String hConfigText, View v) {
    if (TextUtils.isEmpty(hConfigText)) {
      ToastHelper.show(DevQATestActivity.this, "当前Horn配置为空!");
    } else {
      copyToClipboard(hConfigText);
      ToastHelper.show(DevQATestActivity.this, "成功复制到剪贴板");
    }
    return true;
  }

  private void initTtsToggle() {
    final CheckBox toggle = (CheckBox) findViewById(R.id.cb_open_mt_tts_toast);
    final DebugConfig config = DebugConfig.getInstance();
    // The checked state is set before the listener is attached, so showing the stored value does
    // not call setTtsToastEnabled.
    toggle.setChecked(config.isTtsToastEnabled());
    toggle.setOnCheckedChangeListener(((v, checked) -> onTtsToggle(config, v, checked)));
  }

  /**
   * The CompoundButton argument is unused; only the new checked state is written to the config.
   */
  private static void onTtsToggle(DebugConfig config, CompoundButton v, boolean checked) {
    config.setTtsToastEnabled(checked);
  }

  private void initFlutterToggle() {
    final CheckBox toggle = (CheckBox) findViewById(R.id.cb_open_flutter_toast);
    final DebugConfig config = DebugConfig.getInstance();
    // As with the TTS toggle, the stored value is shown before the listener exists, so it is not
    // written back.
    toggle.setChecked(config.isFlutterToastEnabled());
    toggle.setOnCheckedChangeListener(((v, checked) -> onFlutterToggle(config, v, checked)));
  }

  private static void onFlutterToggle(DebugConfig config, CompoundButton v, boolean checked) {
    config.setFlutterToastEnabled(checked);
  }

  private void initWsUploadToggle() {
    final CheckBox toggle = (CheckBox) findViewById(R.id.cb_open_ws_upload_fail);
    final DebugConfig config = DebugConfig.getInstance();
    // Reflects the stored value without triggering onWsUploadToggle, because the listener is
    // attached afterwards.
    toggle.setChecked(config.isMockWsUploadFailEnabled());
    toggle.setOnCheckedChangeListener(((v, checked) -> onWsUploadToggle(config, v, checked)));
  }

  private static void onWsUploadToggle(DebugConfig config, CompoundButton v, boolean checked) {
    config.setMockWsUploadFailEnabled(checked);
  }

  /**
   * When getSystemService returns null, the clipboard is left untouched. The label only names the
   * clip; the text is the payload.
   */
  private void copyToClipboard(String text) {
    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clipData = ClipData.newPlainText("Copied Text", text);
    if (clipboardManager != null) {
      clipboardManager.setPrimaryClip(clipData);
    }
  }

  public String prettyJson(String text) {
    // 配置为空时无法解析为 JSON 对象，原样返回
    if (TextUtils.isEmpty(text)) {
      return text;
    }
    // Parsing expects a JSON object at the top level. Gson's pretty printing then re-serializes it
    // with two-space indentation, so {"a":1} becomes three lines with "a": 1 indented.
    JsonParser jsonParser = new JsonParser();
    JsonObject jsonObject = jsonParser.parse(text)
        .getAsJsonObject();
    Gson gson = new GsonBuilder().setPrettyPrinting().create();
    return gson.toJson(jsonObject);
  }
}

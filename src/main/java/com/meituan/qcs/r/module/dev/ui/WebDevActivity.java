/*
 * Debug screen that opens an H5 address, either typed into an autocomplete field or scanned as a
 * QR code. It remembers up to five distinct addresses, stored in the "debug" PreferenceStore under
 * "h5_urls" as one string joined by URL_SEPARATOR. Scanning first requests the camera permission,
 * then starts QcsrCaptureActivity and receives the text in onActivityResult. Both paths call
 * openUrl and then saveHistory, so an address is recorded after it has been opened.
 */
package com.meituan.qcs.r.module.dev.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.rider.module.base.ViewConfig;
import com.meituan.qcs.r.module.dev.R;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.permissions.PermissionChecker;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.taxi.android.ui.widget.AutoCompleteTextViewWithClearButton;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WebDevActivity extends BaseActivity {

  /**
   * Used both to join and to split the stored history. String.split treats it as a regex, which
   * matches it literally because & and = are not special characters.
   */
  private static final String URL_SEPARATOR = "&&&&==&&&&";
  private static final int REQUEST_CODE_SCAN = 1;
  /**
   * Caps history at five entries; saveHistory drops the oldest when a sixth is added.
   */
  private static final int MAX_HISTORY = 5;

  /**
   * Replaced in initViews by the mutable list from loadHistory, with the oldest entry at index 0.
   */
  private List<String> mUrlHistory = new LinkedList<>();
  private AutoCompleteTextViewWithClearButton mEditText;
  /**
   * Looked up once when the activity is constructed. If it is null, openUrl does nothing for
   * addresses without "/mmp".
   */
  private IWebViewService mWebViewService = ServiceLocator.getDefaultService(IWebViewService.class);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dev_activity_web);
    initViews();
  }

  @Override
  protected void configView(ViewConfig config) {
    super.configView(config);
    config.setBottom(R.string.dev_title)
        .setVisible(true);
  }

  private void initViews() {
    mEditText = (AutoCompleteTextViewWithClearButton) findViewById(
        R.id.auto_et_h5_address);
    mUrlHistory = loadHistory();
    // With no stored history no adapter is set, so addresses added during this visit become
    // suggestions only after the screen is reopened.
    if (!mUrlHistory.isEmpty()) {
      mEditText.setAdapter(new ArrayAdapter<>(this, R.layout.dev_listitem_phone_number,
          R.id.tv_phone_item, mUrlHistory));
    }
    findViewById(R.id.btn_start_h5_debug).setOnClickListener(this::onDebugClick);
    findViewById(R.id.btn_start_scan_code).setOnClickListener(this::onScanClick);
  }

  private void onDebugClick(View v) {
    openH5Debug();
  }

  private void onScanClick(View v) {
    requestCameraPermission(REQUEST_CODE_SCAN);
  }

  /**
   * Keeps insertion order and ignores duplicates, so reopening an existing address does not move
   * it. With a to e stored, adding f makes six entries, a at index 0 is removed, and b through f
   * are written back joined by the separator. The whole list is rewritten on every new entry.
   */
  private void saveHistory(String input) {
    if (TextUtils.isEmpty(input)) {
      return;
    }

    if (mUrlHistory.contains(input)) {
      return;
    }

    mUrlHistory.add(input);

    if (mUrlHistory.size() > MAX_HISTORY) {
      mUrlHistory.remove(0);
    }

    StringBuilder sb = new StringBuilder();
    // The list cannot be empty here because an entry was just added, so get(0) always has a value.
    sb.append(mUrlHistory.get(0));
    for (int i = 1; i < mUrlHistory.size(); i++) {
      sb.append(URL_SEPARATOR);
      sb.append(mUrlHistory.get(i));
    }
    PreferenceStore.getInstance("debug").putString("h5_urls", sb.toString());
  }

  private void openH5Debug() {
    // An empty field does nothing: no address is opened or saved.
    if (TextUtils.isEmpty(mEditText.getText())) {
      return;
    }

    String input = mEditText.getText().toString();
    openUrl(this, input);
    saveHistory(input);
  }

  /**
   * Both branches return a new mutable ArrayList, so saveHistory can add and remove entries. split
   * drops trailing empty strings.
   */
  private List<String> loadHistory() {
    String input = PreferenceStore.getInstance("debug").getString("h5_urls", "");
    if (TextUtils.isEmpty(input)) {
      return new ArrayList<>(1);
    }
    List<String> result = new ArrayList<>();
    Collections.addAll(result, input.split(URL_SEPARATOR));
    return result;
  }

  private void requestCameraPermission(final int requestCode) {
    new PermissionChecker(this)
        .request("android.permission.CAMERA")
        .subscribe(new rx.Subscriber() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onNext(Object granted) {
            handlePermission((Boolean) granted);
          }

          public void handlePermission(Boolean granted) {
            if (granted) {
              Intent scanIntent = new Intent(WebDevActivity.this, QcsrCaptureActivity.class);
              // requestCode comes from the call, so onActivityResult recognises the scan by
              // REQUEST_CODE_SCAN.
              startActivityForResult(scanIntent, requestCode);
            }
          }
        });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled scan, such as Back in QcsrCaptureActivity, is dropped silently here.
    if (resultCode != RESULT_OK || data == null) {
      return;
    }
    final String resultString = data.getStringExtra("result_string");
    // The empty string that the scanner sends for a null result shows a failure toast before the
    // request code is checked.
    if (TextUtils.isEmpty(resultString)) {
      ToastHelper.showFail(this, "解析二维码失败");
      return;
    }

    if (requestCode == REQUEST_CODE_SCAN) {
      openUrl(this, resultString);
      saveHistory(resultString);
    }
  }

  /**
   * H5跳转：包含 /mmp 的链接用 MMP 打开，否则用 WebView 打开。
   *
   * @param context Context
   * @param url     URL
   */
  private void openUrl(Context context, String url) {
    if (url != null && url.contains("/mmp")) {
      Intent intent = new Intent();
      intent.setData(Uri.parse(url));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setPackage(getPackageName());
      startActivity(intent);
    } else if (mWebViewService != null) {
      mWebViewService.openUrl(context, url);
    }
  }
}

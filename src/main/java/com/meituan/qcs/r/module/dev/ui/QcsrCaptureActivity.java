/*
 * Scanner screen that hides the window title and reports the scan as an activity result. Decoded
 * text goes under the "result_string" extra with RESULT_OK, while Back returns RESULT_CANCELED
 * with no data.
 */
package com.meituan.qcs.r.module.dev.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.Result;

/**
 * 自定义二维码/条码扫描界面.
 *
 */
public class QcsrCaptureActivity extends CaptureActivity {

  @Override
  public void onCreate(Bundle icicle) {
    // requestWindowFeature has to run before any content is added, so it comes ahead of
    // super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(icicle);
  }

  @Override
  protected void b(Result rawResult) {
    Intent intent = new Intent();
    // A null result becomes an empty string, which WebDevActivity treats as a failed decode.
    intent.putExtra("result_string", rawResult == null ? "" : rawResult.getText());
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 监听返回按钮
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      setResult(RESULT_CANCELED);
      finish();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

}

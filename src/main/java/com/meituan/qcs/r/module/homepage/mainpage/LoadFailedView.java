/*
 * Shows a retry panel for a failed network load, inflated lazily from a ViewStub in the host
 * activity. The constructor only registers an inflate listener. The first showRetryView inflates
 * the stub, and the listener then finds the button, image and hint text. Tapping retry hides those
 * views through setLoading(true) and calls the listener, which is held only softly.
 */
package com.meituan.qcs.r.module.homepage.mainpage;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.meituan.qcs.rider.module.base.NetErrorActivity;
import com.meituan.qcs.r.module.homepage.R;

import java.lang.ref.SoftReference;

/**
 * 重试网络加载的UI
 */
public class LoadFailedView {

  private Activity activity;
  /**
   * A soft reference lets the listener be reclaimed under memory pressure; a tap after that only
   * switches to the loading state.
   */
  private SoftReference<RetryListener> listenerRef;

  private View btnRetry;//重试按钮

  private View imgLoadFailed;//失败标志图片

  private TextView tvLoadFailed;//重试文字

  private ViewStub retryViewStub;

  public LoadFailedView(final Activity activity, RetryListener listener) {
    this.activity = activity;
    this.listenerRef = new SoftReference<>(listener);
    // Precondition: the activity layout must already contain a ViewStub with this id, or the next
    // call fails.
    retryViewStub = (ViewStub) activity.findViewById(R.id.retry_loading);
    retryViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
      @Override
      public void onInflate(ViewStub stub, View inflated) {
        // A clickable root consumes touches, so they do not reach the views behind the panel.
        inflated.setClickable(true);
        // tvLoadFailed = R.id.tv_load_failed
        tvLoadFailed = (TextView) activity.findViewById(R.id.tv_load_failed);
        // This must run after tvLoadFailed is assigned, because setRetryHint returns early while
        // it is null.
        setRetryHint();
        imgLoadFailed = activity.findViewById(R.id.img_load_failed);
        btnRetry = activity.findViewById(R.id.btn_load_retry);

        // 重试
        btnRetry.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            // 重试按钮点击
            setLoading(true);
            if (listenerRef != null) {
              RetryListener listener = listenerRef.get();
              if (listener != null)
                listener.onRetry();
            }
          }
        });
      }
    });
  }

  /**
   * 有 loading ， 无 loading
   */
  public void setLoading(boolean isLoading) {
    // 按钮
    if (btnRetry != null) {
      // true hides the button, hint and image together; false shows all three. Before inflation
      // the fields are null, so every step is skipped.
      btnRetry.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }
    // 重试文字
    if (tvLoadFailed != null) {
      tvLoadFailed.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }
    // 失败标志
    if (imgLoadFailed != null) {
      imgLoadFailed.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * 显示加载失败的重试
   */
  public void showRetryView() {
    // 重试布局
    if (retryViewStub != null) {
      // On the first call the stub inflates its layout, which fires the onInflate listener; on
      // later calls ViewStub forwards the visibility to the inflated view.
      retryViewStub.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 隐藏加载失败的重试
   */
  public void hideRetryView() {
    if (retryViewStub != null) {
      retryViewStub.setVisibility(View.GONE);
    }
  }

  /**
   * 设置加载失败的提示文案
   */
  private void setRetryHint() {
    if (tvLoadFailed != null && activity != null) {
      // The string needs at least 14 characters for the span below, otherwise setSpan throws.
      String tipSource = activity.getString(R.string.loading_net_request_failed_one);
      SpannableString spannableString = new SpannableString(tipSource);
      // 文案中 [8, 14) 区间可点击
      spannableString.setSpan(new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          // Tapping the linked part of the hint opens the network error screen.
          NetErrorActivity.launch(activity);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
          ds.setColor(Color.parseColor("#0A70F5"));
          ds.setUnderlineText(false);
        }
      }, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      // Without LinkMovementMethod the ClickableSpan gets no taps; the transparent highlight hides
      // the press background.
      tvLoadFailed.setMovementMethod(LinkMovementMethod.getInstance());
      tvLoadFailed.setHighlightColor(Color.TRANSPARENT);
      tvLoadFailed.setText(spannableString);
    }
  }

  private void returnToMainActivity() {
    this.activity.startActivity(MainActivity.createIntent(this.activity));
  }

  public interface RetryListener {
    void onRetry();
  }
}

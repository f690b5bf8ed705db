package com.meituan.taxi.android.ui.widget;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.taxi.android.R;

/**
 * A screen's content view that switches between loading, an error with a retry on tap, and the
 * content itself (the layout it inflates). With a title bar, a Toolbar (R.id.toolbar) stands above
 * the three, so the screen's base activity sets it up as usual. The content shows first.
 */
public class LoadingLayout extends LinearLayout {

    /** Asked to load again after an error was tapped. */
    public interface RetryListener {
        void onRetry();
    }

    private final View contentView;
    private final ProgressBar loadingView;
    private final TextView errorView;

    public LoadingLayout(Activity activity, @LayoutRes int contentLayout, boolean withTitleBar) {
        super(activity);
        setOrientation(VERTICAL);
        if (withTitleBar) {
            Toolbar toolbar = new Toolbar(activity);
            toolbar.setId(R.id.toolbar);
            addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        FrameLayout stateArea = new FrameLayout(activity);
        addView(stateArea, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        this.contentView = LayoutInflater.from(activity).inflate(contentLayout, stateArea, false);
        stateArea.addView(this.contentView);
        this.loadingView = new ProgressBar(activity);
        stateArea.addView(this.loadingView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        this.errorView = new TextView(activity);
        this.errorView.setGravity(Gravity.CENTER);
        stateArea.addView(this.errorView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        showContent();
    }

    public void showLoading() {
        show(this.loadingView);
    }

    public void showContent() {
        show(this.contentView);
    }

    /** Shows the message (the generic network failure text when empty); a tap retries. */
    public void showError(CharSequence message, RetryListener listener) {
        showError(message, listener == null ? null : (View.OnClickListener) v -> listener.onRetry());
    }

    public void showError(CharSequence message, View.OnClickListener onRetry) {
        this.errorView.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.net_request_failed) : message);
        this.errorView.setOnClickListener(onRetry);
        show(this.errorView);
    }

    private void show(View shown) {
        this.contentView.setVisibility(shown == this.contentView ? VISIBLE : GONE);
        this.loadingView.setVisibility(shown == this.loadingView ? VISIBLE : GONE);
        this.errorView.setVisibility(shown == this.errorView ? VISIBLE : GONE);
    }
}

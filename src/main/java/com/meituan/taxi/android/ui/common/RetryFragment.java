/*
 * Shows a retry page for a failed request, with a spinner, a failure message, a retry button and
 * an optional title toolbar. The factory packs the request id and title into arguments.
 * onViewCreated reads them, binds the views and picks the first state, and later hide and refresh
 * switch between loading and failed through showState. The host context must implement
 * OnRetryClickListener; it is taken in onAttach and dropped in onDetach, and a click hands it the
 * stored request id. Each overridden lifecycle method first asks PatchProxy.isSupport, and on true
 * runs accessDispatch in place of its own body.
 */
package com.meituan.taxi.android.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.base.BaseFragment;

public class RetryFragment extends BaseFragment {
    /**
     * Static, so one value serves every instance; it is passed to every PatchProxy call in the
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The host context, set in onAttach and null again after onDetach.
     */
    private OnRetryClickListener retryListener;
    /**
     * Stays 0 unless the arguments carry "extra_req_id".
     */
    private int requestId;
    /**
     * These three stay null until onViewCreated binds them; showState tests only progressBar
     * because all three are assigned together.
     */
    private View progressBar;
    private View retryButton;
    private View loadFailedView;

    public RetryFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f60dcbcabc1c72800e1c36ccc6edc26", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f60dcbcabc1c72800e1c36ccc6edc26", new Class[0], Void.TYPE);
        }
    }

    /**
     * With no arguments the page starts in the failed state, hides the toolbar and reports request
     * id 0.
     */
    public static RetryFragment newInstance() {
        return new RetryFragment();
    }

    /** The retry page for requestId, under a title bar with title. */
    public static RetryFragment newInstance(int requestId, String title) {
        // Arguments are kept by the fragment framework across recreation, and these keys must
        // match the ones read in onViewCreated. No "extra_loading" is written, so this page also
        // starts in the failed state.
        RetryFragment fragment = new RetryFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("extra_req_id", requestId);
        arguments.putString("extra_title", title);
        fragment.setArguments(arguments);
        return fragment;
    }

    /** A retry is under way: the spinner replaces the failure and its button. */
    public void hide() {
        showState(true);
    }

    /** The request failed again: the failure and its button come back. */
    public void refresh() {
        showState(false);
    }

    /**
     * With true only the spinner shows; with false the message and the button show and the spinner
     * is gone.
     */
    private void showState(boolean loading) {
        // Calls made before the view exists are ignored rather than throwing, and they are not
        // replayed once the view is created.
        if (this.progressBar != null) {
            this.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            this.retryButton.setVisibility(loading ? View.GONE : View.VISIBLE);
            this.loadFailedView.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
    }

    // Click handler of the retry button: the host retries the fragment's request.
    public static void onRetryButtonClick(RetryFragment fragment, View view) {
        // When a dispatch applies it replaces the listener call entirely.
        if (PatchProxy.isSupport(new Object[]{view}, fragment, changeQuickRedirect, false, "67242a479f5472ed5da58179dfb087a4", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, changeQuickRedirect, false, "67242a479f5472ed5da58179dfb087a4", new Class[]{View.class}, Void.TYPE);
        } else if (fragment.retryListener != null) {
            fragment.retryListener.onRetry(fragment.requestId);
        }
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5698bbf973c7e961efb58a683127234a", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5698bbf973c7e961efb58a683127234a", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        // Fails fast on attach, so a host that does not implement the listener crashes here
        // instead of leaving the button dead.
        if (!(context instanceof OnRetryClickListener)) {
            throw new RuntimeException(context.toString() + " must implement OnRetryClickListener");
        }
        this.retryListener = (OnRetryClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        return PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "b588b78343059f600af7862743677770", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "b588b78343059f600af7862743677770", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : layoutInflater.inflate(R.layout.fragment_retry, viewGroup, false);
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a401e2034537693ae78e65b16139f28f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a401e2034537693ae78e65b16139f28f", new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        // Clears the reference so the detached host is no longer held and no longer receives
        // clicks.
        this.retryListener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "488a8ab08efc1af9604cad873407b90b", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "488a8ab08efc1af9604cad873407b90b", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        this.progressBar = view.findViewById(R.id.pb_load);
        this.loadFailedView = view.findViewById(R.id.tv_load_failed);
        this.retryButton = view.findViewById(R.id.btn_load_retry);
        // The lambda routes through the static handler so the PatchProxy check also covers clicks.
        this.retryButton.setOnClickListener(clickedView -> onRetryButtonClick(this, clickedView));
        // Without the key, requestId keeps its earlier value, 0 for a new instance.
        if (getArguments() != null && getArguments().containsKey("extra_req_id")) {
            this.requestId = getArguments().getInt("extra_req_id");
        }
        // No arguments, or "extra_loading" missing or false, gives the failed state. Only an
        // explicit true shows the spinner.
        if (getArguments() == null || !getArguments().getBoolean("extra_loading", false)) {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "723b62ff56c942c8804a0dddedf8eb5a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "723b62ff56c942c8804a0dddedf8eb5a", new Class[0], Void.TYPE);
            } else {
                this.progressBar.setVisibility(View.GONE);
                this.retryButton.setVisibility(View.VISIBLE);
                this.loadFailedView.setVisibility(View.VISIBLE);
            }
        } else if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69d7ca6d285aa037fa99293e9344df4b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69d7ca6d285aa037fa99293e9344df4b", new Class[0], Void.TYPE);
        } else {
            this.progressBar.setVisibility(View.VISIBLE);
            this.retryButton.setVisibility(View.GONE);
            this.loadFailedView.setVisibility(View.GONE);
        }
        View findViewById = view.findViewById(R.id.toolbar);
        // Only the key's presence counts: newInstance(5, null) stores the key, so the toolbar is
        // shown with a blank title.
        if (getArguments() == null || !getArguments().containsKey("extra_title")) {
            findViewById.setVisibility(View.GONE);
            return;
        }
        ((TextView) view.findViewById(R.id.tv_title_toolbar)).setText(getArguments().getString("extra_title"));
        findViewById.setVisibility(View.VISIBLE);
    }

    /**
     * Implemented by the hosting context; onRetry receives the id taken from "extra_req_id", for
     * example 5 for newInstance(5, "Order").
     */
    public interface OnRetryClickListener {
        void onRetry(int requestId);
    }
}

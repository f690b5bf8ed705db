package com.sankuai.xm.imui.preview.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;

import com.sankuai.xm.imui.preview.base.PreviewContract;

/**
 * A preview page: its presenter (made by the page) is started once the view exists, with the
 * page's arguments, and let go with the view. A tap closes the preview; a long press is not
 * taken unless a listener is set.
 */
public abstract class BasePreviewFragment<P extends PreviewContract.PreviewPresenter> extends Fragment
        implements PreviewContract.PreviewView {
    protected ContentLoadingProgressBar progressBar;
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };
    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };
    protected P presenter;

    @NonNull
    public abstract P createPresenter();

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        presenter.attach(this, getArguments());
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroyView();
    }

    @Override
    public void setLoading(boolean loading) {
        if (progressBar != null) {
            if (loading) {
                progressBar.show();
            } else {
                progressBar.hide();
            }
        }
    }
}

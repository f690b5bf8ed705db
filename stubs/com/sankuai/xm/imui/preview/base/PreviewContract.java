package com.sankuai.xm.imui.preview.base;

import android.os.Bundle;

/**
 * Stand-in for the IM UI's preview contract: a preview screen and the presenter that feeds it
 * from the screen's arguments.
 */
public interface PreviewContract {

    interface PreviewView extends PreviewActions.Listener {
        void setLoading(boolean loading);
    }

    interface PreviewPresenter {
        void attach(PreviewView view, Bundle arguments);

        void start();

        void detach();
    }
}

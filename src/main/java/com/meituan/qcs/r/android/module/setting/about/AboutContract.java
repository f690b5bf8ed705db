/*
 * Declares the parts of the about screen: a source that emits the about configuration as an rx
 * Observable, a presenter that reacts to update and version taps and checks for updates, and the
 * view it drives.
 */
package com.meituan.qcs.r.android.module.setting.about;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.android.module.setting.model.AboutConfig;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;

import java.util.List;

import rx.Observable;

public interface AboutContract {

    interface AboutConfigSource {
        Observable<AboutConfig> loadAboutConfig();
    }

    interface AboutPresenterContract extends BasePresenter<AboutView> {
        void onUpdateClicked();

        void onVersionClicked();

        void checkUpdate();
    }

    interface AboutView extends BaseView {
        void showVersion(String version);

        /**
         * The two lists run in parallel: the URL for names.get(i) is urls.get(i).
         */
        void showAgreements(@NonNull List<String> names, @NonNull List<String> urls);

        void showMessage(boolean error, String message);

        void showEmptyAgreements();

        void setUpdateIndicator(boolean available);

        void setDevModeEnabled(boolean enabled);

        boolean isDevModeEnabled();

        Activity getActivity();
    }
}

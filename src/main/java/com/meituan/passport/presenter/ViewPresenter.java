package com.meituan.passport.presenter;

/**
 * A presenter of a passport view: the view attaches and detaches, and the presenter follows the
 * screen's start, resume and pause.
 */
public interface ViewPresenter<VIEW> {

    void attachView(VIEW view);

    boolean isViewAttached();

    VIEW getView();

    void detachView();

    void onStart();

    void onResume();

    void onPause();
}

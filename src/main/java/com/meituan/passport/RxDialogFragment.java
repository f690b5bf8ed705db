package com.meituan.passport;

/**
 * The passport's lifecycle-aware dialog base: RxLifecycle's, whose lifecycle stream and
 * bindToLifecycle / bindUntilEvent end the dialog's streams with the fragment.
 */
public class RxDialogFragment extends com.trello.rxlifecycle.components.support.RxDialogFragment {
}

package com.meituan.passport;

/**
 * The passport's lifecycle-aware dialog base: RxLifecycle's support RxDialogFragment, whose
 * bindToLifecycle and bindUntilEvent end the dialogs' streams with the fragment.
 */
public class RxDialogFragment extends com.trello.rxlifecycle.components.support.RxDialogFragment {
}

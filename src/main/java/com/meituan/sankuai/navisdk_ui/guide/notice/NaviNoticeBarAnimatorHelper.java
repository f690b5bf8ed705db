/*
 * Fades a single view in and out, using the view's visibility as the "showing" flag. At most one
 * show or hide animator is tracked at a time. Each new request cancels the running animator first,
 * and that animator's listeners clear its field when it ends or is cancelled.
 */
package com.meituan.sankuai.navisdk_ui.guide.notice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.meituan.sankuai.navisdk_ui.utils.AnimationUtils;

public class NaviNoticeBarAnimatorHelper {

    private ValueAnimator mShowAnimator;
    private ValueAnimator mHideAnimator;
    private View mView;

    public NaviNoticeBarAnimatorHelper(View mView) {
        this.mView = mView;
    }

    public boolean isShowing() {
        if (mView == null) {
            return false;
        }
        return mView.getVisibility() == View.VISIBLE;
    }

    public void showNoticeBarAnimator() {
        if (mView == null) {
            return;
        }
        // Cancel must come before VISIBLE is set. Cancelling a running hide runs its cancel
        // listener, which sets GONE, and doing that afterwards would leave the bar hidden.
        cancelAnimator();
        mView.setAlpha(0);
        mView.setVisibility(View.VISIBLE);
        mShowAnimator = playNoticeBarAnimation(mView, true);
        mShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mShowAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A show that is cut short leaves the view fully opaque rather than at a partial
                // alpha.
                mView.setAlpha(1);
                mShowAnimator = null;
            }
        });
    }

    public void hideNoticeBar(Animator.AnimatorListener listener) {
        if (mView == null) {
            return;
        }
        // A hidden view starts no animator, so a listener passed in here is never called.
        if (mView.getVisibility() != View.VISIBLE) {
            return;
        }
        cancelAnimator();
        mHideAnimator = playNoticeBarAnimation(mView, false);
        mHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only after the fade, so isShowing stays true until the view is fully
                // transparent.
                mView.setVisibility(View.GONE);
                mHideAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mView.setVisibility(View.GONE);
                mHideAnimator = null;
            }
        });
        if (listener != null) {
            // The caller's listener is registered after the helper's own listener, which sets
            // GONE.
            mHideAnimator.addListener(listener);
        }
    }

    private void cancelAnimator() {
        if (mShowAnimator != null) {
            mShowAnimator.cancel();
        }
        if (mHideAnimator != null) {
            mHideAnimator.cancel();
        }
    }

    private ValueAnimator playNoticeBarAnimation(final View view, boolean isShow) {
        // Uses an ease-out curve for showing and an ease-in curve for hiding.
        PathInterpolator interpolator = isShow ?
                new PathInterpolator(0f, 0f, 0.6f, 1f) :
                new PathInterpolator(0.4f, 0f, 1f, 1f);
        // The animated value runs from 0 to 1 when showing and from 1 to 0 when hiding, and it is
        // written directly to the view's alpha.
        return AnimationUtils.startTranslateAnimation(
                isShow ? 0 : 1,
                isShow ? 1 : 0,
                100,
                interpolator,
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        view.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
    }
}

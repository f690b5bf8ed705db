/*
 * Adds and removes are queued in pendingRemovals and pendingAdditions until RecyclerView calls
 * runPendingAnimations, which moves each holder into runningAnimations and hands it to the
 * subclass. The default listeners then take the holder out of runningAnimations and report it
 * finished. endAnimation and endAnimations settle queued holders at once, reporting them as if
 * their animation had played. isRunning reads all three lists, and finishIfIdle reports the end of
 * all animations once every list is empty.
 */
package com.meituan.qcs.r.module.widgets.tools.animator;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator base: subclasses animate adds and removes (animateAddImpl, animateRemoveImpl,
 * with the start state set in preAnimateAddImpl) and finish each through the default listeners.
 * Moves and changes are applied at once, without animation.
 */
public abstract class BaseRecycleViewItemAnimator extends SimpleItemAnimator {

    /**
     * Decelerating by default; protected so subclasses can use it in their own animations.
     */
    protected Interpolator interpolator = new DecelerateInterpolator();

    /**
     * Holders queued by animateRemove, waiting for runPendingAnimations.
     */
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    /**
     * Holders whose animation has started; only the default listeners' onAnimationEnd removes
     * them.
     */
    private final List<RecyclerView.ViewHolder> runningAnimations = new ArrayList<>();

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    /**
     * Called before the holder is queued, so the view already shows its starting state (for
     * example faded out) until runPendingAnimations runs; it does nothing by default.
     */
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
    }

    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        return 0;
    }

    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        return 0;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Settles any earlier queued entry for this holder first, so it is never queued twice.
        endAnimation(holder);
        pendingRemovals.add(holder);
        // True asks RecyclerView to call runPendingAnimations later.
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        preAnimateAddImpl(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // Clears alpha or translation left by an earlier animation; false tells RecyclerView there
        // is nothing pending for this move.
        reset(holder.itemView);
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        // Either holder may be null, and both may be the same holder; in that case it is reported
        // only once, as the old item.
        if (oldHolder != null) {
            reset(oldHolder.itemView);
            dispatchChangeFinished(oldHolder, true);
        }
        if (newHolder != null && newHolder != oldHolder) {
            reset(newHolder.itemView);
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        // Loops over a copy so that an impl which queues or ends animations cannot disturb the
        // iteration; removals start before additions.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            runningAnimations.add(holder);
            animateRemoveImpl(holder);
        }
        pendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            runningAnimations.add(holder);
            animateAddImpl(holder);
        }
        pendingAdditions.clear();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        // A queued holder is settled below as if its animation had played: the view is restored
        // and the finish reported.
        ViewCompat.animate(holder.itemView).cancel();
        if (pendingRemovals.remove(holder)) {
            reset(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            reset(holder.itemView);
            dispatchAddFinished(holder);
        }
        finishIfIdle();
    }

    @Override
    public void endAnimations() {
        // Copies are needed because endAnimation removes holders from these lists.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !runningAnimations.isEmpty();
    }

    private void finishIfIdle() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * Restores the properties this class resets, so a recycled view appears at full alpha and in
     * place.
     */
    private static void reset(View view) {
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    /** Ends a remove animation: the view is restored for reuse and the removal reported. */
    protected class DefaultRemoveVpaListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        public DefaultRemoveVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            // The compat animator is kept per view, so the listener is cleared here; otherwise a
            // later animation of the recycled view would call it again.
            ViewCompat.animate(view).setListener(null);
            reset(view);
            // Removed before finishIfIdle so that isRunning can turn false once this was the last
            // one.
            runningAnimations.remove(holder);
            dispatchRemoveFinished(holder);
            finishIfIdle();
        }

        @Override
        public void onAnimationCancel(View view) {
            // Restores the view at once, so a cancelled removal does not leave it faded or
            // shifted.
            reset(view);
        }
    }

    /** Ends an add animation and reports it. */
    protected class DefaultAddVpaListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        public DefaultAddVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.animate(view).setListener(null);
            // Leaves the view as the add animation ended it, with no reset, then does the same
            // bookkeeping as the remove listener.
            runningAnimations.remove(holder);
            dispatchAddFinished(holder);
            finishIfIdle();
        }

        @Override
        public void onAnimationCancel(View view) {
            reset(view);
        }
    }
}

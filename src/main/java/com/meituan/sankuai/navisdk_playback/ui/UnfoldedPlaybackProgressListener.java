/*
 * Progress listener for the unfolded presenter. It writes a one-line status built by
 * FloatFoldedPlaybackPresenter.buildSingleLineInfo into the presenter's playbackStatusInfo. It
 * then posts a setText of that field to each of the presenter's two status views, playbackStatus
 * and playbackStatus2, that is non-null.
 */
package com.meituan.sankuai.navisdk_playback.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk_playback.ReplayPlayback;
import com.meituan.sankuai.navisdk_playback.data.PlayBackIntent;

public class UnfoldedPlaybackProgressListener implements ReplayPlayback.IPlaybackProgress {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared with the presenter: this listener writes the presenter's playbackStatusInfo and reads
     * its view fields directly.
     */
    public final FloatUnfoldedPlaybackPresenter presenter;

    public UnfoldedPlaybackProgressListener(FloatUnfoldedPlaybackPresenter floatUnfoldedPlaybackPresenter) {
        this.presenter = floatUnfoldedPlaybackPresenter;
    }

    @Override
    public void onProgress(Long startNum, Long endNum, PlayBackIntent playbackIntent) {
        Object[] objArr = {startNum, endNum, playbackIntent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5c072040e02c15c9319139b04133ad8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5c072040e02c15c9319139b04133ad8");
            return;
        }
        // Uses the same inputs as the folded presenter, including endNum minus one, so startNum 5
        // and endNum 20 make the event part read 5/19. All three arguments must be non-null.
        this.presenter.playbackStatusInfo = FloatFoldedPlaybackPresenter.buildSingleLineInfo(startNum.longValue(), endNum.longValue() - 1, playbackIntent.pointIndex, ReplayPlayback.getUniqueInstance().getTaskLocationSize(), ReplayPlayback.mTaskTotalTime, playbackIntent.time);
        if (this.presenter.playbackStatus != null) {
            // Both views get the same string, read from the presenter when each runnable runs.
            // Each runnable rechecks its view, so a view cleared after posting is skipped.
            this.presenter.playbackStatus.post(() -> {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "aeda7c95cd737757ad49601ca29f1396", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "aeda7c95cd737757ad49601ca29f1396");
                } else if (this.presenter.playbackStatus != null) {
                    this.presenter.playbackStatus.setText(this.presenter.playbackStatusInfo);
                }
            });
        }
        // Handled separately from playbackStatus, so either view can be absent while the other
        // still updates.
        if (this.presenter.playbackStatus2 != null) {
            this.presenter.playbackStatus2.post(() -> {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "726221856b17f2bed005ff1ec9708ffc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "726221856b17f2bed005ff1ec9708ffc");
                } else if (this.presenter.playbackStatus2 != null) {
                    this.presenter.playbackStatus2.setText(this.presenter.playbackStatusInfo);
                }
            });
        }
    }
}

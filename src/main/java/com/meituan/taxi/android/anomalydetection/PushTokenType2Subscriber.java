package com.meituan.taxi.android.anomalydetection;

import com.meituan.taxi.android.model.push.PushTokenStatus;

import rx.Subscriber;

/** Takes the server's answer on the type 2 push token: an invalid token or a failed check disables it. */
public final class PushTokenType2Subscriber extends Subscriber<PushTokenStatus> {
    private final AnomalyDetector detector;

    public PushTokenType2Subscriber(AnomalyDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        detector.type2Enabled = false;
    }

    @Override
    public void onNext(PushTokenStatus status) {
        detector.type2Enabled = status != null && status.result;
    }
}

package com.meituan.taxi.android.anomalydetection;

import com.meituan.taxi.android.model.push.PushTokenStatus;

import rx.Subscriber;

/** Takes the server's answer on the type 1 push token: an invalid token or a failed check disables it. */
public final class PushTokenType1Subscriber extends Subscriber<PushTokenStatus> {
    private final AnomalyDetector detector;

    public PushTokenType1Subscriber(AnomalyDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        detector.type1Enabled = false;
    }

    @Override
    public void onNext(PushTokenStatus status) {
        detector.type1Enabled = status != null && status.result;
    }
}

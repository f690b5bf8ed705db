/*
 * Builds a BaseActivity through Robolectric and binds a PublishSubject to it with
 * bindUntilEvent(PAUSE). Items must pass while the activity runs, and the stream must complete as
 * soon as the controller pauses the activity.
 */
package com.meituan.taxi.android.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.trello.rxlifecycle.ActivityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A stream bound until PAUSE passes items while the screen runs and ends when it pauses. */
    @Test
    public void aStreamBoundToTheScreenEndsAtItsEvent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class);
        // setup drives the activity through create, start and resume, so it is running when the
        // stream is bound.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        PublishSubject<String> source = PublishSubject.create();
        List<String> seen = new ArrayList<>();
        // A one-element array lets the completion lambda set a flag that the test reads
        // afterwards.
        boolean[] completed = {false};
        // Errors are ignored; only items and completion are observed.
        source.compose(controller.get().<String>bindUntilEvent(ActivityEvent.PAUSE))
                .subscribe(seen::add, e -> { }, () -> completed[0] = true);

        source.onNext("running");
        assertFalse(completed[0]);
        // Pausing emits PAUSE, which completes the bound stream, so "paused" arrives after
        // completion and is never seen.
        controller.pause();
        source.onNext("paused");

        // One item plus completion shows that the binding cut the stream at PAUSE and not at a
        // later event.
        assertEquals(1, seen.size());
        assertTrue(completed[0]);
    }
}

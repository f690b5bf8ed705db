/*
 * Inflates the scene view and, through the time-tick receiver, swaps its image for the working
 * drawable on each broadcast while the working flag is set. The receiver's registered flag is what
 * unregisterTimeTick checks, so the receiver must be unregistered through that method, which
 * onDestroy also calls.
 */
package com.meituan.taxi.android.ui.workbench;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.base.BaseFragment;
import com.meituan.taxi.android.ui.widget.AnimateScenesView;

/**
 * The workbench's picture: the working scene (day or night) or the resting one. While the driver
 * works, a time-tick receiver redraws the working scene each minute, so it turns with the time of
 * day.
 */
public class ScenarioFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    boolean working;
    AnimateScenesView animateScenesView;
    TimeTickReceiver timeTickReceiver;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scenario, container, false);
        animateScenesView = (AnimateScenesView) view.findViewById(R.id.animate_scenes_view);
        return view;
    }

    @Override
    public void onDestroy() {
        unregisterTimeTick();
        super.onDestroy();
    }

    /**
     * Clears the flag before unregistering, so a second call, say an earlier one and then
     * onDestroy, does nothing instead of asking Android to unregister a receiver it no longer
     * holds, which throws.
     */
    final void unregisterTimeTick() {
        if (timeTickReceiver != null && timeTickReceiver.registered) {
            timeTickReceiver.registered = false;
            getActivity().unregisterReceiver(timeTickReceiver);
        }
    }

    final class TimeTickReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        boolean registered;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ticks that come while the driver rests are ignored, leaving the resting scene as it
            // is.
            if (working) {
                animateScenesView.scenesImage.setImageResource(animateScenesView.getWorkOnDrawable());
            }
        }
    }
}

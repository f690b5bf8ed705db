package com.meituan.mmp.lib;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the MMP engine's widget fragment (a mini-program page embedded in a screen). No
 * mini-program engine runs here: the fragment shows its loading view and the page address, keeps
 * the initial data and the data sent to it, and tells the registered listener of an event that
 * {@link #dispatchEvent} raises under one of the registered names.
 */
public class MMPWidgetFragment extends Fragment {

    public interface WidgetEventListener {
        void onWidgetEvent(String eventName, String params);
    }

    private static final String ARG_URI = "mmp_widget_uri";

    private View loadingView;
    private Map<String, Object> initialData;
    private Map<String, Object> lastSentData;
    private Set<String> events = Collections.emptySet();
    private WidgetEventListener eventListener;

    public static MMPWidgetFragment newInstance(Uri uri, Bundle extras) {
        MMPWidgetFragment fragment = new MMPWidgetFragment();
        Bundle args = extras != null ? new Bundle(extras) : new Bundle();
        args.putParcelable(ARG_URI, uri);
        fragment.setArguments(args);
        return fragment;
    }

    public Uri getUri() {
        return getArguments() == null ? null : (Uri) getArguments().getParcelable(ARG_URI);
    }

    public void setLoadingView(View view) {
        loadingView = view;
    }

    public void setInitialData(Map<String, Object> data) {
        initialData = data;
    }

    public Map<String, Object> getInitialData() {
        return initialData;
    }

    public void sendData(Map<String, Object> data) {
        lastSentData = data;
    }

    public Map<String, Object> getLastSentData() {
        return lastSentData;
    }

    public void registerEvents(Set<String> eventNames, WidgetEventListener listener) {
        events = new HashSet<>(eventNames);
        eventListener = listener;
    }

    /** An event raised by the page: heard only under a registered name. */
    public boolean dispatchEvent(String eventName, String params) {
        if (eventListener == null || !events.contains(eventName)) {
            return false;
        }
        eventListener.onWidgetEvent(eventName, params);
        return true;
    }

    /** The page handles back itself; without a page there is nothing to go back to. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        TextView address = new TextView(inflater.getContext());
        address.setText(String.valueOf(getUri()));
        root.addView(address);
        if (loadingView != null) {
            if (loadingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            }
            root.addView(loadingView);
        }
        return root;
    }
}

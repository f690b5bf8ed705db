package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationListener;

/**
 * Stand-in for the maker's location SDK: a loader that, while started, delivers each fix of its
 * {@link MasterLocator} (on the main thread), starting with the last known one.
 */
public class MasterLocatorLoader extends Loader<MtLocation> {
    private final MasterLocator locator;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MtLocationListener listener = new MtLocationListener() {
        @Override
        public void onLocationChanged(final MtLocation location) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (isStarted()) {
                        deliverResult(location);
                    }
                }
            });
        }
    };

    public MasterLocatorLoader(Context context, MasterLocator locator) {
        super(context);
        this.locator = locator;
    }

    @Override
    protected void onStartLoading() {
        locator.addListener(listener);
        MtLocation last = locator.getLastKnownLocation();
        if (last != null) {
            deliverResult(last);
        }
    }

    @Override
    protected void onStopLoading() {
        locator.removeListener(listener);
    }

    @Override
    protected void onReset() {
        locator.removeListener(listener);
    }
}

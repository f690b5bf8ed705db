package com.meituan.android.screenshot.manager;

/**
 * The screenshot feature's settings, built once: the listener told of each screenshot taken, with
 * the name of the page it shows.
 */
public class ScreenshotManager {

    public interface OnScreenshotListener {
        void onScreenShotSuccess(String pageName);
    }

    private final OnScreenshotListener listener;

    private ScreenshotManager(Builder builder) {
        this.listener = builder.listener;
    }

    public OnScreenshotListener getListener() {
        return listener;
    }

    public static class Builder {
        private OnScreenshotListener listener;

        public Builder setOnScreenshotListener(OnScreenshotListener listener) {
            this.listener = listener;
            return this;
        }

        public ScreenshotManager build() {
            return new ScreenshotManager(this);
        }
    }
}

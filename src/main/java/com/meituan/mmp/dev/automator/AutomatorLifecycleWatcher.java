/*
 * Watches activity resumes across the whole application and, when a HeraActivity comes to the
 * foreground, reports the app id of the current engine context to a ResumeCallback. The
 * constructor builds the lifecycle callbacks once, and register installs them on the Application.
 * setResumeCallback may be called before or after register, because the callback field is read
 * again at each resume.
 */
package com.meituan.mmp.dev.automator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.mmp.lib.AppContextHolder;
import com.meituan.mmp.lib.HeraActivity;
import com.meituan.mmp.lib.engine.AppEngineContext;
import com.meituan.mmp.lib.engine.EngineRegistry;
import com.meituan.mmp.lib.executor.ExecutorUtils;
import com.meituan.robust.ChangeQuickRedirect;

public class AutomatorLifecycleWatcher {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only after the callbacks are actually installed, so later calls to register do nothing.
     * A call whose context yields no Application leaves it false, so register can be tried again.
     */
    public boolean registered;
    public ResumeCallback resumeCallback;

    public AutomatorLifecycleWatcher() {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull final Activity activity) {

                // Other activity types and a missing callback are ignored. The check runs on every
                // resume, so each return to a HeraActivity reports again.
                if (resumeCallback != null && activity instanceof HeraActivity) {
                    // The lookup and the callback are handed to ExecutorUtils with a zero delay
                    // instead of running inside the lifecycle callback itself.
                    ExecutorUtils.executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The engine context is looked up from the context held by
                            // AppContextHolder, not from the resumed activity. If no engine
                            // context is found, nothing is reported.
                            AppEngineContext appEngineContext = EngineRegistry.findEngineContext(AppContextHolder.getContext());
                            if (appEngineContext != null) {
                                resumeCallback.onTargetReady(appEngineContext.appId);
                            }
                        }
                    }, 0L);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        };
    }

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public AutomatorLifecycleWatcher setResumeCallback(ResumeCallback lifecycleResumeCallback) {
        this.resumeCallback = lifecycleResumeCallback;
        return this;
    }

    public void register(Context context) {
        if (registered) {
            return;
        }
        Context application = context.getApplicationContext();
        if (application instanceof Application) {
            registered = true;
            ((Application) application).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    interface ResumeCallback {
        void onTargetReady(String appId);
    }
}

/*
 * Holds process-wide AOP configuration in one eagerly created singleton and hands it to network
 * interceptors. Callers first set listeners and the business type, and call init or
 * attachApplication with the Application. createInterceptor then copies the current listeners and
 * business type into a new AopInterceptor. Interceptors call report back through the singleton,
 * which forwards to the reporter that only init creates.
 */
package com.meituan.qcs.android.aop;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.qcs.android.aop.interfaces.AopActionListener;
import com.meituan.qcs.android.aop.interfaces.AopLogListener;
import com.meituan.qcs.android.aop.interfaces.BizListener;
import com.meituan.qcs.android.aop.model.AopData;
import com.meituan.qcs.android.aop.utils.ActivityTracker;
import com.meituan.qcs.android.aop.utils.AopMonitorReporter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Aop管理中心
 */
public class AopHolder {

    /**
     * Source retention keeps this annotation out of class files; its string constants are the
     * values AopInterceptor switches on to choose an error converter.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BizType {
        String BIZTYPE_TAXI = "taxi";
        String BIZTYPE_KUAI = "kuai";
        String BIZTYPE_PASSENGER = "passenger";
    }

    @Nullable
    private AopActionListener aopListener;
    @Nullable
    private BizListener bizListener;
    private String bizType;
    @Nullable
    private Context context;
    @Nullable
    private AopMonitorReporter reporter;
    @Nullable
    private AopLogListener optimusInfo;

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static AopHolder instance = new AopHolder();

    public static AopHolder getInstance() {
        return instance;
    }

    public void setAopListener(@Nullable AopActionListener aopListener) {
        this.aopListener = aopListener;
    }

    public void setBizListener(@Nullable BizListener bizListener) {
        this.bizListener = bizListener;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void init(Application context, int env) {
        // Runs before the reporter is built, so the context and activity tracking are in place
        // even if the reporter constructor fails.
        attachApplication(context);
        this.reporter = new AopMonitorReporter(context, env);
    }

    /**
     * 绑定主程序。
     *
     * @param context 主进程Context
     */
    public void attachApplication(Application context) {
        // Each call registers the tracker again, so call this once per process, either directly or
        // through init.
        context.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        this.context = context;
    }

    public void setReportEnabled(boolean isDebug) {
        // Before init the reporter is null and the debug flag is dropped, not kept for later.
        if (reporter != null) {
            reporter.setDebugMode(isDebug);
        }
    }

    @Nullable
    public Context getContext() {
        return context;
    }

    public void report(AopData aopData, String path) {
        // Before init this does nothing, so early responses are not reported.
        if (reporter != null) {
            reporter.reportAopData(aopData, path);
        }
    }

    @Nullable
    public AopInterceptor createInterceptor(boolean enabled) {
        // The listeners and business type are copied at this moment, so later setter calls do not
        // change interceptors already created; bizType must be set to a non-null value first,
        // because the interceptor switches on it.
        return new AopInterceptor(aopListener, bizListener, bizType, enabled);
    }

    public void setOptimusInfo(@Nullable AopLogListener optimusInfo) {
        this.optimusInfo = optimusInfo;
    }

    public void setLogListener(@Nullable AopLogListener logListener) {
        // Same as setOptimusInfo, so the log listener and getOptimusInfo share one field.
        setOptimusInfo(logListener);
    }

    @Nullable
    public AopLogListener getOptimusInfo() {
        return optimusInfo;
    }
}

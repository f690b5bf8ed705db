/*
 * Holds the outcome of one routed Activity start as a Parcelable record. It records where the
 * start came from, the target before and after routing, whether an Activity was started, a reason
 * text and an error code. RouteEventManager fills the public fields and may carry the record
 * inside an Intent extra, using the Parcel constructor and writeToParcel. It later sets the result
 * and appends reasons through recordError before handing the record on.
 */
package com.sankuai.meituan.router.event;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogEvent implements Parcelable {
    /**
     * Static redirect hook read by the PatchProxy checks below: when PatchProxy.isSupport accepts
     * it for a method, PatchProxy.accessDispatch runs in place of that method and the body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 路由结果
    public static final int ROUTE_RESULT_FAILED = 0; // 失败
    /**
     * Values for routeResult. reportEvent sets STARTED when a non-empty final target is started
     * directly, and FAILED on rejection, an empty target or an error reported back through
     * LogCollector. finishRoute stores whatever result its caller passes.
     */
    public static final int ROUTE_RESULT_STARTED = 1; // 成功启动Activity

    // 错误原因
    public static final int ERROR_CODE_NONE = 0; //无错误
    public static final int ERROR_CODE_ROUTE_EXCEPTION = 1; //Route执行时抛出了异常
    public static final int ERROR_CODE_INTENT_REJECTED = 2; //Intent被拒绝打开
    public static final int ERROR_CODE_EMPTY_TARGET = 3; //Route执行结束后，最终目标为空
    public static final int ERROR_CODE_UNKNOWN = 4; //未知异常

    public String originActivity;
    public String originUri;

    /**
     * Target before routing. Without a matched config it comes from the source Intent; with a
     * matched config it comes from the config's src and srcUri.
     */
    public String targetSrcActivity;
    public String targetSrcUri;

    /**
     * Target after routing, resolved from the final Intent. reportEvent treats the event as having
     * no target when both of these are empty or finalIntent is null.
     */
    public String targetFinalActivity;
    public String targetFinalUri;

    public int routeResult;//路由结果，即最终是否打开了目标Activity
    public String routeReason;//打开成功的原因，或打开失败的原因

    /**
     * One of the ERROR_CODE_* values; a new event holds ERROR_CODE_NONE (0) until reportEvent,
     * recordError or the LogCollector listener sets another.
     */
    public int errorCode;
    /**
     * For a matched config, the Gson JSON of the config details built in reportRouteEvent; it
     * stays null for routes without a config.
     */
    public String downgrade;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a LogEvent whenever a Parcel holding one is read, such as an Intent extra;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<LogEvent> CREATOR = new Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LogEvent createFromParcelInternal(Parcel in) {
            Object[] objects = new Object[1];
            objects[0] = in;
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, redirect,
                    false, "781d29e2e31ec82ee622e9a9412d3673",
                    4611686018427387904L)) {
                return (LogEvent) PatchProxy.accessDispatch(objects, this, redirect,
                        false, "781d29e2e31ec82ee622e9a9412d3673");
            }
            return new LogEvent(in);
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return createFromParcelInternal(in);
        }

        public LogEvent[] newArrayInternal(int size) {
            return new LogEvent[size];
        }

        @Override
        public Object[] newArray(int size) {
            return newArrayInternal(size);
        }
    };

    public LogEvent() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field added to one method
     * must go at the same position in the other, or every later field is read shifted.
     */
    public LogEvent(Parcel in) {
        Object[] objects = new Object[1];
        objects[0] = in;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect,
                false, "043aaf37aee3b8ec90dcf04d52fe2b5b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect,
                    false, "043aaf37aee3b8ec90dcf04d52fe2b5b");
            return;
        } else {
            originActivity = in.readString();
            originUri = in.readString();
            targetSrcActivity = in.readString();
            targetSrcUri = in.readString();
            targetFinalActivity = in.readString();
            targetFinalUri = in.readString();
            routeResult = in.readInt();
            routeReason = in.readString();
            downgrade = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objects = new Object[2];
        objects[0] = dest;
        objects[1] = flags;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect,
                false, "edbff125b9c376c6537a525ceafa3d12",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect,
                    false, "edbff125b9c376c6537a525ceafa3d12");
            return;
        } else {
            dest.writeString(originActivity);
            dest.writeString(originUri);
            dest.writeString(targetSrcActivity);
            dest.writeString(targetSrcUri);
            dest.writeString(targetFinalActivity);
            dest.writeString(targetFinalUri);
            dest.writeInt(routeResult);
            dest.writeString(routeReason);
            dest.writeString(downgrade);
        }
    }

    /**
     * Sets errorCode first, then appends a non-empty error to routeReason after a ';' so earlier
     * reasons are kept, e.g. "rejected" plus "timeout" becomes "rejected;timeout".
     */
    public void recordError(int errorCode, String error) {
        Object[] objects = new Object[2];
        objects[0] = errorCode;
        objects[1] = error;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect,
                false, "3cfc4f7d878bf824aeb0df81d8346c69",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect,
                    false, "3cfc4f7d878bf824aeb0df81d8346c69");
            return;
        } else {
            this.errorCode = errorCode;

            // A null or empty error still changes errorCode but leaves routeReason as it was.
            if (TextUtils.isEmpty(error)) return;

            if (TextUtils.isEmpty(routeReason)) {
                routeReason = error;
            } else {
                routeReason += ";" + error;
            }
        }
    }

    @Override
    public String toString() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect,
                false, "f6501d4c16c2d3535702c689f7048a9f",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objects, this, redirect,
                    false, "f6501d4c16c2d3535702c689f7048a9f");
        }
        // String fields are printed only when non-empty, and each later entry starts with a
        // semicolon and newline, so with no originActivity the text begins with that separator.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(originActivity)) {
            builder.append("originActivity:").append(originActivity);
        }
        if (!TextUtils.isEmpty(originUri)) {
            builder.append(";\noriginUri:").append(originUri);
        }
        if (!TextUtils.isEmpty(targetSrcActivity)) {
            builder.append(";\ntargetSrcActivity:").append(targetSrcActivity);
        }
        if (!TextUtils.isEmpty(targetSrcUri)) {
            builder.append(";\ntargetSrcUri:").append(targetSrcUri);
        }
        if (!TextUtils.isEmpty(targetFinalActivity)) {
            builder.append(";\ntargetFinalActivity:").append(targetFinalActivity);
        }
        if (!TextUtils.isEmpty(targetFinalUri)) {
            builder.append(";\ntargetFinalUri:").append(targetFinalUri);
        }
        // routeResult, errorCode and downgrade are appended whatever their value, so a null
        // downgrade prints as the word null.
        builder.append(";\nrouteResult:").append(routeResult);
        if (!TextUtils.isEmpty(routeReason)) {
            builder.append(";\nrouteReason:").append(routeReason);
        }
        builder.append(";\nerrorCode:").append(errorCode);
        builder.append(";\ndowngrade:").append(downgrade);
        return builder.toString();
    }
}

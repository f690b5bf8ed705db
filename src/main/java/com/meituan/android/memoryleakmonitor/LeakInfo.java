/*
 * Holds one leak report as three strings (a key, a text for the leaked object and an optional
 * stack) and answers readers from them. getMessage and getLastPage both give the object text,
 * getLog prefers the stack, and getLeakType tags the report with one of the TYPE_ constants. The
 * constructor and the two text getters first offer the call to PatchProxy with
 * changeQuickRedirect; when a patch claims it, the patched code runs and the body here is skipped.
 */
package com.meituan.android.memoryleakmonitor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LeakInfo {

    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_RESOURCE_LEAK = "resource_leak";
    public static final String TYPE_JAVA_HEAP = "java_heap";
    public static final String TYPE_BITMAP = "bitmap";
    public static final String TYPE_LAUNCH_IPC = "launch_ipc";
    public static final String TYPE_LARGE_IPC = "large_ipc";
    public static final String TYPE_BUNDLE = "bundle";
    public static final String TYPE_IMG = "img";
    public static ChangeQuickRedirect changeQuickRedirect;

    private String leakKey;
    private String leakObj;
    private String leakStack;
    protected static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    /**
     * Leaves all three fields null until the setters run, so getLog then returns null.
     */
    public LeakInfo(){}

    /**
     * Stores the values as given, with no checks; LeakWatcher builds its reports here from a
     * reference's key and description.
     */
    public LeakInfo(String leakKey, String leakObj, String leakStack) {
        Object[] objArr = {leakKey, leakObj, leakStack};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5b1d7fe1e48ad2b888baa8e2c697de6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5b1d7fe1e48ad2b888baa8e2c697de6");
            return;
        }
        this.leakKey = leakKey;
        this.leakObj = leakObj;
        this.leakStack = leakStack;
    }

    public String getLeakObj() {
        return leakObj;
    }

    public void setLeakObj(String leakObj) {
        this.leakObj = leakObj;
    }

    public String getLeakStack() {
        return leakStack;
    }

    public void setLeakStack(String leakStack) {
        this.leakStack = leakStack;
    }

    public String getLeakKey() {
        return leakKey;
    }

    public void setLeakKey(String leakKey) {
        this.leakKey = leakKey;
    }

    /**
     * Always TYPE_ACTIVITY in this class, whatever the stored fields hold.
     */
    public String getLeakType(){
        return TYPE_ACTIVITY;
    }

    public String getMessage(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4fdd64c38974404dde045110cec8616d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4fdd64c38974404dde045110cec8616d");
        }
        // Same value as getLeakObj when no patch takes the call.
        return getLeakObj();
    }

    public String getLastPage(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d1b62aa71acc5967ed9200f4a254f9c2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d1b62aa71acc5967ed9200f4a254f9c2");
        }
        return getLeakObj();
    }

    /**
     * Only a null stack falls back to leakObj; an empty stack, as in reports from LeakWatcher, is
     * returned as it is.
     */
    public String getLog() {
        return this.leakStack == null ? this.leakObj : this.leakStack;
    }
}

/*
 * Hooks native crashes into Java reporting. register stores one listener in a static field shared
 * by all instances, then initNative loads the native library and calls initSnare. onNativeCrashed
 * takes a native stack text, a thread name and an int selector, and uses getJavaStackString to
 * find a matching Java stack. It joins the native text and that stack into one Throwable, prints
 * it, and hands it to the listener. Every method first checks its PatchProxy guard, and when that
 * guard reports support the body is replaced by PatchProxy.accessDispatch.
 */
package com.meituan.snare.core;

import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;

public class JNIExceptionCatcher {
	/**
	 * Passed to each PatchProxy guard in this class; the guard's answer decides whether a method
	 * runs its own body or the dispatched one.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private static final String TAG = "acme";

	/**
	 * Static, so one listener serves every instance; register only fills it while it is null, and
	 * unregister empties it again.
	 */
	private static ExceptionListener exceptionListener;

	public JNIExceptionCatcher() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7bcf8f0da2e95c35f71bcc83b491a50", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7bcf8f0da2e95c35f71bcc83b491a50", new Class[0], Void.TYPE);
		}
	}

	/**
	 * Returns the main thread's stack when i is 1, else the stack of the first live thread whose
	 * name equals threadName, else "". For example, i = 0 with "worker" scans all threads, while i
	 * = 1 ignores the name unless the main looper or its thread is missing.
	 */
	private String getJavaStackString(String threadName, int i) {
		if (PatchProxy.isSupport(new Object[]{threadName, Integer.valueOf(i)}, this, changeQuickRedirect, false, "12e92d03491357cb84c35f89fdd00aef", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{threadName, Integer.valueOf(i)}, this, changeQuickRedirect, false, "12e92d03491357cb84c35f89fdd00aef", new Class[]{String.class, Integer.TYPE}, String.class);
		}
		// A value of 1 selects the main thread's stack.
		if (i == 1 && Looper.getMainLooper() != null) {
			Thread thread = Looper.getMainLooper().getThread();
			if (thread != null) {
				return stackToStr(thread.getStackTrace());
			}
		}
		// Any Throwable from collecting thread stacks is swallowed, so the caller gets "" instead
		// of a second failure while it is already handling a crash.
		try {
			Set<Thread> keySet = Thread.getAllStackTraces().keySet();
			if (keySet != null) {
				for (Thread other : keySet) {
					// A null or empty name matches no thread; if several threads share the name,
					// the first one the set yields wins.
					if (!TextUtils.isEmpty(threadName) && threadName.equals(other.getName())) {
						return stackToStr(other.getStackTrace());
					}
				}
			}
		} catch (Throwable th) {
		}
		// An empty result makes onNativeCrashed report the native stack alone.
		return "";
	}

	/**
	 * The library must load before initSnare, because the native method has no binding until then;
	 * any failure in either step is swallowed, so register still keeps the listener.
	 */
	private void initNative() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8f9fa24a35fd96503c0358848dea0f0", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8f9fa24a35fd96503c0358848dea0f0", new Class[0], Void.TYPE);
			return;
		}
		try {
			System.loadLibrary("snare_1.0");
			initSnare();
		} catch (Throwable th) {
		}
	}

	/**
	 * Each frame becomes four spaces, its text and a newline; two frames give "    a\n    b\n",
	 * and an empty array gives "".
	 */
	private String stackToStr(StackTraceElement[] elements) {
		if (PatchProxy.isSupport(new Object[]{elements}, this, changeQuickRedirect, false, "3528b111bca3ea5b78d8be362baf191d", 4611686018427387904L, new Class[]{StackTraceElement[].class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{elements}, this, changeQuickRedirect, false, "3528b111bca3ea5b78d8be362baf191d", new Class[]{StackTraceElement[].class}, String.class);
		}
		StringBuilder sb = new StringBuilder();
		for (StackTraceElement element : elements) {
			sb.append("    " + element.toString() + "\n");
		}
		return sb.toString();
	}

	/**
	 * Bound by the library loaded in initNative; calling it earlier throws UnsatisfiedLinkError.
	 */
	public native void initSnare();

	public int onNativeCrashed(String nativeStack, String threadName, int i) {
		if (PatchProxy.isSupport(new Object[]{nativeStack, threadName, Integer.valueOf(i)}, this, changeQuickRedirect, false, "9008f91e202d8c2b3d9fb69bea6faa56", 4611686018427387904L, new Class[]{String.class, String.class, Integer.TYPE}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{nativeStack, threadName, Integer.valueOf(i)}, this, changeQuickRedirect, false, "9008f91e202d8c2b3d9fb69bea6faa56", new Class[]{String.class, String.class, Integer.TYPE}, Integer.TYPE)).intValue();
		}
		String javaStackString = getJavaStackString(threadName, i);
		if (nativeStack != null && nativeStack.length() > 0) {
			// A newline is added only when the native text lacks one, so "#0 x" becomes "#0 x\n"
			// followed by the Java stack; a null or empty native stack leaves the Java stack
			// alone.
			javaStackString = nativeStack.endsWith("\n") ? nativeStack + javaStackString : nativeStack + "\n" + javaStackString;
		}
		Throwable throwable = new Throwable(javaStackString);
		throwable.printStackTrace();
		if (exceptionListener != null) {
			// Passes the thread running this callback, not the one found by name or selector.
			exceptionListener.onException(Thread.currentThread(), throwable);
		}
		return 66;
	}

	/**
	 * Only the first call while no listener is set installs the hook; later calls are ignored
	 * until unregister clears the field, after which register runs initNative again.
	 */
	public void register(ExceptionListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "363dfcad05f9cd7613d1941121b8bce7", 4611686018427387904L, new Class[]{ExceptionListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "363dfcad05f9cd7613d1941121b8bce7", new Class[]{ExceptionListener.class}, Void.TYPE);
		} else if (exceptionListener == null) {
			exceptionListener = listener;
			initNative();
		}
	}

	/**
	 * Clears the listener whatever argument is given, without a PatchProxy guard; the native hook
	 * stays in place, so later crashes are still printed but no longer forwarded.
	 */
	public void unregister(ExceptionListener listener) {
		exceptionListener = null;
	}
}

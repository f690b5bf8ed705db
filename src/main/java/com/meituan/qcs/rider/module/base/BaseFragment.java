/*
 * A base support-library fragment that passes each lifecycle callback through while marking stages
 * on a speedMeter, and adds resource helpers that keep working after the fragment is detached. The
 * creation callbacks each pass one label to speedMeter.f; the start and resume labels are sent
 * only on the first start and first resume of the instance. After that first resume, a task posted
 * to the handler calls speedMeter.c, and onDestroy removes the task if it has not yet run.
 * onAttach saves the application context that getResourcesSafe falls back to, and
 * setUserVisibleHint forwards to an overridable onUserVisibleChanged hook.
 */
package com.meituan.qcs.rider.module.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set on each onAttach(Context) and never cleared, so it outlives detachment. getResourcesSafe
     * uses it once super.getResources can no longer answer.
     */
    private Context appContext;

    /**
     * Built once per instance in the constructor, from this fragment. It is protected, so
     * subclasses can pass their own labels to it.
     */
    protected com.meituan.metrics.speedmeter.c_2 speedMeter;
    /**
     * These flags make the start and resume labels go out once per instance, even though onStart
     * and onResume run again after every stop and pause.
     */
    private boolean hasStarted;
    private boolean hasResumed;

    /**
     * The task posted by the first onResume, kept so that onDestroy can remove it from the
     * handler.
     */
    private Runnable resumeTask;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the fragment. That thread must have a Looper, as the main thread does.
     */
    private Handler handler;

    public BaseFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts a call, PatchProxy.accessDispatch runs instead and the
        // rest of the method is skipped, including any super call. The same shape repeats in every
        // method below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "80b8a36ee2031b178415d51608773422", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "80b8a36ee2031b178415d51608773422");
            return;
        }
        // Both fields are created here rather than in onCreate, so they already exist when the
        // first lifecycle callback uses them.
        this.speedMeter = com.meituan.metrics.speedmeter.c_2.a(this);
        this.handler = new Handler();
    }

    @Override
    public void onAttach(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f68049e850bf22c58cd454b249f2370", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f68049e850bf22c58cd454b249f2370");
            return;
        }
        // The application context is kept instead of the passed one, so this field never holds on
        // to the host activity after the fragment leaves it.
        this.appContext = context.getApplicationContext();
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c61b4d502a233c52a8c88e0cc8c3570d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c61b4d502a233c52a8c88e0cc8c3570d");
            return;
        }
        // super runs first, so the label is sent only after the fragment's own create work has
        // finished.
        super.onCreate(savedInstanceState);
        // 记录fragment对象创建
        this.speedMeter.f("fragment_create");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ff4f73175710838243c0d00799dc4bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ff4f73175710838243c0d00799dc4bd");
            return;
        }
        // This label has no once-only guard, so a view rebuilt after a back-stack return sends it
        // again.
        super.onViewCreated(view, savedInstanceState);
        // 记录fragment的view对象完全创建
        this.speedMeter.f("fragment_view_create");
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d81a73d9618b8a5067ee496d2ed9dab1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d81a73d9618b8a5067ee496d2ed9dab1");
            return;
        }
        super.onStart();
        // Example: start, stop, start sends fragment_start once, on the first call only.
        if (!this.hasStarted) {
            this.speedMeter.f("fragment_start");
            this.hasStarted = true;
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4792ac66bbeafede49f76cce8100bcc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4792ac66bbeafede49f76cce8100bcc8");
            return;
        }
        super.onResume();
        // hasResumed is set before the post, so a later onResume cannot queue a second task, even
        // while the first is still pending.
        if (!this.hasResumed) {
            this.hasResumed = true;
            this.speedMeter.f("fragment_resume");
            // 记录onResume之后UI完全绘制完成时
            this.resumeTask = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "7bbd7cd299820a5fa092818806adfb0a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "7bbd7cd299820a5fa092818806adfb0a");
                    } else {
                        BaseFragment.this.speedMeter.c();
                    }
                }
            };
            // The posted task runs on a later turn of the Looper, after onResume and the rest of
            // the current message have finished.
            this.handler.post(this.resumeTask);
        }
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3cf4704d26cb22df2b8ca3919d7c1cb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3cf4704d26cb22df2b8ca3919d7c1cb6");
        } else {
            // A pass-through override that adds only the redirect check. When a redirect takes the
            // call, super.onPause is not called here.
            super.onPause();
        }
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bad163fbc3ccc9e7b1ab3f520c4a456e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bad163fbc3ccc9e7b1ab3f520c4a456e");
        } else {
            super.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9947d18d1acfe5ae3bf0833495fe3ae5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9947d18d1acfe5ae3bf0833495fe3ae5");
        } else {
            super.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "749e95416f65564f592c25ff1ac564b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "749e95416f65564f592c25ff1ac564b1");
            return;
        }
        super.onDestroy();
        // resumeTask is null when the fragment was never resumed. removeCallbacks drops the task
        // only if it is still queued and does nothing once it has run.
        if (this.resumeTask != null) {
            this.handler.removeCallbacks(this.resumeTask);
        }
    }

    @Override
    public void onDetach() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bccc6f7eb25d929b543426e7fd3713dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bccc6f7eb25d929b543426e7fd3713dc");
        } else {
            super.onDetach();
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        Object[] objArr = {childFragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d4d5535dda1f7d120768f4c48bb4006", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d4d5535dda1f7d120768f4c48bb4006");
        } else {
            super.onAttachFragment(childFragment);
        }
    }

    /**
     * The deprecated overload only forwards to super. appContext is set in the Context overload,
     * not here.
     */
    @Override // android.support.v4.app.Fragment
    @Deprecated
    public void onAttach(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6cb05ecfe16b9b09f4df52a70da3e838", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6cb05ecfe16b9b09f4df52a70da3e838");
        } else {
            super.onAttach(activity);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f10da46736016ceb378136755bbced88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f10da46736016ceb378136755bbced88");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Like the create labels and unlike start and resume, this label has no guard, so every
        // onActivityCreated call on the instance sends it.
        this.speedMeter.f("fragment_activity_create");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3a515ea67cc025b36208cef70dcc0ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3a515ea67cc025b36208cef70dcc0ef");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the redirect's view when a redirect takes the call; otherwise it returns
        // whatever super builds.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57699260983ced662362452badc5645d", 4611686018427387904L) ? (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57699260983ced662362452badc5645d") : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it can travel in the
        // argument array.
        Object[] objArr = {Byte.valueOf(hidden ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa5016c633e642426168960e761ee214", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa5016c633e642426168960e761ee214");
        } else {
            super.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Object[] objArr = {Integer.valueOf(requestCode), permissions, grantResults};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e1c401f503e17a819ad840c2bacbfa1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e1c401f503e17a819ad840c2bacbfa1");
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onLowMemory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "81a0e027aabec0b1673eff30de27cc16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "81a0e027aabec0b1673eff30de27cc16");
        } else {
            super.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Object[] objArr = {outState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "499272a0af1fed07c5ec12eeff22b1a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "499272a0af1fed07c5ec12eeff22b1a3");
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public Context getContext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Unlike getResourcesSafe, this has no fallback: it returns whatever super returns, which
        // is null while the fragment is detached.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "102c77732d409139dbf31ca2b64f94c7", 4611686018427387904L) ? (Context) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "102c77732d409139dbf31ca2b64f94c7") : super.getContext();
    }

    @Override
    @Nullable
    public View getView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9717cf64e4d82f8ff900d82823a25393", 4611686018427387904L) ? (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9717cf64e4d82f8ff900d82823a25393") : super.getView();
    }

    @Override // android.support.v4.app.Fragment
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Object[] objArr = {Byte.valueOf(isVisibleToUser ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "542171be024c2b0782a6d17e053d8d0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "542171be024c2b0782a6d17e053d8d0a");
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // The hook runs after super, so an override that reads the hint already sees the new
        // value.
        onUserVisibleChanged(isVisibleToUser);
    }

    /**
     * Empty by default. It runs on every setUserVisibleHint call, including repeats of the same
     * value.
     */
    public void onUserVisibleChanged(boolean isVisibleToUser) {
    }

    public Resources getResourcesSafe() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f457b3b31a07cf1c72b6b3d893582a9", 4611686018427387904L)) {
            return (Resources) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f457b3b31a07cf1c72b6b3d893582a9");
        }
        // super.getResources throws IllegalStateException when the fragment is not attached, and
        // the saved application context then supplies the resources. Before the first attach there
        // is nothing to fall back on, so the exception is rethrown.
        try {
            return super.getResources();
        } catch (IllegalStateException e) {
            if (this.appContext == null) {
                throw e;
            }
            return this.appContext.getResources();
        }
    }

    public CharSequence getTextResource(@StringRes int id) {
        Object[] objArr = {Integer.valueOf(id)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // getText keeps any styling spans in the string, while getStringResource returns plain
        // text. Both go through getResourcesSafe, so they also work after detach.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d97d2084724c9cc7049db9182141775", 4611686018427387904L) ? (CharSequence) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d97d2084724c9cc7049db9182141775") : getResourcesSafe().getText(id);
    }

    public String getStringResource(@StringRes int id) {
        Object[] objArr = {Integer.valueOf(id)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25d004937f4de40d131b2ad059af38a7", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25d004937f4de40d131b2ad059af38a7") : getResourcesSafe().getString(id);
    }

    public String getStringFormatted(@StringRes int id, Object... formatArgs) {
        Object[] objArr = {Integer.valueOf(id), formatArgs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Example: a resource "%1$d min" with formatArgs 5 gives "5 min". The varargs array
        // reaches the redirect check as a single element of objArr.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f1dd9c3cf1933a1247ec6bb63727c04a", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f1dd9c3cf1933a1247ec6bb63727c04a") : getResourcesSafe().getString(id, formatArgs);
    }
}

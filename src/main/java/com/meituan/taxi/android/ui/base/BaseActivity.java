package com.meituan.taxi.android.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.metrics.speedmeter.SpeedMeterTask;
import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.app.MApplication;
import com.meituan.taxi.android.utils.UploadOperator;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Base activity. It feeds lifecycle events to lifecycleSubject, records speed meter steps and
 * builds the toolbar from a TitleBar that subclasses fill in.
 */
public class BaseActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected SpeedMeterTask speedMeter;
    private BehaviorSubject<ActivityEvent> lifecycleSubject;
    private TitleBar toolbarConfig;

    public BaseActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5406d98d1ebc5a5d950a10f5c15e8f0c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5406d98d1ebc5a5d950a10f5c15e8f0c", new Class[0], Void.TYPE);
        } else {
            // These fields are set only on the non-dispatched path. Every override below uses them
            // without a null check.
            this.lifecycleSubject = BehaviorSubject.create();
            this.toolbarConfig = new TitleBar();
            this.speedMeter = SpeedMeterTask.create(this);
        }
    }

    /**
     * Runs after each setContentView overload, so it sees the layout just set. A layout without
     * R.id.toolbar is left alone, and configureToolbar is then not called.
     */
    private void initToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a37bb467cfd62923fdb155d4d5f2a469", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a37bb467cfd62923fdb155d4d5f2a469", new Class[0], Void.TYPE);
            return;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        // The same TitleBar instance is passed on every call, so values set for an earlier layout
        // remain. A resource id of -1 means that element is not set.
        configureToolbar(this.toolbarConfig);
        if (this.toolbarConfig.logoResId != -1) {
            toolbar.setLogo(this.toolbarConfig.logoResId);
        }
        // The default action bar title is hidden unless titleResId is given. A centered title
        // alone still hides it.
        boolean hideDefaultTitle = true;
        if (this.toolbarConfig.titleResId != -1) {
            toolbar.setTitle(this.toolbarConfig.titleResId);
            hideDefaultTitle = false;
        }
        if (this.toolbarConfig.subtitleResId != -1) {
            toolbar.setSubtitle(this.toolbarConfig.subtitleResId);
        }
        if (this.toolbarConfig.centerTitleResId != -1) {
            // attachToRoot is false, so the view takes the toolbar's layout params but is added
            // explicitly by addView below.
            TextView titleTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_center_title_layout, toolbar, false);
            titleTextView.setText(this.toolbarConfig.centerTitleResId);
            toolbar.addView(titleTextView);
        }
        // setSupportActionBar must come before getSupportActionBar so that the action bar returned
        // is backed by this toolbar.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (this.toolbarConfig.showNavigation) {
                if (this.toolbarConfig.navigationOnClickListener != null) {
                    toolbar.setNavigationOnClickListener(this.toolbarConfig.navigationOnClickListener);
                } else {
                    // Without a custom listener, the navigation icon behaves like the back key.
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void onClick(View view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f0bc3e5449467ca8e3735dabeb755999", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f0bc3e5449467ca8e3735dabeb755999", new Class[]{View.class}, Void.TYPE);
                            } else {
                                BaseActivity.this.onBackPressed();
                            }
                        }
                    });
                }
            } else {
                // showNavigation false turns the up arrow off explicitly.
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
            if (hideDefaultTitle) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    /**
     * Hands lifecycleSubject and the event to RxLifecycle. The subject is fed only by the
     * lifecycle overrides in this class, which emit CREATE, START, RESUME, PAUSE, STOP and
     * DESTROY.
     */
    public final <T> Observable.Transformer<? super T, ? extends T> bindUntilEvent(ActivityEvent event) {
        return PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "07dd3ec87cfebd6c0376aae46d07883f", 4611686018427387904L, new Class[]{ActivityEvent.class}, Observable.Transformer.class) ? (Observable.Transformer) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "07dd3ec87cfebd6c0376aae46d07883f", new Class[]{ActivityEvent.class}, Observable.Transformer.class) : RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
    }

    /**
     * Hook that is empty by default. It is called only when the layout has a toolbar, before any
     * toolbar values are read.
     */
    public void configureToolbar(TitleBar config) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "06b4041f45eb4fc067ff788a0ec8ebc0", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "06b4041f45eb4fc067ff788a0ec8ebc0", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // CREATE is emitted after super.onCreate, and START and RESUME likewise follow their super
        // calls, so subscribers see the activity already in that state.
        this.lifecycleSubject.onNext(ActivityEvent.CREATE);
        this.speedMeter.recordStep("create");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eacabec35923d799ef4f29d54a5ff95d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eacabec35923d799ef4f29d54a5ff95d", new Class[0], Void.TYPE);
            return;
        }
        // DESTROY is the only event sent before its super call. Subscribers bound to it finish
        // while the activity has not yet been destroyed.
        this.lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4361a19b7400b8873a0b5fa13b40e333", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4361a19b7400b8873a0b5fa13b40e333", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        this.lifecycleSubject.onNext(ActivityEvent.PAUSE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "8ba3603484be398002eeb27fb6f07d60", 4611686018427387904L, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "8ba3603484be398002eeb27fb6f07d60", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        // UploadOperator is handed every permission result, whatever the request code, before
        // super handles it.
        UploadOperator.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1682497905c13768bcc20e1184281711", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1682497905c13768bcc20e1184281711", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        this.lifecycleSubject.onNext(ActivityEvent.RESUME);
        this.speedMeter.recordStep("resume");
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55a80a9bd338661e5285c078c0bd0f5d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55a80a9bd338661e5285c078c0bd0f5d", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // The class is passed on every start, not only the first, so the last call always comes
        // from the most recently started activity.
        MApplication.setActivityClass(getClass());
        this.lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f44544b2da5a8dfa9336421aafdf2ea3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f44544b2da5a8dfa9336421aafdf2ea3", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        this.lifecycleSubject.onNext(ActivityEvent.STOP);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6d63fe6db6fcd5d328fca9d0c4e3670c", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6d63fe6db6fcd5d328fca9d0c4e3670c", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs on every gain of focus, such as after a dialog closes, so "interactive" can be
            // recorded and reported more than once per instance.
            this.speedMeter.recordStep("interactive").report();
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if (PatchProxy.isSupport(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, "effe3853351639a170e968a66f6f907e", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, "effe3853351639a170e968a66f6f907e", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // initToolbar must follow super.setContentView, or findViewById would not find the toolbar
        // in the new content.
        super.setContentView(layoutResID);
        initToolbar();
    }

    @Override
    public void setContentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f12423115ef87a3d9bdd420053695bdc", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f12423115ef87a3d9bdd420053695bdc", new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.setContentView(view);
        initToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{view, params}, this, changeQuickRedirect, false, "ec3e0256a8282f56039b1b1e2d469844", 4611686018427387904L, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, params}, this, changeQuickRedirect, false, "ec3e0256a8282f56039b1b1e2d469844", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE);
            return;
        }
        super.setContentView(view, params);
        initToolbar();
    }
}

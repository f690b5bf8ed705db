/*
 * Base screen for the record activities. On creation it checks the external storage read and write
 * permissions, asks for them when either is missing, and calls writeFile once both are held.
 * Subclasses call initActionBar to put in a custom action bar whose back button finishes the
 * activity. The permission flow runs across requestPermission and onRequestPermissionsResult,
 * which are linked by REQUEST_CODE. Every method first asks PatchProxy whether changeQuickRedirect
 * supplies a replacement; if it does, the call is dispatched there and the method's own body is
 * skipped.
 */
package com.meituan.sankuai.navisdk.interactive.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.record.R;
import com.sankuai.andytools.LogUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Shared by every method in this class; when PatchProxy finds a replacement through it, the
     * method body below the check is bypassed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tags the storage permission request so onRequestPermissionsResult can ignore results that
     * belong to other requests.
     */
    private static final int REQUEST_CODE = 1024;
    /**
     * Assigned by initActionBar; it stays null before that call, or when the activity has no
     * support action bar.
     */
    protected ActionBar mActionBar;

    /**
     * Shorthand for initActionBar(title, true), which keeps the derived-scene and edit controls
     * visible.
     */
    public void initActionBar(String title) {
        Object[] objArr = {title};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db38c6714f8d86b4a39542274a88eec6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db38c6714f8d86b4a39542274a88eec6");
            return;
        }
        initActionBar(title, true);
    }

    /**
     * Swaps the standard action bar content for the mtnv_record_action_bar layout. When
     * getSupportActionBar returns null, nothing else happens and mActionBar stays null.
     */
    public void initActionBar(String title, boolean showDerivedControls) {
        Object[] objArr = {title, new Byte(showDerivedControls ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "513c683e54dcf02a193edc8540cafa95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "513c683e54dcf02a193edc8540cafa95");
            return;
        }
        this.mActionBar = getSupportActionBar();
        if (this.mActionBar != null) {
            // The custom view must be set before the lookups below, because each of them goes
            // through getCustomView.
            this.mActionBar.setCustomView(R.layout.mtnv_record_action_bar);
            // The option mask and the three explicit toggles together leave only the custom layout
            // visible, with no home icon and no system title.
            this.mActionBar.setDisplayOptions(16);
            this.mActionBar.setDisplayShowCustomEnabled(true);
            this.mActionBar.setDisplayShowHomeEnabled(false);
            this.mActionBar.setDisplayShowTitleEnabled(false);
            // A null or empty title leaves whatever text the layout already defines.
            if (!TextUtils.isEmpty(title)) {
                ((TextView) this.mActionBar.getCustomView().findViewById(R.id.tv_action_bar_title)).setText(title);
            }
            ImageButton btn_action_bar_back = (ImageButton) this.mActionBar.getCustomView().findViewById(R.id.btn_action_bar_back);
            // The back button is shown and closes this activity regardless of showDerivedControls.
            btn_action_bar_back.setVisibility(View.VISIBLE);
            btn_action_bar_back.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr = {v};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1881fc153f9078f7156fe386d9d555b", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1881fc153f9078f7156fe386d9d555b");
                        return;
                    }
                    BaseActivity.this.finish();
                }
            });
            // With false, the derived-scene and edit views are set to GONE, so they take no space.
            // With true, they keep the visibility the layout gives them.
            if (!showDerivedControls) {
                this.mActionBar.getCustomView().findViewById(R.id.derived_scene).setVisibility(View.GONE);
                this.mActionBar.getCustomView().findViewById(R.id.btn_action_bar_edit).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Calls super first so the activity is set up before the permission check, which may bring up
     * the system dialog.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5d054621c3033dfd47978579f6d4cca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5d054621c3033dfd47978579f6d4cca");
            return;
        }
        super.onCreate(savedInstanceState);
        requestPermission();
    }

    /**
     * Reached once both storage permissions are held, or directly below API 23; it only logs a
     * debug message through LogUtils.
     */
    private void writeFile() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "96a27cdf14a17a4ede5455e137300a2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "96a27cdf14a17a4ede5455e137300a2c");
            return;
        }
        LogUtils.debugCaller((CharSequence) "写入文件成功");
    }

    /**
     * On API 23 and up, both permissions must already be granted for writeFile to run now. If
     * either is missing, both are requested together and the outcome arrives in
     * onRequestPermissionsResult. For example, read granted but write denied still leads to a
     * request for both.
     */
    private void requestPermission() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e009de3fed3718762fe493a66727d1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e009de3fed3718762fe493a66727d1a");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                writeFile();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_CODE);
            }
        } else {
            writeFile();
        }
    }

    /**
     * Re-reads the current permission state instead of inspecting grantResults, so the decision
     * matches the check in requestPermission; if either permission is denied, it only logs a
     * message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Object[] objArr = {Integer.valueOf(requestCode), permissions, grantResults};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00e8c4e27e600ad5f5fde4dada8f9e7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00e8c4e27e600ad5f5fde4dada8f9e7a");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are handled by super alone.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            writeFile();
        } else {
            LogUtils.debugCaller((CharSequence) "存储权限获取失败");
        }
    }
}

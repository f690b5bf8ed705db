/*
 * Debug dialog that lets the user pick map settings held in public static fields, so the choices
 * outlive any single dialog instance. initViews runs once from onCreate and attaches listeners
 * that write each edit straight into those fields. show calls updateViews to copy the fields back
 * into the widgets. maxFps is the exception: it is read from its text box only when the dialog
 * leaves the window. A clear-cache action calls a native method through reflection and then
 * refreshes the displayed size of the map storage directory.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.storage.StorageUtils;
import com.sankuai.meituan.mapsdk.R;
import com.sankuai.meituan.mapsdk.maps.model.MTMapEnv;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 地图配置弹框
 */
public class MapConfigDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * map type. default meituan.
     * 3-meituan, 1-tencent.
     */
    public static int mapType = 3;

    /**
     * env.
     * {@link MTMapEnv#RELEASE} and etc.
     */
    public static MTMapEnv mapEnv = MTMapEnv.RELEASE;

    /**
     * map style.
     */
    public static String mapStyle = "";

    /**
     * is customize map enabled.
     */
    public static boolean customizeEnabled = false;

    /**
     * map view type.
     * 0-MapView, 1-TextureView, 2-MapRenderLayer.
     */
    public static int mapViewType = 0;

    /**
     * max fps.
     */
    public static int maxFps = 60;

    /**
     * is show timestamp.
     */
    public static boolean timestampEnabled = true;

    private RadioButton meituanMapRB;
    private RadioButton tencentMapRB;
    private RadioButton releaseRB;
    private RadioButton stageRB;
    private EditText mapStyleET;
    private EditText maxFpsET;
    private Switch customizeSwitch;
    private Spinner mapViewSpinner;
    private TextView mapMemCacheInfoTV;
    private TextView clearMemCacheTV;
    private LinearLayout netEnvLayout;
    private LinearLayout customizeMapLayout;
    private RelativeLayout mapStyleLayout;

    /**
     * Resolved lazily by getCacheInfo or the clear-cache click, then reused. It points at the db
     * file, and its parent directory is what gets measured.
     */
    private File cacheDir;
    private Switch timestampSwitch;

    /**
     * Kept for the spinner adapter's context, the finishing check in show, and launching the
     * config intent.
     */
    private Activity activity;
    /**
     * Joined with "/mtmap.db" to form the storage path passed to StorageUtils.getStorageFile under
     * the "map_sdk" area.
     */
    private static final String storageDirName = "mtmap";

    /**
     * 构造函数.
     *
     * @param activity activity.
     */
    public MapConfigDialog(@NonNull Activity activity) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "0cc844671e5345d5eee1f7cc9be9e101", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "0cc844671e5345d5eee1f7cc9be9e101");
            return;
        }
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fb049ea148826126776916b350d5949f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fb049ea148826126776916b350d5949f");
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because every findViewById call there
        // depends on it.
        setContentView(R.layout.mapsdk_dialog_config);

        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e586e25c53c553a6119c23715e87ce1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e586e25c53c553a6119c23715e87ce1f");
            return;
        }

        // Tapping outside dismisses the dialog, which detaches its window and so triggers the
        // maxFps read in onDetachedFromWindow.
        setCanceledOnTouchOutside(true);

        customizeSwitch = (Switch) findViewById(R.id.customizeSwitch);
        // This listener is registered before customizeMapLayout is looked up below, so it checks
        // for null. Once setup finishes, it shows the customize section only while the switch is
        // on.
        customizeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, Byte.valueOf((byte) (isChecked ? 1 : 0))}, this, changeQuickRedirect, false, "0171e68f3744f5585b1c794ff14f787b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, Byte.valueOf((byte) (isChecked ? 1 : 0))}, this, changeQuickRedirect, false, "0171e68f3744f5585b1c794ff14f787b");
                    return;
                }
                customizeEnabled = isChecked;
                if (customizeMapLayout != null) {
                    customizeMapLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            }
        });

        customizeMapLayout = (LinearLayout) findViewById(R.id.customizeMapLayout);

        mapViewSpinner = (Spinner) findViewById(R.id.mapViewSpinner);
        // A spinner position is stored directly as mapViewType, so this array order must match the
        // 0, 1, 2 meaning documented on that field.
        String[] views = new String[]{"MapView", "TextureView", "MapRenderLayer"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this.activity, R.layout.mapsdk_item_simple_spinner, views);
        mapViewSpinner.setAdapter(arrayAdapter);
        mapViewSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mapViewType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        meituanMapRB = (RadioButton) findViewById(R.id.meituanMapRB);
        tencentMapRB = (RadioButton) findViewById(R.id.tencentMapRB);
        RadioGroup mapTypeRG = (RadioGroup) findViewById(R.id.mapTypeRG);
        // An id other than the two map buttons leaves mapType unchanged. Visibility tests only the
        // meituan id, so the network-env and style sections appear solely while that button is
        // checked.
        mapTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (PatchProxy.isSupport(new Object[]{group, checkedId}, this, changeQuickRedirect, false, "ee3f3110d4c9bada0eccc2ea8d8604aa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{group, checkedId}, this, changeQuickRedirect, false, "ee3f3110d4c9bada0eccc2ea8d8604aa");
                    return;
                }
                if (checkedId == R.id.meituanMapRB) {
                    mapType = 3;
                } else if (checkedId == R.id.tencentMapRB) {
                    mapType = 1;
                }

                if (netEnvLayout != null) {
                    netEnvLayout.setVisibility(checkedId == R.id.meituanMapRB ? View.VISIBLE : View.GONE);
                }
                if (mapStyleLayout != null) {
                    mapStyleLayout.setVisibility(checkedId == R.id.meituanMapRB ? View.VISIBLE : View.GONE);
                }
            }
        });

        netEnvLayout = (LinearLayout) findViewById(R.id.netEnvLayout);
        releaseRB = (RadioButton) findViewById(R.id.releaseRB);
        stageRB = (RadioButton) findViewById(R.id.stageRB);
        RadioGroup netEnvRG = (RadioGroup) findViewById(R.id.netEnvRG);
        netEnvRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (PatchProxy.isSupport(new Object[]{group, checkedId}, this, changeQuickRedirect, false, "130ddd5c1cb6c242355dc8455ffc84f4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{group, checkedId}, this, changeQuickRedirect, false, "130ddd5c1cb6c242355dc8455ffc84f4");
                    return;
                }
                // Any other id leaves mapEnv as it was.
                if (checkedId == R.id.releaseRB) {
                    mapEnv = MTMapEnv.RELEASE;
                } else if (checkedId == R.id.stageRB) {
                    mapEnv = MTMapEnv.STAGE;
                }
            }
        });

        mapStyleLayout = (RelativeLayout) findViewById(R.id.mapStyleLayout);
        mapStyleET = (EditText) findViewById(R.id.mapStyleET);
        mapStyleET.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "1091afbb2c39f672f5d2ebefe5b4d277", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "1091afbb2c39f672f5d2ebefe5b4d277");
                    return;
                }
                // Each edit stores the full text. updateViews' setText also fires this callback
                // and writes the same value back.
                mapStyle = s.toString();
            }
        });

        mapMemCacheInfoTV = (TextView) findViewById(R.id.mapMemCacheInfoTV);
        clearMemCacheTV = (TextView) findViewById(R.id.clearMemCacheTV);
        clearMemCacheTV.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f5ec8b32ad722939a0ab794e5ec2a058", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f5ec8b32ad722939a0ab794e5ec2a058");
                    return;
                }
                // The path may not be resolved yet if the button is tapped before getCacheInfo has
                // run.
                if (cacheDir == null) {
                    cacheDir = StorageUtils.getStorageFile("map_sdk", storageDirName + "/mtmap.db", false);
                }

                // When the db file does not exist, the native clear is skipped but the size label
                // below is still refreshed.
                if (cacheDir != null && cacheDir.exists()) {
                    try {
                        // The native class is reached by reflection, so a missing class or method
                        // surfaces as an exception caught below. invoke with a null receiver works
                        // only for a static method.
                        Class nativeClass = Class.forName("com.meituan.mtmap.rendersdk.NativeMap");
                        if (nativeClass == null) {
                            return;
                        }
                        Method setOfflineDir = nativeClass.getMethod("clearOfflineData", String.class);
                        if (setOfflineDir == null) {
                            return;
                        }
                        setOfflineDir.invoke(null, cacheDir.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Shows the recomputed directory size, so the label reflects what the clear
                // removed.
                if (mapMemCacheInfoTV != null) {
                    mapMemCacheInfoTV.setText(getCacheInfo());
                }
            }
        });
        maxFpsET = (EditText) findViewById(R.id.maxFpsET);
        // Filled once at creation from the static value. updateViews does not refresh it, and the
        // edited text is parsed back only in onDetachedFromWindow.
        maxFpsET.setText(String.valueOf(maxFps));

        findViewById(R.id.hornEditTV).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f7b10e7eeff9b275476055279caad66c", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f7b10e7eeff9b275476055279caad66c");
                    return;
                }
                try {
                    // An implicit VIEW intent restricted to this app's own package, so only its
                    // own activities can handle the URI. A failure such as no matching activity is
                    // caught and printed.
                    final Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("appscheme://app.example/dev/hornconfig"));
                    intent.setPackage(activity.getApplication().getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        timestampSwitch = (Switch) findViewById(R.id.timestampSwitch);
        // The initial state is set before the listener is attached, so this setChecked does not
        // echo back into timestampEnabled.
        timestampSwitch.setChecked(timestampEnabled);
        timestampSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                timestampEnabled = isChecked;
            }
        });
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d436bfbd1a91ff0d1e471856bf4f34bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d436bfbd1a91ff0d1e471856bf4f34bd");
            return;
        }
        // Showing a dialog for an activity that is finishing or destroyed would fail because its
        // window is going away, so the call is dropped.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // On first show, Dialog.show runs onCreate, so the views found in initViews exist before
        // updateViews below touches them.
        super.show();

        WindowManager.LayoutParams atest = getWindow().getAttributes();
        atest.gravity = Gravity.CENTER;
        atest.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full screen width with a fixed height of 536 dp, converted to pixels.
        atest.height = DensityUtil.dp2px(536.0F);
        getWindow().setAttributes(atest);

        updateViews();
    }

    private void updateViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4220fc3c76af952b2f4499fc99fd8c0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4220fc3c76af952b2f4499fc99fd8c0e");
            return;
        }
        // Each show copies the static settings into the widgets. A setChecked that changes state
        // fires that widget's listener, which writes the same value back and updates the dependent
        // sections' visibility.
        customizeSwitch.setChecked(customizeEnabled);

        mapViewSpinner.setSelection(mapViewType);
        // Any mapType other than 1, including the default 3, is shown as the meituan choice.
        if (mapType != 1) {
            meituanMapRB.setChecked(true);
            tencentMapRB.setChecked(false);
        } else {
            tencentMapRB.setChecked(true);
            meituanMapRB.setChecked(false);
        }
        // An env value other than STAGE or RELEASE leaves both radio buttons as they were.
        switch (mapEnv) {
            case STAGE:
                stageRB.setChecked(true);
                releaseRB.setChecked(false);
                break;
            case RELEASE:
                releaseRB.setChecked(true);
                stageRB.setChecked(false);
                break;
            default:
                break;
        }
        mapStyleET.setText(mapStyle);
        mapMemCacheInfoTV.setText(getCacheInfo());
    }

    private String getCacheInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ba28c9b97d3ae4684760ea39889acb8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ba28c9b97d3ae4684760ea39889acb8");
        }
        // Same lazy resolution as in the clear-cache handler.
        if (cacheDir == null) {
            cacheDir = StorageUtils.getStorageFile("map_sdk", storageDirName + "/mtmap.db", false);
        }
        // Measures the directory that holds the db file, not the file alone, and formats the byte
        // count with StorageUtils.formatSize.
        double fileSize = StorageUtils.getFileSize(cacheDir.getParentFile());

        String memInfo = StorageUtils.formatSize(fileSize);

        return memInfo;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02d9508d6033401260b55b17705bec2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02d9508d6033401260b55b17705bec2c");
            return;
        }
        // "30" sets maxFps to 30. An empty or non-numeric entry such as "6o" keeps the previous
        // value.
        String maxFpsStr = maxFpsET.getText().toString();
        if (!TextUtils.isEmpty(maxFpsStr)) {
            try {
                maxFps = Integer.parseInt(maxFpsStr);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        // The platform's own detach handling runs after the value has been saved.
        super.onDetachedFromWindow();
    }
}

/*
 * Provides a debug screen whose buttons register and unregister logging listeners for four scene
 * groups on the detector singleton, open the manager's developer settings, override the remote
 * switch config, and list the device's sensors. One inner click handler owns the four listener
 * fields: a non-null field marks its group as registered, which blocks a second registration and
 * allows the matching unregister. Each listener only logs the detected type and result. Destroying
 * the activity unregisters whatever is still held.
 */
package qcs.safety.android.scene.detect.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.meituan.qcs.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import qcs.safety.android.scene.detect.R;
import qcs.safety.android.scene.detect.base.HornConfigManager;
import qcs.safety.android.scene.detect.data.sensor.SensorDataManager;
import qcs.safety.android.scene.detect.facade.SafetySceneDetector;
import qcs.safety.android.scene.detect.logic.func.alita.AlitaManager;
import qcs.safety.android.scene.detect.logic.func.alita.bean.AlitaResult;

public class DebugActivity extends Activity {
    private static final String TAG = "[SSD]" + DebugActivity.class.getSimpleName();
    /**
     * Kept as a field so the dialog callbacks can relabel it when a config override is applied or
     * removed.
     */
    private Button mockHornButton;
    /**
     * Held so onDestroy can reach the registered listeners and remove them.
     */
    private ButtonClickListener buttonListener;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        setupButtons();
    }

    @Override
    protected void onDestroy() {
        if (buttonListener != null) {
            // The detector is a singleton. Without this call it would keep the listeners, and
            // through the inner handler this activity, after destruction.
            buttonListener.unregisterAll();
        }
        super.onDestroy();
    }

    private void setupButtons() {
        ButtonClickListener listener = new ButtonClickListener();
        // One shared handler serves every button and branches on the view id in onClick.
        buttonListener = listener;
        ((Button) findViewById(R.id.btn_register_all_scene)).setOnClickListener(listener);
        ((Button) findViewById(R.id.btn_unregister_all_scene)).setOnClickListener(listener);
        ((Button) findViewById(R.id.btn_register_app_state_scene)).setOnClickListener(listener);
        ((Button) findViewById(R.id.btn_unregister_app_state_scene)).setOnClickListener(listener);
        ((Button) findViewById(R.id.btn_register_user_action_scene)).setOnClickListener(listener);
        ((Button) findViewById(R.id.btn_unregister_user_action_scene)).setOnClickListener(listener);
        ((Button) findViewById(R.id.btn_register_motion_scene)).setOnClickListener(listener);
        ((Button) findViewById(R.id.btn_unregister_motion_scene)).setOnClickListener(listener);
        ((Button) findViewById(R.id.btn_open_alita)).setOnClickListener(listener);
        mockHornButton = (Button) findViewById(R.id.btn_mock_horn_config);
        mockHornButton.setOnClickListener(listener);
        ((Button) findViewById(R.id.btn_show_all_sensor)).setOnClickListener(listener);
    }

    private class ButtonClickListener implements View.OnClickListener {

        /**
         * Each field is null while its group is unregistered. Otherwise it holds the exact
         * instance that was passed to register, and that same instance is passed again to
         * unregister.
         */
        private SafetySceneDetector.OnDetectedListener allSceneListener;
        private SafetySceneDetector.OnDetectedListener appStateListener;
        private SafetySceneDetector.OnDetectedListener userActionListener;
        private SafetySceneDetector.OnDetectedListener motionListener;

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.btn_register_all_scene) {
                // The field is set before register is called and stays set even when register
                // returns false. A later tap then reports the group as already registered until
                // the unregister button clears it.
                if (allSceneListener == null) {
                    allSceneListener = (type, data) -> {
                        logAllScene(type, data);
                    };
                    // Scene code 1 is used with this listener. The unregister branch and
                    // unregisterAll pass the same code and instance.
                    if (SafetySceneDetector.getInstance().register(1, allSceneListener)) {
                        showToast("注册成功：全部场景事件");
                    } else {
                        showToast("注册失败：总开关关闭或业务开关关闭");
                    }
                } else {
                    showToast("注册失败：已经注册过\"全部场景\"事件的监听");
                }
            } else if (i == R.id.btn_unregister_all_scene) {
                // With nothing to remove, the handler reports this and stops instead of passing
                // null to the detector.
                if (allSceneListener == null) {
                    showToast("注销失败：没有注册过\"全部场景\"事件的监听");
                    return;
                }
                SafetySceneDetector.getInstance().unregister(1, allSceneListener);
                // Clearing the field after unregistering lets the register button work again.
                allSceneListener = null;
                showToast("注销成功：全部场景事件");
            } else if (i == R.id.btn_register_app_state_scene) {
                if (appStateListener == null) {
                    appStateListener = (type, data) -> {
                        logAppStateScene(type, data);
                    };
                    // Same pattern as the all-scene branch, with code 4.
                    if (SafetySceneDetector.getInstance().register(4, appStateListener)) {
                        showToast("注册成功：AppState场景事件");
                    } else {
                        showToast("注册失败：总开关关闭或业务开关关闭");
                    }
                } else {
                    showToast("注册失败：已经注册过\"AppState场景\"事件的监听");
                }
            } else if (i == R.id.btn_unregister_app_state_scene) {
                if (appStateListener == null) {
                    showToast("注销失败：没有注册过\"AppState场景\"事件的监听");
                    return;
                }
                SafetySceneDetector.getInstance().unregister(4, appStateListener);
                appStateListener = null;
                showToast("注销成功：AppState场景事件");
            } else if (i == R.id.btn_register_user_action_scene) {
                if (userActionListener == null) {
                    userActionListener = (type, data) -> logUserActionScene(type, data);
                    // Same pattern, with code 16. The unregister branch and unregisterAll also use
                    // 16.
                    if (SafetySceneDetector.getInstance().register(16, userActionListener)) {
                        showToast("注册成功：UserAction场景事件");
                    } else {
                        showToast("注册失败：总开关关闭或业务开关关闭");
                    }
                } else {
                    showToast("注册失败：已经注册过\"UserAction场景\"事件的监听");
                }
            } else if (i == R.id.btn_unregister_user_action_scene) {
                if (userActionListener == null) {
                    showToast("注销失败：没有注册过\"UserAction场景\"事件的监听");
                    return;
                }
                SafetySceneDetector.getInstance().unregister(16, userActionListener);
                userActionListener = null;
                showToast("注销成功：UserAction场景事件");
            } else if (i == R.id.btn_register_motion_scene) {
                if (motionListener == null) {
                    motionListener = (type, data) -> logMotionScene(type, data);
                    // Same pattern, with code 2.
                    if (SafetySceneDetector.getInstance().register(2, motionListener)) {
                        showToast("注册成功：Motion场景事件");
                    } else {
                        showToast("注册失败：总开关关闭或业务开关关闭");
                    }
                } else {
                    showToast("注册失败：已经注册过\"Motion场景\"事件的监听");
                }
            } else if (i == R.id.btn_unregister_motion_scene) {
                if (motionListener == null) {
                    showToast("注销失败：没有注册过\"Motion场景\"事件的监听");
                    return;
                }
                SafetySceneDetector.getInstance().unregister(2, motionListener);
                motionListener = null;
                showToast("注销成功：Motion场景事件");
            } else if (i == R.id.btn_open_alita) {
                // Hands control to the manager, with this activity as the context.
                AlitaManager.getInstance().openDevSettings(DebugActivity.this);
            } else if (i == R.id.btn_mock_horn_config) {
                showHornConfigDialog();
            } else if (i == R.id.btn_show_all_sensor) {
                showSensorList();
            }
        }

        private void unregisterAll() {
            // Each held listener is removed with the code it was registered under and its field is
            // cleared, so a second call does nothing.
            if (allSceneListener != null) {
                SafetySceneDetector.getInstance().unregister(1, allSceneListener);
                allSceneListener = null;
            }
            if (appStateListener != null) {
                SafetySceneDetector.getInstance().unregister(4, appStateListener);
                appStateListener = null;
            }
            if (userActionListener != null) {
                SafetySceneDetector.getInstance().unregister(16, userActionListener);
                userActionListener = null;
            }
            if (motionListener != null) {
                SafetySceneDetector.getInstance().unregister(2, motionListener);
                motionListener = null;
            }
        }

        private void logAllScene(int type, AlitaResult data) {
            // A null result is logged as NULL, so toString is never called on it.
            Logger.debug(TAG, "allScene::onDetected(): type = " + type + ", data = " + (data == null ? "NULL" : data.toString()));
        }

        private void logAppStateScene(int type, AlitaResult data) {
            Logger.debug(TAG, "appStateScene::onDetected(): type = " + type + ", data = " + (data == null ? "NULL" : data.toString()));
        }

        private void logUserActionScene(int type, AlitaResult data) {
            Logger.debug(TAG, "userActionScene::onDetected(): type = " + type + ", data = " + (data == null ? "NULL" : data.toString()));
        }

        private void logMotionScene(int type, AlitaResult data) {
            Logger.debug(TAG, "motionScene::onDetected(): type = " + type + ", data = " + (data == null ? "NULL" : data.toString()));
        }

        private void showToast(String message) {
            Toast.makeText(DebugActivity.this, message, Toast.LENGTH_SHORT).show();
        }


        private void showHornConfigDialog() {
            // Checkbox changes are written into this object, which the positive button then passes
            // to setOverrideConfig.
            HornConfigManager.Data config = HornConfigManager.getConfig();

            // Item order must match both the checked array and the index tests in
            // updateHornSwitch: index 0 is the master switch, followed by the three scene
            // switches.
            String[] items = {"总开关", "AppState开关", "UserAction开关", "Motion开关"};
            boolean[] checked = {config.safeSceneDetectSwitch, config.playPhoneScene.sceneSwitch, config.phoneCallScene.sceneSwitch, config.motionScene.sceneSwitch};

            new AlertDialog.Builder(DebugActivity.this).setTitle("设置horn业务开关").
                    setMultiChoiceItems(items, checked, (dialogInterface, index, isChecked) -> updateHornSwitch(config, dialogInterface, index, isChecked))
                    .setPositiveButton("使用配置", (dialogInterface, index) -> this.applyHornConfig(config, dialogInterface, index))
                    .setNegativeButton("取消", (dialog, which) -> dismissHornDialog(dialog, which))
                    .setNeutralButton("恢复真实配置", (dialogInterface, index) -> this.restoreHornConfig(dialogInterface, index)).create().show();
        }

        /**
         * Index 1, labelled AppState, sets playPhoneScene, and index 2, labelled UserAction, sets
         * phoneCallScene. An index outside 0 to 3 changes nothing.
         */
        private void updateHornSwitch(HornConfigManager.Data config, DialogInterface dialogInterface, int index, boolean isChecked) {
            if (index == 0) {
                config.safeSceneDetectSwitch = isChecked;
            } else if (index == 1) {
                config.playPhoneScene.sceneSwitch = isChecked;
            } else if (index == 2) {
                config.phoneCallScene.sceneSwitch = isChecked;
            } else if (index == 3) {
                config.motionScene.sceneSwitch = isChecked;
            }
        }

        private void applyHornConfig(HornConfigManager.Data config, DialogInterface dialogInterface, int index) {
            // Installs the edited object as the override and adds (Mocking) to the button label,
            // so the active override is visible on screen.
            HornConfigManager.setOverrideConfig(config);
            if (mockHornButton != null) {
                mockHornButton.setText(DebugActivity.this.getResources().getString(R.string.btn_mock_horn_config) + "(Mocking)");
            }
        }

        private void dismissHornDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }


        private void restoreHornConfig(DialogInterface dialog, int which) {
            // Drops the override and restores the plain button label. As with any AlertDialog
            // button, the dialog closes after the click.
            HornConfigManager.resetOverride();
            mockHornButton.setText(R.string.btn_mock_horn_config);
        }

        private void showSensorList() {
            // init is called with this activity each time before getAllSensor, so the list can be
            // shown even if nothing else has initialised the manager.
            SensorDataManager.getInstance().init(DebugActivity.this);
            List<Sensor> sensorList = SensorDataManager.getInstance().getAllSensor();
            // A null or empty list ends here with a toast and no dialog.
            if (sensorList == null || sensorList.isEmpty()) {
                showToast("获取设备全部传感器列表失败");
                return;
            }

            // Only the types of non-null sensors are collected here, for the presence checks
            // below.
            List<Integer> sensorIds = new ArrayList<>();

            int length = sensorList.size();
            CharSequence[] items = new CharSequence[length];
            for (int i = 0; i < length; i++) {
                Sensor sensor = sensorList.get(i);
                if (sensor == null) {
                    // A null entry still fills its slot, so items stays aligned with the list
                    // size.
                    items[i] = "NULL";
                    continue;
                }
                items[i] = sensor.getType() + ": " + sensor.getName();
                sensorIds.add(sensor.getType());
            }

            // Reports whether the accelerometer, gyroscope, light and proximity types are present.
            // For example, on a device without a proximity sensor the last line shows the
            // not-contained wording.
            showToast((sensorIds.contains(Sensor.TYPE_ACCELEROMETER) ? "包含" : "不包含") + ": 加速度计\n" +
                    (sensorIds.contains(Sensor.TYPE_GYROSCOPE) ? "包含" : "不包含") + ": 陀螺仪\n" +
                    (sensorIds.contains(Sensor.TYPE_LIGHT) ? "包含" : "不包含") + ": 亮度传感器\n" +
                    (sensorIds.contains(Sensor.TYPE_PROXIMITY) ? "包含" : "不包含") + ": 距离传感器");

            // The list has no item click handler, so it is for reading only; the positive button
            // closes it.
            new AlertDialog.Builder(DebugActivity.this).setTitle("设备传感器列表").
                    setItems(items, null).
                    setPositiveButton("我知道了", (dialog, which) -> dismissSensorList(dialog, which)).create().show();
        }

        private void dismissSensorList(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}

/*
 * Backs a debug panel where a tester picks a backend environment (test, stage, exp, graylink or
 * custom) for the driving or riding service and keeps the choice in SettingStorage. The service
 * currently being edited is always read from the "change_server_type" setting, and every stored
 * key is suffixed with TestConstants.getServerTypeStuff for that service, so each service keeps
 * its own tag, base URL, base env and path map. The radio group updates an in-memory tag per
 * service; saveTestServerUrl persists it, while initServerSpinner and switchServerType restore the
 * radio choice and the custom input fields. initRadioButton must run first, since every other
 * public method uses the views and tags it sets up.
 */
package com.meituan.sankuai.navisdk_ui.utils.debugger;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.meituan.sankuai.navisdk.constant.TestConstants;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.utils.GsonUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * ServiceUrlHelper
 */
public class ServiceUrlHelper {
    private EditText etDriveServer;
    private EditText etRLinkServer;
    private EditText etTrafficServer;
    private EditText etBaseUrl;
    private EditText etBaseEnv;

    private RadioGroup rgServerRadios;
    private RadioButton stageRadioButton;
    private RadioButton expRadioButton;
    private RadioButton testRadioButton;
    private RadioButton grayLinkRadioButton;
    private RadioButton customRadioButton;
    private View llServerContainer;

    /**
     * Tag chosen for each service but not yet saved: loaded from storage by initData, changed by
     * the radio listener, blanked by clearServerType and written back by saveTestServerUrl.
     */
    private String mDriveServerTag;
    private String mRideServerTag;

    /**
     * Binds all views, loads the stored tags, then attaches the listener; the tags are loaded
     * before the listener exists, so the load itself cannot be overwritten by a check event.
     */
    public void initRadioButton(View view) {
        etDriveServer = view.findViewById(R.id.mtnv_et_server_drive);
        etRLinkServer = view.findViewById(R.id.mtnv_et_server_rlink);
        etTrafficServer = view.findViewById(R.id.mtnv_et_server_traffic);

        etBaseUrl = view.findViewById(R.id.mtnv_et_base_url);
        etBaseEnv = view.findViewById(R.id.mtnv_et_base_env);

        stageRadioButton = view.findViewById(R.id.mtnv_rb_stage);
        expRadioButton = view.findViewById(R.id.mtnv_rb_exp);
        testRadioButton = view.findViewById(R.id.mtnv_rb_test);
        grayLinkRadioButton = view.findViewById(R.id.mtnv_rb_graylink);
        customRadioButton = view.findViewById(R.id.mtnv_rb_custom);
        llServerContainer = view.findViewById(R.id.mtnv_ll_server_container);
        initData();
        rgServerRadios = view.findViewById(R.id.mtnv_rg_server_radios);
        rgServerRadios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The listener attributes the new choice to whichever service the setting holds at
                // the moment of the event; with the "unknown" default neither tag changes, but the
                // custom container still toggles below.
                String serviceType = SettingStorage.get("change_server_type", "unknown");
                if (TextUtils.equals(serviceType, "driving")) {
                    mDriveServerTag = getServerType(checkedId);
                }
                if (TextUtils.equals(serviceType, "riding")) {
                    mRideServerTag = getServerType(checkedId);
                }
                // The route, rlink, traffic, base URL and env inputs are shown only while the
                // custom option is checked.
                if (((RadioButton) view.findViewById(R.id.mtnv_rb_custom)).isChecked()) {
                    llServerContainer.setVisibility(View.VISIBLE);
                } else {
                    llServerContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initData() {
        // A tag that was never saved comes back as "", which getViewIdByServerType turns into 0.
        mDriveServerTag = SettingStorage.get("server_type_tag" + TestConstants.getServerTypeStuff("driving"), "");
        mRideServerTag = SettingStorage.get("server_type_tag" + TestConstants.getServerTypeStuff("riding"), "");

    }

    /**
     * Maps a radio id to its tag string; any other id, such as -1 when the group has no selection,
     * gives "".
     */
    public String getServerType(@IdRes int checkedId) {
        if (checkedId == R.id.mtnv_rb_test) {
            return "test";
        } else if (checkedId == R.id.mtnv_rb_stage) {
            return "stage";
        } else if (checkedId == R.id.mtnv_rb_exp) {
            return "exp";
        } else if (checkedId == R.id.mtnv_rb_graylink) {
            return "graylink";
        } else if (checkedId == R.id.mtnv_rb_custom) {
            return "custom";
        }
        return "";
    }

    /**
     * Inverse of getServerType; an empty or unrecognised tag gives 0, which matches none of the
     * radio ids listed here.
     */
    @IdRes public int getViewIdByServerType(String type) {
        if (TextUtils.equals(type, "test")) {
            return R.id.mtnv_rb_test;
        } else if (TextUtils.equals(type, "stage")) {
            return R.id.mtnv_rb_stage;
        } else if (TextUtils.equals(type, "exp")) {
            return R.id.mtnv_rb_exp;
        } else if (TextUtils.equals(type, "graylink")) {
            return R.id.mtnv_rb_graylink;
        } else if (TextUtils.equals(type, "custom")) {
            return R.id.mtnv_rb_custom;
        }
        return 0;
    }

    /**
     * Returns a JSON object with rlink, route and traffic paths. Riding only defines "test"; other
     * riding tags, "custom" and unknown tags give "", which saveTestServerUrl treats as nothing to
     * store.
     */
    private String getNaviPath(String serviceType, String serverType) {
        String url = "";
        if (isDrivingServiceType(serviceType)) {
            switch (serverType) {
                case "stage":
                    url = "{\"rlink\":\"/api/navi_staging/roadnetwork/v2\","
                            + "\"route\":\"/api/navi_staging/driving_navi/v2\","
                            + "\"traffic\":\"/api/navi_staging/eta_traffic/v2\"}";
                    break;
                case "exp":
                    url = "{\"rlink\":\"/api/navi/roadnetwork/v2\","
                            + "\"route\":\"/api/navi/driving_navi/v2\","
                            + "\"traffic\":\"/api/navi/eta_traffic/v2\"}";
                    break;
                case "test":
                    url = "{\"rlink\":\"/api/new/roadnetwork/default\","
                            + "\"route\":\"/api/new/driving_navi/default\","
                            + "\"traffic\":\"/api/new/eta_traffic/default\"}";
                    break;
                case "graylink":
                    url = "{\"rlink\":\"/direction/roadnetwork_graylink/v1\","
                            + "\"route\":\"/direction/driving_graylink/v1\","
                            + "\"traffic\":\"/direction/eta_traffic_graylink/v1\"}";
                    break;
            }
        } else {
            if (TextUtils.equals("test", serverType)) {
                url = "{\"rlink\":\"api/navi/riding_navi_roadnet\","
                        + "\"route\":\"api/navi/riding_navi\","
                        + "\"traffic\":\"\"}";
            }
        }
        return url;
    }

    /**
     * Chosen the same way as getNaviPath: driving has four hosts, riding only a test host, and
     * everything else gives "".
     */
    private String getBaseUrl(String serviceType, String serverType) {
        String url = "";
        if (isDrivingServiceType(serviceType)) {
            switch (serverType) {
                case "stage":
                    url = "https://openapi-stage.example";
                    break;
                case "exp":
                    url = "https://navi-exp.example/";
                    break;
                case "test":
                    url = "https://openapi-test.example/";
                    break;
                case "graylink":
                    url = "https://navi-graylink.example/";
                    break;
            }
        } else {
            if (TextUtils.equals("test", serverType)) {
                url = "https://openapi-riding-test.example/";
            }
        }
        return url;
    }

    /**
     * Persists the in-memory tag of the current service and the endpoint settings it implies, but
     * only while the "change_server" flag is set.
     */
    public void saveTestServerUrl() {
        String serviceType = SettingStorage.get("change_server_type", "");
        String serverType = getServerTag(serviceType);
        if (!SettingStorage.get("change_server", false)) {
            return;
        }
        // Saved before the try block, so the tag is kept even when building the endpoints fails
        // below.
        SettingStorage.save("server_type_tag" + TestConstants.getServerTypeStuff(serviceType), serverType);
        String naviPath;
        String baseUrl;
        String baseEnv = "";
        try {
            // A null tag, which getServerTag returns for a service other than driving or riding,
            // throws here and ends in the failure toast.
            if (serverType.equals("custom")) {
                Map<String, String> map = new HashMap<>();
                map.put("route", etDriveServer.getText().toString());
                map.put("rlink", etRLinkServer.getText().toString());
                map.put("traffic", etTrafficServer.getText().toString());
                naviPath = GsonUtil.toJson(map);
                baseUrl = etBaseUrl.getText().toString();
                baseEnv = etBaseEnv.getText().toString();
            } else {
                naviPath = getNaviPath(serviceType, serverType);
                baseUrl = getBaseUrl(serviceType, serverType);
            }
            // Applied after both branches, so exp always stores "test" as its base env.
            if (serverType.equals("exp")) {
                baseEnv = "test";
            }
            //存储
            if (!TextUtils.isEmpty(baseUrl)) {
                SettingStorage.save("server_base_url" + TestConstants.getServerTypeStuff(serviceType), baseUrl);
            }
            if (!TextUtils.isEmpty(baseEnv)) {
                SettingStorage.save("server_base_env" + TestConstants.getServerTypeStuff(serviceType), baseEnv);
            }
            if (!TextUtils.isEmpty(naviPath)) {
                SettingStorage.save("server_path" + TestConstants.getServerTypeStuff(serviceType), naviPath);
            }

        } catch (Exception e) {
            ToastUtil.toast("操作失败");
            e.printStackTrace();
        }
    }

    /**
     * Blanks all four stored values and the in-memory tag for the current service; the radio group
     * and input fields are left as they are.
     */
    public void clearServerType() {
        String serviceType = SettingStorage.get("change_server_type", "");
        SettingStorage.save("server_type_tag" + TestConstants.getServerTypeStuff(serviceType), "");
        SettingStorage.save("server_base_env" + TestConstants.getServerTypeStuff(serviceType), "");
        SettingStorage.save("server_base_url" + TestConstants.getServerTypeStuff(serviceType), "");
        SettingStorage.save("server_path" + TestConstants.getServerTypeStuff(serviceType), "");

        if (TextUtils.equals(serviceType, "driving")) {
            mDriveServerTag = "";
        } else if (TextUtils.equals(serviceType, "riding")) {
            mRideServerTag = "";
        }
    }

    /**
     * Restores the radio choice from the stored tag rather than the in-memory one; checking a
     * radio fires the listener, which copies the tag back into memory for the current service.
     */
    public void initServerSpinner() {
        if (!SettingStorage.get("change_server", false)) {
            return;
        }
        String serviceType = SettingStorage.get("change_server_type", "");
        String serverTag = SettingStorage.get("server_type_tag"
                + TestConstants.getServerTypeStuff(serviceType), "");

        rgServerRadios.check(getViewIdByServerType(serverTag));
        updateInputContent(serviceType, serverTag);
    }

    /**
     * Driving enables every option; riding disables stage, exp and graylink, leaving test and
     * custom. Disabling does not clear a check, so the in-memory tag is what re-selects the radio.
     */
    public void switchServerType(String serviceType) {
        String serverType = getServerTag(serviceType);
        if (isDrivingServiceType(serviceType)) {
            stageRadioButton.setEnabled(true);
            expRadioButton.setEnabled(true);
            grayLinkRadioButton.setEnabled(true);
        } else {
            stageRadioButton.setEnabled(false);
            expRadioButton.setEnabled(false);
            grayLinkRadioButton.setEnabled(false);
        }
        rgServerRadios.check(getViewIdByServerType(serverType));
        updateInputContent(serviceType, serverType);
    }

    /**
     * Returns null for any service other than driving or riding, so callers must expect a null
     * tag.
     */
    private String getServerTag(String serviceType) {
        String serverType = null;
        if (TextUtils.equals(serviceType, "driving")) {
            serverType = mDriveServerTag;
        } else if (TextUtils.equals(serviceType, "riding")) {
            serverType = mRideServerTag;
        }
        return serverType;
    }

    /**
     * Fills the custom inputs from storage only when the tag is "custom". Empty or missing stored
     * values leave the current text of a field unchanged, and any exception is only printed.
     */
    private void updateInputContent(String serviceType, String serverTag) {
        try {
            if (serverTag.equals("custom")) {
                // The stored path is the JSON map written by saveTestServerUrl, with route, rlink
                // and traffic keys.
                Map<String, String> map = GsonUtil.fromJson(
                        SettingStorage.get("server_path"
                                + TestConstants.getServerTypeStuff(serviceType), ""),
                        new TypeToken<Map<String, String>>() {});
                if (map != null) {
                    String route = map.get("route");
                    String rlink = map.get("rlink");
                    String traffic = map.get("traffic");
                    if (!TextUtils.isEmpty(route))
                        etDriveServer.setText(route);
                    if (!TextUtils.isEmpty(rlink))
                        etRLinkServer.setText(rlink);
                    if (!TextUtils.isEmpty(traffic))
                        etTrafficServer.setText(traffic);
                }
                String baseUrl = SettingStorage.get("server_base_url"
                        + TestConstants.getServerTypeStuff(serviceType), "");
                String baseEnv = SettingStorage.get("server_base_env"
                        + TestConstants.getServerTypeStuff(serviceType), "");
                if (!TextUtils.isEmpty(baseUrl))
                    etBaseUrl.setText(baseUrl);
                if (!TextUtils.isEmpty(baseEnv))
                    etBaseEnv.setText(baseEnv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Anything other than "riding" counts as driving, so "" or "unknown" also picks the driving
     * endpoints; a null argument throws on the equals call.
     */
    private boolean isDrivingServiceType(String serviceType) {
        if (serviceType.equals("driving")){
            return true;
        }else{
            return !serviceType.equals("riding");
        }
    }
}

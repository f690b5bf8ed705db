/*
 * Process-wide facade behind DeviceOperationApi, reached through getInstance. init stores the
 * config, registers a DefaultProvider under MEITUAN, creates the ConnectionManager and selects
 * MEITUAN. After that, connection calls go to connectionManager, while self-check and camera calls
 * go to whichever provider switchImplementation last selected. init must run before any other
 * method except getConfig, because connectionManager and currentProvider stay null until then. A
 * switch to another provider is refused while a connection is up.
 */
package com.meituan.qcs.meishi.device_operation;

import android.app.Application;
import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.meishi.device_operation.databeans.DeviceOperationType;
import com.meituan.qcs.meishi.device_operation.databeans.SelfCheckItem;
import com.meituan.qcs.meishi.device_operation.managers.camera.CameraController;
import com.meituan.qcs.meishi.device_operation.managers.camera.MeituanCameraManager;
import com.meituan.qcs.meishi.device_operation.managers.connection.ConnectionApi;
import com.meituan.qcs.meishi.device_operation.managers.connection.ConnectionManager;
import com.meituan.qcs.meishi.device_operation.managers.connection.impls.HeartBeatManager;
import com.meituan.qcs.meishi.device_operation.managers.connection.interfaces.HeartBeat;
import com.meituan.qcs.meishi.device_operation.managers.function.impls.SelfCheckManager;
import com.meituan.qcs.meishi.device_operation.managers.function.interfaces.SelfCheckRunner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class DeviceOperationManager implements DeviceOperationApi {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Log tag used by switchImplementation for its trace and error messages.
     */
    private static final String TAG = "meishi-DeviceOperationManager";
    /**
     * Null until init; isConnected, connect, disconnect, the listener methods and
     * switchImplementation all dereference it.
     */
    private ConnectionManager connectionManager;
    /**
     * Assigned only in switchImplementation, to whatever the providers map holds for the requested
     * type.
     */
    private ManagerProvider currentProvider;
    private DeviceOperationConfig config;
    /**
     * Not synchronized; a second registration for the same type replaces the first.
     */
    private Map<DeviceOperationType, ManagerProvider> providers;

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private DeviceOperationManager() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ece32de63876ea492463dd6cc177430c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ece32de63876ea492463dd6cc177430c");
            return;
        }
        this.providers = new HashMap();
    }

    /**
     * The instance is built when InstanceHolder is first initialized, which the JVM does once, so
     * every caller gets the same object.
     */
    public static DeviceOperationManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "167fc03e6493f74d049bc3cbc33d954b", 4611686018427387904L)) {
            return (DeviceOperationManager) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "167fc03e6493f74d049bc3cbc33d954b");
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Each getter creates its default implementation on first call and caches it in a public
     * field. A value assigned to that field beforehand is returned instead. The getters are not
     * synchronized.
     */
    public static class DefaultProvider implements ManagerProvider {
        public static ChangeQuickRedirect patchRedirect;
        public SelfCheckRunner functionManager;
        public CameraController cameraManager;
        public HeartBeat connectionApi;

        /**
         * 默认实现。
         */
        public DefaultProvider() {
        }

        /**
         * 获取相机控制API
         *
         * @return 相机控制API，不可能为null
         */
        @Override
        public CameraController getCameraManager() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "48cdb6ac2dbb15a78cd805bf269afe82", 4611686018427387904L)) {
                return (CameraController) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "48cdb6ac2dbb15a78cd805bf269afe82");
            }
            // Later calls return the same MeituanCameraManager, so camera state lives as long as
            // this provider.
            if (this.cameraManager == null) {
                this.cameraManager = new MeituanCameraManager();
            }
            return this.cameraManager;
        }

        /**
         * 获取自检API
         *
         * @return 自检API，不可能为null
         */
        @Override
        public SelfCheckRunner getFunctionManager() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f01145f8603c9a87333b893f975da25f", 4611686018427387904L)) {
                return (SelfCheckRunner) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f01145f8603c9a87333b893f975da25f");
            }
            if (this.functionManager == null) {
                this.functionManager = new SelfCheckManager();
            }
            return this.functionManager;
        }

        /**
         * 获取连接API。
         *
         * @return 连接API，不可能为null
         */
        @Override
        public HeartBeat getConnectionApi() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c2cf2ad9eb490b5f5cf452d241a2dd27", 4611686018427387904L)) {
                return (HeartBeat) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c2cf2ad9eb490b5f5cf452d241a2dd27");
            }
            if (this.connectionApi == null) {
                this.connectionApi = new HeartBeatManager();
            }
            return this.connectionApi;
        }
    }

    /**
     * Supplies the camera, self-check and heartbeat parts for one DeviceOperationType.
     */
    public interface ManagerProvider {
        CameraController getCameraManager();

        SelfCheckRunner getFunctionManager();

        HeartBeat getConnectionApi();
    }

    /**
     * Holder for the lazily built singleton: INSTANCE is created when this class is first loaded,
     * which happens on the first getInstance call.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect patchRedirect;
        private static DeviceOperationManager INSTANCE = new DeviceOperationManager();

        static DeviceOperationManager getInstance() {
            return INSTANCE;
        }

        public InstanceHolder() {
        }
    }

    @Override
    public void init(Application application, DeviceOperationConfig deviceOperationConfig) {
        if (PatchProxy.isSupport(new Object[]{application, deviceOperationConfig}, this, patchRedirect, false, "64f376575128830d552ca470c091caab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application, deviceOperationConfig}, this, patchRedirect, false, "64f376575128830d552ca470c091caab");
            return;
        }
        this.config = deviceOperationConfig;
        // Overwrites any provider registered under MEITUAN before init.
        this.providers.put(DeviceOperationType.MEITUAN, new DefaultProvider());
        this.connectionManager = new ConnectionManager(application);
        switchImplementation(DeviceOperationType.MEITUAN);
    }

    @Override
    public void registerProvider(DeviceOperationType deviceOperationType, ManagerProvider managerProvider) {
        if (PatchProxy.isSupport(new Object[]{deviceOperationType, managerProvider}, this, patchRedirect, false, "23be720cf9e8eab9841b766720ae86a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{deviceOperationType, managerProvider}, this, patchRedirect, false, "23be720cf9e8eab9841b766720ae86a2");
        } else {
            this.providers.put(deviceOperationType, managerProvider);
        }
    }

    @Override
    public boolean isConnected() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6365a44a2d92960239af18726c659062", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6365a44a2d92960239af18726c659062")).booleanValue();
        }
        return this.connectionManager.isConnected();
    }

    @Override
    public void connect(String merchantId, String token, ConnectionApi.ConnectCallback connectCallback) {
        if (PatchProxy.isSupport(new Object[]{merchantId, token, connectCallback}, this, patchRedirect, false, "f56793dee9f150f927e3abf7f9a8df6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{merchantId, token, connectCallback}, this, patchRedirect, false, "f56793dee9f150f927e3abf7f9a8df6f");
        } else {
            this.connectionManager.connect(merchantId, token, connectCallback);
        }
    }

    @Override
    public void connectWithTimeout(String merchantId, String token, long timeout, long interval, ConnectionApi.ConnectCallback connectCallback) {
        if (PatchProxy.isSupport(new Object[]{merchantId, token, new Long(timeout), new Long(interval), connectCallback}, this, patchRedirect, false, "917c2a3724e12759787a672edb2c2da4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{merchantId, token, new Long(timeout), new Long(interval), connectCallback}, this, patchRedirect, false, "917c2a3724e12759787a672edb2c2da4");
        } else {
            // Goes to the overload of connect that takes a timeout and a discovery interval.
            this.connectionManager.connect(merchantId, token, timeout, interval, connectCallback);
        }
    }

    @Override
    public void disconnect(String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, patchRedirect, false, "9d76ac921dc1c6d3f78b10c415035e00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, patchRedirect, false, "9d76ac921dc1c6d3f78b10c415035e00");
        } else {
            this.connectionManager.disconnect(token);
        }
    }

    @Override
    public void runSelfCheck(SelfCheckItem selfCheckItem, SelfCheckRunner.ResultListener resultListener) {
        if (PatchProxy.isSupport(new Object[]{selfCheckItem, resultListener}, this, patchRedirect, false, "a0f582c177a71ae3c69f8d67fcd0cf7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{selfCheckItem, resultListener}, this, patchRedirect, false, "a0f582c177a71ae3c69f8d67fcd0cf7f");
        } else {
            // Uses the provider current at call time, so a later switch sends later checks to the
            // new provider.
            this.currentProvider.getFunctionManager().check(selfCheckItem, resultListener);
        }
    }

    @NonNull
    @Override
    public CameraController getCameraManager() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "143224603357fcc77c96ef18a30a898d", 4611686018427387904L)) {
            return (CameraController) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "143224603357fcc77c96ef18a30a898d");
        }
        // Non-null only if the current provider returns non-null; DefaultProvider always creates
        // one.
        return this.currentProvider.getCameraManager();
    }

    @Override
    public void addListener(ConnectionApi.ConnectionLostListener connectionLostListener) {
        if (PatchProxy.isSupport(new Object[]{connectionLostListener}, this, patchRedirect, false, "2ff225104ebf86289196d5bf140093dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connectionLostListener}, this, patchRedirect, false, "2ff225104ebf86289196d5bf140093dc");
        } else {
            this.connectionManager.addListener(connectionLostListener);
        }
    }

    @Override
    public void removeListener(ConnectionApi.ConnectionLostListener connectionLostListener) {
        if (PatchProxy.isSupport(new Object[]{connectionLostListener}, this, patchRedirect, false, "1a1b2ff6f9d171ec4d7716196cd163a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connectionLostListener}, this, patchRedirect, false, "1a1b2ff6f9d171ec4d7716196cd163a6");
        } else {
            this.connectionManager.removeListener(connectionLostListener);
        }
    }

    /**
     * While connected, this logs an error and leaves the current provider unchanged. For example,
     * after connect succeeds, switching to another type keeps MEITUAN.
     */
    @Override
    public void switchImplementation(DeviceOperationType deviceOperationType) {
        if (PatchProxy.isSupport(new Object[]{deviceOperationType}, this, patchRedirect, false, "aada46209d5cf3c6621bb99fbec6b5fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{deviceOperationType}, this, patchRedirect, false, "aada46209d5cf3c6621bb99fbec6b5fb");
        } else if (this.connectionManager.isConnected()) {
            Logger.error(TAG, "Cannot switch device operation implementation! ");
        } else {
            Logger.trace(TAG, "switchImpl :" + deviceOperationType);
            // The type must already be registered; for an unknown type this yields null and the
            // next line throws NullPointerException.
            this.currentProvider = this.providers.get(deviceOperationType);
            // Hands the new provider's HeartBeat to connectionManager, so later connections use
            // that provider's heartbeat.
            this.connectionManager.setHeartbeatConnection(this.currentProvider.getConnectionApi());
        }
    }

    @Override
    public DeviceOperationConfig getConfig() {
        // Returns null if init has not run.
        return this.config;
    }
}

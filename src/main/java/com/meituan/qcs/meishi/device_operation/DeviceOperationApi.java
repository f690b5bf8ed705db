package com.meituan.qcs.meishi.device_operation;

import android.app.Application;
import android.support.annotation.NonNull;

import com.meituan.qcs.meishi.device_operation.databeans.DeviceOperationType;
import com.meituan.qcs.meishi.device_operation.databeans.SelfCheckItem;
import com.meituan.qcs.meishi.device_operation.managers.camera.CameraController;
import com.meituan.qcs.meishi.device_operation.managers.connection.ConnectionApi;
import com.meituan.qcs.meishi.device_operation.managers.function.interfaces.SelfCheckRunner;

/**
 * Implemented by DeviceOperationManager. init must be called first. In that implementation,
 * switchImplementation is ignored while connected. A provider added through registerProvider takes
 * effect only after switching to its type. getCameraManager and runSelfCheck use the current
 * provider, while the connection methods share one connection manager whose connection API comes
 * from that provider.
 */
public interface DeviceOperationApi {

    /**
     * 初始化
     *
     * @param application 必须是Application
     * @param config      配置API
     */
    void init(Application application, DeviceOperationConfig config);

    /**
     * 切换默认的实现
     *
     * @param deviceOperationType 实现的类型
     */
    void switchImplementation(DeviceOperationType deviceOperationType);

    /**
     * 注册自定义的provider。
     *
     * @param deviceOperationType 类型
     * @param managerProvider     要注册的provider
     */
    void registerProvider(DeviceOperationType deviceOperationType, DeviceOperationManager.ManagerProvider managerProvider);

    /**
     * 自检
     *
     * @param checkItem      自检类型
     * @param resultListener 回调
     */
    void runSelfCheck(SelfCheckItem checkItem, SelfCheckRunner.ResultListener resultListener);

    /**
     * 添加断链监听。
     *
     * @param connectionLostListener 监听。
     */
    void addListener(ConnectionApi.ConnectionLostListener connectionLostListener);

    /**
     * 去掉断链监听。
     *
     * @param connectionLostListener 监听
     */
    void removeListener(ConnectionApi.ConnectionLostListener connectionLostListener);

    /**
     * 断开连接
     *
     * @param token 连接令牌
     */
    void disconnect(String token);

    /**
     * 以指定的超时时间及发现间隔发现连接
     *
     * @param merchantId 商户ID
     * @param token      令牌
     * @param timeout    超时时间
     * @param interval   发现间隔
     * @param callback   回调
     */
    void connectWithTimeout(String merchantId, String token, long timeout, long interval, ConnectionApi.ConnectCallback callback);

    /**
     * 发现连接
     *
     * @param merchantId 商户ID
     * @param token      令牌
     * @param callback   回调
     */
    void connect(String merchantId, String token, ConnectionApi.ConnectCallback callback);

    /**
     * 是否已经连接
     *
     * @return 是否已连接
     */
    boolean isConnected();

    /**
     * 相机实体
     *
     * @return 相机的操作API
     */
    @NonNull
    CameraController getCameraManager();

    /**
     * 获取配置信息
     *
     * @return 配置类
     */
    DeviceOperationConfig getConfig();

}

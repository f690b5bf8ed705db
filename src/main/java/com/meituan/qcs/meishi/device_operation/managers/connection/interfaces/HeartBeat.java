package com.meituan.qcs.meishi.device_operation.managers.connection.interfaces;

/**
 * 发送心跳信息，用于保活设备连接
 * package: com.meituan.qcs.meishi.device_operation.managers.connection.interfaces
 */
public interface HeartBeat {

    /**
     * 发送心跳的返回监听器
     */
    interface ResultListener {

        /**
         * 发送心跳有一个结果。有可能会连续发送多次，而此回调则只会回调一次
         * @param success 结果，true表示成功，false表示失败
         * @param code 错误码
         * @param message 发送心跳的返回信息
         */
        void onResult(boolean success, int code, String message);
    }

    /**
     * 发送心跳与断开连接的返回监听器
     */
    interface DisconnectListener {

        /**
         * 发送心跳与断开连接的处理结果
         */
        void onHeartBeatDisconnect();
    }

    /**
     * 发送心跳的失败监听器
     */
    interface HeartBeatLostListener {

        /**
         * 心跳已连接时，发送心跳失败的回调。
         * @param code 错误码
         * @param message 错误信息
         */
        void onHeartBeatLost(int code, String message);
    }

    /**
     * 发送一次心跳连接，一旦成功会连续发送，因此业务方不必多次调用此接口。
     * @param listener 心跳发送结果的监听器
     */
    void startHeartBeat(ResultListener listener);

    /**
     * 停止发送心跳，当停止发送心跳后，此工具类不再能够提供通道，重新发送心跳需要再次调用
     * {@link #startHeartBeat(ResultListener)}。
     * @param listener 当停止心跳发送后的回调，方便业务方后续调用其余心跳接口。
     */
    void stopHeartBeat(DisconnectListener listener);

    /**
     * 此接口用于提前获取心跳发送状态。如果业务方已经连续发送过心跳，此时再次调用发送心跳接口，会直接返回
     * 已经连接结果。
     * @return 心跳当前连接状态。
     */
    boolean isConnected();

    /**
     * 设置心跳丢失的监听器，心跳已连接后发送失败时回调此接口。
     * @param listener 发送心跳失败的监听器。
     */
    void setLostListener(HeartBeatLostListener listener);

}

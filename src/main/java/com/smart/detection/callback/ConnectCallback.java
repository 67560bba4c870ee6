/*
 * Listener for BleDevice link events: connected, disconnected, or a failed connection attempt.
 */
package com.smart.detection.callback;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

/**
 * 连接 回调
 */
public interface ConnectCallback {

    void onConnected(BleDevice device);

    void onDisconnected(BleDevice device);

    void onFailed(BleDevice device);
}

/*
 * Listener for scan start, each BleDevice found, and scan stop events.
 */
package com.smart.detection.callback;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

/**
 * 扫描 回调
 */
public interface ScanCallback {

    void onStart();

    void onScan(BleDevice device);

    void onStop();
}

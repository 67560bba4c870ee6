/*
 * Single-method listener that receives an integer battery power value from the device.
 */
package com.smart.detection.callback;

/**
 * 设备发回数据
 */
public interface DeviceCallback {

    void onBattery(int power);
}

/*
 * Stand-in for the BLE library's BleDevice, which no registry here serves.
 * The callbacks only name the type; no member of it is called, so it has none.
 */
package cn.com.heaton.blelibrary.ble.model;

public class BleDevice {
}

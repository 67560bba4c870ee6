/*
 * Callback pair reporting a calibration success, or failure with an error message.
 */
package com.smart.detection.callback;

/**
 * 校准
 */
public interface CalibrationCallback {

    void onSucceed();

    void onFailed(String error);
}

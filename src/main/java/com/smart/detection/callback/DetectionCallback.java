/*
 * Callback delivering a DetectionResult on success, or an error message on failure.
 */
package com.smart.detection.callback;

import com.smart.detection.model.DetectionResult;

/**
 * 测量回调
 */
public interface DetectionCallback {

    void onSucceed(DetectionResult result);

    void onFailed(String error);
}

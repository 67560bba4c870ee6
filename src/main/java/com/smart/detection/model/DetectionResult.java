package com.smart.detection.model;

/**
 * 测量结果
 */
public class DetectionResult {
}

/*
 * Callback pair reporting whether a command was sent, or why sending failed.
 */
package com.smart.detection.callback;

/**
 * 指令
 */
public interface CommandCallback {

    void onSendSucceed();

    void onSendFailed(String error);
}

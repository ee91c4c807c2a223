package com.lanlera.xbox.framework.core.ui;

import android.os.Message;

/**
 * A screen that receives the logic layer's messages on the main thread.
 */
public interface IHandleMessageObject {
    void handleStateMessage(Message msg);
}

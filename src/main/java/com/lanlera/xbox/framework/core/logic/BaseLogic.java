package com.lanlera.xbox.framework.core.logic;

import android.content.Context;
import android.os.Message;

import com.lanlera.xbox.framework.core.ui.ContextManagement;

/**
 * Base of the logic objects: results go back as messages to the screens this logic is injected in.
 */
public abstract class BaseLogic implements ILogic {

    @Override
    public void onCreated(Context context) {
    }

    protected void sendMessage(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        ContextManagement.sendLogicMessage(this, msg);
    }

    protected void sendEmptyMessage(int what) {
        sendMessage(what, null);
    }
}

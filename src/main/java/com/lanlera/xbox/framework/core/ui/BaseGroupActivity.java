/*
 * ActivityGroup counterpart of BaseFragmentActivity with the same wiring: each instance registers
 * with ContextManagement in onCreate, unregisters in both finish and onDestroy, and names itself
 * as the target of every message, delayed message and runnable it sends. State messages arrive at
 * handleStateMessage, which does nothing unless a subclass overrides it. isInit and
 * initLogicBuilder expose the shared initialisation check and logic builder setup.
 */
package com.lanlera.xbox.framework.core.ui;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.lanlera.xbox.framework.core.logic.builder.ILogicBuilder;

public abstract class BaseGroupActivity extends ActivityGroup implements IHandleMessageObject {

    private final static String TAG = "BaseActivity";

    protected final boolean isInit() {
        return ContextManagement.isInit();
    }
    
    protected final void initLogicBuilder(ILogicBuilder logicBuilder) {
        ContextManagement.init(logicBuilder);
    }
    
    protected final void sendEmptyMessage(int what) {
        ContextManagement.sendEmptyMessage(what, this);
    }

    protected final void sendEmptyMessageDelayed(int what, long delay) {
        ContextManagement.sendEmptyMessageDelayed(what, delay, this);
    }

    protected final void postRunnable(Runnable r) {
        ContextManagement.postRunnable(r, this);
    }
    
    protected final void sendMessage(Message msg) {
        ContextManagement.sendMessage(msg, this);
    }
    
    protected final void sendMessageDelayed(Message msg, long delay) {
        ContextManagement.sendMessageDelayed(msg, delay, this);
    }
    
    @Override
    public void finish() {
        // Paired with the call in onDestroy so that an activity destroyed without finish is still
        // unregistered.
        ContextManagement.unregisterContext(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        ContextManagement.unregisterContext(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Exceptions from registration are logged as warnings, not rethrown, so super.onCreate
            // still runs.
            ContextManagement.registerContext(this);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleStateMessage(Message msg) {

    }
}

/*
 * Base FragmentActivity that ties each instance into ContextManagement: it registers in onCreate,
 * unregisters in both finish and onDestroy, and passes itself along with every message, delayed
 * message and runnable it sends. Subclasses receive state messages by overriding
 * handleStateMessage, whose default ignores them. The isInit and initLogicBuilder helpers let a
 * subclass check for, and supply, the shared logic builder.
 */
package com.lanlera.xbox.framework.core.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.lanlera.xbox.framework.core.logic.builder.ILogicBuilder;

public abstract class BaseFragmentActivity extends FragmentActivity implements IHandleMessageObject {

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
        // Unregistering here as well as in onDestroy covers activities that are destroyed without
        // finish being called.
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
            // A failed registration is only logged as a warning, so creation still proceeds.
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

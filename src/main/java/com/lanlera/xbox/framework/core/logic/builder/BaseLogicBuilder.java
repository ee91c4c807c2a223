/*
 * Gives logic builders a Handler that forwards every incoming message to handleStateMessage, which
 * subclasses override; the default ignores it.
 */
package com.lanlera.xbox.framework.core.logic.builder;

import android.os.Handler;
import android.os.Message;

public abstract class BaseLogicBuilder {

    /**
     * Built with the Looper of the thread that constructs the builder, so builders must be created
     * on a thread that has one.
     */
    private final Handler mHandler = new InnerHander(this);
    
    protected final Handler getHandler() {
        return mHandler;
    }
    
    protected void handleStateMessage(Message msg) {
        
    }
    
    private static class InnerHander extends Handler {
        private BaseLogicBuilder mBaseLogicBuilder;
        
        public InnerHander(BaseLogicBuilder baseLogicBuilder) {
            mBaseLogicBuilder = baseLogicBuilder;
        }
        
        @Override
        public void handleMessage(Message msg) {
            if (mBaseLogicBuilder != null) {
                mBaseLogicBuilder.handleStateMessage(msg);
            }
        }
    }
}

/*
 * Registers the fragment with ContextManagement before super.onCreate, which injects its logic
 * objects and lets their messages reach handleStateMessage. onDestroy unregisters it, so later
 * messages for it are dropped.
 */
package com.lanlera.xbox.framework.core.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * Fragment base: registered like BaseFragmentActivity, so it gets its logics and their messages.
 */
public abstract class BaseFragment extends Fragment implements IHandleMessageObject {

    private final static String TAG = "BaseFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            ContextManagement.registerContext(this);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        ContextManagement.unregisterContext(this);
        super.onDestroy();
    }

    @Override
    public void handleStateMessage(Message msg) {

    }
}

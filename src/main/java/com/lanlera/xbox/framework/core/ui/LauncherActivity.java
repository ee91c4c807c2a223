/*
 * Launcher that, while nothing is initialised yet, creates and installs the logic builder and then
 * runs system setup, both with the application context, before normal creation continues.
 */
package com.lanlera.xbox.framework.core.ui;

import android.content.Context;
import android.os.Bundle;

import com.lanlera.xbox.framework.core.logic.builder.ILogicBuilder;

public abstract class LauncherActivity extends BaseActivity {

    protected abstract void initSystem(Context context);
    protected abstract ILogicBuilder createLogicBuilder(Context context);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!isInit()) {
            initLogicBuilder(createLogicBuilder(getApplicationContext()));
            initSystem(getApplicationContext());
        }
        super.onCreate(savedInstanceState);
    }

}

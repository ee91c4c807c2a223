package com.lanlera.xbox.framework.core.logic;

import android.content.Context;

/**
 * A logic object that the logic builder creates for each screen it registers and injects into it.
 */
public interface ILogic {
    /**
     * Called once, right after the builder has created the logic and injected its adapters.
     */
    void onCreated(Context context);
}

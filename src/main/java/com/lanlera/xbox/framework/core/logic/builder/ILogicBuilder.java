/*
 * Builders are initialised with a Context and, given an activity object, return its ILogic list,
 * possibly throwing.
 */
package com.lanlera.xbox.framework.core.logic.builder;

import android.content.Context;

import com.lanlera.xbox.framework.core.logic.ILogic;

import java.util.List;

public interface ILogicBuilder {
    List<ILogic> addPropertiesToActivity(Object activity) throws Exception;
    
    void init(Context context);
}

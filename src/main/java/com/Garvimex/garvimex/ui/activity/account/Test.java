/*
 * Holds one private IAccountLogic field and declares no behavior.
 */
package com.Garvimex.garvimex.ui.activity.account;

import com.Garvimex.garvimex.logic.IAccountLogic;

public class Test {

    private IAccountLogic accountLogic;
}

package com.lanlera.xbox.framework.core.ui;

/**
 * The framework's plain activity base: the same registration and messaging as BaseFragmentActivity.
 */
public abstract class BaseActivity extends BaseFragmentActivity {
}
